/*
 * Holds a location attached to content: address, place and display names, distance and
 * coordinates, all as strings. invalidate() replaces each null or empty string with "" so readers
 * need no null checks. ContentInfo calls it on the new instance it creates when a location is
 * missing.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 位置信息实体
 */
public class GeoInfo extends BaseLogProtocol {

    /**
     * 位置信息
     */
    private String address;

    /**
     * 距离
     */
    private String distance;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 经纬度
     */
    private String loc;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 名字
     */
    private String placeName;
    /**
     * 展示名字
     */
    private String showName;

    public String getAddress() {
        return address;
    }

    /**
     * 获得距离
     */
    public String getDistance() {
        return distance;
    }

    /**
     * 获得纬度
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLoc() {
        return loc;
    }

    /**
     * 获得经度
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * 获取位置名字
     */
    public String getPlaceName() {
        return placeName;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * Covers all seven string fields after super.invalidate(). Each check is independent, so their
     * order does not matter. A value such as " " is kept, since TextUtils.isEmpty only matches
     * null or zero length. Coordinates stay strings and are not parsed or range-checked, so a
     * malformed latitude passes through unchanged.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(distance)) {
            distance = "";
        }

        if (TextUtils.isEmpty(showName)) {
            showName = "";
        }

        if (TextUtils.isEmpty(address)) {
            address = "";
        }

        if (TextUtils.isEmpty(loc)) {
            loc = "";
        }

        if (TextUtils.isEmpty(placeName)) {
            placeName = "";
        }

        if (TextUtils.isEmpty(longitude)) {
            longitude = "";
        }

        if (TextUtils.isEmpty(latitude)) {
            latitude = "";
        }

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
