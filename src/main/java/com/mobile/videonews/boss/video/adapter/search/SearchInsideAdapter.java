/*
 * Turns a flat list of ListContInfo into small cards, with one holder type for every position.
 * Each bind wraps the item in a new ItemDataBean, since the holder binds from a bean, and then
 * applies the adapter-wide hot-comment flag.
 */
package com.mobile.videonews.boss.video.adapter.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class SearchInsideAdapter extends BasePlayRecyclerAdapter {


	/**
	 * Read at each bind; setting it does not refresh cards already on screen until they are bound
	 * again.
	 */
	private boolean showHotComment;
	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		BaseRecyclerHolder holder = SearchInsideHolder.create(parent);
		holder.setItemEventListener(itemEventListener);
		return holder;
	}

	public void setShowHotComment(boolean showHotComment) {
		this.showHotComment = showHotComment;
	}

	@Override
	public void bindItemHolder(RecyclerView.ViewHolder viewholder, int position) {
		if (viewholder instanceof SearchInsideHolder) {
			ListContInfo listContInfo = (ListContInfo)   getItem(position);
			SearchInsideHolder holder = ((SearchInsideHolder) viewholder);
			ItemDataBean itemDataBean = new ItemDataBean();
			itemDataBean.setData(listContInfo);
			holder.bindData(itemDataBean);
			holder.updateHotCommentVisibility(showHotComment);
		}
	}


}
