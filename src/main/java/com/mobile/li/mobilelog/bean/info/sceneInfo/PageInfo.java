/*
 * Holds five string ids: the request id, pv_id, page_id, and the page's main item id and its type.
 * They are serialized under "rid", "pvid", "pid", "iid" and "itid". fromJson and toJson cover only
 * these five; areaInfo, actSemantic and extrainfo are set and read through accessors but never
 * read from or written to JSON. toJson always writes all five keys, putting LogConfig.deviceId in
 * place of any null or empty value. There is no no-arg constructor, so an instance needs initial
 * ids before fromJson can overwrite them.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面信息
 */
public class PageInfo implements BaseBeanInterface {

    /**
     * rid : 生成该item请求id
     * pvid : 页面id
     * pid : 数数页面id
     * iid : 页面的主要item
     * itid : 页面的主要item类型
     */

    private String req_id;
    private String pv_id;
    private String page_id;
    private String item_id;
    private String item_type_id;
    private AreaInfo areaInfo;

    public PageInfo(String req_id, String pv_id, String page_id, String item_id, String item_type_id) {
        this.req_id = req_id;
        this.pv_id = pv_id;
        this.page_id = page_id;
        this.item_id = item_id;
        this.item_type_id = item_type_id;
    }

    public PageInfo(String req_id, String pv_id, String page_id) {
        // Passes empty strings for the item fields, so toJson writes LogConfig.deviceId under
        // "iid" and "itid" unless setters supply values first.
        this(req_id,pv_id,page_id,"","");
    }

    @Override
    public void fromJson(JSONObject object) {

        // Null input returns with every field untouched. Otherwise each key is read with
        // optString, so a missing key overwrites its field with an empty string.
        if (object == null){
            return;
        }

        req_id = object.optString("rid");
        pv_id = object.optString("pvid");
        page_id = object.optString("pid");
        item_id = object.optString("iid");
        item_type_id = object.optString("itid");
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_type_id() {
        return item_type_id;
    }

    public String getPage_id() {
        return page_id;
    }

    public String getPv_id() {
        return pv_id;
    }

    public String getReq_id() {
        return req_id;
    }

    /**
     * These two fields, like areaInfo, sit outside the JSON mapping, and they keep their values
     * across fromJson because it never assigns them.
     */
    private String actSemantic;
    private Extrainfo extrainfo;

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_type_id(String item_type_id) {
        this.item_type_id = item_type_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPv_id(String pv_id) {
        this.pv_id = pv_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }


    public String getActSemantic() {
        return actSemantic;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public Extrainfo getExtrainfo() {
        return extrainfo;
    }

    public void setActSemantic(String actSemantic) {
        this.actSemantic = actSemantic;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setExtrainfo(Extrainfo extrainfo) {
        this.extrainfo = extrainfo;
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

            if (!TextUtils.isEmpty(pv_id)){
                object.put("pvid",pv_id);
            }else {
                object.put("pvid",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(page_id)){
                object.put("pid",page_id);
            }else {
                object.put("pid",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(item_id)){
                object.put("iid",item_id);
            }else {
                object.put("iid",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(item_type_id)){
                object.put("itid",item_type_id);
            }else {
                object.put("itid",LogConfig.deviceId);
            }

        }catch (JSONException e){
            // Any JSONException is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return object;
    }


}
