package com.mobile.videonews.boss.video.constants;

import com.mobile.videonews.boss.video.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;

import java.io.Serializable;

/**
 * Header card of a tag page or a user page: the id (tag id or user id), name, picture, follow
 * state, background and share block.
 */
public class ContentCard implements Serializable {

    private String userId;
    private String nickname;
    private String pic;
    private String isFollow;
    private String backgroundImg;
    private ShareInfo shareInfo;

    /**
     * Returns this card filled from the tag, or null for a null tag.
     */
    public ContentCard fromTagInfo(TagInfo tagInfo) {
        if (tagInfo == null) {
            return null;
        }
        userId = tagInfo.getTagId();
        nickname = tagInfo.getName();
        pic = tagInfo.getLogo();
        isFollow = tagInfo.getIsFollow();
        backgroundImg = tagInfo.getBackgroundImg();
        shareInfo = tagInfo.getShareInfo();
        return this;
    }

    /**
     * Returns this card filled from the user, or null for a null user.
     */
    public ContentCard fromUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        userId = userInfo.getUserId();
        nickname = userInfo.getNickname();
        pic = userInfo.getPic();
        isFollow = userInfo.getIsFollow();
        backgroundImg = userInfo.getBackgroundImg();
        shareInfo = userInfo.getShareInfo();
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
