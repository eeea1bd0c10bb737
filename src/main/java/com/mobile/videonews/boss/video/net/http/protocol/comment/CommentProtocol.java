/*
 * Wraps one optional comment and passes invalidate and operateData on to it after the base class
 * step. When there is no comment, both hooks do only the base step.
 */
package com.mobile.videonews.boss.video.net.http.protocol.comment;

import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class CommentProtocol extends BaseProtocol {

    private CommentInfo commentInfo;

    @Override
    public void invalidate() {
        super.invalidate();
        if (commentInfo != null) {
            commentInfo.invalidate();
        }
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    @Override
    public void operateData() {
        super.operateData();
        if (commentInfo != null) {
            commentInfo.operateData();
        }
    }
}
