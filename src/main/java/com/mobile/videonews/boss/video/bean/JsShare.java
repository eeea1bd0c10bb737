/*
 * Holds the share content a topic detail page passes from its script: id, title, picture, link,
 * summary and source, all plain strings. Each field has a getter and a setter with no checks, so
 * any field not set stays null.
 */
package com.mobile.videonews.boss.video.bean;

/**
 * 专题详情 js分享字段 分享内容信息
 */
public class JsShare {

    private String id;
    private String name;
    private String sharePic;
    private String shareUrl;
    private String summary;
    private String shareSource;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareSource() {
        return shareSource;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
