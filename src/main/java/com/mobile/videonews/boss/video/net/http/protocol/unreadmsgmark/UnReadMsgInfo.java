/*
 * Carries three unread marks as strings: for mentions of the user, for followed tags and for the
 * user's suggestions. invalidate replaces any missing mark with "0", so after it runs each getter
 * returns a non-empty string.
 */
package com.mobile.videonews.boss.video.net.http.protocol.unreadmsgmark;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class UnReadMsgInfo extends BaseLogProtocol{

    private String atMeMark;              //@我的未读标志
    private String followTagMark;          //关注标签的未读标记
    private String suggestMark;           //我的提议未读标志

    public String getAtMeMark() {
        return atMeMark;
    }

    public String getFollowTagMark() {
        return followTagMark;
    }

    public String getSuggestMark() {
        return suggestMark;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty is true for both null and "", so a mark absent from the response and
        // an empty one both become "0".
        if(TextUtils.isEmpty(atMeMark)){
            atMeMark = "0";
        }
        if(TextUtils.isEmpty(suggestMark)){
            suggestMark = "0";
        }
        if(TextUtils.isEmpty(followTagMark)){
            followTagMark = "0";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setAtMeMark(String atMeMark) {
        this.atMeMark = atMeMark;
    }

    public void setFollowTagMark(String followTagMark) {
        this.followTagMark = followTagMark;
    }

    public void setSuggestMark(String suggestMark) {
        this.suggestMark = suggestMark;
    }
}
