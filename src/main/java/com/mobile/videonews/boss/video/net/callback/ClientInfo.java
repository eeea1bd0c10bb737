/*
 * Collects device and app identity once and turns it into the HTTP request headers the network
 * layer sends. getInstance hands out one shared object, and init must run with a Context before
 * buildHeaders, getSessionKey or any getter, since until then every field is null. init derives
 * the device hash from the device id. That hash feeds the client-id header, the time-salted client
 * hash, the session key and the uuid check in ProtocolCallback. setDeviceHash can replace the hash
 * later, and every call after it uses the new value.
 */
package com.mobile.videonews.boss.video.net.callback;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.Md5Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClientInfo {

    /**
     * 序列号，是一个时间戳
     */
    public static final String HEADER_SERIAL_NUM = "X-Serial-Num";

    /**
     * 客户端hash(序列号+DeviceHash，然后MD5)
     */
    public static final String HEADER_CLIENT_HASH = "X-Client-Hash";

    /**
     * 客户端型号（手机型号、操作系统等）<br>
     * 例如：Xiaomi_M2012_4.0.3
     */
    public static final String HEADER_CLIENT_AGENT = "X-Client-Agent";

    /**
     * 客户端ID（设备ID或者UUID的MD5结果）
     */
    public static final String HEADER_CLIENT_ID = "X-Client-ID";

    /**
     * 客户端版本
     */
    public static final String HEADER_CLIENT_VERSION = "X-Client-Version";

    /**
     * 平台类型
     */
    public static final String HEADER_PLATFORM_TYPE = "X-Platform-Type";

    /**
     * 平台版本，Mobile OS version
     */
    public static final String HEADER_PLATFORM_VERSION = "X-Platform-Version";

    /**
     * 渠道编码
     */
    public static final String HEADER_CHANNEL_CODE = "X-Channel-Code";

    /**
     * 地理坐标，也就是经纬度
     */
    public static final String HEADER_LOCATION = "X-Location";

    /**
     * cellular imsi
     */
    public static final String HEADER_IMSI = "X-IMSI";

    /**
     * Context from the most recent init call; it is only read inside init.
     */
    private Context context;

    private static ClientInfo instance = null;

    private String userAgent;
    private String deviceId;
    private String deviceHash;
    private String appVersion;
    private String platformVersion;
    private String channelCode;
    private String imsi;

    private ClientInfo() {
    }

    /**
     * Creates the instance on first call; synchronized so two threads cannot each build one. init
     * itself is not synchronized.
     */
    public static synchronized ClientInfo getInstance() {
        if (instance == null) {
            instance = new ClientInfo();
        }
        return instance;
    }

    /**
     * Calling init again overwrites every field. The hash is recomputed only when the device id is
     * non-empty, so an empty id leaves any earlier hash, including one from setDeviceHash, in
     * place.
     */
    public void init(Context context) {
        this.context = context;
        deviceId = AppUtils.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceHash = Md5Utils.md5(deviceId);
        }
        appVersion = AppUtils.getVersionName(this.context);
        platformVersion = DeviceUtil.getOsVersion();
        // Brand, model and OS version joined by underscores, for example "B_M_9".
        userAgent = DeviceUtil.getBrand() + "_" + DeviceUtil.getDeviceModel() + "_" + DeviceUtil.getOsVersion();
        channelCode = LiVideoApplication.getInstance2().getMarket();
        imsi = AppUtils.getSubscriberId2(this.context);
    }

    public String getUserAgent(){
        return  userAgent;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceHash() {
        return deviceHash;
    }


    public String getImsi() {
        return imsi;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /**
     * Builds a new map on every call with a fresh timestamp, so the serial number and client hash
     * differ between requests made in different seconds.
     */
    public Map<String, String> buildHeaders() {
        // Whole seconds since the epoch, truncated; for example 5999 ms gives 5.
        long now = new Date().getTime() / 1000;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_SERIAL_NUM, now + "");
        headers.put(HEADER_CLIENT_AGENT, userAgent);
        // X-Client-ID is left out entirely when there is no device hash.
        if (!TextUtils.isEmpty(deviceHash)) {
            headers.put(HEADER_CLIENT_ID, deviceHash);
        }

        // MD5 of the seconds text followed by the hash, e.g. "5" + "ab" hashes "5ab". The header
        // is added even without a hash; Java's concatenation then writes "null" after the seconds.
        String hash = Md5Utils.md5(now + deviceHash);
        headers.put(HEADER_CLIENT_HASH, hash);
        headers.put(HEADER_CLIENT_VERSION, appVersion);
        headers.put(HEADER_PLATFORM_TYPE, "2");
        headers.put(HEADER_PLATFORM_VERSION, platformVersion);
        headers.put(HEADER_CHANNEL_CODE, channelCode);
        // The IMSI header is sent only when a non-empty value was read in init.
        if (!TextUtils.isEmpty(imsi)) {
            headers.put(HEADER_IMSI, imsi);
        }
        return headers;
    }

    /**
     * User agent and device hash, each followed by a semicolon, e.g. "B_M_9;ab;".
     */
    public String getSessionKey() {
        return userAgent + ";" + deviceHash + ";";
    }

    public String getAppVersion() {
        return appVersion;
    }


    /**
     * Replaces the hash that init derived; later headers, session keys and the .msp uuid check in
     * ProtocolCallback all read this value.
     */
    public void setDeviceHash(String deviceHash) {
        this.deviceHash = deviceHash;
    }

}
