/*
 * Builds a flat, string-only view of a user from a UserInfo and a subIds string, and serializes it
 * with GsonUtils through toJson. The constructor reads each value out of the UserInfo once, so
 * later setter calls on that UserInfo do not change this bean.
 */
package com.mobile.videonews.boss.video.bean;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.GsonUtils;

import java.lang.reflect.Type;

public class JSUserInfo {
    private String nickname;
    private String sex;
    private String birthday;
    private String area;
    private String isPaike;
    private String pic;
    private String mobile;
    private String subIds;

    public JSUserInfo(UserInfo userInfo, String subIds) {
        // With a null UserInfo only subIds is set, and every user field stays null.
        if (userInfo != null) {
            this.nickname = userInfo.getNickname();
            this.sex = userInfo.getSex();
            this.birthday = userInfo.getBirthday();
            this.area = userInfo.getArea();
            // isPaike is filled from getLevel, so its value follows the level of the UserInfo.
            this.isPaike = userInfo.getLevel();
            this.pic = userInfo.getPic();
            this.mobile = userInfo.getMobile();
        }
        this.subIds = subIds;
    }


    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIsPaike() {
        return isPaike;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getSex() {
        return sex;
    }

    public String getSubIds() {
        return subIds;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIsPaike(String isPaike) {
        this.isPaike = isPaike;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubIds(String subIds) {
        this.subIds = subIds;
    }

    /**
     * Serializes through GsonUtils.toJson with the exact JSUserInfo type token.
     */
    public String toJson() {
        Type userInfoType = new TypeToken<JSUserInfo>() {
        }.getType();
        return GsonUtils.toJson(this, userInfoType);
    }
}
