/*
 * Holds one post: its identifiers, text, author and community, counters, share and page links, the
 * first comments and the images. invalidate fills each missing string with "", creates a missing
 * community, comment list or image list, and then cascades into those children. userInfo is
 * cascaded into only when present and is never created. operateData walks the same tree, copying
 * this post's request id, the list count and a 1-based position onto each comment before that
 * comment processes itself. operateData dereferences communityInfo and both lists without null
 * checks, so invalidate, or setters that supply non-null values, must run before it.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子公共信息
 */
public class PostInfo extends BaseLogProtocol {

    private String postId;
    private CommunityInfo communityInfo;
    private String name;
    private String pubTime;
    private UserInfo userInfo;
    private String status;
    private String desc;
    private String topTimes;
    private String closeComment;//是否关闭评论
    private String stepTimes;
    private List<CommentInfo> childList;
    private List<ImageInfo> images;
    private String commentTimes;
    private String sharePic;//分享图片
    private String shareUrl;//分享url
    private String isfavorited;//是否收藏
    private String postHtml;//详情链接
    private String moreCommentUrl;//更多评论页链接


    public List<CommentInfo> getChildList() {
        return childList;
    }

    public String getCloseComment() {
        return closeComment;
    }

    public String getCommentTimes() {
        return commentTimes;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public String getDesc() {
        return desc;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getIsfavorited() {
        return isfavorited;
    }

    public String getMoreCommentUrl() {
        return moreCommentUrl;
    }

    public String getName() {
        return name;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public String getPostId() {
        return postId;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty is true for both null and "", so a null id and an empty id both end up
        // as "", while a non-empty value is left untouched.
        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }
        // A missing community is replaced by a blank one, so the invalidate call below and the
        // later operateData call can dereference it.
        if (communityInfo == null) {
            communityInfo = new CommunityInfo();
        }
        communityInfo.invalidate();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        if (TextUtils.isEmpty(topTimes)) {
            topTimes = "";
        }
        if (TextUtils.isEmpty(closeComment)) {
            closeComment = "";
        }
        if (TextUtils.isEmpty(stepTimes)) {
            stepTimes = "";
        }
        // An absent comment list becomes an empty list, so the loop below simply does nothing and
        // operateData can iterate it later.
        if (childList == null) {
            childList = new ArrayList<>();
        }
        // Each comment normalizes its own fields; a null element inside the list would throw here.
        for (CommentInfo commentInfo : childList) {
            commentInfo.invalidate();
        }
        if (images == null) {
            images = new ArrayList<>();
        }
        for (ImageInfo imageInfo : images) {
            imageInfo.invalidate();
        }
        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }
        if (TextUtils.isEmpty(isfavorited)) {
            isfavorited = "";
        }
        if (TextUtils.isEmpty(postHtml)) {
            postHtml = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (TextUtils.isEmpty(moreCommentUrl)) {
            moreCommentUrl = "";
        }

        // Unlike communityInfo, a null author is left null, so callers of getUserInfo must still
        // check for null after invalidate.
        if (userInfo != null) {
            userInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Depends on invalidate having created communityInfo; if it is still null this throws a
        // NullPointerException.
        communityInfo.operateData();
        // Example: with three comments, each gets log count 3 and positions 1, 2 and 3 in list
        // order, all tagged with this post's request id.
        for (int i=0;i<childList.size();i++){
            CommentInfo bean = childList.get(i);
            bean.setReqId(getReqId());
            bean.setLogCount(childList.size());
            bean.setLogPosition(i+1);
            // Runs after the three setters, so the comment's own processing already sees the
            // request id, count and position.
            bean.operateData();
        }
        // Images receive no position metadata, only their own operateData.
        for (ImageInfo bean:images) {
            bean.operateData();
        }
        // Needs the same null guard as invalidate, because userInfo may never have been created.
        if (userInfo != null) {
            userInfo.operateData();
        }
    }

    public void setChildList(List<CommentInfo> childList) {
        this.childList = childList;
    }

    public void setCloseComment(String closeComment) {
        this.closeComment = closeComment;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setIsfavorited(String isfavorited) {
        this.isfavorited = isfavorited;
    }

    public void setMoreCommentUrl(String moreCommentUrl) {
        this.moreCommentUrl = moreCommentUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
