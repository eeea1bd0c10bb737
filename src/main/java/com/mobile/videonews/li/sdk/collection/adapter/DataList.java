/*
 * Contract for a holder of untyped list items that can be appended, replaced, cleared, removed and
 * refreshed.
 */
package com.mobile.videonews.li.sdk.collection.adapter;

import java.util.List;

public interface DataList {

    void appendItems(List<Object> items);

    void clear();

    void addItem(Object o);

    void replaceItems(List<Object> list);

    void removeItem(int index);

    void notifyItemsChanged();

    List<Object> getItems();
}
