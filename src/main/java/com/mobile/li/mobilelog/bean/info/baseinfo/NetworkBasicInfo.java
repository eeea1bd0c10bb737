/*
 * Holds the network provider, network type and IP address as strings and converts them to and from
 * JSON under "pro", "nt" and "ip".
 */
package com.mobile.li.mobilelog.bean.info.baseinfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkBasicInfo implements BaseBeanInterface {
    private String provider;//运营商
    private String net_type;//网络制式
    private String ip;//IP地址

    /**
     * Values are stored unchecked, so an IP in any format, or null, is accepted.
     */
    public NetworkBasicInfo(String provider, String net_type, String ip) {
        this.provider = provider;
        this.net_type = net_type;
        this.ip = ip;
    }

    @Override
    public void fromJson(JSONObject content) {

        // Null input is ignored and the current values are kept.
        if (content == null) {
            return;
        }

        // Keys missing from content set their fields to empty strings.
        provider = content.optString("pro");
        net_type = content.optString("nt");
        ip = content.optString("ip");
    }

    public String getIp() {
        return ip;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getProvider() {
        return provider;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Every key is written: an empty or null field takes LogConfig.deviceId instead. For
            // example, an unknown provider yields "pro" mapped to that id.
            if (!TextUtils.isEmpty(provider)) {
                json.put("pro", provider);
            } else {
                json.put("pro", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(net_type)) {
                json.put("nt", net_type);
            } else {
                json.put("nt", LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(ip)) {
                json.put("ip", ip);
            } else {
                json.put("ip", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            // A JSONException is printed and the object built so far is returned.
            e.printStackTrace();
        }
        return json;
    }

}
