/*
 * Holds a page of replied comments, built on the next-URL base. invalidate guarantees a non-null
 * list and invalidates each comment. operateData runs the base step, then each comment's
 * operateData.
 */
package com.mobile.videonews.boss.video.net.http.protocol.mine;

import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 已回复的列表
 */

public class ReplyListProtocol extends BaseNextUrlProtocol {
    /**
     * 回复列表
     */
    private List<CommentInfo> replyedList;

    public List<CommentInfo> getReplyedList() {
        return replyedList;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // An empty list replaces null, so the loop here and the one in operateData can iterate
        // safely once this has run.
        if (replyedList == null) {
            replyedList = new ArrayList<CommentInfo>();
        }
        for (CommentInfo info : replyedList) {
            info.invalidate();
        }

    }

    @Override
    public void operateData() {
        super.operateData();
        // Relies on invalidate having replaced a null list; if this runs first on a null list, the
        // loop throws.
        for (CommentInfo info : replyedList) {
            info.operateData();
        }
    }

    public void setReplyedList(List<CommentInfo> replyedList) {
        this.replyedList = replyedList;
    }
}
