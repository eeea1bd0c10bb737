package com.aliyun.common.logger;

import android.util.Log;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the SDK's debug log, written to the Android log.
 */
public class Logger {
    private static final Logger defaultLogger = new Logger("AliYunLog");

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getDefaultLogger() {
        return defaultLogger;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
