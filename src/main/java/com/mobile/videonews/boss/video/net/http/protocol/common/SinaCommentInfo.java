/*
 * Carries the ids and links that describe one Weibo post. invalidate replaces every null or empty
 * one of its five strings with "", and operateData adds nothing beyond BaseLogProtocol.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class SinaCommentInfo extends BaseLogProtocol {

    private String id; //微博ID
    private String mid; //微博的mid
    private String uid; //发微博用户的ID
    private String wblink; //微博链接
    private String h5link; //微博h5 链接


    public String getH5link() {
        return h5link;
    }

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getUid() {
        return uid;
    }

    public String getWblink() {
        return wblink;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Using TextUtils.isEmpty means a null id and an empty id are handled alike: both become
        // "", so id, mid and uid can be compared or concatenated without null checks afterwards.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(mid)) {
            mid = "";
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        if (TextUtils.isEmpty(wblink)) {
            wblink = "";
        }
        if (TextUtils.isEmpty(h5link)) {
            h5link = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setH5link(String h5link) {
        this.h5link = h5link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWblink(String wblink) {
        this.wblink = wblink;
    }
}
