/*
 * Error record kept apart from the BaseLog hierarchy. It stores a message and a user ID, and
 * toJson turns it into a JSON object with one field.
 */
package com.mobile.li.mobilelog.bean;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLog implements Serializable {
    private String errorMessage;
    private String userId;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // A null or empty message falls back to LogConfig.deviceId under the same
            // "error_format" key. userId is never written to the JSON.
            if (!TextUtils.isEmpty(errorMessage)) {
                object.put("error_format", errorMessage);
            } else {
                object.put("error_format", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
