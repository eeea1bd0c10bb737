/*
 * Generic wrapper that pairs an int mode with a parameter of type T, read and written only through
 * plain getters and setters.
 */
package com.mobile.videonews.boss.video.bean;

public class BaseJsonBean<T> {
    private int mode;
    private T parameter;

    public int getMode() {
        return mode;
    }

    public T getParameter() {
        return parameter;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
    }
}
