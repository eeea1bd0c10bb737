/*
 * Holds the list of search suggestion strings. invalidate makes sure getSuggestList returns a
 * list, empty when none was set. operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestProtocol extends BaseProtocol {
    private List<String> suggestList;

    public List<String> getSuggestList() {
        return suggestList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A null list becomes empty so callers can iterate or check size without a null check.
        if(null == suggestList){
            suggestList = new ArrayList<String>();
        }
        for(String title : suggestList){
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setSuggestList(List<String> suggestList) {
        this.suggestList = suggestList;
    }
}
