/*
 * Carries a login result, made of the user record and a token. invalidate turns a missing token
 * into "" but leaves a missing user as null. operateData passes on only to the user.
 */
package com.mobile.videonews.boss.video.net.http.protocol.login;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 登录Protocol
* */
public class LoginProtocol extends BaseProtocol {

    private UserInfo userInfo;

    private String token;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (userInfo != null) {
            userInfo.invalidate();
        }
        // TextUtils.isEmpty is true for both null and "", so after invalidate getToken never
        // returns null.
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (userInfo != null) {
            userInfo.operateData();
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
