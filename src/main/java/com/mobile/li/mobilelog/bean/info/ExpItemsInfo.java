/*
 * One exposure group: an AreaInfo and the ItemInfo list under it. It is serialized as JSON with
 * the area under "ai" and the items as an array under "iil".
 */
package com.mobile.li.mobilelog.bean.info;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpItemsInfo implements BaseBeanInterface {
    private AreaInfo areaInfo;
    private List<ItemInfo> itemInfoList;

    public ExpItemsInfo(AreaInfo areaInfo, List<ItemInfo> itemInfoList) {
        this.areaInfo = areaInfo;
        this.itemInfoList = itemInfoList;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public List<ItemInfo> getItemInfoList() {
        return itemInfoList;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setItemInfoList(List<ItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (areaInfo != null) {
                jsonObject.put("ai", areaInfo.toJson());
            }
            // A null or empty list leaves out "iil" entirely instead of writing an empty array;
            // for example, an area with no items yields {"ai":{...}}.
            if (itemInfoList != null && itemInfoList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // Array order follows list order. Each element must be non-null, because toJson is
                // called on it.
                for (ItemInfo itemInfo : itemInfoList) {
                    jsonArray.put(itemInfo.toJson());
                }
                jsonObject.put("iil", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }
}
