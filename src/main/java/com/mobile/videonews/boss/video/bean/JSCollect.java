/*
 * Holds the result of a collect action as four strings: isCollect, postId, resultCode and userId.
 * The flag and the code are kept as strings too, and each value is set only through its setter.
 */
package com.mobile.videonews.boss.video.bean;

public class JSCollect {
    private String isCollect;
    private String postId;
    private String resultCode;
    private String userId;

    public String getIsCollect() {
        return isCollect;
    }

    public String getPostId() {
        return postId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
