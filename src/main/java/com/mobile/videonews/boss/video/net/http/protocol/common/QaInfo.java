/*
 * Holds three strings, qaId, title and url. invalidate turns each null or empty one into "", and
 * operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class QaInfo extends BaseLogProtocol {
    private String qaId;
    private String title;
    private String url;

    public String getQaId() {
        return qaId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty treats null and "" alike, so after this call none of the three getters
        // returns null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(qaId)) {
            qaId = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
