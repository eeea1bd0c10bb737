/*
 * Builds and fills the list-row holders for play lists, switching on the numeric card type that
 * PlayRecyclerAdapter passes in as the view type. createViewHolder picks a holder class and hands
 * it the adapter's item event listener. bindViewHolder gives an ItemDataBean item to whichever of
 * the four card holders it receives. bindPartial serves payload refreshes and reads only the first
 * payload.
 */
package com.mobile.videonews.boss.video.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.adapter.main.MainPLayHolder;
import com.mobile.videonews.boss.video.adapter.main.MainPLayTopHolder;
import com.mobile.videonews.boss.video.adapter.main.PersonCardHolder;
import com.mobile.videonews.boss.video.adapter.play.PlayTagHolder;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;

import java.util.List;

/**
 * 创建、绑定数据代理
 * <p>
 * 便于不同播放列表的数据 holder 实现
 */

public class PlayAdapterDelegate {

    /**
     * 创建不同布局holder
     */
    public static RecyclerView.ViewHolder createViewHolder(BaseRecyclerAdapter adapter, ViewGroup viewGroup, int viewType) {
        // Types 2, 6, 7 and 8 get card holders. Any other type, including the 1 that
        // PlayRecyclerAdapter returns for items that are not ItemDataBean, gets a
        // DefaultRecyclerHolder with no item event listener attached.
        if (viewType == 2) {
            BaseRecyclerHolder baseRecyclerHolder = MainPLayHolder.create(viewGroup);
            // Each card holder gets the adapter's own listener, so item events raised inside the
            // holder reach whoever is listening on the adapter.
            baseRecyclerHolder.setItemEventListener(adapter.getItemEventListener());
            return baseRecyclerHolder;
        } else if (viewType == 6) {
            BaseRecyclerHolder topHolder = MainPLayTopHolder.create(viewGroup);
            topHolder.setItemEventListener(adapter.getItemEventListener());
            return topHolder;
        } else if (viewType == 7) {
            BaseRecyclerHolder tagHolder = PlayTagHolder.create(viewGroup);
            tagHolder.setItemEventListener(adapter.getItemEventListener());
            return tagHolder;
        } else if (viewType == 8) {
            BaseRecyclerHolder personHolder = PersonCardHolder.create(viewGroup);
            personHolder.setItemEventListener(adapter.getItemEventListener());
            return personHolder;
        } else {
            return DefaultRecyclerHolder.create(viewGroup);
        }
    }

    /**
     * 绑定数据
     */
    public static void bindViewHolder(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        // Items that are not ItemDataBean leave the holder untouched. The instanceof checks below
        // are separate ifs rather than an else-chain, so each holder type is tested on its own.
        if (adapter.getItem(position) instanceof ItemDataBean) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
            if (viewHolder instanceof MainPLayHolder) {
                ((MainPLayHolder) viewHolder).bindData(itemDataBean);
            }
            if (viewHolder instanceof MainPLayTopHolder) {
                ((MainPLayTopHolder) viewHolder).bindData(itemDataBean);
            }
            if (viewHolder instanceof PlayTagHolder) {
                ((PlayTagHolder) viewHolder).bindData(itemDataBean);
            }

            if (viewHolder instanceof PersonCardHolder) {
                ItemDataBean changeBean = (ItemDataBean) adapter.getItem(position);
                ((PersonCardHolder) viewHolder).bindData(changeBean);
            }
        }
    }

    /**
     * 刷新局部
     */
    public static void bindPartial(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // The first payload is cast straight to int, so an empty list or a non-Integer payload
        // throws at this line. Later payloads are ignored.
        int change = (int) payloads.get(0);
        if (change == 1) {
            boolean isItemData = adapter.getItem(position) instanceof ItemDataBean;
        }
    }
}
