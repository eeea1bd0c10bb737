/*
 * Drives the search screen's list. The card type of each ItemDataBean is used as its view type,
 * and createItemHolder maps each type to a holder class, with some holder classes shared by two
 * types. bindItemHolder then chooses by the holder's class, not the view type. It sets text
 * directly for the simple title and tag rows and calls bindData for the richer holders.
 * SuggestHolder, HistoryTagHolder and ClearHistoryHolder report taps through the shared item event
 * listener as action 1. The wrapped history-tag block uses the separate OnItemClickListener
 * instead.
 */
package com.mobile.videonews.boss.video.adapter.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.follow.FollowTagHolder;
import com.mobile.videonews.boss.video.adapter.main.PersonCardHolder;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.search.SearchHotInfo;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class SearMainAdapter extends BasePlayRecyclerAdapter {

	/**
	 * View-type codes compared with ItemDataBean card types. The value 20002 is also the card type
	 * that HotNortRecycleHolder treats as special.
	 */
	public final static int TYPE_SEARCH_MAIN = 10001;
	public final static int TYPE_SEARCH_SUGGEST = 10002;
	public final static int TYPE_HISTORY_TAG = 10003;
	public final static int TYPE_HOT_TAG = 10004;
	public final static int TYPE_HISTORY_HOT_TITLE = 10005;
	public final static int TYPE_HOT_TITLE = 10006;
	public final static int TYPE_HISTORY_CLEAR_TITLE = 10007;
	public final static int TYPE_NORMAL_HOT_TITLE = 20000;
	public final static int TYPE_NORMAL_HOT_TITLE_ALT= 20001;
	public final static int TYPE_NORMAL_HOT_RECYCLE = 20002;
	public final static int TYPE_FOLLOW_TAG = 20003;
	public final static int TYPE_NORMAL_HOT_RECYCLE_ALT = 20004;
	public final static int TYPE_NORMAL_BLANK = 20005;
	public final static int TYPE_HISTORY_TAG_WRAP = 20006;

	/**
	 * A separate callback from itemEventListener; only the wrapped history-tag block receives it.
	 */
	private SearMainAdapter.OnItemClickListener listener;

	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {

		BaseRecyclerHolder holder;
		View rootView;
		// Most cases attach the adapter's current item event listener when the holder is created.
		// The blank row gets no listener, and the wrapped tag block gets the OnItemClickListener
		// instead.
		switch (viewType) {
			case TYPE_SEARCH_MAIN:
				holder = SearchMainHolder.create(parent);
				holder.setItemEventListener(this.itemEventListener);
				return holder;
			case TYPE_HISTORY_TAG:
			case TYPE_HOT_TAG:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_his_tag, parent, false);
				holder = new HistoryTagHolder(parent.getContext(), rootView);
				holder.setItemEventListener(this.itemEventListener);
				return holder;
			case TYPE_HISTORY_HOT_TITLE:
			case TYPE_HOT_TITLE:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_his_hot_title, parent, false);
				holder = new HistoryHotTitleHolder(parent.getContext(), rootView);
				holder.setItemEventListener(this.itemEventListener);
				return holder;

			case TYPE_HISTORY_CLEAR_TITLE:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_his_clear_title, parent, false);
				holder = new ClearHistoryHolder(parent.getContext(), rootView);
				holder.setItemEventListener(this.itemEventListener);
				return holder;

			case TYPE_SEARCH_SUGGEST:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggest, parent, false);
				holder = new SuggestHolder(parent.getContext(), rootView);
				holder.setItemEventListener(this.itemEventListener);
				return holder;
			case TYPE_NORMAL_HOT_TITLE:
			case TYPE_NORMAL_HOT_TITLE_ALT:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_nor_hot_title, parent, false);
				holder = new NormalHotTitleHolder(parent.getContext(), rootView);
				holder.setItemEventListener(this.itemEventListener);
				return holder;
			case TYPE_NORMAL_HOT_RECYCLE:
			case TYPE_NORMAL_HOT_RECYCLE_ALT:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_nor_hot_recycle, parent, false);
				holder = new HotNortRecycleHolder(parent.getContext(), rootView);
				holder.setItemEventListener(this.itemEventListener);
				return holder;
			case TYPE_FOLLOW_TAG:
				holder = FollowTagHolder.create(parent);
				holder.setItemEventListener(this.itemEventListener);
				return holder;

			case TYPE_NORMAL_BLANK:
				rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_nor_blank, parent, false);
				return new EmptyHolder(parent.getContext(),rootView);

			case TYPE_HISTORY_TAG_WRAP:
				SearchHisTagHolder searchHisTagHolder = SearchHisTagHolder.create(parent.getContext(), parent);
				searchHisTagHolder.setOnItemClickListener(listener);
				return searchHisTagHolder;
			default:
				break;
		}

		// Unknown view types reach this point and get null, including type 0, which
		// getItemViewType returns for items that are not ItemDataBean.
		return null;
	}


	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof ItemDataBean ? ((ItemDataBean) getItem(position)).getCardType() : 0;
	}

	@Override
	public void bindItemHolder(RecyclerView.ViewHolder viewholder, int position) {
		// Each branch casts the item to ItemDataBean, so every item that reaches a handled holder
		// must be one.
		if (viewholder instanceof SearchMainHolder) {
			ItemDataBean bean = (ItemDataBean) getItem(position);
			((SearchMainHolder) viewholder).bindData(bean);
		}
		if (viewholder instanceof SuggestHolder) {
			// The suggestion is parsed as HTML, so markup inside the string is rendered instead of
			// shown as text.
			String item = (String)((ItemDataBean) getItem(position)).getData();
			((SuggestHolder) viewholder).keywordText.setText(Html.fromHtml(item));
		}
		if (viewholder instanceof HistoryTagHolder) {
			ItemDataBean data = (ItemDataBean) getItem(position);
			// The data may be a plain history string or a SearchHotInfo whose title is shown. Any
			// other type leaves the recycled label unchanged.
			if (data.getData() instanceof String) {
				String string = (String) data.getData();
				((HistoryTagHolder) viewholder).tagName.setText(string);
			}else if(data.getData() instanceof SearchHotInfo ){
				SearchHotInfo searchHotInfo = (SearchHotInfo) data.getData();
				((HistoryTagHolder) viewholder).tagName.setText(searchHotInfo.getTitle());
			}
		}
		if (viewholder instanceof HistoryHotTitleHolder) {
			ItemDataBean data = (ItemDataBean) getItem(position);
			if (data.getData() instanceof String) {
				String string = (String) data.getData();
				((HistoryHotTitleHolder) viewholder).title.setText(string);
			}else if(data.getData() instanceof SearchHotInfo ){
				SearchHotInfo searchHotInfo = (SearchHotInfo) data.getData();
				((HistoryHotTitleHolder) viewholder).title.setText(searchHotInfo.getTitle());
			}
		}

		// Only String data updates the clear-row text.
		if(viewholder instanceof ClearHistoryHolder){
			ItemDataBean data = (ItemDataBean) getItem(position);
			if (data.getData() instanceof String) {
				String string = (String) data.getData();
				((ClearHistoryHolder) viewholder).clearText.setText(string);
			}
		}

		if(viewholder instanceof NormalHotTitleHolder){
			// The data is cast straight to String for this title row.
			ItemDataBean data = (ItemDataBean) getItem(position);
			((NormalHotTitleHolder) viewholder).title.setText((String)data.getData());
		}

		// The same call serves both recycle types, 20002 and 20004; the holder itself tells them
		// apart by card type.
		if(viewholder instanceof HotNortRecycleHolder){
			ItemDataBean data = (ItemDataBean) getItem(position);
			((HotNortRecycleHolder) viewholder).bindData(data);
		}

		if (viewholder instanceof FollowTagHolder) {
			ItemDataBean bean = (ItemDataBean) getItem(position);
			((FollowTagHolder) viewholder).bindData(bean);
		}

		if (viewholder instanceof PersonCardHolder) {
			ItemDataBean bean = (ItemDataBean) getItem(position);
			((PersonCardHolder) viewholder).bindData(bean);
		}

		if (viewholder instanceof SearchHisTagHolder) {
			ItemDataBean bean = (ItemDataBean) getItem(position);
			((SearchHisTagHolder) viewholder).bindData(bean);
		}
	}


	/**
	 * Suggestion row. A tap on the keyword text sends action 1 with the row's adapter position.
	 */
	class SuggestHolder extends BaseRecyclerHolder implements View.OnClickListener {
		public TextView keywordText;

		public SuggestHolder(Context context, View itemView) {
			super(context, itemView);
			keywordText = (TextView) itemView.findViewById(R.id.tv_hot_key_word_suggest);
			keywordText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (itemEventListener != null) {
				itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
			}
		}
	}

	/**
	 * One holder serves both history tags and hot tags; the label itself is the click target.
	 */
	class HistoryTagHolder extends BaseRecyclerHolder implements View.OnClickListener {

		public TextView tagName;

		public HistoryTagHolder(Context context, View itemView) {
			super(context, itemView);
			tagName = (TextView) itemView.findViewById(R.id.tv_his_tag);
			tagName.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (itemEventListener != null) {
				itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
			}
		}
	}

	/**
	 * Row that offers to clear history. The whole clear layout takes the tap, not just its text.
	 */
	class ClearHistoryHolder extends BaseRecyclerHolder implements View.OnClickListener {

		public LinearLayout clearLayout;
		public TextView clearText;

		public ClearHistoryHolder(Context context, View itemView) {
			super(context, itemView);
			clearLayout = (LinearLayout) itemView.findViewById(R.id.ll_clear);
			clearText = (TextView) itemView.findViewById(R.id.tv_his_clear);

			clearLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (itemEventListener != null) {
				itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
			}
		}
	}

	/**
	 * Section title row, filled from a string or from a SearchHotInfo title. The constructor
	 * registers no view for clicks.
	 */
	class HistoryHotTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

		public TextView title;

		public HistoryHotTitleHolder(Context context, View itemView) {
			super(context, itemView);
			title = (TextView) itemView.findViewById(R.id.tv_clear_history_tip);
		}

		@Override
		public void onClick(View v) {
			if (itemEventListener != null) {
				itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
			}
		}
	}

	/**
	 * Title row for the normal hot sections, types 20000 and 20001.
	 */
	class NormalHotTitleHolder extends BaseRecyclerHolder implements View.OnClickListener {

		public TextView title;
		public NormalHotTitleHolder(Context context, View itemView) {
			super(context, itemView);
			title = (TextView) itemView.findViewById(R.id.tv_clear_history_tip);
		}

		@Override
		public void onClick(View v) {
			if (itemEventListener != null) {
				itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
			}
		}
	}

	/**
	 * Blank spacer row with no data and no listener.
	 */
	class EmptyHolder extends BaseRecyclerHolder  {

		public EmptyHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}
	/**
	 * Takes effect only for wrapped tag holders created after this call, because the listener is
	 * handed over at creation.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}


	/**
	 * Receives the tapped view and the adapter position of the block that contains it.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
