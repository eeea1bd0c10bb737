/*
 * Holds one tag row in a horizontal list. It shows the tag's name, shows the marker dot only on
 * the row at layout position 0, and reports taps on the name area to the item listener as action 9
 * with the row's layout position.
 */
package com.mobile.videonews.boss.video.adapter.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class PlayTagHolder extends BaseRecyclerHolder implements View.OnClickListener {

	private TextView jujiNameText;
	private View tagNameLayout;
	private View tagPointView;

	public PlayTagHolder(Context context, View itemView) {
		super(context, itemView);

		jujiNameText = (TextView) findView(R.id.juji_name);

		tagNameLayout = findView(R.id.layout_tag_name);
		tagPointView = findView(R.id.v_tag_point);

		tagNameLayout.setOnClickListener(this);
	}

	/**
	 * Inflates without attaching to the parent, which leaves adding the row to the RecyclerView.
	 */
	public static PlayTagHolder create(ViewGroup parent) {
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_juji, parent, false);
		return new PlayTagHolder(parent.getContext(), rootView);
	}

	@Override
	public void onClick(View v) {

		int i = v.getId();
		if (i == R.id.layout_tag_name) {
			if (itemEventListener != null) {
				// Action 9 marks a tag tap; -1 fills the item slot because a single row has no
				// inner position.
				itemEventListener.onItemAction(9, getLayoutPosition(), -1, v);
			}

		}
	}

	/**
	 * Binds only when the data is a TagInfo; any other data leaves the previous text and dot state
	 * on the recycled row. The dot uses the layout position read at bind time.
	 */
	public void bindData(ItemDataBean data) {
		if (data.getData() instanceof TagInfo) {

			TagInfo tagInfo = (TagInfo) data.getData();
			jujiNameText.setText(tagInfo.getName());
			// only the first tag shows the marker dot
			if(getLayoutPosition()==0){
				tagPointView.setVisibility(View.VISIBLE);
			}else{
				tagPointView.setVisibility(View.GONE);
			}

		}
	}

}
