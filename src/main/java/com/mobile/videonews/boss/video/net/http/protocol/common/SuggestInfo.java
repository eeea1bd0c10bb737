/*
 * Holds one feedback message: its id, content type, text, time and attached images. invalidate
 * turns null or empty strings into "", replaces a null image list with an empty one and normalizes
 * each image. operateData only delegates to the base class and does not visit the images.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class SuggestInfo extends BaseLogProtocol {
    private String id;//意见ID
    private String msgType;//发送内容类型
    private String msg;//发布的消息
    private String pubTime;//时间
    private List<ImageInfo> images;


    public String getId() {
        return id;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPubTime() {
        return pubTime;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(msgType)) {
            msgType = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        // After this the list is non-null, so callers can iterate getImages() without a null
        // check; an empty list simply skips the loop below.
        if (images == null) {
            images = new ArrayList<>();
        }
        for (ImageInfo image : images) {
            image.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }
}
