/*
 * Holds three strings, resultCode, subState and userIds, set and read only through accessors.
 * Nothing here parses them, so their format is up to whoever fills and reads the bean.
 */
package com.mobile.videonews.boss.video.bean;

public class JSSubColumn {

    private String resultCode;
    private String subState;
    private String userIds;

    public String getResultCode() {
        return resultCode;
    }

    public String getSubState() {
        return subState;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSubState(String subState) {
        this.subState = subState;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
