/*
 * Describes one hot search word with five plain string fields: title, link, link type, cid and
 * outOpen. invalidate turns each of them from null into "", so display and click-handling code can
 * call string methods on them without null checks. The position, count and request id used for
 * logging are not set here; SearchHotProtocol sets them on each entry.
 */
package com.mobile.videonews.boss.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;

/**
 * 搜索热词
 *
 */
public class SearchHotInfo extends BaseNextUrlProtocol {
    /**
     * 标题
     */
    private String title;
    /**
     * 链接
     */
    private String link;
    /**
     * 链接类型
     */
    private String linkType;
    private String cid;
    private String outOpen;

    public String getCid() {
        return cid;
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

    public String getTitle() {
        return title;
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Each check uses TextUtils.isEmpty, which covers both null and "". For "" the assignment
        // changes nothing, so the net effect is null becomes "".
        if(TextUtils.isEmpty(title)){
            title = "";
        }

        if(TextUtils.isEmpty(link)){
            link = "";
        }
        if(TextUtils.isEmpty(linkType)){
            linkType = "";
        }
        if(TextUtils.isEmpty(cid)){
            cid = "";
        }
        if(TextUtils.isEmpty(outOpen)){
            outOpen = "";
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public void setTitle(String title) {
        this.title = title;
    }
}
