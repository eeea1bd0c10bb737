package com.aliyun.log.core;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the SDK's event log. Nothing is uploaded (there is no vendor log service); each
 * event goes to the Android log under the logger's name, with its request id.
 */
public class AliyunLogger {
    private final String name;
    private final String requestId = UUID.randomUUID().toString();
    private final LogProducer producer = new LogProducer();

    AliyunLogger(String name) {
        this.name = name;
    }

    public void pushLog(Map<String, String> properties, String level, String product, String module, int event) {
        Log.d(name, requestId + " " + level + " " + product + "/" + module + " " + event + " " + properties);
    }

    /**
     * Events are written as they are pushed, so nothing waits here.
     */
    public void flush() {
    }

    public LogProducer getProducer() {
        return producer;
    }

    public String getRequestId() {
        return requestId;
    }
}
