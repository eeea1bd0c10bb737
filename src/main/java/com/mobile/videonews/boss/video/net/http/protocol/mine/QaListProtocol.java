/*
 * Wraps a list of Q&A entries. invalidate swaps a null list for an empty one and invalidates each
 * entry. With no operateData override, the entries get no operateData call from this class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.mine;

import com.mobile.videonews.boss.video.net.http.protocol.common.QaInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Q&A列表
 */

public class QaListProtocol extends BaseProtocol {

    private List<QaInfo> qaList;

    public List<QaInfo> getQaList() {
        return qaList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // After this, getQaList returns an empty list instead of null when none was set.
        if (qaList == null) {
            qaList = new ArrayList<QaInfo>();
        }
        for (QaInfo info : qaList) {
            info.invalidate();
        }
    }

    public void setQaList(List<QaInfo> qaList) {
        this.qaList = qaList;
    }
}
