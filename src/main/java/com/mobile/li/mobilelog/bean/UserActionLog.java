/*
 * User-action record whose constructor sets log_type to UserAction. It is the only BaseLog
 * subclass here that implements BaseBeanInterface. Its toJson gathers the JSON of whichever of its
 * four parts are set, each under a short key.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.DetailUserActionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * userAction
 */
public class UserActionLog extends BaseLog implements BaseBeanInterface {

    public UserActionLog() {
        setLog_type(LogTypes.userAction);
    }

    private DetailUserActionInfo detailUserActionInfo;//用户行为信息
    private PageInfo pageInfo;//页面信息
    private ItemInfo itemInfo;//item信息
    private AreaInfo areaInfo;//模块信息

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public DetailUserActionInfo getDetailUserActionInfo() {
        return detailUserActionInfo;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setDetailUserActionInfo(DetailUserActionInfo detailUserActionInfo) {
        this.detailUserActionInfo = detailUserActionInfo;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (detailUserActionInfo != null) {
                jsonObject.put("duai", detailUserActionInfo.toJson());
            }
            if (pageInfo != null) {
                jsonObject.put("pi", pageInfo.toJson());
            }
            if (areaInfo != null) {
                jsonObject.put("ai", areaInfo.toJson());
            }
            if (itemInfo != null) {
                jsonObject.put("ii", itemInfo.toJson());
            }
        } catch (JSONException e) {
            // A JSONException skips every put after the failing one, and the partly filled object
            // is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }
}
