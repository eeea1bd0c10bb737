package com.mobile.videonews.boss.video.bean;

/**
 * Report request from a page's script: {"id":"索引","type":"数据类型"}.
 */
public class JsReprot {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
