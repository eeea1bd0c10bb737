/*
 * Shows the 16:9 cover area at the top of a detail page. bindData takes the ListContInfo carried
 * by an ItemDataBean, picks a cover image, and switches among the live-status badge, the play icon
 * and the finished-live text. The constructor looks up every child view, sizes the cover, the
 * video image view and the root to screen width by width*9/16, and applies the auto-play setting
 * once through updateAutoVideoView. showCoverPlaceholder and the private flow-tip methods change
 * the same views later. Visibility left by one call carries into the next until bindData or
 * another of these methods resets it.
 */
package com.mobile.videonews.boss.video.adapter.detail.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.StreamInfo;
import com.li.libaseplayer.base.StreamSelector;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.constants.LiveStatusHelper;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.util.ColorUtils;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.LiveUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

/**
 * 详情页顶部封面
 */
public class VerDetailTopPicHolder extends BaseRecyclerHolder {

	/** 封面图片 */
	private SimpleDraweeView picView;
	/** 直播状态 */
	private View liveStatusLayout;
	private TextView liveStatusTitle;
	private ImageView liveStatusIcon;

	/** 播放按钮 */
	private ImageView tempVideoIcon;
	/** 视频播放控件 */
	private ImageView videoImageView;
	/** 视频播放结束状态 */
	private TextView finishCoverText;
	/** 流量提示 */
	private TextView flowTipText;
	/** 流量提示(新) */
	private View flowTipLayout;
	private TextView flowTipNewText;
	/** 自动播放视频 */
	private View autoVideoLayout;
	private View autoVideoIcon;
	private View autoVideoTips;
	/** 免流量提示 */
	private View freeFlowTipLayout;

	public VerDetailTopPicHolder(Context context, View itemView) {
		super(context, itemView);
		picView = (SimpleDraweeView) findView(R.id.img_temp_video);
		liveStatusLayout = findView(R.id.include_status);
		liveStatusTitle = (TextView) liveStatusLayout.findViewById(R.id.tv_video_status_title);
		liveStatusIcon = (ImageView) liveStatusLayout.findViewById(R.id.img_video_status_icon);
		
		tempVideoIcon = (ImageView) findView(R.id.img_temp_video_icon);
		videoImageView = (ImageView) findView(R.id.img_temp_video_iv);
		finishCoverText = (TextView) findView(R.id.tv_video_finish_cover);
		flowTipText = (TextView) findView(R.id.tv_flow_tip);

		flowTipLayout = findView(R.id.layout_flow_tips);
		flowTipNewText = (TextView) findView(R.id.tv_flow_tip_new);

		autoVideoLayout = findView(R.id.layout_auto_video);
		autoVideoIcon = findView(R.id.iv_auto_video);
		autoVideoTips = findView(R.id.tv_auto_video_tips);

		freeFlowTipLayout = findView(R.id.layout_free_flow_tips);
		
		// Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen the
		// height is 1080*9/16 = 607 after truncation. A width of -1 is the value of MATCH_PARENT.
		ViewLayoutUtils.setSize(picView, -1, ScreenUtils.getScreenWidth() * 9 / 16);
		ViewLayoutUtils.setSize(videoImageView, ScreenUtils.getScreenWidth(),
				ScreenUtils.getScreenWidth() * 9 / 16);
		ViewLayoutUtils.setSize(itemView, ScreenUtils.getScreenWidth(),
				ScreenUtils.getScreenWidth() * 9 / 16);
		
		// Run here so a new holder already matches the current mobile-network playback setting; a
		// later change to that setting needs another call.
		updateAutoVideoView();
	}

	public static VerDetailTopPicHolder create(ViewGroup parent) {
		// Inflating against parent without attaching gives the root the parent's kind of layout
		// params and leaves adding the view to the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_top, parent, false);
		VerDetailTopPicHolder holder = new VerDetailTopPicHolder(parent.getContext(), view);
		return holder;
	}

	/**
	 * 创建holder并添加到父布局
	 */
	public static VerDetailTopPicHolder createAndAttach(ViewGroup parent) {
		// With a null root the layout's own root params are not applied; the constructor then
		// sizes itemView through ViewLayoutUtils.setSize.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_top, null);
		parent.addView(itemView);
		VerDetailTopPicHolder holder = new VerDetailTopPicHolder(parent.getContext(), itemView);
		return holder;
	}

	public ImageView getVideoImageView() {
		return videoImageView;
	}

	/**
	 * Puts a black background on videoImageView and hides the play icon. It does nothing if that
	 * view was not found.
	 */
	public void showCoverPlaceholder() {
		if(videoImageView != null){
			videoImageView.setBackgroundColor(videoImageView.getContext().getResources().getColor(R.color.li_common_black));
			videoImageView.setVisibility(View.VISIBLE);
			tempVideoIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns without changing anything when dataBean is null or its data is not a ListContInfo.
	 * isInQueue only decides whether the live-status badge is shown.
	 */
	public void bindData(ItemDataBean dataBean, boolean isInQueue) {
		if (dataBean == null) {
			return;
		}
		if (!(dataBean.getData() instanceof ListContInfo)) {
			return;
		}
		ListContInfo listContInfo = (ListContInfo) dataBean.getData();

		// Flow tips are hidden before the content-id check, so a recycled holder never keeps a tip
		// from an earlier item, even when binding stops early.
		flowTipLayout.setVisibility(View.GONE);
		flowTipText.setVisibility(View.GONE);
		// 判断id是否为空
		if (TextUtils.isEmpty(listContInfo.getContId())) {
			// With no content id, the cover, badge and icons keep whatever the previous bind left
			// in them.
			return;
		}
		
		// The snapshot wins over the picture. A null result becomes an empty string, so the loader
		// never receives null, and the colour from getColor fills the background behind the image.
		String url = TextUtils.isEmpty(listContInfo.getSnap()) ? listContInfo
				.getPic() : listContInfo.getSnap();

		if(TextUtils.isEmpty(url)){
			url = "";
		}
		
		DraweeImageLoader.loadImageWithBackground(picView, url, ColorUtils.getColorByCode(listContInfo.getColor()));
		
		String liveStatus;
		if (LiveUtils.hasLiveStatus(listContInfo)) {
			// A live item that ended with no videos shows only the finished text; the badge and
			// play icon are hidden.
			if (LiveUtils.isEndedWithoutVideos(listContInfo.getLiveInfo(), listContInfo.getVideos())) {
				finishCoverText.setVisibility(View.VISIBLE);
				finishCoverText.setText(R.string.live_finish);

				liveStatusLayout.setVisibility(View.GONE);
				liveStatusTitle.setVisibility(View.GONE);
				liveStatusIcon.setVisibility(View.GONE);
				tempVideoIcon.setVisibility(View.GONE);

				clearLiveStatus(null);
			} else {
				liveStatus = listContInfo.getLiveInfo().getStatus();

				// In the queue the badge is hidden. Otherwise it shows the colour, text and icon
				// that LiveStatusHelper gives for the status and start time.
				if (isInQueue) {
					liveStatusLayout.setVisibility(View.GONE);
				} else {
					liveStatusLayout.setVisibility(View.VISIBLE);
					// mutate() gives this view its own drawable state, so recolouring does not
					// change other views built from the same background resource. The cast
					// requires the background to be a GradientDrawable.
					GradientDrawable drawable = (GradientDrawable) liveStatusLayout.getBackground().mutate();
					drawable.setColor(LiveStatusHelper.getStatusColor(listContInfo.getLiveInfo().getStatus()));
					liveStatusTitle.setVisibility(View.VISIBLE);
					liveStatusIcon.setVisibility(View.VISIBLE);
					liveStatusTitle.setText(LiveStatusHelper.getNotStartedText(liveStatus , listContInfo.getLiveInfo().getStartTime()));
					liveStatusIcon.setImageResource(LiveStatusHelper.getStatusIcon(liveStatus));
				}

				if (LiveUtils.isWaiting(listContInfo.getLiveInfo()) || LiveUtils.isEnded(listContInfo.getLiveInfo())) {
					clearLiveStatus(listContInfo.getDuration());
				} else {
					clearLiveStatus(null);
				}

				tempVideoIcon.setVisibility(View.VISIBLE);
				finishCoverText.setVisibility(View.GONE);
			}
		} else {
			// Items without live status drop the badge and the finished text and show the play
			// icon.
			liveStatusLayout.setVisibility(View.GONE);
			tempVideoIcon.setVisibility(View.VISIBLE);
			finishCoverText.setVisibility(View.GONE);
		}
	}
	
	private void clearLiveStatus(String duration) {
	}
	
	/**
	 * 获取封面控件
	 */
	public SimpleDraweeView getPicView() {
		return picView;
	}

	/**
	 * 流量提示
	 */
	private void showFlowTip(String recommend, List<StreamInfo> streams) {
		updateFlowTip(recommend, streams, false);
	}

	/**
	 * 更新流量播放布局
	 */
	private boolean updateFlowTip(String recommend, List<StreamInfo> streams, boolean flowTip) {
		if (!NetworkUtils.isWifiConnected(itemView.getContext())) {
			freeFlowTipLayout.setVisibility(View.VISIBLE);
			freeFlowTipLayout.setOnClickListener(null);
			
			flowTipText.setVisibility(View.VISIBLE);
			finishCoverText.setVisibility(View.VISIBLE);
			finishCoverText.setText("");
			flowTipText.setVisibility(View.GONE);
			flowTipLayout.setVisibility(View.VISIBLE);
			tempVideoIcon.setVisibility(View.GONE);
			
			if (flowTip) {
				flowTipNewText.setText(R.string.video_flow_use_live );
			} else {
				String size = StreamSelector.formatBitrate(streams);
				if (TextUtils.isEmpty(size)) {
					flowTipNewText.setText(R.string.video_flow_use_no_size);
				} else {
					flowTipNewText.setText(String.format(AppUtils.getString(R.string.video_flow_use), size));
				}
			}

		}
		
		// addRule with BELOW replaces any earlier BELOW rule. The free-flow tip therefore sits
		// under the flow tips when the play icon is not visible, and under the play icon
		// otherwise. The cast requires a RelativeLayout parent.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) freeFlowTipLayout.getLayoutParams();
		if (tempVideoIcon.getVisibility() != View.VISIBLE) {
			lp.addRule(RelativeLayout.BELOW, R.id.layout_flow_tips);
		} else {
			lp.addRule(RelativeLayout.BELOW, R.id.img_temp_video_icon);
		}
		freeFlowTipLayout.setLayoutParams(lp);
		return false;
	}
	
	/**
	 * Returns without change if the layout or the icon is missing. With mobile-network playback
	 * allowed, it sets the pressed drawables and hides the layout and tips. Otherwise it sets the
	 * normal drawables, shows the layout with its tag cleared, and makes the tips INVISIBLE so
	 * they keep their space.
	 */
	public void updateAutoVideoView() {
		if (autoVideoLayout == null || autoVideoIcon == null) {
			return;
		}
		if (VideoSettings.getInstance().isMobileNetworkAllowed()) {
			autoVideoLayout.setBackgroundResource(R.drawable.bg_auto_video_press);
			autoVideoIcon.setBackgroundResource(R.drawable.icon_auto_video_press);
			autoVideoLayout.setVisibility(View.GONE);
			autoVideoTips.setVisibility(View.GONE);
		} else {
			autoVideoLayout.setBackgroundResource(R.drawable.bg_auto_video_normal);
			autoVideoIcon.setBackgroundResource(R.drawable.icon_auto_video_normal);
			autoVideoLayout.setVisibility(View.VISIBLE);
			autoVideoLayout.setTag(null);
			autoVideoTips.setVisibility(View.INVISIBLE);
		}
	}

}
