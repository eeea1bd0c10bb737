/*
 * Wraps one precise search result: a ListContInfo content item, a TopicInfo and a type string
 * otype, on top of the paged base protocol. After invalidate, none of the three fields is null:
 * otype becomes "" and missing objects are created empty, and both child objects are then
 * invalidated in turn. operateData cascades to whichever children exist.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TopicInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

/**
 * 搜索精准结果
 */
public class SearchContInfo extends BaseNextUrlProtocol {

    private ListContInfo contInfo;
    private String otype;
    private TopicInfo topicInfo;

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public String getOtype() {
        return otype;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty is true for both null and "", so in effect this only turns null into
        // "".
        if (TextUtils.isEmpty(otype)) {
            otype = "";
        }
        // Creating an empty ListContInfo when the field was never set lets getContInfo callers use
        // the result without null checks.
        if (null == contInfo) {
            contInfo = new ListContInfo();
        }
        contInfo.invalidate();
        if (null == topicInfo) {
            topicInfo = new TopicInfo();
        }
        topicInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
        // These null checks keep operateData from failing on missing children even if invalidate
        // has not run.
        if(null != contInfo){
            contInfo.operateData();
        }

        if(null != topicInfo){
            topicInfo.operateData();
        }
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
}
