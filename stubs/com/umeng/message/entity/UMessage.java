package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's message (not served): custom is the message's custom content,
 * read from its "body" object (or the top level when there is none).
 */
public class UMessage {
    public String custom;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        custom = (body != null ? body : json).optString("custom", null);
    }
}
