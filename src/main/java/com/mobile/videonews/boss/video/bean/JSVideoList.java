/*
 * Pairs an int mode with a list of VideoInfo entries. The list is stored and returned as the same
 * reference, so the caller and this bean share it.
 */
package com.mobile.videonews.boss.video.bean;

import com.mobile.videonews.boss.video.net.http.protocol.common.VideoInfo;

import java.util.List;

public class JSVideoList {
    private int mode;
    private List<VideoInfo> urls;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<VideoInfo> getUrls() {
        return urls;
    }

    public void setUrls(List<VideoInfo> urls) {
        this.urls = urls;
    }
}
