/*
 * Mutable state for one row of a detail screen. The type field selects what the row shows, and the
 * row carries whichever payload that type needs: list content, a comment, a list of users, or the
 * whole DetailProtocol. Beside the payload it keeps view state that has to survive rebinding, such
 * as summary expansion, playing, the headline animation flag with its bitmap, and the reply
 * loading state. Each method only reads or writes one field, so keeping type and payload
 * consistent is left to the callers.
 */
package com.mobile.videonews.boss.video.bean;

import android.graphics.Bitmap;

import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.net.http.protocol.detail.DetailProtocol;

import java.util.List;

public class DetailItemBean {
    /**
     * Nothing here checks that type and the filled payload fields agree.
     */
    private int type;
    private String contId;
    private String title;
    private boolean titleMore = false;// 标题栏分享
    private boolean titleBottomLine = false;// 标题栏底部线

    private ListContInfo listContInfo;// 视频的列表数据类
    private CommentInfo commentInfo;// 评论数据类
    private List<UserInfo> userInfos;// 编辑团队实体

    private String parentId;// 父节点ID
    private String moreReplyUrl;// 更多评论的URL
    private String postId;// 新闻ID
    private String postUserId;// 发表的用户

    private int position = 0;// 第一条评论的位置
    private int size = 0;// 评论的数量

    private boolean headLineAnim = false;// 推荐的主播是否点击过动画了
    /**
     * Holds a Bitmap for as long as this bean keeps it. Setting it to null drops this bean's
     * reference.
     */
    private Bitmap headLineBitmap = null;// 推荐的主播动画的头像

    private boolean summaryOpen = false;// 内容的展开和折叠

    public boolean isSummaryOpen() {
        return summaryOpen;
    }

    public void setSummaryOpen(boolean summaryOpen) {
        this.summaryOpen = summaryOpen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleMore() {
        return titleMore;
    }

    public void setTitleMore(boolean titleMore) {
        this.titleMore = titleMore;
    }

    public boolean isTitleBottomLine() {
        return titleBottomLine;
    }

    public void setTitleBottomLine(boolean titleBottomLine) {
        this.titleBottomLine = titleBottomLine;
    }

    public ListContInfo getListContInfo() {
        return listContInfo;
    }

    public void setListContInfo(ListContInfo listContInfo) {
        this.listContInfo = listContInfo;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMoreReplyUrl() {
        return moreReplyUrl;
    }

    public void setMoreReplyUrl(String moreReplyUrl) {
        this.moreReplyUrl = moreReplyUrl;
    }

    public boolean isHeadLineAnim() {
        return headLineAnim;
    }

    public void setHeadLineAnim(boolean headLineAnim) {
        this.headLineAnim = headLineAnim;
    }

    public Bitmap getHeadLineBitmap() {
        return headLineBitmap;
    }

    public void setHeadLineBitmap(Bitmap headLineBitmap) {
        this.headLineBitmap = headLineBitmap;
    }

    private boolean openClick = false;

    public boolean isOpenClick() {
        return openClick;
    }

    public void setOpenClick(boolean openClick) {
        this.openClick = openClick;
    }

    /**
     * Keeps the DetailProtocol reference passed to the setter, not a copy of its parts.
     */
    private DetailProtocol detailProtocol;

    public DetailProtocol getDetailProtocol() {
        return detailProtocol;
    }

    public void setDetailProtocol(DetailProtocol detailProtocol) {
        this.detailProtocol = detailProtocol;
    }

    private boolean favorAndHate = false;

    public boolean isFavorAndHate() {
        return favorAndHate;
    }

    public void setFavorAndHate(boolean favorAndHate) {
        this.favorAndHate = favorAndHate;
    }

    /**
     * Null means no area has been set.
     */
    private String areaId = null;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Unlike the other flags this starts true and reads true until a caller sets it false.
     */
    private boolean topLineShow = true;

    public boolean isTopLineShow() {
        return topLineShow;
    }

    public void setTopLineShow(boolean topLineShow) {
        this.topLineShow = topLineShow;
    }

    private boolean playing = false;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Starts at 48, and commentType below starts at 1. Neither setter checks the value it is
     * given.
     */
    private int seatHeight = 48;

    public int getSeatHeight() {
        return seatHeight;
    }

    public void setSeatHeight(int seatHeight) {
        this.seatHeight = seatHeight;
    }

    private int commentType = 1;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }


    /**
     * These are instance fields, not static, so they can only be read through a bean instance.
     */
    public final int LOAD_MORE = 1;
    public final int LOAD_ING = 2;
    public final int LOAD_ERROR = 3;
    public final int LOAD_NO_MORE = 4;
    /**
     * Starts at LOAD_MORE. setReplyLoadType stores any int without checking it against the four
     * constants above.
     */
    private int replyLoadType = LOAD_MORE;

    public int getReplyLoadType() {
        return replyLoadType;
    }

    public void setReplyLoadType(int replyLoadType) {
        this.replyLoadType = replyLoadType;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }
}
