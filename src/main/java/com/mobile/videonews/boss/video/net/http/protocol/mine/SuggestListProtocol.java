/*
 * Holds a page of feedback entries, built on the next-URL base. invalidate turns a null list into
 * an empty one and invalidates each entry. With no operateData override, the entries get no
 * operateData call from this class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.mine;

import com.mobile.videonews.boss.video.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表
 */

public class SuggestListProtocol extends BaseNextUrlProtocol {

    private List<SuggestInfo> suggestList;

    public List<SuggestInfo> getSuggestList() {
        return suggestList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // After this, getSuggestList returns an empty list rather than null when none was set.
        if (suggestList == null) {
            suggestList = new ArrayList<SuggestInfo>();
        }
        for (SuggestInfo info : suggestList) {
            info.invalidate();
        }
    }

    public void setSuggestList(List<SuggestInfo> suggestList) {
        this.suggestList = suggestList;
    }
}
