/*
 * Response listing the tags the user follows, on the next-URL base protocol. invalidate() turns a
 * null tagList into an empty list and normalizes each tag. operateData() then forwards processing
 * to each tag.
 */
package com.mobile.videonews.boss.video.net.http.protocol.follow;

import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 关注的标签列表
 *
 */

public class FollowTagListProtocol extends BaseNextUrlProtocol {

    private List<TagInfo> tagList;

    public List<TagInfo> getTagList() {
        return tagList;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (tagList == null) {
            tagList = new ArrayList<TagInfo>();
        }
        for (TagInfo item : tagList) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // The list is not null-checked, so invalidate() must have run before this call.
        for (int i = 0; i < tagList.size(); i++) {
            tagList.get(i).operateData();
        }
    }

    public void setTagList(List<TagInfo> tagList) {
        this.tagList = tagList;
    }
}
