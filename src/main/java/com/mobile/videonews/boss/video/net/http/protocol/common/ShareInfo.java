package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.io.Serializable;

/**
 * Share block of a content, tag, user or of the app: title, summary, page url and logo.
 */
public class ShareInfo extends BaseLogProtocol implements Serializable {

    private String title;
    private String summary;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Missing values become "".
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public ShareInfo toNewShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = title;
        shareInfo.summary = summary;
        shareInfo.url = url;
        shareInfo.logo = logo;
        return shareInfo;
    }
}
