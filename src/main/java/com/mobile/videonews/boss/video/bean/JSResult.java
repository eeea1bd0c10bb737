package com.mobile.videonews.boss.video.bean;

/**
 * Result a page's script hands to the app, e.g. {"resultCode":1}.
 */
public class JSResult {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
