/*
 * Holds one area's request id and area id plus an optional nested ExpInfo, and converts them to
 * and from a JSON object keyed "rid", "aid" and "ei". fromJson fills the fields and hands "ei" to
 * ExpInfo.fromJson. toJson writes the two ids, putting LogConfig.deviceId in place of any null or
 * empty one, and nests ExpInfo.toJson only when expInfo is set.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分区信息
 */
public class AreaInfo implements BaseBeanInterface {

    /**
     * rid : 产出item的请求id
     * aid : 分区id
     */

    private String req_id;
    private String area_id;
    private ExpInfo expInfo;

    public AreaInfo(String req_id, String area_id) {
        this.req_id = req_id;
        this.area_id = area_id;
    }


    @Override
    public void fromJson(JSONObject object) {
        // A null object leaves every field as it was.
        if (object == null){
            return;
        }

        // optString reads a missing key as an empty string, so {"rid":"r1"} gives area_id "",
        // which toJson then writes as LogConfig.deviceId.
        req_id = object.optString("rid");
        area_id = object.optString("aid");
        // A new ExpInfo is built even when "ei" is absent. ExpInfo.fromJson returns at once on
        // null, so toJson later emits "ei" with every field set to LogConfig.deviceId.
        expInfo = new ExpInfo();
        expInfo.fromJson(object.optJSONObject("ei"));


    }

    public String getArea_id() {
        return area_id;
    }

    public ExpInfo getExpInfo() {
        return expInfo;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setExpInfo(ExpInfo expInfo) {
        this.expInfo = expInfo;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(req_id)){
                object.put("rid",req_id);
            }else {
                object.put("rid",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(area_id)){
                object.put("aid",area_id);
            }else {
                object.put("aid",LogConfig.deviceId);
            }

            if (expInfo != null){
                object.put("ei",expInfo.toJson());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }
}
