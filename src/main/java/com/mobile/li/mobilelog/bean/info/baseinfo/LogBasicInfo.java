/*
 * Holds a log entry's id, type and time as strings and maps them to and from JSON under "lid",
 * "lt" and "t". The caller supplies all three; the class creates no id or timestamp itself.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LogBasicInfo implements BaseBeanInterface {
    private String log_id;//日志唯一标识符
    private String log_type;//日志类型

    private String time;//时间

    /**
     * Nothing is validated. Time is kept as text in whatever format the caller passes.
     */
    public LogBasicInfo(String log_id, String log_type, String time) {

        this.log_type = log_type;

        this.log_id = log_id;

        this.time = time;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // Absent keys become empty strings through optString.
        log_id = content.optString("lid");
        log_type = content.optString("lt");
        time = content.optString("t");
    }

    public String getLog_id() {
        return log_id;
    }

    public String getLog_type() {
        return log_type;
    }

    public String getTime() {
        return time;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each empty field is written as LogConfig.deviceId; for example, a null log_type
            // serializes as "lt" holding that id. All three keys appear unless a JSONException
            // cuts the object short.
            if (!TextUtils.isEmpty(log_id)) {
                json.put("lid", log_id);
            } else {
                json.put("lid", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(log_type)) {
                json.put("lt", log_type);
            } else {
                json.put("lt", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(time)) {
                json.put("t", time);
            } else {
                json.put("t", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
