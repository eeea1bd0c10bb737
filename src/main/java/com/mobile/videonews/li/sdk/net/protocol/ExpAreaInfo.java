/*
 * Pairs one area id with its experiment info, and is the element type of the areaList that
 * BaseLogProtocol.getExpInfo searches by area id. Its invalidate runs the inherited normalization,
 * then turns a null area id into an empty string.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;

/**
 * 模块信息及实验信息封装
 */
public class ExpAreaInfo extends BaseLogProtocol {
    /**
     * 区域ID
     */
    private String area_id;
    /**
     * 实验信息
     */
    private ExpInfo expInfo;

    public ExpAreaInfo() {
    }

    public ExpAreaInfo(ExpInfo expInfo, String area_id) {
        this.expInfo = expInfo;
        this.area_id = area_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public ExpInfo getExpInfo() {
        return expInfo;
    }

    @Override
    public void invalidate() {
        // Inherited normalization gives this entry its own empty areaList, so its recursion has
        // nothing to visit.
        super.invalidate();
        if (TextUtils.isEmpty(area_id)) {
            area_id = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setExpInfo(ExpInfo expInfo) {
        this.expInfo = expInfo;
    }
}
