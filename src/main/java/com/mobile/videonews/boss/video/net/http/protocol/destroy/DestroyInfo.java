/*
 * Holds the account-cancellation status returned by the server: a code and display text for the
 * cloud media-asset side, and a code and text for the platform security side. invalidate()
 * replaces each null or empty field with an empty string, so every getter returns non-null once it
 * has run. operateData() adds nothing beyond the base class.
 */
package com.mobile.videonews.boss.video.net.http.protocol.destroy;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class DestroyInfo extends BaseProtocol {

    private String assetCode;// 云媒资注销标识
    private String assetMsg;// 云媒资注销显示文案
    private String safeCode;// 平台信息安全注销标识
    private String safeMsg;// 平台信息安全注销文案

    public String getAssetCode() {
        return assetCode;
    }

    public String getAssetMsg() {
        return assetMsg;
    }

    public String getSafeCode() {
        return safeCode;
    }

    public String getSafeMsg() {
        return safeMsg;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty is true for both null and a zero-length string, so a field missing
        // from the response and one sent empty end up the same.
        if (TextUtils.isEmpty(assetCode)) {
            assetCode = "";
        }
        if (TextUtils.isEmpty(assetMsg)) {
            assetMsg = "";
        }
        if (TextUtils.isEmpty(safeCode)) {
            safeCode = "";
        }
        if (TextUtils.isEmpty(safeMsg)) {
            safeMsg = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public void setAssetMsg(String assetMsg) {
        this.assetMsg = assetMsg;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }

    public void setSafeMsg(String safeMsg) {
        this.safeMsg = safeMsg;
    }
}
