/*
 * Static logger whose level methods all pass through one private log method behind a single global
 * switch.
 */
package com.mobile.videonews.li.sdk.log;

import android.util.Log;

public class Logger2 {

    private enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR, PRINT
    }

    /**
     * Starts true, so messages are written until setEnabled(false) is called.
     * BaseApplication.initLogger sets it from debugMode.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    /**
     * The only level whose messages reach the Android log; the rest of the SDK logs through this
     * method.
     */
    public static void error(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    // Only the error level is written out; all other levels are ignored.
    private static void log(LogLevel logLevel, String tag, String msg) {
        if (!enabled) {
            return;
        }
        switch (logLevel) {
            case ERROR:
                Log.e(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void debug(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(LogLevel.INFO, tag, msg);
    }

    public static void print(String tag, String msg) {
        log(LogLevel.PRINT, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        log(LogLevel.VERBOSE, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(LogLevel.WARN, tag, msg);
    }

}
