/*
 * Describes a channel entry: id, name, image, sort flag, type, color, code, two ad ids and a
 * summary. invalidate fills every field that is null or empty, so the getters can be read without
 * null checks afterwards. equals and hashCode depend only on categoryId. Two entries with the same
 * id therefore match in sets, maps and list lookups even when their names or images differ.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class CategoryInfo extends BaseLogProtocol {

    private String categoryId;  //频道id
    private String name;    //频道名称
    private String pic; //图片

    private String isSort;  //是否允许排序
    private String type;    //类型
    private String color;   //选中时候的背景色
    private String channelCode; //频道code
    private String adId; //频道背景广告id
    private String floatAdId; //浮层广告id
    private String summary; //describe

    public String getAdId() {
        return adId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getColor() {
        return color;
    }

    public String getFloatAdId() {
        return floatAdId;
    }

    public String getIsSort() {
        return isSort;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public String getType() {
        return type;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(color)) {
            color = "";
        }
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = "";
        }
        // type and isSort are the only fields given non-empty defaults, "0" and "1" respectively;
        // every other field defaults to an empty string.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        if (TextUtils.isEmpty(isSort)) {
            isSort = "1";
        }
        if (TextUtils.isEmpty(adId)) {
            adId = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(floatAdId)) {
            floatAdId = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFloatAdId(String floatAdId) {
        this.floatAdId = floatAdId;
    }

    public void setIsSort(String isSort) {
        this.isSort = isSort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets only id, name and image. isSort, type and the remaining fields stay null until
     * invalidate assigns their defaults.
     */
    public CategoryInfo(String categoryId, String name, String pic) {
        this.categoryId = categoryId;
        this.name = name;
        this.pic = pic;
    }

    /**
     * Sets five fields; color, channel code, both ad ids and summary stay null until invalidate
     * runs.
     */
    public CategoryInfo(String categoryId, String name, String pic, String isSort, String type) {
        this.categoryId = categoryId;
        this.name = name;
        this.pic = pic;
        this.isSort = isSort;
        this.type = type;
    }

    /**
     * Leaves every field null; invalidate is what gives them values when nothing else sets them.
     */
    public CategoryInfo() {

    }

    /**
     * Objects that are not a CategoryInfo fall back to the base class comparison. Two CategoryInfo
     * objects compare by categoryId alone, which requires this object's categoryId to be non-null,
     * as invalidate guarantees.
     */
    @Override
    public boolean equals(Object otherobj) {
        if (otherobj == null || !(otherobj instanceof CategoryInfo)) {
            return super.equals(otherobj);
        }
        return categoryId.equals(((CategoryInfo) otherobj).categoryId);
    }

    /**
     * Agrees with equals by hashing categoryId only; a null id gives 0.
     */
    @Override
    public int hashCode() {
        return categoryId == null ? 0 : categoryId.hashCode();
    }

}
