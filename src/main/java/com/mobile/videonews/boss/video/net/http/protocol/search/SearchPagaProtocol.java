/*
 * Holds one page of search results as a ListContInfo list, on top of the paged base protocol.
 * invalidate turns a null list into an empty one and normalizes each item. operateData, which
 * needs invalidate to have run first, tags every item with its 1-based position, the page's item
 * count and this response's request id before the item processes its data.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchPagaProtocol extends BaseNextUrlProtocol {
    private List<ListContInfo> contList;

    public List<ListContInfo> getContList() {
        return contList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if(null == contList){
            contList = new ArrayList<ListContInfo>();
        }
        for(ListContInfo listContInfo : contList){
            listContInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Numbering starts at 1 within each instance. For example, a page of 10 items numbers them
        // 1 to 10 with count 10.
        for(int i = 0; i < contList.size(); i++){
            ListContInfo listContInfo = contList.get(i);
            listContInfo.setLogCount(contList.size());
            listContInfo.setLogPosition(i + 1);
            listContInfo.setReqId(getReqId());
            listContInfo.operateData();
        }
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
