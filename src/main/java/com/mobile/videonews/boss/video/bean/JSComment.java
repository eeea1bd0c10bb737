/*
 * Carries the data for one comment action as plain fields. One group holds the input text with its
 * post, parent and @ target, and topHeight. A second group names a liked comment, the liking user,
 * the news item and that comment's user. commentInfo can hold the comment being replied to. No
 * method checks or links these fields; each setter just stores its value, so callers decide which
 * group is filled for a given action.
 */
package com.mobile.videonews.boss.video.bean;

import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;

public class JSComment {

    private String type;//区分是别人评论我  还是我评论 别人
    private String commentInput;//输入的文字
    private String postId;//帖子ID
    private String parentId;//父节点
    private String atName;//要show的用户名
    private String atId;//要@的ID
    private String commentIds;
    /**
     * A float that reads 0 until set.
     */
    private float topHeight;//上面文章高度

    private String commentID;//被點贊的评论的ID
    private String userID;//點贊我们的ID
    /**
     * Unlike the other ids this is an int, so it reads 0 rather than null when it has not been
     * set.
     */
    private int newsID;//點贊新闻ID
    private String commentUserID;//被點贊評論的用戶ID

    private CommentInfo commentInfo;//被评论的评论内容


    public String getAtId() {
        return atId;
    }

    public String getAtName() {
        return atName;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCommentIds() {
        return commentIds;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public String getCommentInput() {
        return commentInput;
    }

    public String getCommentUserID() {
        return commentUserID;
    }

    public int getNewsID() {
        return newsID;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPostId() {
        return postId;
    }

    public float getTopHeight() {
        return topHeight;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public void setAtId(String atId) {
        this.atId = atId;
    }

    public void setAtName(String atName) {
        this.atName = atName;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentIds(String commentIds) {
        this.commentIds = commentIds;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCommentInput(String commentInput) {
        this.commentInput = commentInput;
    }

    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTopHeight(float topHeight) {
        this.topHeight = topHeight;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
