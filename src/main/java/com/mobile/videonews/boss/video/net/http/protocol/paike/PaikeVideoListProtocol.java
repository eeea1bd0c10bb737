/*
 * Holds a paged list of UGCContent items and prepares it in two passes. invalidate replaces a
 * missing list with an empty one and normalizes each non-null item. operateData then has each item
 * process its own data. operateData walks the list with no null check, so invalidate must run
 * before it.
 */
package com.mobile.videonews.boss.video.net.http.protocol.paike;

import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class PaikeVideoListProtocol extends BaseNextUrlProtocol {

    private List<UGCContent> ugcContList;

    public List<UGCContent> getUgcContList() {
        return ugcContList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // An empty list rather than null lets getUgcContList callers iterate without a check.
        if(null == ugcContList){
            ugcContList = new ArrayList<UGCContent>();
        }
        for(UGCContent ugcContent : ugcContList){
            if(null != ugcContent){
                ugcContent.invalidate();
            }
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        for(UGCContent ugcContent : ugcContList){
            ugcContent.operateData();
        }
    }

    public void setUgcContList(List<UGCContent> ugcContList) {
        this.ugcContList = ugcContList;
    }
}
