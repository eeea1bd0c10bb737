/*
 * A single shared record holds the device id, platform, OS version, device brand and user agent.
 * They are copied from LogConfig when getInstance first runs and serialized to JSON under "did",
 * "dt", "dov", "db" and "ua". The values are a snapshot: later LogConfig changes are seen only for
 * the device id, and only when resetLogSetting is called. fromJson and the setters overwrite the
 * shared copy for every caller.
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBasicInfo implements BaseBeanInterface {

    /**
     * Filled from LogConfig.userKeyEncoded, not from LogConfig.deviceId. toJson uses deviceId only
     * as the fallback for empty fields.
     */
    private String device_id;//设备ID
    private String device_type;//设备类型
    private String device_os_version;//设备系统版本
    private String device_brand;// 设备品牌
    private String browser_ua;//浏览器UA

    private static DeviceBasicInfo instance;

    /**
     * Private so that getInstance is the only way to build it. It reads five LogConfig fields
     * once.
     */
    private DeviceBasicInfo() {
        this.device_id = LogConfig.userKeyEncoded;
        this.device_type = LogConfig.platform;
        this.device_os_version = LogConfig.osTag;
        this.device_brand = LogConfig.deviceTag;
        this.browser_ua = LogConfig.userAgent;
    }

    /**
     * Lazy creation under synchronized. The first call fixes the LogConfig snapshot, so LogConfig
     * should be set up before it.
     */
    public static synchronized DeviceBasicInfo getInstance() {
        if (instance == null) {
            instance = new DeviceBasicInfo();
        }
        return instance;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // Each absent key turns its field into an empty string, replacing the value taken from
        // LogConfig.
        device_id = content.optString("did");
        device_type = content.optString("dt");
        device_os_version = content.optString("dov");
        device_brand = content.optString("db");
        browser_ua = content.optString("ua");
    }

    public String getBrowser_ua() {
        return browser_ua;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_os_version() {
        return device_os_version;
    }

    public String getDevice_type() {
        return device_type;
    }

    /**
     * Re-reads LogConfig.userKeyEncoded into device_id, while the other four fields keep their
     * earlier values. Call it after that config value changes.
     */
    public void resetLogSetting() {
        device_id = LogConfig.userKeyEncoded;
    }

    public void setBrowser_ua(String browser_ua) {
        this.browser_ua = browser_ua;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_os_version(String device_os_version) {
        this.device_os_version = device_os_version;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // For example, if userKeyEncoded was null when the instance was built, "did" is
            // written as LogConfig.deviceId until resetLogSetting or setDevice_id supplies a
            // value.
            if (!TextUtils.isEmpty(device_id)) {
                json.put("did", device_id);
            } else {
                json.put("did", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(device_type)) {
                json.put("dt", device_type);
            } else {
                json.put("dt", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(device_os_version)) {
                json.put("dov", device_os_version);
            } else {
                json.put("dov", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(device_brand)) {
                json.put("db", device_brand);
            } else {
                json.put("db", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(browser_ua)) {
                json.put("ua", browser_ua);
            } else {
                json.put("ua", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
