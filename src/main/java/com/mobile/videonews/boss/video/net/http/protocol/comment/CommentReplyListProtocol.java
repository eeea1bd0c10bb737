/*
 * Paged response with two comment lists, a main list and a reply list. Both hooks run the base
 * step and then pass on to every entry of each list.
 */
package com.mobile.videonews.boss.video.net.http.protocol.comment;

import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.List;

public class CommentReplyListProtocol extends BaseNextUrlProtocol{
	private List<CommentInfo> commentList;
	
	public List<CommentInfo> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentInfo> commentList) {
		this.commentList = commentList;
	}
	private List<CommentInfo> replyList;
	

	public List<CommentInfo> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<CommentInfo> replyList) {
		this.replyList = replyList;
	}

	@Override
	public void invalidate() {
		super.invalidate();

		// Null lists stay null here rather than being replaced, so the getters can still return
		// null after invalidate.
		if (commentList != null && !commentList.isEmpty()) {
			for (CommentInfo contInfo : commentList) {
				contInfo.invalidate();
			}
		}
		if (replyList != null && !replyList.isEmpty()) {
			for (CommentInfo contInfo : replyList) {
				contInfo.invalidate();
			}
		}
	}

	@Override
	public void operateData() {
		super.operateData();

		// operateData uses the same null and empty guard, so it does not depend on invalidate
		// having run.
		if (commentList != null && !commentList.isEmpty()) {
			for (CommentInfo contInfo : commentList) {
				contInfo.operateData();
			}
		}
		if (replyList != null && !replyList.isEmpty()) {
			for (CommentInfo contInfo : replyList) {
				contInfo.operateData();
			}
		}
	}
	
	
}
