/*
 * Describes one item: the request id that produced it, its id and type id, and an optional nested
 * ItemPositionInfo, mapped to the JSON keys "rid", "iid", "itid" and "ipi". Position data can be
 * passed as a ready object or as two ints that a constructor turns into strings. fromJson always
 * replaces itemPositionInfo with a new instance parsed from "ipi". toJson writes the three ids,
 * putting LogConfig.deviceId in place of null or empty values, and nests the position only when it
 * is non-null.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * item 信息
 */
public class ItemInfo implements BaseBeanInterface {

    /**
     * rid : 生成该item请求的rid
     * iid : item id
     * itid : item类型
     */

    private String req_id;
    private String item_id;
    private String item_type_id;
    private ItemPositionInfo itemPositionInfo;

    public ItemInfo() {
    }

    public ItemInfo(String req_id, String item_id, String item_type_id, ItemPositionInfo itemPositionInfo) {
        this.req_id = req_id;
        this.item_id = item_id;
        this.item_type_id = item_type_id;
        this.itemPositionInfo = itemPositionInfo;
    }

    /**
     * The ints become decimal strings, so area_page_size 20 and pos 3 become "20" and "3". Such
     * strings are never empty, so toJson keeps them and does not put LogConfig.deviceId in their
     * place.
     */
    public ItemInfo(String req_id, String item_id, String item_type_id, int area_page_size, int pos) {
        this.req_id = req_id;
        this.item_id = item_id;
        this.item_type_id = item_type_id;
        this.itemPositionInfo = new ItemPositionInfo();
        this.itemPositionInfo.setArea_page_size(String.valueOf(area_page_size));
        this.itemPositionInfo.setPos(String.valueOf(pos));
    }

    @Override
    public void fromJson(JSONObject object) {

        if (object == null){
            return;
        }

        req_id = object.optString("rid");
        item_id = object.optString("iid");
        item_type_id = object.optString("itid");
        // Created even without an "ipi" key. ItemPositionInfo.fromJson(null) returns early, so the
        // nested fields stay null and serialize as LogConfig.deviceId.
        itemPositionInfo = new ItemPositionInfo();

        itemPositionInfo.fromJson(object.optJSONObject("ipi"));

    }

    public ItemPositionInfo getItemPositionInfo() {
        return itemPositionInfo;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_type_id() {
        return item_type_id;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setItemPositionInfo(ItemPositionInfo itemPositionInfo) {
        this.itemPositionInfo = itemPositionInfo;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setItem_type_id(String item_type_id) {
        this.item_type_id = item_type_id;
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

            // A null itemPositionInfo, which the no-arg constructor leaves and the four-arg
            // constructor can be given, leaves the "ipi" key out entirely rather than writing an
            // empty object.
            if (itemPositionInfo != null){
                object.put("ipi",itemPositionInfo.toJson());
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }


}
