package com.mobile.videonews.boss.video.cache;

import com.mobile.videonews.boss.video.prefs.PrefsHelper;

/**
 * Player and push settings kept in PrefsHelper.
 */
public class VideoSettings {

    private static final String KEY_CAN_PUSH = "VIDEO_SETTING_CAN_PUSH";
    private static final String KEY_VIDEO_BIT = "VIDEO_SETTING_VIDEO_BIT";
    private static final String KEY_MOBILE_TRAFFIC_TIP = "VIDEO_SETTING_MOBILE_TRAFFIC_TIP";
    private static final String KEY_AUTO_PLAY_NEXT = "VIDEO_SETTING_AUTO_PLAY_NEXT";

    private static VideoSettings instance;

    private VideoSettings() {
    }

    public static synchronized VideoSettings getInstance() {
        if (instance == null) {
            instance = new VideoSettings();
        }
        return instance;
    }

    public boolean isCanPush() {
        return PrefsHelper.getInstance().getBoolean(KEY_CAN_PUSH, true);
    }

    public void setCanPush(boolean canPush) {
        PrefsHelper.getInstance().putBoolean(KEY_CAN_PUSH, canPush);
    }

    /**
     * Index of the chosen video quality.
     */
    public int getVideoBit() {
        return PrefsHelper.getInstance().getInt(KEY_VIDEO_BIT, 0);
    }

    public void setVideoBit(int videoBit) {
        PrefsHelper.getInstance().putInt(KEY_VIDEO_BIT, videoBit);
    }

    /**
     * false once the user asked not to be reminded of mobile data use again.
     */
    public void setMobileTrafficTip(boolean show) {
        PrefsHelper.getInstance().putBoolean(KEY_MOBILE_TRAFFIC_TIP, show);
    }

    /**
     * Videos may play and upload over mobile data without a reminder.
     */
    public boolean isMobileNetworkAllowed() {
        return !PrefsHelper.getInstance().getBoolean(KEY_MOBILE_TRAFFIC_TIP, true);
    }

    public boolean isAutoPlayOnNext() {
        return PrefsHelper.getInstance().getBoolean(KEY_AUTO_PLAY_NEXT, true);
    }
}
