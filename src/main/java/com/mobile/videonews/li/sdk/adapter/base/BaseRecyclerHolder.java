package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * itemEventListener may stay null, so every use checks it first.
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    protected Context context;
    protected ItemEventListener itemEventListener;

    public BaseRecyclerHolder(Context context, final View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setItemEventListener(ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public <T extends View> T findView(int id) {
        // -1 means no view and skips the lookup. T is not checked here, so a wrong T fails with
        // ClassCastException where the result is assigned.
        if (id == -1) {
            return null;
        }
        return itemView.findViewById(id);
    }


    public interface ItemEventListener {
        // ItemView行为监听
        void onItemAction(int type, int position, int childOfItemPosition, View view);

        void onScrollIdle();
    }
}
