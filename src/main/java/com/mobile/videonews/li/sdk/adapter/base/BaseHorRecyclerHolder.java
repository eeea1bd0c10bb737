/*
 * Holder for a row that hosts its own nested RecyclerView. It forwards position, count and item
 * queries to that list's BaseRecyclerAdapter and RecyclerLayoutManager. Subclasses must assign
 * adapter and layoutManager before those queries run, because they are dereferenced without null
 * checks.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

public class BaseHorRecyclerHolder extends BaseRecyclerHolder {
    protected BaseRecyclerAdapter adapter;
    protected RecyclerLayoutManager layoutManager;

    public BaseHorRecyclerHolder(Context context, final View itemView) {
        super(context, itemView);
    }

    public int findFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int findLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    public Context getContext() {
        return context;
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * Only SCROLL_STATE_IDLE is reported; dragging and settling states are ignored, and nothing
     * happens when no listener is set.
     */
    protected void handleScrollState(RecyclerView recyclerView, final int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && itemEventListener != null) {
            itemEventListener.onScrollIdle();
        }
    }

    /**
     * Delegates to BaseRecyclerAdapter.getItem, which returns null for an out-of-range position
     * instead of throwing.
     */
    public Object getItem(int position) {
        return adapter.getItem(position);
    }
}
