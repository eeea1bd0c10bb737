/*
 * Describes an image like ImageInfo but with int width and height: url, alt text, a res int, and
 * screenDirection, which defaults to true. Every field is read and written through plain
 * accessors.
 */
package com.mobile.videonews.boss.video.bean;

public class JSImageBean {
    public String getAlt() {
        return alt;
    }

    public int getHeight() {
        return height;
    }

    public int getRes() {
        return res;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private boolean screenDirection = true;

    public boolean isScreenDirection() {
        return screenDirection;
    }

    public void setScreenDirection(boolean screenDirection) {
        this.screenDirection = screenDirection;
    }

    /**
     * width and height start at 0, and url and alt start at null, until their setters are called.
     */
    private int width;
    private int height;
    private String url;
    private String alt;
    private int res;
}
