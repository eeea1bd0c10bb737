/*
 * Records one user action as an action type, an action semantic and a nested Extrainfo, under the
 * JSON keys "at", "as" and "exi". fromJson reads the two strings and always creates a new
 * Extrainfo parsed from "exi". toJson writes both strings, putting LogConfig.deviceId in place of
 * null or empty ones, and nests Extrainfo.toJson only when extrainfo is non-null.
 */
package com.mobile.li.mobilelog.bean.info.userActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户操作详细信息
 */
public class DetailUserActionInfo implements BaseBeanInterface {

    /**
     *     at : 行为类型
     *     as : 行为语义
     *     exi : 额外信息
     */

    private String act_type;
    private String act_semantic;
    private Extrainfo extrainfo;

    public DetailUserActionInfo() {
    }

    public DetailUserActionInfo(String act_type, String act_semantic, Extrainfo extrainfo) {
        this.act_type = act_type;
        this.act_semantic = act_semantic;
        this.extrainfo = extrainfo;
    }

    @Override
    public void fromJson(JSONObject object) {

        // A null object leaves all three fields as they were.
        if (object == null){
            return;
        }

        act_type = object.optString("at");
        act_semantic = object.optString("as");
        // Built even when "exi" is absent. Extrainfo.fromJson(null) returns early, so toJson then
        // writes all nine Extrainfo keys with LogConfig.deviceId.
        extrainfo = new Extrainfo();

        extrainfo.fromJson(object.optJSONObject("exi"));
    }

    public String getAct_semantic() {
        return act_semantic;
    }

    public String getAct_type() {
        return act_type;
    }

    public Extrainfo getExtrainfo() {
        return extrainfo;
    }

    public void setAct_semantic(String act_semantic) {
        this.act_semantic = act_semantic;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public void setExtrainfo(Extrainfo extrainfo) {
        this.extrainfo = extrainfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(act_type)){
                object.put("at",act_type);
            }else {
                object.put("at",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(act_semantic)){
                object.put("as",act_semantic);
            }else {
                object.put("as",LogConfig.deviceId);
            }

            // With the no-arg constructor and no setter call, extrainfo is null and the "exi" key
            // is left out.
            if (extrainfo != null){
                object.put("exi",extrainfo.toJson());
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return object;
    }


}
