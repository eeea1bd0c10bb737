/*
 * Holds one app enter or exit event and converts it to and from a JSON object with the single key
 * "at". The two constants hold the enter and exit values, but the constructor accepts any string
 * and does not compare it against them.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用进入（app_in）与退出（app_out）事件。
 */
public class AppMonitorActionInfo implements BaseBeanInterface {
    /**
     * Written under the short key "at". It is set by the constructor, by the setter or by
     * fromJson.
     */
    private String act_type;//动作类型
    public static final String ACT_TYPE_IN = "app_in";
    public static final String ACT_TYPE_OUT = "app_out";

    public AppMonitorActionInfo(String type) {
        this.act_type = type;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // optString gives an empty string when "at" is absent, and toJson later writes
        // LogConfig.deviceId in its place.
        act_type = content.optString("at");
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(act_type)) {
                json.put("at", act_type);
            } else {
                json.put("at", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
