/*
 * Holds one content item read from a network response: text fields, counters and flags kept as
 * strings, plus nested author, tag, video, live, location and share objects. invalidate()
 * normalizes the object once it is filled. Null or empty strings become "", or "0" or "1" for
 * three fields. Null lists become empty lists, and a null geo or shareInfo becomes a fresh
 * invalidated instance. List elements and a present liveInfo are then invalidated in turn.
 * operateData() then walks the three lists, giving each element its list size and 1-based position
 * before calling its own operateData(), so invalidate() must run first.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情
 */
public class ContentInfo extends BaseLogProtocol {

    /**
     * ID
     */
    private String id;

    /**
     * 标题
     */
    private String name;

    /**
     * 摘要
     */
    private String summary;

    /**
     * 来源
     */
    private String source;

    /**
     * 发布时间
     */
    private String pubTime;

    /**
     * 视频版权信息
     */
    private String copyright;

    /**
     * 视频高宽比
     */
    private String aspectRatio;

    /**
     * 是否VR
     */
    private String isVr;

    /**
     * HTML页面
     */
    private String contentHtml;

    /**
     * H5直播页面
     */
    private String liveHtml;

    /**
     * 帖子HTML页面
     */
    private String postHtml;

    /**
     * 点赞次数
     */
    private String praiseTimes;

    /**
     * 是否已点赞
     */
    private boolean isPraise;

    /**
     * 评论数
     */
    private String commentTimes;

    /**
     * 是否已收藏
     */
    private String isFavorited;

    /**
     * 封面图URL
     */
    private String pic;

    /**
     * 卡片ID
     */
    private String postId;

    /**
     * 直播间ID
     */
    private String liveRoomId;

    /**
     * 分享图片
     */
    private String sharePic;

    /**
     * 分享地址
     */
    private String shareUrl;

    /**
     * 作者信息
     */
    private List<UserInfo> authors;

    /**
     * 直播信息
     */
    private LiveInfo liveInfo;

    /**
     * 视频标签集合
     */
    private List<TagInfo> tags;

    /**
     * 视频列表
     */
    private List<VideoInfo> videos;

    /**
     * 内容
     */
    private String content;

    /**
     * 是否可下载
     */
    private String isDownload;

    /**
     * 广告监测地址
     */
    private String adMonitorUrl;

    /**
     * 角标
     */
    private String cornerLabel;

    /**
     * 角标描述
     */
    private String cornerLabelDesc;

    /**
     * 位置信息
     */
    private GeoInfo geo;

    /**
     * 为空时默认为"0"
     */
    private String isVideoPlus;

    /**
     * 视频类型，为空时默认为"0"
     */
    private String videoType;

    /**
     * 视频的快照地址
     */
    private String snap;

    /**
     * 封面视频
     */
    private String coverVideo;

    /**
     * 封面图
     */
    private String coverImg;

    /**
     * 卡片时间
     */
    private String cardTime;

    /**
     * When empty after invalidate(), this is set to "1" rather than "", unlike most string fields
     * here.
     */
    private String forwardType;

    /**
     * Not null after invalidate(): a missing value is replaced by a new ShareInfo that is
     * invalidated at once.
     */
    private ShareInfo shareInfo;

    private String link;

    /**
     * 时长
     */
    private String duration;

    /**
     * Neither invalidate() nor operateData() touches this field, so it can stay null and readers
     * must check it.
     */
    private UserInfo userInfo;

    /**
     * 获得广告监测地址
     */
    public String getAdMonitorUrl() {
        return adMonitorUrl;
    }

    /**
     * 获得视频高宽比
     */
    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 获得作者信息
     */
    public List<UserInfo> getAuthors() {
        // Returns the list held by this object, so a caller that adds or removes elements changes
        // what operateData() later numbers.
        return authors;
    }

    /**
     * 获取卡片时间
     */
    public String getCardTime() {
        return cardTime;
    }

    /**
     * 获得评论数
     */
    public String getCommentTimes() {
        return commentTimes;
    }

    /**
     * 获得内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获得HTML页面地址
     */
    public String getContentHtml() {
        return contentHtml;
    }

    /**
     * 获得视频版权信息
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * 获得角标
     */
    public String getCornerLabel() {
        return cornerLabel;
    }

    /**
     * 获得角标描述
     */
    public String getCornerLabelDesc() {
        return cornerLabelDesc;
    }

    /**
     * 获得封面图URL
     */
    public String getCoverImg() {
        return coverImg;
    }

    public String getCoverVideo() {
        return coverVideo;
    }

    public String getDuration() {
        return duration;
    }

    public String getForwardType() {
        return forwardType;
    }

    /**
     * 经度，纬度，位置描述信息
     */
    public GeoInfo getGeo() {
        return geo;
    }

    /**
     * 获得ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获得是否下载
     */
    public String getIsDownload() {
        return isDownload;
    }

    /**
     * 获得是否已收藏
     */
    public String getIsFavorited() {
        return isFavorited;
    }

    public String getIsVideoPlus() {
        return isVideoPlus;
    }

    /**
     * 获得是否VR
     */
    public String getIsVr() {
        return isVr;
    }

    public String getLink() {
        return link;
    }

    /**
     * 获得直播页面
     */
    public String getLiveHtml() {
        return liveHtml;
    }

    /**
     * 获得直播信息
     */
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /**
     * 直播间ID
     */
    public String getLiveRoomId() {
        return liveRoomId;
    }

    /**
     * 获得标题
     */
    public String getName() {
        return name;
    }

    /**
     * 获取封面图
     */
    public String getPic() {
        return pic;
    }

    /**
     * 获得帖子页面地址
     */
    public String getPostHtml() {
        return postHtml;
    }

    /**
     * 卡片ID
     */
    public String getPostId() {
        return postId;
    }

    /**
     * 获得点赞次数
     */
    public String getPraiseTimes() {
        return praiseTimes;
    }

    /**
     * 获得发布时间
     */
    public String getPubTime() {
        return pubTime;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 获取快照地址
     */
    public String getSnap() {
        return snap;
    }

    /**
     * 获得来源
     */
    public String getSource() {
        return source;
    }

    public String getSummary() {
        return summary;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getVideoType() {
        return videoType;
    }

    /**
     * 获得视频列表
     */
    public List<VideoInfo> getVideos() {
        return videos;
    }

    /**
     * Runs super.invalidate() first, then fills gaps field by field. TextUtils.isEmpty treats null
     * and "" alike, so strings with any text, even a single space, are left as they are. The
     * boolean isPraise and userInfo are not touched here.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }


        if (TextUtils.isEmpty(isVr)) {
            isVr = "";
        }
        if (TextUtils.isEmpty(aspectRatio)) {
            aspectRatio = "";
        }
        if (TextUtils.isEmpty(contentHtml)) {
            contentHtml = "";
        }

        if (TextUtils.isEmpty(liveHtml)) {
            liveHtml = "";
        }

        if (TextUtils.isEmpty(postHtml)) {
            postHtml = "";
        }

        if (TextUtils.isEmpty(praiseTimes)) {
            praiseTimes = "";
        }

        if (TextUtils.isEmpty(commentTimes)) {
            commentTimes = "";
        }

        if (TextUtils.isEmpty(isFavorited)) {
            isFavorited = "";
        }
        if (TextUtils.isEmpty(pic)) {
            pic = "";
        }

        if (TextUtils.isEmpty(postId)) {
            postId = "";
        }

        if (TextUtils.isEmpty(liveRoomId)) {
            liveRoomId = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }

        // A missing author list becomes an empty list so the loop below and the loop in
        // operateData() can iterate it.
        if (authors == null) {
            authors = new ArrayList<UserInfo>();
        }
        // Each element is invalidated in place; the loop assumes every element in the list is
        // non-null.
        for (UserInfo info : authors) {
            info.invalidate();
        }

        // liveInfo is the only nested object left null when absent, so later code, including
        // operateData(), checks it before use.
        if (null != liveInfo) {
            liveInfo.invalidate();
        }

        // Tags follow the same pattern as authors: an empty list replaces null, then each element
        // is invalidated.
        if (tags == null) {
            tags = new ArrayList<TagInfo>();
        }
        for (TagInfo info : tags) {
            info.invalidate();
        }

        // Same pattern for videos, so after this step all three lists are non-null for
        // operateData().
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        for (VideoInfo info : videos) {
            info.invalidate();
        }

        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        if (TextUtils.isEmpty(copyright)) {
            copyright = "";
        }

        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }

        if (TextUtils.isEmpty(isDownload)) {
            isDownload = "";
        }
        if (TextUtils.isEmpty(adMonitorUrl)) {
            adMonitorUrl = "";
        }

        if (TextUtils.isEmpty(cornerLabel)) {
            cornerLabel = "";
        }

        if (TextUtils.isEmpty(cornerLabelDesc)) {
            cornerLabelDesc = "";
        }

        // A fresh GeoInfo is invalidated so its strings are "" as well; a geo that is already set
        // is kept as given and not invalidated here.
        if (null == geo) {
            geo = new GeoInfo();
            geo.invalidate();
        }

        // isVideoPlus and videoType default to "0" instead of "", as their field comments say, so
        // a missing value reads as "0".
        if (TextUtils.isEmpty(isVideoPlus)) {
            isVideoPlus = "0";
        }

        if (TextUtils.isEmpty(videoType)) {
            videoType = "0";
        }

        if (TextUtils.isEmpty(snap)) {
            snap = "";
        }
        if (TextUtils.isEmpty(coverVideo)) {
            coverVideo = "";
        }
        if (TextUtils.isEmpty(coverImg)) {
            coverImg = "";
        }
        if (TextUtils.isEmpty(cardTime)) {
            cardTime = "";
        }
        // Also applies to an explicit "" sent by the server: that too becomes "1".
        if (TextUtils.isEmpty(forwardType)) {
            forwardType = "1";
        }
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
            shareInfo.invalidate();
        }
        if (TextUtils.isEmpty(link)) {
            link = "";
        }

    }

    /**
     * 是否被点赞
     */
    public boolean isPraise() {
        // Plain boolean, so invalidate() has nothing to default; it stays false unless a value is
        // set.
        return isPraise;
    }

    /**
     * 计算 日志参数
     */
    @Override
    public void operateData() {
        // The parent's operateData() runs before any list is numbered.
        super.operateData();
        // Each list is handled the same way: size is read once, position restarts at 0 and is
        // pre-incremented, so positions run 1 to size. For three videos the calls are (3,1),
        // (3,2), (3,3). A null list here throws NullPointerException, which is why invalidate()
        // must run first.
        int size = 0;
        int position = 0;

        size = authors.size();
        position = 0;
        for (UserInfo info : authors) {
            info.setLogCount(size);
            // Pre-increment makes the first element position 1, not 0.
            info.setLogPosition(++position);
            info.operateData();
        }

        size = tags.size();
        position = 0;
        for (TagInfo info : tags) {
            info.setLogCount(size);
            info.setLogPosition(++position);
            info.operateData();
        }

        size = videos.size();
        position = 0;
        for (VideoInfo info : videos) {
            info.setLogCount(size);
            info.setLogPosition(++position);
            info.operateData();
        }
        // liveInfo gets no count or position, only its own operateData(), and only when present.
        if (null != liveInfo) {
            liveInfo.operateData();
        }
    }

    public void setAdMonitorUrl(String adMonitorUrl) {
        this.adMonitorUrl = adMonitorUrl;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Setting null after invalidate() makes the next operateData() throw; pass an empty list
     * instead.
     */
    public void setAuthors(List<UserInfo> authors) {
        this.authors = authors;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public void setCommentTimes(String commentTimes) {
        this.commentTimes = commentTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public void setCornerLabelDesc(String cornerLabelDesc) {
        this.cornerLabelDesc = cornerLabelDesc;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCoverVideo(String coverVideo) {
        this.coverVideo = coverVideo;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setGeo(GeoInfo geo) {
        this.geo = geo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public void setIsVideoPlus(String isVideoPlus) {
        this.isVideoPlus = isVideoPlus;
    }

    public void setIsVr(String isVr) {
        this.isVr = isVr;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiveHtml(String liveHtml) {
        this.liveHtml = liveHtml;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Sets the boolean read by isPraise().
     */
    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Same rule as setAuthors: a null list breaks operateData() unless invalidate() runs again
     * first.
     */
    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Same rule as setAuthors: keep the list non-null once invalidate() has run.
     */
    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }
}
