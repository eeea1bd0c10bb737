/*
 * Response with one user's profile and that user's content list, on the next-URL base protocol.
 * invalidate() puts an empty UserInfo and an empty list in place of missing values and normalizes
 * them. operateData() processes the user first and then each content item.
 */
package com.mobile.videonews.boss.video.net.http.protocol.follow;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *       用户视频列表
 *
 */

public class UserContsProtocol extends BaseNextUrlProtocol {

    private UserInfo userInfo;
    private List<ListContInfo> contList;

    public List<ListContInfo> getContList() {
        return contList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.invalidate();

        if (contList == null) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo item : contList) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // This check is redundant after invalidate(), since userInfo is never null by then, but it
        // keeps the call safe if operateData() runs alone.
        if (userInfo != null) {
            userInfo.operateData();
        }

        // contList has no matching null check, so this loop still needs invalidate() to have run
        // first.
        for (ListContInfo item : contList) {
            item.operateData();
        }
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
