/*
 * Backs a ListView or GridView with a mutable list of objects through the DataList methods.
 * replaceItems, appendItems, addItem, removeItem and clear edit the list in place, and getView
 * hands each row to the subclass's getItemView. None of the mutators notify the view, so callers
 * must call notifyItemsChanged afterwards. Item ids are simply the positions.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.videonews.li.sdk.collection.adapter.DataList;

import java.util.ArrayList;
import java.util.List;

//  支持gridview listview的adapter
public abstract class BaseListAdapter extends BaseAdapter implements DataList {
    protected final String className = this.getClass().getSimpleName();

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null: it is created in the constructor and only cleared or filled after that. getItems
     * returns this same list, so edits made through that list change the adapter's data.
     */
    protected List<Object> items;

    public abstract View getItemView(int position, View view, ViewGroup parent);

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    @Override
    public void replaceItems(List<Object> itemElements) {
        // The list is cleared first, so a null or empty argument empties the adapter instead of
        // keeping the old rows.
        items.clear();
        if (itemElements != null && itemElements.size() != 0) {
            items.addAll(itemElements);
        }
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of an IndexOutOfBoundsException; for example,
        // position 3 on 3 items returns null.
        if (position < 0 || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        return getItemView(position, contentView, viewGroup);
    }

    @Override
    public void removeItem(int position) {
        // Only the upper bound is checked, so a position equal to or past the size is ignored.
        if (items.size() > position) {
            items.remove(position);
        }
    }

    @Override
    public void appendItems(List<Object> items) {
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
    }

    @Override
    public void addItem(Object item) {
        // A null item is ignored, so addItem never appends a null entry.
        if (item == null) {
            return;
        }
        this.items.add(item);
    }

    @Override
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }
}
