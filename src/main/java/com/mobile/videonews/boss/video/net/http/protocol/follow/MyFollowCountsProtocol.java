/*
 * Holds the follow count as a string. invalidate() sets it to "0" when the server sends nothing or
 * an empty value, so callers can show or parse it without a null check.
 */
package com.mobile.videonews.boss.video.net.http.protocol.follow;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 *
 * 关注数量
 *
 */

public class MyFollowCountsProtocol extends BaseProtocol {

    private String count;

    public String getCount() {
        return count;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
    }

    public void setCount(String count) {
        this.count = count;
    }
}
