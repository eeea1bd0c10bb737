package com.mobile.videonews.li.sdk.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that survives the index errors RecyclerView throws when the data changes
 * during a layout pass: that pass is skipped and the next one lays the items out.
 */
public class ExceptionGridLayoutManager extends GridLayoutManager {

    public ExceptionGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
