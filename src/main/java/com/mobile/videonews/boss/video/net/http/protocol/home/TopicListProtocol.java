/*
 * Home topic list response, on the next-URL base protocol. invalidate() turns a null topicList
 * into an empty list and normalizes each topic. operateData() then forwards processing to each
 * topic.
 */
package com.mobile.videonews.boss.video.net.http.protocol.home;

import com.mobile.videonews.boss.video.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *      首页话题列表实体
 *
 */

public class TopicListProtocol extends BaseNextUrlProtocol {


    private List<TopicInfo> topicList;

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (topicList == null) {
            topicList = new ArrayList<TopicInfo>();
        }
        for (TopicInfo item : topicList) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // topicList is dereferenced without a check, so invalidate() must have run before this
        // call.
        for (TopicInfo item : topicList) {
            item.operateData();
        }
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }
}
