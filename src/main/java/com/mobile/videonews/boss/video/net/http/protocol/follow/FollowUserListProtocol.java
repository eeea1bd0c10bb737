/*
 * Response listing the users being followed, on the next-URL base protocol. invalidate() turns a
 * null userList into an empty list and normalizes each entry. operateData() then forwards
 * processing to each user.
 */
package com.mobile.videonews.boss.video.net.http.protocol.follow;

import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 关注的用户列表
 *
 */

public class FollowUserListProtocol extends BaseNextUrlProtocol {

    private List<UserInfo> userList;

    public List<UserInfo> getUserList() {
        return userList;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (userList == null) {
            userList = new ArrayList<UserInfo>();
        }
        for (UserInfo item : userList) {
            item.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();

        // The list is not null-checked, so invalidate() must have run before this call.
        for (int i = 0; i < userList.size(); i++) {
            userList.get(i).operateData();
        }
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

}
