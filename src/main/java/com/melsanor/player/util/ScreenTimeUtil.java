/*
 * Sets or clears the keep-screen-on window flag for an Activity and formats millisecond durations
 * as mm:ss text, with zero or negative values shown as 00:00.
 */
package com.melsanor.player.util;

import android.app.Activity;
import android.content.Context;

public class ScreenTimeUtil {

    /**
     * 保持屏幕常亮，不息屏
     */
    public static void keepScreenOn(Context context) {
        // A Context that is not an Activity has no window to flag here, so the call does nothing.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 允许息屏
     */
    public static void clearKeepScreenOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 时间格式化
     */
    public static String formatTime(long ms) {
        // Fractions of a second are dropped and minutes are not folded into hours: 3,725,000 ms
        // becomes 3725 s, which is 62 minutes and 5 seconds, giving "62:05".
        long sTime = ms / 1000;
        long minute = sTime / 60;
        long second = sTime % 60;
        String strTime = "";
        if (minute < 10) {
            strTime = "0" + minute;
        } else {
            strTime = "" + minute;
        }
        strTime = strTime + ":";
        if (second < 10) {
            strTime = strTime + "0" + second;
        } else {
            strTime = strTime + second;
        }
        return strTime;
    }

    /**
     * 没值 显示00:00
     *
     * @param ms 毫秒
     */
    public static String formatTimeOrZero(long ms) {
        String value = "00:00";
        if (ms > 0) {
            value = formatTime(ms);
        }
        return value;
    }

    /**
     * 格式化进度显示
     */
    public static String formatProgress(long current, long total) {
        // Each side falls back to 00:00 on its own, so current 65,000 and total 0 give
        // "01:05/00:00".
        String playTime = current > 0 ? formatTime(current) : "00:00";
        String totalTime = total > 0 ? formatTime(total) : "00:00";
        return playTime + "/" + totalTime;
    }
}
