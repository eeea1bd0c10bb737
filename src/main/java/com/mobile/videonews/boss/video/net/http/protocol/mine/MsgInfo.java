/*
 * Models one message: id, title, summary, detail, link and link type, cid, outOpen, publish time
 * and a list of images. invalidate replaces every missing string with "" and a missing image list
 * with an empty one, then invalidates each image. After that pass, no getter in this class returns
 * null. operateData adds nothing beyond the base-class step.
 */
package com.mobile.videonews.boss.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */

public class MsgInfo extends BaseLogProtocol {
    private String id;
    private String title;
    private String summary;
    private String detail;
    private String link;
    private String linkType;
    private String cid;
    private String outOpen;
    private String pubTime;
    /**
     * Null until set or until invalidate runs; afterwards it is at least an empty list.
     */
    private List<ImageInfo> images;

    public String getCid() {
        return cid;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getOutOpen() {
        return outOpen;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Example: a message set without a summary has summary null, and this pass sets it to "".
        // Callers can then compare or concatenate it without null checks. The same rule holds for
        // each string field below.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(detail)) {
            detail = "";
        }
        if (TextUtils.isEmpty(link)) {
            link = "";
        }
        if (TextUtils.isEmpty(linkType)) {
            linkType = "";
        }
        if (TextUtils.isEmpty(cid)) {
            cid = "";
        }
        if (TextUtils.isEmpty(outOpen)) {
            outOpen = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        // The empty list is made before the loop, so the loop never iterates a null list. Each
        // element is called directly, so it must itself be non-null.
        if (images == null) {
            images = new ArrayList<ImageInfo>();
        }
        for (ImageInfo info : images) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        // Images get no operateData call here; only invalidate reaches them.
        super.operateData();
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setOutOpen(String outOpen) {
        this.outOpen = outOpen;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
