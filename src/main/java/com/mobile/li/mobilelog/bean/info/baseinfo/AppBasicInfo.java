/*
 * A lazily created single instance holds the app version and channel, copied from LogConfig when
 * first requested, and converts them to and from JSON under "av" and "chid". LogConfig should hold
 * these values before the first getInstance call, because later changes there are not picked up.
 * Setters or fromJson can still replace the values.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AppBasicInfo implements BaseBeanInterface {
    private String app_version;
    private String channel_id;

    /**
     * Created on the first getInstance call and shared by every caller, so setters and fromJson
     * change what all callers see.
     */
    private static AppBasicInfo instance;

    private AppBasicInfo() {
        // 从配置里取APP版本号和渠道
        this.app_version = LogConfig.appVersion;
        this.channel_id = LogConfig.channel;
    }

    /**
     * synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized AppBasicInfo getInstance() {
        if (instance == null) {
            instance = new AppBasicInfo();
        }
        return instance;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // Missing keys become empty strings, which toJson writes as LogConfig.deviceId.
        app_version = content.optString("av");
        channel_id = content.optString("chid");
    }

    public String getApp_version() {
        return app_version;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(app_version)) {
                json.put("av", app_version);
            } else {
                json.put("av", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(channel_id)) {
                json.put("chid", channel_id);
            } else {
                json.put("chid", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
