/*
 * Holds one OssUploadInfo from the response. Unlike the other protocols here, invalidate and
 * operateData only call the base class, so ossUploadInfo stays null if the response omits it.
 */
package com.mobile.videonews.boss.video.net.http.protocol.videoupload;

import com.mobile.videonews.boss.video.net.http.protocol.common.OssUploadInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class OssUploadProtocol extends BaseProtocol {

    private OssUploadInfo ossUploadInfo;

    public OssUploadInfo getOssUploadInfo() {
        return ossUploadInfo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setOssUploadInfo(OssUploadInfo data) {
        this.ossUploadInfo = data;
    }

}
