/*
 * Works like BaseHorRecyclerHolder but over a LinearLayoutManager. Position, count and item
 * queries go to the nested adapter and layout manager, and subclasses must assign both first
 * because they are used without null checks.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorRecyclerHolder extends BaseRecyclerHolder {
    protected BaseRecyclerAdapter adapter;
    protected LinearLayoutManager layoutManager;

    public HorRecyclerHolder(Context context, final View itemView) {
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

    public int getItemCount() {
        return adapter.getItemCount();
    }

    /**
     * Only SCROLL_STATE_IDLE reaches the listener; other states, or a missing listener, do
     * nothing.
     */
    protected void handleScrollState(RecyclerView recyclerView, final int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && itemEventListener != null) {
            itemEventListener.onScrollIdle();
        }
    }

    /**
     * Returns null for out-of-range positions, through BaseRecyclerAdapter.getItem.
     */
    public Object getItem(int position) {
        return adapter.getItem(position);
    }
}
