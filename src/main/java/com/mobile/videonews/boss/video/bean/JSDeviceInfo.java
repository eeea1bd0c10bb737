/*
 * Reads device details once in the constructor: SIM operator code and name, device model, OS
 * release string and a Wi-Fi flag. toJson then turns them into JSON through GsonUtils. Later
 * changes on the device do not reach an existing instance unless a setter overwrites the field or
 * a new instance is built.
 */
package com.mobile.videonews.boss.video.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.boss.video.util.GsonUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;

import java.lang.reflect.Type;

public class JSDeviceInfo {
    private String operateId;
    private String operateName;
    private String model;
    private String releaseVer;
    private String networkState;

    public JSDeviceInfo(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // When the TELEPHONY_SERVICE lookup returns null, both operator fields stay null and the
        // remaining fields are still filled.
        if (telephonyManager != null) {
            this.operateId = telephonyManager.getSimOperator();
            this.operateName = telephonyManager.getSimOperatorName();
        }
        this.model = Build.MODEL;
        this.releaseVer = Build.VERSION.RELEASE;
        // Stored as the string "1" when isWifiConnected returns true and "0" for any other result.
        this.networkState = NetworkUtils.isWifiConnected(mContext) ? "1" : "0";
    }

    public String getModel() {
        return model;
    }

    public String getNetworkState() {
        return networkState;
    }

    public String getOperateId() {
        return operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getReleaseVer() {
        return releaseVer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setReleaseVer(String releaseVer) {
        this.releaseVer = releaseVer;
    }

    public String toJson() {
        // The TypeToken passes the exact JSDeviceInfo type to GsonUtils.toJson.
        Type jsDeviceInfoType = new TypeToken<JSDeviceInfo>() {
        }.getType();
        return GsonUtils.toJson(this, jsDeviceInfoType);
    }
}
