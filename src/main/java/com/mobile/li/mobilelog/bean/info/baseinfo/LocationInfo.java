/*
 * Wraps a single location string and converts it to and from JSON under the key "loc".
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo implements BaseBeanInterface {

    private String location;

    public LocationInfo(String location) {
        this.location = location;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // A missing "loc" becomes an empty string, which replaces the constructor value.
        location = content.optString("loc");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // For example, new LocationInfo(null).toJson() yields "loc" mapped to
            // LogConfig.deviceId.
            if (!TextUtils.isEmpty(location)) {
                json.put("loc", location);
            } else {
                json.put("loc", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            // A JSONException is printed and the possibly empty object is returned.
            e.printStackTrace();
        }
        return json;
    }
}
