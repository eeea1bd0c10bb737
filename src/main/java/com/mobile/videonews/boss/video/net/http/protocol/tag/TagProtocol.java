/*
 * Holds a tag page's response: one TagInfo plus a list of ListContInfo items, on top of the paged
 * next-URL base. invalidate fills null parts with empty objects and invalidates each one.
 * operateData then processes the tag and every item. operateData loops over contList without a
 * null check, so invalidate must run first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.tag;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class TagProtocol extends BaseNextUrlProtocol {

    private TagInfo tagInfo;

    private List<ListContInfo> contList;

    public List<ListContInfo> getContList() {
        return contList;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Replacing a missing tag with an empty one lets callers use getTagInfo without null
        // checks once invalidate has run.
        if (null == tagInfo) {
            tagInfo = new TagInfo();
        }
        tagInfo.invalidate();
        if (null == contList) {
            contList = new ArrayList<ListContInfo>();
        }
        // An empty list, including the one just created, makes this loop a no-op.
        for (ListContInfo l : contList) {
            l.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        if (null != tagInfo) {
            tagInfo.operateData();
        }
        for (ListContInfo l : contList) {
            l.operateData();
        }

    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setTagInfo(TagInfo data) {
        this.tagInfo = data;
    }

}
