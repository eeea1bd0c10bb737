/*
 * Draws one card of the two-column home play list. The constructor sizes the card and cover to
 * half of the screen width less 3 dp, at a 186:290 ratio. bindData fills the name, cover, corner
 * label or live status, lead words and card time from a ListContInfo, and the item's position
 * picks which side's divider line shows. Clicking the cover reports action 2 with the layout
 * position to itemEventListener.
 */
package com.mobile.videonews.boss.video.adapter.main;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.constants.LiveStatusHelper;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 首页播放列表
 */
public class MainPLayHolder extends BaseRecyclerHolder implements View.OnClickListener {

	/** 根布局 */
	protected LinearLayout rootLayout;
	/** 间隔view */
	protected View marginLine;
	/** 卡片布局 */
	protected View cardLayout;
	/** 封面 */
	protected SimpleDraweeView picView;

	/** 左侧线条 */
	protected View leftLine;

	/** 右侧线条 */
	protected View rightLine;

	/** 名字 */
	protected TextView nameText;
	/** 引导语 */
	protected TextView leadWordsText;

	/** 直播信息布局 */
	protected View liveStatusLayout;
	/**直播状态标志*/
	private ImageView liveStatusIcon;
	/** 直播信息 */
	protected TextView liveStatusText1;
	/** 直播信息分割线 */
	protected View liveStatusView;
	/** 直播信息 */
	protected TextView liveStatusText2;

	/** 角标布局 */
	protected View cornerLayout;
	/** 角标 */
	private TextView cornerText;
	/** 时间 */
	protected TextView timeText;

	public MainPLayHolder(Context context, View itemView) {
		super(context, itemView);
		rootLayout = (LinearLayout) findView(R.id.ll_item_root);
		
		marginLine = findView(R.id.v_line_ver_margin);

		cardLayout = findView(R.id.layout_card);
		picView = (SimpleDraweeView) findView(R.id.iv_item_main_play_pic);
		picView.setOnClickListener(this);
		
		leftLine = findView(R.id.view_item_main_play_left);
		rightLine = findView(R.id.view_item_main_play_right);
		nameText = (TextView) findView(R.id.tv_item_main_play_name);

		leadWordsText = (TextView) findView(R.id.tv_item_main_play_lead_words);

		liveStatusLayout = findView(R.id.ll_item_main_play_live_status);
		liveStatusIcon = (ImageView) findView(R.id.iv_item_main_play_live_status);
		liveStatusText1 = (TextView) findView(R.id.tv_item_main_play_live_status1);
		liveStatusView = findView(R.id.view_item_main_play_live_status);
		liveStatusText2 = (TextView) findView(R.id.tv_item_main_play_live_status2);

		cornerLayout = findView(R.id.ll_item_main_play_corner_label);
		cornerText = (TextView) findView(R.id.tv_item_main_play_corner_label);
		timeText = (TextView) findView(R.id.tv_item_main_play_time);

		// Example: on a 1080 px screen where dp2px(3) gives 9, w = 1071/2 = 535 and the height is
		// 535*290/186 = 834 after truncation. Multiplying first keeps integer precision.
		int w = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(3))/2;
		ViewLayoutUtils.setSize(cardLayout, w, w*290/186);
		ViewLayoutUtils.setSize(picView, w, w*290/186);
	}

	public static MainPLayHolder create(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_play, parent, false);
		MainPLayHolder holder = new MainPLayHolder(parent.getContext(), view);
		return holder;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_item_main_play_pic:
				if (itemEventListener != null) {
					//回调点击Item事件
					itemEventListener.onItemAction(2, getLayoutPosition(), -1, v);
				}
				break;
		}

	}
	
	public void bindData(ItemDataBean dataBean) {

		// Even positions show the right line and hide the left; odd positions do the reverse. This
		// runs before the ListContInfo check, so it applies whatever the data type.
		if(dataBean.getPosition() % 2 == 0){
			leftLine.setVisibility(View.GONE);
			rightLine.setVisibility(View.VISIBLE);
		}else{
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.GONE);
		}
		if (dataBean.getData() instanceof ListContInfo) {
			ListContInfo listContInfo = (ListContInfo) dataBean.getData();
			DraweeImageLoader.loadImage(picView, listContInfo.getPic());
			nameText.setText(listContInfo.getName());

			// A corner label takes precedence. Live status shows only when there is no label and
			// the live info has a non-empty status; otherwise the badge is hidden.
			if (TextUtils.isEmpty(listContInfo.getCornerLabel())) {
				cornerLayout.setVisibility(View.GONE);
				if (null != listContInfo.getLiveInfo() && !TextUtils.isEmpty(listContInfo.getLiveInfo().getStatus())) {
					// mutate() keeps the recolouring off other views that share this background
					// drawable. The cast requires a GradientDrawable.
					GradientDrawable drawable = (GradientDrawable) liveStatusLayout.getBackground().mutate();
					drawable.setColor(LiveStatusHelper.getStatusColor(listContInfo.getLiveInfo().getStatus()));
					liveStatusLayout.setVisibility(View.VISIBLE);

					liveStatusIcon.setImageResource(LiveStatusHelper.getStatusIcon(listContInfo.getLiveInfo().getStatus()));
					LiveStatusHelper.applyLiveStatus(listContInfo.getLiveInfo(), liveStatusText1, liveStatusText2, liveStatusView);
				} else {
					liveStatusLayout.setVisibility(View.GONE);
				}
			} else {
				liveStatusLayout.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.VISIBLE);
				cornerText.setText(listContInfo.getCornerLabel());
			}

			if (TextUtils.isEmpty(listContInfo.getLeadWords())) {
				leadWordsText.setVisibility(View.GONE);
			} else {
				leadWordsText.setVisibility(View.VISIBLE);
				// Lead words are shown with a "| " prefix and hidden when empty.
				leadWordsText.setText("| "+listContInfo.getLeadWords());
			}

			ViewGroup.LayoutParams layoutParams = timeText.getLayoutParams();
			// An empty card time collapses the time view to height 0 instead of setting it GONE;
			// any other value lets the view wrap its text.
			if(TextUtils.isEmpty(listContInfo.getCardTime())){
				layoutParams.height = 0;
			}else{
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			timeText.setText(listContInfo.getCardTime());
		}
	}

}
