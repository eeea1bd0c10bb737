/*
 * Models one comment: its text, counters and status strings, the users involved, attached content
 * or post, images, replies and local channel. invalidate and operateData walk the same tree.
 * Nested single objects are visited only when non-null. childList and images are first replaced by
 * empty lists when null, then visited element by element, recursing through replies of replies.
 * operateData iterates both lists without a null check, so invalidate has to run on the same
 * object first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class CommentInfo extends BaseLogProtocol {

    private String commentId;//评论id
    private String postId;//帖子id/稿件id
    /**
     * Not touched by invalidate, so it can still be null afterwards.
     */
    private String ctype;//评论类型
    private String type;//类型
    private String content;//评论内容
    private String pubTime; //发布时间
    private String topTimes; //顶的次数
    private String replyTimes;//回复次数
    private String status;//评论状态
    private String isDel;//是否被删除
    private String replyedContent;//被回复的评论的正文
    /**
     * Also skipped by invalidate and may remain null.
     */
    private String createTime;  //创建时间
    private String parentId;    //所回复的评论的id
    private String extra;
    /**
     * Replies are themselves CommentInfo objects, so both passes recurse into them to any depth.
     */
    private List<CommentInfo> childList;    //回复列表
    private String moreReplyUrl;    //更多回复的链接
    private String stepTimes;   //踩的次数
    private ListContInfo contInfo;  //视频详情
    private UserInfo userInfo; //评论用户信息
    private UserInfo atUser;//被回复人的用户信息
    private PostInfo postInfo;//帖子信息
    private String postHtml;//帖子信息的html代码
    private String atId;//被回复人的用户Id
    private List<ImageInfo> images; //图片信息
    private SinaCommentInfo sinaComment; //新浪的评论信息
    private LocalChannelInfo localChannelInfo;  //地方台频道信息

    public String getAtId() {
        return atId;
    }

    public UserInfo getAtUser() {
        return atUser;
    }

    public List<CommentInfo> getChildList() {
        return childList;
    }

    public String getCommentId() {
        return commentId;
    }

    public ListContInfo getContInfo() {
        return contInfo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCtype() {
        return ctype;
    }

    public String getExtra() {
        return extra;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getIsDel() {
        return isDel;
    }

    public LocalChannelInfo getLocalChannelInfo() {
        return localChannelInfo;
    }

    public String getMoreReplyUrl() {
        return moreReplyUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public String getPostId() {
        return postId;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getReplyTimes() {
        return replyTimes;
    }

    public String getReplyedContent() {
        return replyedContent;
    }

    public SinaCommentInfo getSinaComment() {
        return sinaComment;
    }

    public String getStatus() {
        return status;
    }

    public String getStepTimes() {
        return stepTimes;
    }

    public String getTopTimes() {
        return topTimes;
    }

    public String getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(commentId)) {
            commentId = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        if (TextUtils.isEmpty(parentId)) {
            parentId = "";
        }
        if (TextUtils.isEmpty(atId)) {
            atId = "";
        }
        // Nested users and objects are normalized only when present. A missing one stays null, so
        // getters such as getAtUser or getPostInfo can still return null.
        if (null != atUser) {
            atUser.invalidate();
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (null != userInfo) {
            userInfo.invalidate();
        }
        // A null reply list becomes an empty list, which is what lets operateData loop over it
        // safely.
        if (null == childList) {
            childList = new ArrayList<>();
        }
        for (CommentInfo childComment : childList) {
            childComment.invalidate();
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        // Counters such as topTimes, stepTimes and replyTimes default to an empty string, not "0",
        // so code that parses them must handle the empty case.
        if (TextUtils.isEmpty(topTimes)) {
            topTimes = "";
        }
        if (TextUtils.isEmpty(stepTimes)) {
            stepTimes = "";
        }
        if (TextUtils.isEmpty(replyTimes)) {
            replyTimes = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(isDel)) {
            isDel = "";
        }
        if (TextUtils.isEmpty(replyedContent)) {
            replyedContent = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            postHtml = "";
        }
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        if (TextUtils.isEmpty(moreReplyUrl)) {
            moreReplyUrl = "";
        }
        // Images get the same treatment as replies: null becomes an empty list, then each entry
        // normalizes itself.
        if (null == images) {
            images = new ArrayList<>();
        }
        for (ImageInfo imageInfo : images) {
            imageInfo.invalidate();
        }
        if (null != contInfo) {
            contInfo.invalidate();
        }
        if (null != postInfo) {
            postInfo.invalidate();
        }
        if (null != sinaComment) {
            sinaComment.invalidate();
        }
        if (null != localChannelInfo) {
            localChannelInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Single nested objects are processed first, in a fixed order, before the reply and image
        // lists.
        if (null != atUser) {
            atUser.operateData();
        }
        if (null != userInfo) {
            userInfo.operateData();
        }
        if (null != contInfo) {
            contInfo.operateData();
        }
        if (null != postInfo) {
            postInfo.operateData();
        }
        if (null != sinaComment) {
            sinaComment.operateData();
        }
        // Each reply gets the list size, its 1-based position and this comment's request id. With
        // two replies they get positions 1 and 2 and a count of 2, and each then processes its own
        // replies the same way.
        for (int index = 0; index < childList.size(); index++) {
            CommentInfo childComment = childList.get(index);
            childComment.setLogCount(childList.size());
            childComment.setLogPosition(index + 1);
            childComment.setReqId(getReqId());
            childComment.operateData();
        }
        // Images get a count and a 1-based position like replies, but they are not given the
        // request id.
        for (int index = 0; index < images.size(); index++) {
            ImageInfo imageInfo = images.get(index);
            imageInfo.setLogCount(images.size());
            imageInfo.setLogPosition(index + 1);
            imageInfo.operateData();
        }
        // The local channel info is processed last, after both lists.
        if (null != localChannelInfo) {
            localChannelInfo.operateData();
        }
    }

    public void setAtId(String atId) {
        this.atId = atId;
    }

    public void setAtUser(UserInfo atUser) {
        this.atUser = atUser;
    }

    public void setChildList(List<CommentInfo> childList) {
        this.childList = childList;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContInfo(ListContInfo contInfo) {
        this.contInfo = contInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setLocalChannelInfo(LocalChannelInfo localChannelInfo) {
        this.localChannelInfo = localChannelInfo;
    }

    public void setMoreReplyUrl(String moreReplyUrl) {
        this.moreReplyUrl = moreReplyUrl;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setReplyTimes(String replyTimes) {
        this.replyTimes = replyTimes;
    }

    public void setReplyedContent(String replyedContent) {
        this.replyedContent = replyedContent;
    }

    public void setSinaComment(SinaCommentInfo sinaComment) {
        this.sinaComment = sinaComment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStepTimes(String stepTimes) {
        this.stepTimes = stepTimes;
    }

    public void setTopTimes(String topTimes) {
        this.topTimes = topTimes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
