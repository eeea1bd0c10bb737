/*
 * Draws a small card in a three-column grid. The constructor sizes the card, cover and both mask
 * views to a third of the screen width less 50 dp, at a 108:169 ratio, and bindData fills them
 * from a ListContInfo. setSmallMode stores a flag that bindData reads, so it must be called before
 * binding to change how the cover and mask load. A corner label wins over live status, and a cover
 * click reports action 2 with the layout position.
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
 * 小卡片
 */
public class PersonCardHolder extends BaseRecyclerHolder implements
		View.OnClickListener {

	/** 卡片布局 */
	protected View cardLayout;
	/** 封面 */
	protected SimpleDraweeView picView;
	/** 蒙层 */
	private SimpleDraweeView maskPicView;
	private ImageView maskImage;

	/** 名字 */
	protected TextView nameText;

	/** 直播信息布局 */
	protected View liveStatusLayout;

	/** 直播状态标志 */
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

	protected View leftLine;
	protected View rightLine;
	/**
	 * Read only by bindData; it is false until setSmallMode is called.
	 */
	private boolean smallMode;

	public PersonCardHolder(Context context, View itemView) {
		super(context, itemView);

		cardLayout = findView(R.id.layout_card);
		picView = (SimpleDraweeView) findView(R.id.iv_item_main_play_pic);
		picView.setOnClickListener(this);
		maskPicView = (SimpleDraweeView) findView(R.id.iv_item_main_play_pic_mask);
		maskImage = (ImageView) findView(R.id.iv_item_main_play_pic_mask1);
		nameText = (TextView) findView(R.id.tv_item_main_play_name);

		liveStatusLayout = findView(R.id.ll_item_main_play_live_status);
		liveStatusIcon = (ImageView) findView(R.id.iv_item_main_play_live_status);
		liveStatusText1 = (TextView) findView(R.id.tv_item_main_play_live_status1);
		liveStatusView = findView(R.id.view_item_main_play_live_status);
		liveStatusText2 = (TextView) findView(R.id.tv_item_main_play_live_status2);

		cornerLayout = findView(R.id.ll_item_main_play_corner_label);
		cornerText = (TextView) findView(R.id.tv_item_main_play_corner_label);

		leftLine = findView(R.id.view_small_card_left);
		rightLine = findView(R.id.view_small_card_right);

		// Example: on a 1080 px screen where dp2px(50) gives 150, w = 930/3 = 310 and the height
		// is 310*169/108 = 485 after truncation.
		int w = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50))/3;
		ViewLayoutUtils.setSize(cardLayout, w, w*169/108);
		ViewLayoutUtils.setSize(picView, w, w*169/108);
		ViewLayoutUtils.setSize(maskPicView, w, w*169/108);
		ViewLayoutUtils.setSize(maskImage, w, w*169/108);
	}

	public static PersonCardHolder create(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_card, parent, false);
		PersonCardHolder holder = new PersonCardHolder(parent.getContext(), view);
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
	public void setSmallMode(boolean isSmall){
		smallMode = isSmall;
	}
	public void bindData(ItemDataBean dataBean) {

		if (dataBean.getData() instanceof ListContInfo) {
			ListContInfo listContInfo = (ListContInfo) dataBean.getData();
			// Small mode loads the cover through loadCenterCropTransparentImage with 4 and the
			// mask with 4.0F, then hides maskImage. Normal mode loads the cover plainly, loads the
			// mask with 0.0F and shows maskImage.
			if (smallMode) {
				DraweeImageLoader.loadCenterCropTransparentImage(picView, listContInfo.getPic(), 4);
				DraweeImageLoader.loadResourceImage(maskPicView, R.drawable.bg_frag_main_top_name1, 4.0F);
				maskImage.setVisibility(View.GONE);
			} else {
				DraweeImageLoader.loadImage(picView, listContInfo.getPic());
				DraweeImageLoader.loadResourceImage(maskPicView, R.drawable.bg_frag_main_top_name1, 0.0F);
				maskImage.setVisibility(View.VISIBLE);
			}

			nameText.setText(listContInfo.getName());

			if (TextUtils.isEmpty(listContInfo.getCornerLabel())) {
				cornerLayout.setVisibility(View.GONE);
				// Live status needs a non-null live info with a non-empty status; otherwise the
				// badge stays hidden.
				if (null != listContInfo.getLiveInfo() && !TextUtils.isEmpty(listContInfo.getLiveInfo().getStatus())) {
					// mutate() keeps the recolouring off other views that share this background
					// drawable. The cast requires a GradientDrawable.
					GradientDrawable drawable = (GradientDrawable) liveStatusLayout.getBackground().mutate();
					drawable.setColor(LiveStatusHelper.getStatusColor(listContInfo.getLiveInfo().getStatus()));
					liveStatusLayout.setVisibility(View.VISIBLE);

					liveStatusIcon.setImageResource(LiveStatusHelper.getStatusIcon(listContInfo.getLiveInfo().getStatus()));
					LiveStatusHelper.applyLiveStatus(listContInfo.getLiveInfo(), liveStatusText1, liveStatusText2, liveStatusView, false);
				} else {
					liveStatusLayout.setVisibility(View.GONE);

				}
			} else {
				liveStatusLayout.setVisibility(View.GONE);
				cornerLayout.setVisibility(View.VISIBLE);
				cornerText.setText(listContInfo.getCornerLabel());

			}

			// All three residues of the position modulo 3 show the left line and hide the right
			// one. These lines are set only for ListContInfo data.
			if(dataBean.getPosition() % 3 == 0){
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.GONE);
			}
			if(dataBean.getPosition() % 3 == 1){
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.GONE);
			}
			if(dataBean.getPosition() % 3 == 2){
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.GONE);
			}
		}
	
	}

}
