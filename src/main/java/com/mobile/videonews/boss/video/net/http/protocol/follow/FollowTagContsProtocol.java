/*
 * Response for content under followed tags, together with a list of hot tags, built on the
 * next-URL base protocol. invalidate() turns each null list into an empty one and normalizes every
 * element. operateData() then hands processing to each element of both lists in turn.
 */
package com.mobile.videonews.boss.video.net.http.protocol.follow;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  关注标签视频/新闻列表
 *
 */

public class FollowTagContsProtocol extends BaseNextUrlProtocol {

    private List<ListContInfo> contList;
    private List<TagInfo> hotTagList;

    public List<ListContInfo> getContList() {
        return contList;
    }

    public List<TagInfo> getHotTagList() {
        return hotTagList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (contList == null) {
            contList = new ArrayList<ListContInfo>();
        }
        if (hotTagList == null) {
            hotTagList = new ArrayList<TagInfo>();
        }
        // The loops run after the null replacement, so an absent list gives zero iterations
        // instead of a NullPointerException.
        for (ListContInfo item : contList) {
            item.invalidate();
        }

        for (TagInfo item : hotTagList) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // This relies on invalidate() having run first, because a null contList or hotTagList
        // would throw here. No request id is passed down to the items.
        for (int i = 0; i < contList.size(); i++) {
            contList.get(i).operateData();
        }

        for (int i = 0; i < hotTagList.size(); i++) {
            hotTagList.get(i).operateData();
        }

    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setHotTagList(List<TagInfo> hotTagList) {
        this.hotTagList = hotTagList;
    }
}
