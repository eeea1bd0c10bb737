/*
 * Holds the list of search-history keywords. invalidate only replaces a missing list with an empty
 * one, so getKeys never returns null after it. operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchHisProtocol extends BaseProtocol {

    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // An empty list rather than null lets callers iterate or check size directly.
        if(null == keys){
            keys = new ArrayList<String>();
        }
        for(String key : keys){
            if(TextUtils.isEmpty(key)){

            }
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
