/*
 * Parses and builds the pipe-delimited jump messages, in the order
 * type|id|url|linkType|extra|bundle. toBean splits a payload into fields, filling any missing ones
 * with "". The getThirdBeanString overloads build the same layout, writing five fields. For types
 * 3 and 4, both directions swap the id and url slots, so a string built here parses back with id
 * and url in their own fields.
 */
package com.mobile.videonews.boss.video.bean;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.AppUtils;

import java.io.Serializable;

/**
 * 跳转消息 demo 5|id snid|url|0|跳转链接|ChannelId=CH2017018888888
 */
public class ThirdMessageBean implements Serializable {

    private String fwType;// 推送内部类型
    private String id;// 点击后跳转所需要的id
    private String url;// 点击后跳转所需要的url
    private String linkType;// 0：内部定义跳转，1：外链跳转
    private String extra; // 自定义二跳
    private String msg;// 从json中从获取到的payload
    private String bundle;// 自定义传值

    /**
     * Private, so instances only come from toBean.
     */
    private ThirdMessageBean() {
    }

    /**
     * 获取字符串
     */
    public static String getThirdBeanString(String fwType) {
        return getThirdBeanString(fwType, null, null, null, null);
    }


    public static ThirdMessageBean toBean(String payload) {

        if (TextUtils.isEmpty(payload)) {
            // An empty or null payload gives null rather than an object.
            return null;
        }

        // 处理下web端数据
        if (payload.startsWith("http")) {
            // A payload that begins with http becomes a type 4 message with the whole payload in
            // the second slot. The type 4 swap later moves it into url.
            payload = "4|" + payload + "||0|";
        }

        if (!payload.contains("|")) {
            // The URL-encoded %7C is decoded only when no raw pipe is present. String.replace is
            // case-sensitive, so a lowercase %7c stays as it is.
            payload = payload.replace("%7C", "|");
        }

        ThirdMessageBean result = new ThirdMessageBean();
        result.msg = payload;
        // String.split drops trailing empty strings, for example "4|x||0|" gives four parts, so
        // extra and bundle fall back to "". A payload made only of pipes gives zero parts and an
        // empty fwType.
        String[] values = payload.split("\\|");
        if (values.length > 0) {
            result.fwType = values[0];
        } else {
            result.fwType = "";
        }

        if (values.length > 1) {
            result.id = values[1];
        } else {
            result.id = "";
        }

        if (values.length > 2) {
            result.url = values[2];
        } else {
            result.url = "";
        }

        if (values.length > 3) {
            result.linkType = values[3];
        } else {
            result.linkType = "";
        }

        if (values.length > 4) {
            result.extra = values[4];
        } else {
            result.extra = "";
        }
        if (values.length > 5) {
            result.bundle = values[5];
        } else {
            result.bundle = "";
        }


        // 类型 3、4 的 id 与 url 位置互换
        if (result.fwType.equals("4") || result.fwType.equals("3")) {
            String temp = result.id;
            result.id = result.url;
            result.url = temp;

            if (!TextUtils.isEmpty(result.url)) {
                // Macros are filled only after the swap, so they are applied to the value that
                // ends up in url.
                result.url = AppUtils
                        .fillUrlMacros(result.url);
            }
        }

        // Extra gets the same macro filling for every type, but only when it is not empty.
        if (!TextUtils.isEmpty(result.extra)) {
            result.extra = AppUtils.fillUrlMacros(result.extra);
        }
        return result;
    }

    /**
     * 获取字符串
     */
    public static String getThirdBeanString(String fwType, String id, String url, String reserve, String reserve2) {
        // Without a type there is no message, so the method returns "". Null or empty values for
        // the other fields become "".
        if (TextUtils.isEmpty(fwType)) {
            return "";
        }
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(reserve)) {
            reserve = "";
        }
        if (TextUtils.isEmpty(reserve2)) {
            reserve2 = "";
        }

        // 类型 3、4 的 id 与 url 位置互换
        if (fwType.equals("4") || fwType.equals("3")) {
            // The type 3 and 4 order matches the swap in toBean. For example,
            // ("4","a","u",null,null) gives "4|u|a||", which parses back to id "a" and url "u". No
            // bundle slot is written, so toBean reads bundle as "".
            return fwType + "|" + url + "|" + id + "|" + reserve + "|" + reserve2;
        } else {
            return fwType + "|" + id + "|" + url + "|" + reserve + "|" + reserve2;
        }
    }

    public String getBundle() {
        return bundle;
    }

    public String getExtra() {
        return extra;
    }

    public String getFwType() {
        return fwType;
    }

    public String getId() {
        return id;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFwType(String fwType) {
        this.fwType = fwType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取字符串
     */
    public static String getThirdBeanString(String fwType, String reserve2) {
        // Leaves the id, url and reserve slots empty, for example ("5","x") gives "5||||x", which
        // toBean reads as extra "x".
        return getThirdBeanString(fwType, null, null, null, reserve2);
    }

}
