package com.aliyun.jasonparse;

import java.io.File;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): reads and writes objects as JSON.
 */
public interface JSONSupport {
    <T> T readValue(String json, Class<T> type) throws Exception;

    <T> T readValue(File file, Class<T> type) throws Exception;

    void writeValue(File file, Object value) throws Exception;

    String writeValue(Object value) throws Exception;
}
