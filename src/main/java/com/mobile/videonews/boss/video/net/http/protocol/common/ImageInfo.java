package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * An image of a post, comment, suggestion or message: url and its width and height in pixels, as
 * text.
 */
public class ImageInfo extends BaseLogProtocol {

    private String url;
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    /**
     * A missing url becomes "", a missing size "0".
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(width)) {
            width = "0";
        }
        if (TextUtils.isEmpty(height)) {
            height = "0";
        }
    }
}
