/*
 * Holds a community's id, name, description, post flag, logo and background images, hot and new
 * post HTML, and follow state, all as strings. invalidate replaces each of these nine fields with
 * an empty string when it is null or empty, so every getter returns a non-null value after it
 * runs. operateData does nothing beyond the base class. Flags such as isOpenPost and isFollow are
 * kept as raw strings, and no non-empty default is chosen for them here.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class CommunityInfo extends BaseLogProtocol {

    private String communityId;//圈子id
    private String name;//圈子名称
    private String desc;//圈子简介
    private String isOpenPost;//是否开启发帖
    private String logoImg;//缩略图
    private String backgroundImg;//背景图
    private String hotPostHtml;//热门帖子
    private String newPostHtml;//最新帖子
    /**
     * Follow state, stored and returned exactly as given; it gets an empty-string default in
     * invalidate like every other field.
     */
    private String isFollow;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getDesc() {
        return desc;
    }

    public String getHotPostHtml() {
        return hotPostHtml;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsOpenPost() {
        return isOpenPost;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getName() {
        return name;
    }

    public String getNewPostHtml() {
        return newPostHtml;
    }

    /**
     * The base class is normalized first, then each field of this class independently, so the
     * order of the checks below has no effect.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(communityId)) {
            communityId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        if (TextUtils.isEmpty(isOpenPost)) {
            isOpenPost = "";
        }
        if (TextUtils.isEmpty(logoImg)) {
            logoImg = "";
        }
        if (TextUtils.isEmpty(backgroundImg)) {
            backgroundImg = "";
        }
        if (TextUtils.isEmpty(newPostHtml)) {
            newPostHtml = "";
        }
        if (TextUtils.isEmpty(hotPostHtml)) {
            hotPostHtml = "";
        }
        if (TextUtils.isEmpty(isFollow)) {
            isFollow = "";
        }
    }

    /**
     * Only delegates to the base class; this class has no nested objects or lists to process.
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHotPostHtml(String hotPostHtml) {
        this.hotPostHtml = hotPostHtml;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsOpenPost(String isOpenPost) {
        this.isOpenPost = isOpenPost;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPostHtml(String newPostHtml) {
        this.newPostHtml = newPostHtml;
    }

}
