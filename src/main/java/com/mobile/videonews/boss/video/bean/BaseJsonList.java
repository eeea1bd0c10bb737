/*
 * Serializable generic holder that pairs an int index with a lists value of type T. Java
 * serialization of an instance fails if a non-null lists value is not itself serializable.
 */
package com.mobile.videonews.boss.video.bean;

import java.io.Serializable;

public class BaseJsonList<T> implements Serializable {
    private int index;
    private T lists;

    public int getIndex() {
        return index;
    }

    public T getLists() {
        return lists;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLists(T lists) {
        this.lists = lists;
    }
}
