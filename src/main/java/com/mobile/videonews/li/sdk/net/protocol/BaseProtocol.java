/*
 * Adds the common response fields (result code and message, system time, uuid) on top of the
 * logging context. invalidate first normalizes the inherited log fields, then replaces null or
 * empty strings with defaults.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

public class BaseProtocol extends BaseLogProtocol {
    private String resultCode;
    private String resultMsg;
    private String systemTime;
    private String uuid;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getUuid() {
        return uuid;
    }


    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(resultCode)) {
            // The result code defaults to "0" instead of an empty string, so a response without
            // one reads as code "0".
            resultCode = "0";
        }
        if (TextUtils.isEmpty(resultMsg)) {
            resultMsg = "";
        }
        if (TextUtils.isEmpty(systemTime)) {
            systemTime = "";
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
