/*
 * Holds a topic page's response: one TopicInfo plus a list of ListContInfo items, on top of the
 * paged next-URL base. invalidate replaces null parts with empty objects before invalidating them.
 * operateData then processes the topic and each item. Its loop over contList has no null check, so
 * it depends on invalidate being called first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.topic;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

public class TopicProtocol extends BaseNextUrlProtocol {

    private TopicInfo topicInfo;

    private List<ListContInfo> contList;

    public List<ListContInfo> getContList() {
        return contList;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A missing topic becomes an empty TopicInfo, so getTopicInfo is non-null after
        // invalidate.
        if (null == topicInfo) {
            topicInfo = new TopicInfo();
        }
        topicInfo.invalidate();
        if (null == contList) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo l : contList) {
            l.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        if (null != topicInfo) {
            topicInfo.operateData();
        }
        for (ListContInfo l : contList) {
            l.operateData();
        }

    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setTopicInfo(TopicInfo data) {
        this.topicInfo = data;
    }

}
