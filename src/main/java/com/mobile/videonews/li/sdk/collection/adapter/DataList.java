package com.mobile.videonews.li.sdk.collection.adapter;

import java.util.List;

public interface DataList {

    void setItems(List<Object> items);

    void clear();

    void addItem(Object o);

    void addAll2(List<Object> list);

    void removeItem(int index);

    void clear2();

    List<Object> getItems();
}
