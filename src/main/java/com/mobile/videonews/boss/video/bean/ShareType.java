/*
 * Integer codes for share targets. The playbill group reuses the values 1 to 4, so a value only
 * has a meaning once you know which group it comes from.
 */
package com.mobile.videonews.boss.video.bean;

public class ShareType {

    /**
     * 首页分享相关
     */
    public static final int SHARE_TYPE_WX = 1;
    public static final int SHARE_TYPE_FRIEND = 2;
    public static final int SHARE_TYPE_WEIBO = 3;
    public static final int SHARE_TYPE_ZONE = 4;
    public static final int SHARE_TYPE_QQ = 5;
    public static final int SHARE_TYPE_SYSTEM = 6;
    public static final int SHARE_TYPE_COPY = 7;
    public static final int SHARE_TYPE_PLAYBILL = 8;
    /**
     * These values overlap SHARE_TYPE_WX through SHARE_TYPE_ZONE, so mixing the two groups in one
     * switch would clash.
     */
    public static final int SHARE_TYPE_PLAYBILL_WX = 1;
    public static final int SHARE_TYPE_PLAYBILL_WXF = 2;
    public static final int SHARE_TYPE_PLAYBILL_WB = 3;
    public static final int SHARE_TYPE_PLAYBILL_SAVE = 4;
}
