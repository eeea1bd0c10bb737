/*
 * Bundles six resource URLs. invalidate replaces each null or empty one with "", so the getters do
 * not return null after it runs, and operateData only delegates to the base class. Setters store
 * values as given, including null, so a value set after invalidate stays unnormalized until
 * invalidate runs again.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class QupaiResInfo extends BaseLogProtocol {

    private String gifUrl;//视频GIF属性
    private String fontUrl;//字体资源
    private String musicUrl;//音乐资源
    private String mvUrl;//MV资源
    private String captionGifUrl;//字幕GIF效果
    private String faceGifUrl;//面贴GIF效果


    public String getCaptionGifUrl() {
        return captionGifUrl;
    }

    public String getFaceGifUrl() {
        return faceGifUrl;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getMvUrl() {
        return mvUrl;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Each field is handled independently, so the order of the checks does not matter, and a
        // non-empty value such as an existing URL is kept unchanged.
        if (TextUtils.isEmpty(fontUrl)) {
            fontUrl = "";
        }
        if (TextUtils.isEmpty(gifUrl)) {
            gifUrl = "";
        }
        if (TextUtils.isEmpty(mvUrl)) {
            mvUrl = "";
        }
        if (TextUtils.isEmpty(musicUrl)) {
            musicUrl = "";
        }
        if (TextUtils.isEmpty(captionGifUrl)) {
            captionGifUrl = "";
        }
        if (TextUtils.isEmpty(faceGifUrl)) {
            faceGifUrl = "";
        }
    }

    @Override
    public void operateData() {
        // There are no child objects here, so there is nothing to cascade into.
        super.operateData();
    }

    public void setCaptionGifUrl(String captionGifUrl) {
        this.captionGifUrl = captionGifUrl;
    }

    public void setFaceGifUrl(String faceGifUrl) {
        this.faceGifUrl = faceGifUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setMvUrl(String mvUrl) {
        this.mvUrl = mvUrl;
    }
}
