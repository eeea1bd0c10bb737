/*
 * Wraps one user id string and maps it to and from JSON under the key "uid".
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBasicInfo implements BaseBeanInterface {
    private String user_id;//用户ID

    /**
     * Stored as given; null is accepted.
     */
    public UserBasicInfo(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // An absent "uid" sets the field to an empty string.
        user_id = content.optString("uid");
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null or empty user id is written as LogConfig.deviceId, so the output holds "uid"
            // unless put throws.
            if (!TextUtils.isEmpty(user_id)) {
                json.put("uid", user_id);
            } else {
                json.put("uid", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
