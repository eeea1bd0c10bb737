package com.aliyun.log.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the SDK's loggers by name. There is no vendor log service here; see AliyunLogger.
 */
public class LoggerManager {
    private static final Map<String, AliyunLogger> loggers = new HashMap<>();

    public static synchronized AliyunLogger createLogger(Context context, String name) {
        AliyunLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new AliyunLogger(name);
            loggers.put(name, logger);
        }
        return logger;
    }

    /**
     * Null when no logger of that name was created.
     */
    public static synchronized AliyunLogger getLogger(String name) {
        return loggers.get(name);
    }
}
