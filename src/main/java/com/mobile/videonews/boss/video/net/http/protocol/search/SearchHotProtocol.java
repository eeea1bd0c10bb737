/*
 * Holds the list of hot search words. invalidate turns a missing list into an empty one and
 * normalizes each SearchHotInfo. operateData then stamps every entry with logging context before
 * the entry processes its data. Because operateData has no null check on the list, it must run
 * after invalidate.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchHotProtocol extends BaseProtocol {
    private List<SearchHotInfo> objectList;

    public List<SearchHotInfo> getObjectList() {
        return objectList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if(null == objectList){
            objectList = new ArrayList<SearchHotInfo>();
        }
        for(SearchHotInfo searchHotInfo : objectList){
            searchHotInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // Positions are 1-based and every item gets the same count. For example, with three items
        // they receive positions 1, 2 and 3, each with count 3 and this response's request id.
        for(int i = 0; i < objectList.size(); i++){
            SearchHotInfo searchHotInfo = objectList.get(i);
            searchHotInfo.setLogCount(objectList.size());
            searchHotInfo.setLogPosition(i + 1);
            searchHotInfo.setReqId(getReqId());
            searchHotInfo.operateData();
        }
    }

    public void setObjectList(List<SearchHotInfo> objectList) {
        this.objectList = objectList;
    }
}
