/*
 * Play-list RecyclerView adapter that hands holder creation and full binding to
 * PlayAdapterDelegate and uses each item's card type as its view type. Binds that carry payloads
 * go to the delegate's partial refresh instead of the full bind.
 */
package com.mobile.videonews.boss.video.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;

import java.util.List;

/**
 * 描述：播放列表适配器
 */

public class PlayRecyclerAdapter extends BasePlayRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return PlayAdapterDelegate.createViewHolder(this, parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The card type becomes the view type, which the delegate maps to a holder. Items that are
        // not ItemDataBean get 1, which falls to the default holder.
        if (getItem(position) instanceof ItemDataBean) {
            return ((ItemDataBean) getItem(position)).getCardType();
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Null or empty payloads fall through to the base class. Any non-empty list goes to
        // bindPartial, which expects an Integer as its first element.
        if (payloads != null && payloads.size() > 0) {
            // 局部刷新
            PlayAdapterDelegate.bindPartial(this, holder, position, payloads);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        PlayAdapterDelegate.bindViewHolder(this, holder, position);
    }
}
