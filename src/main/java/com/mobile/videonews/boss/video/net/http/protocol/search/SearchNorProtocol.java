/*
 * Holds the default search page: a list of category blocks (SearchNorInfo), a list of hot tags
 * (TagInfo) and the name of the hot-tag area. invalidate makes both lists and the name non-null
 * and invalidates every block and tag. operateData then numbers each list separately and hands
 * each element this response's request id. Each block in turn numbers its own content items.
 * operateData iterates both lists without null checks, so invalidate must run first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchNorProtocol extends BaseProtocol {
    private List<SearchNorInfo> hotCateList;
    /**
     * 热门标签所属模块名称
     */
    private String hotTagAreaName;
    /**
     * 热门标签列表
     */
    private List<TagInfo> hotTagList;

    public List<SearchNorInfo> getHotCateList() {
        return hotCateList;
    }

    public String getHotTagAreaName() {
        return hotTagAreaName;
    }

    public List<TagInfo> getHotTagList() {
        return hotTagList;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (null == hotCateList) {
            hotCateList = new ArrayList<SearchNorInfo>();
        }
        for (SearchNorInfo searchNorInfo : hotCateList) {
            searchNorInfo.invalidate();
        }
        if (null == hotTagList) {
            hotTagList = new ArrayList<TagInfo>();
        }
        for (TagInfo tagInfo : hotTagList) {
            tagInfo.invalidate();
        }

        if(TextUtils.isEmpty(hotTagAreaName)){
            hotTagAreaName = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Blocks and tags are counted independently. For example, with 2 blocks and 5 tags, the
        // blocks get positions 1 and 2 with count 2, and the tags get positions 1 to 5 with count
        // 5.
        for (int i = 0; i < hotCateList.size(); i++) {
            SearchNorInfo searchNorInfo = hotCateList.get(i);
            searchNorInfo.setLogCount(hotCateList.size());
            searchNorInfo.setLogPosition(i + 1);
            // The request id is set before the block's operateData runs because that method passes
            // a request id down to its own content items.
            searchNorInfo.setReqId(getReqId());
            searchNorInfo.operateData();
        }

        for (int i = 0; i < hotTagList.size(); i++) {
            TagInfo tagInfo = hotTagList.get(i);
            tagInfo.setLogCount(hotTagList.size());
            tagInfo.setLogPosition(i + 1);
            tagInfo.setReqId(getReqId());
            tagInfo.operateData();
        }
    }

    public void setHotCateList(List<SearchNorInfo> hotCateList) {
        this.hotCateList = hotCateList;
    }

    public void setHotTagAreaName(String hotTagAreaName) {
        this.hotTagAreaName = hotTagAreaName;
    }

    public void setHotTagList(List<TagInfo> hotTagList) {
        this.hotTagList = hotTagList;
    }
}
