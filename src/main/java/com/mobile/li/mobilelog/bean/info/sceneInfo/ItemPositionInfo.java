/*
 * Holds an item's area page size and position as strings under the JSON keys "aps" and "pos";
 * ItemInfo nests it under "ipi". fromJson copies both keys and reads a missing key as an empty
 * string. toJson always writes both, putting LogConfig.deviceId in place of a null or empty value.
 */
package com.mobile.li.mobilelog.bean.info.sceneInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * item 在分区中的位置信息
 */
public class ItemPositionInfo implements BaseBeanInterface {

    /**
     * aps : 分区page_size
     * pos : item位置
     */

    private String area_page_size;
    private String pos;

    public ItemPositionInfo() {
    }

    public ItemPositionInfo(String area_page_size, String pos) {
        this.area_page_size = area_page_size;
        this.pos = pos;
    }

    @Override
    public void fromJson(JSONObject object) {

        // Null input leaves both fields unchanged; ItemInfo takes this path when "ipi" is absent.
        if (object == null){
            return;
        }

        area_page_size = object.optString("aps");
        pos = object.optString("pos");
    }

    public String getArea_page_size() {
        return area_page_size;
    }

    public String getPos() {
        return pos;
    }

    public void setArea_page_size(String area_page_size) {
        this.area_page_size = area_page_size;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            // TextUtils.isEmpty treats null and "" alike, so a new instance from the no-arg
            // constructor serializes with both "aps" and "pos" set to LogConfig.deviceId.
            if (!TextUtils.isEmpty(area_page_size)){
                object.put("aps",area_page_size);
            }else {
                object.put("aps",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(pos)){
                object.put("pos",pos);
            }else {
                object.put("pos",LogConfig.deviceId);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return object;
    }
}
