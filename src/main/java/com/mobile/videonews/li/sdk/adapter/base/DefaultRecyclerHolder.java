/*
 * Holder wrapping the item_default_card layout, which is inflated with the parent's context and
 * not attached to the parent, so RecyclerView can add it itself.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.R;

/**
 *
 *  默认空布局
 *
 */

public class DefaultRecyclerHolder extends RecyclerView.ViewHolder {

    public DefaultRecyclerHolder(View itemView) {
        super(itemView);
    }

    public static DefaultRecyclerHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_card, parent, false);
        return new DefaultRecyclerHolder(view);
    }

    public void setItemHeight(int height) {
        // Changes only the stored layout params, so the new height shows on the next layout pass;
        // if no params exist yet, nothing happens.
        if (itemView != null && itemView.getLayoutParams() != null) {
            itemView.getLayoutParams().height = height;
        }
    }
}
