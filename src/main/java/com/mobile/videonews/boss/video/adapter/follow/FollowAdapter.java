/*
 * Adds two follow-list row types on top of PlayRecyclerAdapter: TYPE_HEADER_EMPTY builds a
 * FollowEmptyHolder and TYPE_TAG builds a FollowTagHolder. Both holders are wired to the adapter's
 * itemEventListener, and any other type falls through to the parent. On binding, the parent runs
 * first and then tag rows receive their ItemDataBean.
 */
package com.mobile.videonews.boss.video.adapter.follow;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.bean.ItemDataBean;

/**
 * 关注视频列表
 */
public class FollowAdapter extends PlayRecyclerAdapter {

    public static final int TYPE_HEADER_EMPTY = 10001;
    public static final int TYPE_TAG = 10002;


    public static final int TYPE_EMPTY_ALT = 10001;


    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_EMPTY) {
            FollowEmptyHolder holder = FollowEmptyHolder.create(parent);
            holder.setItemEventListener(itemEventListener);
            return holder;
        }
        if (viewType == TYPE_TAG) {
            FollowTagHolder holder = FollowTagHolder.create(parent);
            holder.setItemEventListener(itemEventListener);
            return holder;
        }
        return super.createItemHolder(parent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // super runs for every holder; only FollowTagHolder gets an extra bind, since the empty
        // header shows no item data.
        super.bindItemHolder(holder, position);
        if (holder instanceof FollowTagHolder) {
            ItemDataBean item = (ItemDataBean) getItem(position);
            ((FollowTagHolder) holder).bindData(item);
        }
    }
}
