/*
 * Records one network request's duration, status, request id and endpoint name, and maps them to
 * and from JSON under the keys "at", "ts", "st", "rid" and "api". The action type starts fixed and
 * is changed only by fromJson. toJson emits all five keys.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求监控数据。
 */
public class NetworkMonitorActionInfo implements BaseBeanInterface {
    /**
     * Defaults to "net_req". There is no setter and the constructor leaves it alone, so only
     * fromJson can replace it.
     */
    private String act_type = "net_req";
    private String time_consume;//耗时
    private String status;//状态
    private String req_id;//请求ID
    private String api;//接口名称

    /**
     * All four values are stored as given strings; no format is checked for time or status.
     */
    public NetworkMonitorActionInfo(String timeConsume, String status, String reqId, String api) {
        this.time_consume = timeConsume;
        this.status = status;
        this.req_id = reqId;
        this.api = api;
    }

    @Override
    public void fromJson(JSONObject content) {
        if (content == null) {
            return;
        }

        // If "at" is absent, optString returns an empty string and the "net_req" default is lost.
        // toJson then writes LogConfig.deviceId in its place.
        act_type = content.optString("at");
        time_consume = content.optString("ts");
        status = content.optString("st");
        req_id = content.optString("rid");
        api = content.optString("api");
    }

    public String getApi() {
        return api;
    }

    public String getReq_id() {
        return req_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_consume() {
        return time_consume;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime_consume(String time_consume) {
        this.time_consume = time_consume;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Empty or null fields fall back to LogConfig.deviceId, so all five keys are present
            // in every output that does not hit a JSONException.
            if (!TextUtils.isEmpty(act_type)) {
                json.put("at", act_type);
            } else {
                json.put("at", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(time_consume)) {
                json.put("ts", time_consume);
            } else {
                json.put("ts", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(status)) {
                json.put("st", status);
            } else {
                json.put("st", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(req_id)) {
                json.put("rid", req_id);
            } else {
                json.put("rid", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(api)) {
                json.put("api", api);
            } else {
                json.put("api", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
