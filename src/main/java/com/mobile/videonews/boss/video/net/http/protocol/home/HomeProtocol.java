/*
 * Home feed response holding a list of content items, on the next-URL base protocol. invalidate()
 * turns a null list into an empty one and normalizes each item. operateData() then forwards
 * processing to each item.
 */
package com.mobile.videonews.boss.video.net.http.protocol.home;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *      首页列表实体
 *
 */

public class HomeProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> contList;

    public List<ListContInfo> getContList() {
        return contList;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (contList == null) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo item : contList) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // contList is dereferenced without a check, so invalidate() must have run before this
        // call.
        for (ListContInfo item : contList) {
            item.operateData();
        }
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
