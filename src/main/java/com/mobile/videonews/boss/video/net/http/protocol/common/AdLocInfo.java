/*
 * Holds an ad slot's id and display type as strings. invalidate turns a null or empty value of
 * either field into an empty string, and operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/***
 * 广告位的信息
 */
public class AdLocInfo extends BaseLogProtocol {

    private String lid;  //广告位id
    private String showType;  //展示类型

    public String getLid() {
        return lid;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * After this runs, getLid and getShowType both return non-null strings.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(lid)) {
            lid = "";
        }
        if (TextUtils.isEmpty(showType)) {
            showType = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }


}
