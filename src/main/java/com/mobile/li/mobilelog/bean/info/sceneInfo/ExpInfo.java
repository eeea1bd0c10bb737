/*
 * Carries three experiment-related string ids under the JSON keys "fid", "aeid" and "s", read by
 * fromJson and written by toJson. toJson always emits all three keys and puts LogConfig.deviceId
 * in place of any null or empty value, so an ExpInfo built by the no-arg constructor serializes
 * with that value in every slot. AreaInfo nests it under "ei".
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验信息
 */
public class ExpInfo implements BaseBeanInterface {

    /**
     * fid : 前端实验id
     * aeid : 算法实验id
     * s : 策略id
     */

    private String front_exp_id;
    private String algorighm_exp_id;
    private String s_value;

    @Override
    public void fromJson(JSONObject object) {
        // Null input returns without touching the fields; AreaInfo reaches this path when its "ei"
        // key is missing.
        if (object == null){
            return;
        }

        front_exp_id = object.optString("fid");
        algorighm_exp_id = object.optString("aeid");
        s_value = object.optString("s");
    }

    public String getAlgorighm_exp_id() {
        return algorighm_exp_id;
    }

    public String getFront_exp_id() {
        return front_exp_id;
    }

    public String getS_value() {
        return s_value;
    }

    public void setAlgorighm_exp_id(String algorighm_exp_id) {
        this.algorighm_exp_id = algorighm_exp_id;
    }

    public void setFront_exp_id(String front_exp_id) {
        this.front_exp_id = front_exp_id;
    }

    public void setS_value(String s_value) {
        this.s_value = s_value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // A JSONException is caught below and printed, and the object built up to that point is
        // still returned.
        try {
            if (!TextUtils.isEmpty(front_exp_id)){
                object.put("fid",front_exp_id);
            }else {
                object.put("fid",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(algorighm_exp_id)){
                object.put("aeid",algorighm_exp_id);
            }else {
                object.put("aeid",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(s_value)){
                object.put("s",s_value);
            }else {
                object.put("s", LogConfig.deviceId);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return object;
    }

    public ExpInfo(String front_exp_id, String algorighm_exp_id, String s_value) {
        this.front_exp_id = front_exp_id;
        this.algorighm_exp_id = algorighm_exp_id;
        this.s_value = s_value;
    }


    /**
     * The fields stay null until fromJson or the setters fill them.
     */
    public ExpInfo() {
    }
}
