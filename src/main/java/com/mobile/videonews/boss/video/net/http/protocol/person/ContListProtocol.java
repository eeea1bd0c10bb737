/*
 * Holds a paged list of ListContInfo items in the same two-pass shape. invalidate turns a null
 * list into an empty one and normalizes each entry, and operateData forwards to each entry. Call
 * invalidate before operateData, since operateData iterates contList without checking for null.
 */
package com.mobile.videonews.boss.video.net.http.protocol.person;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class ContListProtocol extends BaseNextUrlProtocol {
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
        for(ListContInfo listContInfo : contList){
            listContInfo.operateData();
        }
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
