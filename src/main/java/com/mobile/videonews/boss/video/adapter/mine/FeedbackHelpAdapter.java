/*
 * Shows each help question as a list row that holds only its title, taken from the QaInfo at that
 * position.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.QaInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseListAdapter;

public class FeedbackHelpAdapter extends BaseListAdapter {
	public FeedbackHelpAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call whatever convertView holds, and the item at the
		// position must be a QaInfo for the cast below.
		convertView = inflater.inflate(R.layout.activity_feedback_help_item, null);
		QaInfo qaInfo = (QaInfo) getItem(position);
		TextView nameTextView = (TextView)convertView.findViewById(R.id.qa_title);
		nameTextView.setText(qaInfo.getTitle());
		return convertView;
	}
}
