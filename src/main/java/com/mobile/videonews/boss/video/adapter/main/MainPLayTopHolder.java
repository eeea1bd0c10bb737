/*
 * Draws the pinned, full-width card at the top of the home play list. The constructor makes it
 * screen width by width*450/375 and routes card clicks to onClick, which reports action 2 with the
 * layout position. bindData shows the name and at most one of three labels, in order of
 * precedence: corner label, then live status, then lead words. Data other than ListContInfo leaves
 * the views as they were.
 */
package com.mobile.videonews.boss.video.adapter.main;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.constants.LiveStatusHelper;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 首页播放列表(置顶)
 */
public class MainPLayTopHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	/** 卡片布局 */
	private View cardLayout;

	/** 名字 */
	private TextView nameText;

	/** 直播信息布局 */
	private View liveStatusLayout;

	/** 直播状态标志 */
	private ImageView liveStatusIcon;

	/** 直播信息 */
	private TextView liveStatusText1;
	/** 直播信息分割线 */
	private View liveStatusView;
	/** 直播信息 */
	private TextView liveStatusText2;

	/** 角标布局 */
	private View cornerLayout;
	/** 角标 */
	private TextView cornerText;
	/** 引导语*/
	private TextView leadWordsText;

	public MainPLayTopHolder(Context context, View itemView) {
		super(context, itemView);
		cardLayout = findView(R.id.layout_card);
		nameText = (TextView) findView(R.id.tv_item_main_top_name);

		liveStatusLayout = findView(R.id.ll_item_main_play_live_status);
		liveStatusIcon = (ImageView) findView(R.id.iv_item_main_play_live_status);
		liveStatusText1 = (TextView) findView(R.id.tv_item_main_play_live_status1);
		liveStatusView = findView(R.id.view_item_main_play_live_status);
		liveStatusText2 = (TextView) findView(R.id.tv_item_main_play_live_status2);

		cornerLayout = findView(R.id.ll_item_main_play_corner_label);
		cornerText = (TextView) findView(R.id.tv_item_main_play_corner_label);
		leadWordsText = (TextView) findView(R.id.tv_item_main_play_lead_words);
		
		// On a 1080 px screen the card is 1080*450/375 = 1296 px tall.
		ViewLayoutUtils.setSize(cardLayout, ScreenUtils.getScreenWidth(),
				ScreenUtils.getScreenWidth() * 450 / 375);
		cardLayout.setOnClickListener(this);
		
	}

	public static MainPLayTopHolder create(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_main_play_top, parent, false);
		MainPLayTopHolder holder = new MainPLayTopHolder(parent.getContext(), view);
		return holder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_card:
			if (itemEventListener != null) {
				//回调点击Item事件
				itemEventListener.onItemAction(2, getLayoutPosition(), -1, v);
			}
			break;
		}

	}


	public void bindData(ItemDataBean dataBean) {

		if (dataBean.getData() instanceof ListContInfo) {
			ListContInfo listContInfo = (ListContInfo) dataBean.getData();
			nameText.setText(listContInfo.getName());
			if (TextUtils.isEmpty(listContInfo.getCornerLabel())) {
				cornerLayout.setVisibility(View.GONE);
				// Live status needs a non-null live info with a non-empty status. When it shows,
				// the lead words are hidden so the two never appear together.
				if (listContInfo.getLiveInfo() != null && !TextUtils.isEmpty(listContInfo.getLiveInfo().getStatus())) {
					leadWordsText.setVisibility(View.GONE);
					// mutate() keeps the recolouring off other views that share this background
					// drawable. The cast requires a GradientDrawable.
					GradientDrawable drawable = (GradientDrawable) liveStatusLayout.getBackground().mutate();
					drawable.setColor(LiveStatusHelper.getStatusColor(listContInfo.getLiveInfo().getStatus()));
					liveStatusLayout.setVisibility(View.VISIBLE);

					liveStatusIcon.setImageResource(LiveStatusHelper.getStatusIcon(listContInfo.getLiveInfo().getStatus()));
					LiveStatusHelper.applyLiveStatus(listContInfo.getLiveInfo(), liveStatusText1, liveStatusText2, liveStatusView);
				} else {
					liveStatusLayout.setVisibility(View.GONE);
					// Lead words show, with a "| " prefix, only when there is neither a corner
					// label nor a live status.
					if (TextUtils.isEmpty(listContInfo.getLeadWords())) {
						leadWordsText.setVisibility(View.GONE);
					} else {
						leadWordsText.setVisibility(View.VISIBLE);
						leadWordsText.setText("| " + listContInfo.getLeadWords());
					}
				}
			} else {
			    // 有角标时隐藏直播状态和引导语
				cornerLayout.setVisibility(View.VISIBLE);
				cornerText.setText(listContInfo.getCornerLabel());
				liveStatusLayout.setVisibility(View.GONE);
				leadWordsText.setVisibility(View.GONE);
			}

		}
	
	}

}
