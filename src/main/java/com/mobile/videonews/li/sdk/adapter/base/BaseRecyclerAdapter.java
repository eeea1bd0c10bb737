/*
 * Base for RecyclerView adapters backed by one list of objects through the DataList methods.
 * onCreateViewHolder and onBindViewHolder delegate to the subclass's createItemHolder and
 * bindItemHolder. Each bind first installs a click listener that reports taps to the shared
 * ItemEventListener. Stable ids are switched on, and each item id equals its position. The
 * PtrFrameLayout and the listener are set by callers and held for subclasses.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.collection.adapter.DataList;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The mutators only change items and never notify. notifyItemsChanged is the only method here
 * that triggers a refresh, so callers must notify after changing data.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter implements DataList {

    protected final String className = this.getClass().getSimpleName();

    /**
     * Created in the constructor and never reassigned in this class; getItems hands out this same
     * list, not a copy.
     */
    protected List<Object> items;
    protected PtrFrameLayout ptrFrameLayout;
    protected BaseRecyclerHolder.ItemEventListener itemEventListener;

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItemHolder(final RecyclerView.ViewHolder holder, int position);

    public BaseRecyclerAdapter() {
        this.items = new ArrayList<>();
        // Set in the constructor because RecyclerView rejects this call once an observer is
        // registered. The ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    @Override
    public void replaceItems(List<Object> itemElements) {
        items.clear();
        if (itemElements != null && itemElements.size() != 0) {
            items.addAll(itemElements);
        }
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    public BaseRecyclerHolder.ItemEventListener getItemEventListener() {
        return itemEventListener;
    }

    @Override
    public void clear() {
        items.clear();
    }

    public Object getItem(int position) {
        // Returns null for out-of-range positions; for example, position 5 on 5 items or position
        // -1 both give null.
        if (getItems() == null || position < 0 || position >= getItems().size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A new click listener replaces the old one on every bind, before the subclass binds its
        // data.
        setItemClickListener(holder);
        bindItemHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void removeItem(int position) {
        // Positions at or past the end are ignored.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
    }

    @Override
    public void appendItems(List<Object> items) {
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The superclass version calls the two-argument onBindViewHolder, so payloads never lead
        // to a partial bind here.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void addItem(Object item) {
        if (item == null) {
            return;
        }
        this.items.add(item);
    }

    @Override
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Refreshes one position only, unlike notifyItemsChanged, which refreshes every item.
        notifyItemChanged(position);
    }

    public void setItemEventListener(BaseRecyclerHolder.ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    public void setItemClickListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 防止重复点击
                ViewDelayUtils.disableViewForDelay(v, 1000L);

                if (itemEventListener != null) {
                    // Action type 1 is a tap on the whole item, and childOfItemPosition is -1
                    // because no child view is involved. The position is read at click time, so it
                    // reflects moves made since the bind, and it may be RecyclerView.NO_POSITION
                    // if the item has been removed.
                    itemEventListener.onItemAction(1, holder.getAdapterPosition(), -1, v);
                }
            }
        });
    }

}
