/*
 * Holds the logging context that protocol beans carry: a request id, the area and item descriptors
 * built from it, a list of per-area experiment entries, and a count and position used when
 * building item info. The createLogInfo overloads rebuild the area and item info from their
 * arguments or from the stored fields, so setters must run first when the three-argument form is
 * used. invalidate from DataSource2 puts fields into a non-null state and recurses into each
 * ExpAreaInfo; getExpInfo relies on that to have a non-null list.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.net.callback.DataSource2;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持Log数据
 */
public class BaseLogProtocol implements DataSource2 {
    /**
     * 请求的id
     */
    private String reqId;
    /**
     * 模块的信息封装
     */
    private AreaInfo areaInfo;
    /**
     * 子块的信息封装
     */
    private ItemInfo itemInfo;
    /**
     * 带实验信息模块的信息封装
     */
    private List<ExpAreaInfo> areaList;
    /**
     * 间隔数据
     */
    private int logCount;

    /**
     * 当前位置
     */
    private int logPosition;

    /**
     * Replaces only reqId and areaInfo; itemInfo keeps whatever value it held before.
     */
    public void createLogInfo(String reqId, String areaId) {
        this.reqId = reqId;
        this.areaInfo = new AreaInfo(reqId, areaId);
    }

    /**
     * 使用当前的reqId、logCount和logPosition创建模块及其子块的信息
     */
    public void createLogInfo(String areaId, String itemId, String itemTypeId) {
        // Reuses the stored reqId, logCount and logPosition, so setReqId, setLogCount and
        // setLogPosition must run first; with logCount 20 and logPosition 3 the item is built as
        // ItemInfo(reqId, itemId, itemTypeId, 20, 3).
        createLogInfo(reqId, areaId, itemId, itemTypeId, logCount, logPosition);
    }

    /**
     * 用传入的数据创建模块及其子块的信息
     */
    public void createLogInfo(String reqId, String areaId, String itemId, String itemTypeId,
            int count, int position) {
        // Storing reqId here lets later three-argument calls reuse it.
        this.reqId = reqId;
        this.areaInfo = new AreaInfo(reqId, areaId);
        this.itemInfo = new ItemInfo(reqId, itemId, itemTypeId, count, position);
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public List<ExpAreaInfo> getAreaList() {
        return areaList;
    }

    /**
     * 通过模块id获取实验数据类
     */
    public ExpInfo getExpInfo(String areaId) {
        // A null or empty id returns null without scanning the list.
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        // areaList must be non-null here or this loop throws; invalidate replaces a null list with
        // an empty one. With duplicate area ids the first match wins.
        for (ExpAreaInfo info : areaList) {
            if (areaId.equals(info.getArea_id())) {
                return info.getExpInfo();
            }
        }
        return null;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public int getLogCount() {
        return logCount;
    }

    public int getLogPosition() {
        return logPosition;
    }

    public String getReqId() {
        return reqId;
    }

    @Override
    public void invalidate() {
        // An empty reqId stays empty, so this step only turns null into an empty string.
        if (TextUtils.isEmpty(reqId))
            reqId = "";
        if (areaList == null)
            areaList = new ArrayList<>();
        // Each entry is itself a BaseLogProtocol, so this runs that entry's own normalization,
        // including its area id.
        for (ExpAreaInfo info : areaList) {
            info.invalidate();
        }

    }

    @Override
    public void operateData() {
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setAreaList(List<ExpAreaInfo> areaList) {
        this.areaList = areaList;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public void setLogPosition(int logPosition) {
        this.logPosition = logPosition;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
