/*
 * Shows a horizontal strip of small video cards inside one row of the search list. bindData
 * refills the inner SearchInsideAdapter from the row's list of ListContInfo and records whether
 * the card type is 20002. That flag is shared with the touch listener, which reads it when a drag
 * starts on the strip and then turns off the host screen's panel or swipe-back gesture. Taps on an
 * inner card arrive as action 2 and are passed to this row's listener with the row position and
 * the inner position.
 */
package com.mobile.videonews.boss.video.adapter.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.act.search.SearchAty;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;

import java.util.List;

class HotNortRecycleHolder extends BaseRecyclerHolder implements View.OnClickListener {

	public RecyclerPlayView recyclerView;
	protected SearchInsideAdapter adapter;
	protected RecyclerLayoutManager layoutManager ;
	/**
	 * Written by bindData and read by the touch listener on ACTION_DOWN.
	 */
	protected boolean isSpecialCard ;


	public HotNortRecycleHolder(Context context, View itemView) {
		super(context, itemView);
		recyclerView = (RecyclerPlayView) itemView.findViewById(R.id.recycler_view_toppage_item);
		adapter = new SearchInsideAdapter();
		adapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
			@Override
			public void onItemAction(int itemAction, int listPos, int itemPos, View view) {
				// Only action 2 is forwarded. The outer call puts this row's adapter position
				// first and the inner card position second, so a tap on the third card in row 4
				// becomes (2, 4, 2, view).
				if (itemAction == 2) {
					if (itemEventListener != null) {
						itemEventListener.onItemAction(2,getAdapterPosition(),listPos,view);
					}

				}
			}

			@Override
			public void onScrollIdle() {

			}
		});
		// keep the parent screen from swiping while the horizontal list is being dragged
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

				int action = e.getAction();
				// The host gesture is turned off only if all of these hold: the touch lands more
				// than 20dp from the strip's left edge, the inner adapter has at least one card,
				// and the special-card flag is set.
				if(action == MotionEvent.ACTION_DOWN){
					if(e.getX()> ScreenUtils.dp2px(20) && recyclerView.getAdapter() instanceof SearchInsideAdapter  && ((SearchInsideAdapter) recyclerView.getAdapter()).getItemCount()>0){
						if(isSpecialCard ){
							if(context instanceof MainActivity){
								((MainActivity) context).setPanelEnabled(false);
							}
						}
						if( isSpecialCard ){
							if(context instanceof SearchAty){
								((SearchAty) context).setSwipeBackEnabled(false);
							}
						}
					}
				}else if(action == MotionEvent.ACTION_UP|| action == MotionEvent.ACTION_CANCEL){
					if(context instanceof MainActivity){
						((MainActivity) context).setPanelEnabled(true);
					}
					if( context instanceof SearchAty){
						((SearchAty) context).setSwipeBackEnabled(true);
					}
				}
				// Returning false never claims the touch, so the strip still scrolls and its cards
				// still receive clicks.
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}
		});

		recyclerView.setAdapter(adapter);
		layoutManager = new RecyclerLayoutManager(context, 1,0,false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpacesItemDecoration());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}


		});
	}


	@Override
	public void onClick(View v) {
		if (itemEventListener != null) {
			itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);

		}
	}


	/**
	 * The hot-comment flag and the special flag are reset on every bind, so a recycled holder
	 * keeps neither from a previous card. A null bean leaves the old cards in place. The bean data
	 * must be a List of ListContInfo.
	 */
	public void bindData(ItemDataBean bean) {
		adapter.setShowHotComment(false);
		isSpecialCard = false;
		if (bean != null) {
			if(bean.getCardType() == 20002){
				isSpecialCard = true;
			}
			List<ListContInfo> list = (List<ListContInfo>) bean.getData();
			// Clearing first makes the new list replace, not extend, what a recycled holder
			// showed.
			adapter.clear();
			for (int i = 0; i < list.size(); i++) {
				ListContInfo video = list.get(i);
				adapter.addItem(video);
			}

			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Adds 20dp on the left of the first card only and 5dp on the right of every card. For three
	 * cards the left offsets are 20, 0 and 0 dp and the right offsets are 5, 5 and 5 dp.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int leftSpace, rightSpace;

		public SpacesItemDecoration() {
			leftSpace = ScreenUtils.dp2px(20);
			rightSpace = ScreenUtils.dp2px(5);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
								   RecyclerView.State state) {
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.left = leftSpace;
			}
			outRect.right = rightSpace;
		}
	}


}
