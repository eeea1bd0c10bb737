/*
 * One category block on the default search page: an area name, a category id and that category's
 * recommended ListContInfo list. invalidate replaces null strings with "" and a null list with an
 * empty one, then normalizes each content item. operateData tags each item with its 1-based
 * position, the list size and this block's request id before the item's own operateData runs.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchNorInfo extends BaseProtocol {

    /**
     * 栏目名称
     */
    private String areaName;
    /**
     *  栏目id
     */
    private String categoryId;
    /**
     * 栏目推荐列表
     */
    private List<ListContInfo> contList;

    public String getAreaName() {
        return areaName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if(TextUtils.isEmpty(categoryId)){
            categoryId = "";
        }

        if(TextUtils.isEmpty(areaName)){
            areaName = "";
        }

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
        // When this is called from SearchNorProtocol, setReqId has just been called on this block
        // with the outer response's id, and getReqId here forwards an id to every item. For
        // example, a block with two items gives them positions 1 and 2, both with count 2.
        for(int i = 0; i < contList.size(); i++){
            ListContInfo listContInfo = contList.get(i);
            listContInfo.setLogCount(contList.size());
            listContInfo.setLogPosition(i + 1);
            listContInfo.setReqId(getReqId());
            listContInfo.operateData();
        }
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
