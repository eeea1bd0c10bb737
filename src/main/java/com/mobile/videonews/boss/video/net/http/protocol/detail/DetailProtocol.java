/*
 * Response for a single video or news detail, holding one content item and one post info object.
 * invalidate() puts a fresh object in place of any missing child and normalizes both.
 * operateData() then copies this response's request id into each child before letting that child
 * process its own data.
 */
package com.mobile.videonews.boss.video.net.http.protocol.detail;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 *
 * 视频/新闻详情
 *
 */

public class DetailProtocol extends BaseProtocol {

    private ListContInfo content;
    private PostInfo postInfo;


    public ListContInfo getContent() {
        return content;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (content == null) {
            content = new ListContInfo();
        }
        content.invalidate();
        if (postInfo == null) {
            postInfo = new PostInfo();
        }
        postInfo.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();

        // Both content and postInfo are used here without null checks, so invalidate() must
        // already have replaced any missing child, or this line throws.
        content.setReqId(getReqId());
        content.operateData();
        postInfo.setReqId(getReqId());
        postInfo.operateData();
    }

    public void setContent(ListContInfo content) {
        this.content = content;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }
}
