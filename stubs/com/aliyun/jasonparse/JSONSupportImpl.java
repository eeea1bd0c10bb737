package com.aliyun.jasonparse;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): JSON through the served gson, files in UTF-8.
 */
public class JSONSupportImpl implements JSONSupport {
    private final Gson gson = new Gson();

    @Override
    public <T> T readValue(String json, Class<T> type) throws Exception {
        return gson.fromJson(json, type);
    }

    @Override
    public <T> T readValue(File file, Class<T> type) throws Exception {
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return gson.fromJson(reader, type);
        } finally {
            reader.close();
        }
    }

    @Override
    public void writeValue(File file, Object value) throws Exception {
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            gson.toJson(value, writer);
        } finally {
            writer.close();
        }
    }

    @Override
    public String writeValue(Object value) throws Exception {
        return gson.toJson(value);
    }
}
