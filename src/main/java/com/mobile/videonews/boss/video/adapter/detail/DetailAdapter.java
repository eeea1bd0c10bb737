/*
 * Detail-page list adapter that adds comment, reply, refresh and detail-page holders (view types
 * 53–56) on top of PlayRecyclerAdapter. Any other view type falls through to the parent, and so to
 * PlayAdapterDelegate. Binding first runs the parent's bind, then fills this adapter's own holder
 * types. Reply holders share one expand-state map, and detail-page holders receive the player
 * callback before binding.
 */
package com.mobile.videonews.boss.video.adapter.detail;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.adapter.detail.holder.DetailPageHolder;
import com.mobile.videonews.boss.video.adapter.detail.holder.ListRefreshHolder;
import com.mobile.videonews.boss.video.adapter.detail.holder.VerDetailCommentHolder;
import com.mobile.videonews.boss.video.adapter.detail.holder.VerDetailReplyHolder;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class DetailAdapter extends PlayRecyclerAdapter {

    private PlayerViewCallback playerCallback;
    /**
     * Keyed by adapter position and kept across rebinds, so an expanded state stays with a
     * position rather than an item if rows move.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    /**
     * 设置监听
     */
    public void setPlayerViewCallback(PlayerViewCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder baseRecyclerHolder = null;
        // Only 53 to 56 are created here. Every other type, including the play card types, falls
        // to super.createItemHolder below.
        if (viewType == 53) {
            baseRecyclerHolder = VerDetailCommentHolder.createHolder(parent);
        } else if (viewType == 54) {
            baseRecyclerHolder = VerDetailReplyHolder.createHolder(parent);
        } else if (viewType == 55) {
            baseRecyclerHolder = ListRefreshHolder.createHolder(parent);
        } else if (viewType == 56) {
            baseRecyclerHolder = DetailPageHolder.createHolder(parent);
        }
        if (baseRecyclerHolder != null) {
            // Holders built here get the base adapter's itemEventListener field.
            baseRecyclerHolder.setItemEventListener(itemEventListener);
            return baseRecyclerHolder;
        } else {
            return super.createItemHolder(parent, viewType);
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The parent call binds the play card holders through PlayAdapterDelegate. The chain below
        // covers this adapter's own holder types.
        super.bindItemHolder(viewHolder, position);
        if (getItem(position) instanceof ItemDataBean) {
            ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
            if (viewHolder instanceof VerDetailCommentHolder) {
                ((VerDetailCommentHolder) viewHolder).bindData(itemDataBean);
            } else if (viewHolder instanceof VerDetailReplyHolder) {
                //回复列表数据
                VerDetailReplyHolder verDetailReplyHolder = (VerDetailReplyHolder) viewHolder;
                // The holder gets the shared map and its position before binding, so the bind can
                // read the stored expand state.
                verDetailReplyHolder.setExpandState(expandedStates, position);
                verDetailReplyHolder.bindData(itemDataBean);
            } else if (viewHolder instanceof ListRefreshHolder) {
                //列表
                ((ListRefreshHolder) viewHolder).bindData(itemDataBean);
            } else if (viewHolder instanceof DetailPageHolder) {
                //列表
                DetailPageHolder detailPageHolder = (DetailPageHolder) viewHolder;
                // Set before bindData, so binding already has the callback. It is null if
                // setPlayerViewCallback was never called.
                detailPageHolder.setPlayerViewCallback(playerCallback);
                detailPageHolder.bindData(itemDataBean);
            }
        }
    }
}
