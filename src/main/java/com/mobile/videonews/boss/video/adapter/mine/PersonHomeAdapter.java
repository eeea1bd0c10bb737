/*
 * Extends the shared play adapter for a person's home page by adding a tag header row type and
 * switching person cards to small mode. All other view types are created and bound by the
 * superclass, and tag headers are bound after it.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.adapter.main.PersonCardHolder;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PersonHomeAdapter extends PlayRecyclerAdapter {
    public static final int TYPE_TAG = 10001;

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // TYPE_TAG rows get a PersonHomeTagHolder wired to the adapter's item event listener;
        // every other type falls through to the superclass.
        if(viewType==TYPE_TAG){
            BaseRecyclerHolder viewHolder = PersonHomeTagHolder.create(parent);
            viewHolder.setItemEventListener(itemEventListener);
            return viewHolder;
        }
        return super.createItemHolder(parent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Small mode is set before the superclass call so it is already in effect when the
        // superclass binds the card.
        if(holder instanceof PersonCardHolder){
            ((PersonCardHolder) holder).setSmallMode(true);
        }
        super.bindItemHolder(holder,position);
        // Tag headers are bound after the superclass call, from the item at this position cast to
        // ItemDataBean.
        if(holder instanceof PersonHomeTagHolder){
            ItemDataBean itemDataBean= (ItemDataBean) getItem(position);
            ((PersonHomeTagHolder) holder).bind(itemDataBean);
        }
    }
}
