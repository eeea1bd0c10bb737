/*
 * Drives one full-page video row of the detail list. The constructor wires up three pieces: a
 * cover view over the player container, a status presenter that draws its loading and not-found
 * views inside that cover, and a back button added to the row at runtime. Taps on the cover go
 * through a Handler-based state machine. One tap becomes a delayed control-bar toggle, and two
 * quick taps become a play/pause toggle. bindData fills the cover and background snapshot from a
 * ListContInfo item, or stops early for 404 and network-error items.
 */
package com.mobile.videonews.boss.video.adapter.detail.holder;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.boss.video.player.vod.VodMediaPlayView;
import com.mobile.videonews.boss.video.player.vod.VodPlayViewCover;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 详情页播放条目
 */
public class DetailPageHolder extends BaseRecyclerHolder implements View.OnClickListener {

    private SimpleDraweeView bgImage;

    private VodPlayViewCover coverView;

    private DefaultListPresenter playerPresenter;

    private ViewGroup playerContainer;
    private ImageView backButton;

    /**
     * Message codes for clickHandler. Only their distinctness matters: both are compared with
     * msg.what, and a double tap removes the single-tap message by its code.
     */
    private final int singleClickMsg = 2;
    private final int doubleClickMsg = 3;

    /**
     * Time of the last counted cover tap, or 0 when no tap is pending. Both handler branches reset
     * it to 0, so the next tap starts a fresh pair.
     */
    private long lastClickTime = 0L;
    // 双击之间的最大间隔，毫秒数
    private final int doubleClickInterval = 200;
    // 单击切换控制栏显示，双击切换播放状态
    private Handler clickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == singleClickMsg) {
                lastClickTime = 0L;
                if (coverView == null) {
                    return true;
                }
                // Flips the controls: visible controls get showContent(false), hidden ones get
                // showContent(true).
                if (coverView.isControlVisible()) {
                    coverView.showContent(false);
                } else {
                    coverView.showContent(true);
                }
            } else if (msg.what == doubleClickMsg) {
                lastClickTime = 0L;
                // The player is looked up as the first child of playerContainer when the message
                // is handled, not kept in a field. The toggle runs only if that child is a
                // BaseLiMediaPlayerView whose getPlayStatus() is 3 or 4.
                View playView = playerContainer.getChildAt(0);
                if (playView instanceof BaseLiMediaPlayerView) {
                    BaseLiMediaPlayerView playerView = (BaseLiMediaPlayerView) playView;
                    if (playerView.getPlayStatus() == 3 || playerView.getPlayStatus() == 4) {
                        playerView.togglePlay();
                    }
                }
            }
            return true;
        }
    });

    public DetailPageHolder(View itemView) {
        super(itemView.getContext(), itemView);
        coverView = (VodPlayViewCover) findView(R.id.cover_player);
        bgImage = (SimpleDraweeView) findView(R.id.img_video_bg);
        playerContainer = (ViewGroup) findView(R.id.layout_player);
        // Anonymous subclass, so the presenter puts its status views into coverView rather than a
        // container of its own. It is given no callback.
        playerPresenter = new DefaultListPresenter(context, null) {
            // 状态视图所在的容器
            @Override
            public ViewGroup getContainer() {
                return coverView;
            }
        };
        playerPresenter.getRefreshView().applyDarkTheme();
        // 创建返回按钮
        backButton = new ImageView(context);
        // The id is set before the button is added, so onClick routes its taps to the iv_back
        // case. The addView call casts the inflated root, so item_ver_detail's root must be a
        // ViewGroup.
        backButton.setId(R.id.iv_back);
        ((ViewGroup) itemView).addView(backButton, ScreenUtils.dp2px(40), ScreenUtils.dp2px(40));
        backButton.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(15), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        backButton.setImageResource(R.drawable.left_arrow_selector);
        backButton.setOnClickListener(this);

        coverView.setOnClickListener(this);
        coverView.setBackView(backButton);
        // Only with a translucent status bar is the back button's top margin adjusted through
        // setTopMarginWithStatusBar.
        if (ScreenUtils.isTranslucentStatusBar()) {
            ViewLayoutUtils.setTopMarginWithStatusBar(backButton, 0f);
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        Activity mActivity = null;
        VerDetailActivity verDetailActivity = null;
        switch (viewId) {
            case R.id.cover_player:
                // 需要判断网络状态
                View playView = playerContainer.getChildAt(0);
                if (playView instanceof VodMediaPlayView) {
                    VodMediaPlayView playerView = (VodMediaPlayView) playView;
                    if (playerView.getNoNetView() != null && playerView.getNoNetView().getVisibility() == View.VISIBLE) {
                        // 无网络时交由页面处理
                        verDetailActivity = context instanceof VerDetailActivity ? (VerDetailActivity) context : null;
                        if (verDetailActivity != null) {
                            verDetailActivity.handleNoNet(true);
                        }
                        break;
                    }
                }

                // A tap that comes 200 ms or more after a still-nonzero lastClickTime posts
                // nothing, but it still updates the timestamp below.
                if (lastClickTime > 0) {
                    if ((System.currentTimeMillis() - lastClickTime) < doubleClickInterval) {
                        clickHandler.removeMessages(singleClickMsg);
                        clickHandler.sendEmptyMessage(doubleClickMsg);
                    }
                } else {
                    clickHandler.sendEmptyMessageDelayed(singleClickMsg, doubleClickInterval);
                }
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.iv_back:
                // The button passes through ViewDelayUtils.disableView before onBackPressed.
                // Nothing further happens when context is not an Activity.
                ViewDelayUtils.disableView(view);
                mActivity = context instanceof Activity ? (Activity) context : null;
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Inflates item_ver_detail against parentView without attaching it; the caller attaches the
     * returned row.
     */
    public static DetailPageHolder createHolder(ViewGroup parentView) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_ver_detail, parentView, false);
        DetailPageHolder holder = new DetailPageHolder(view);
        return holder;
    }

    /**
     * 接管容器操作
     *
     * @param callback
     */
    public void setPlayerViewCallback(PlayerViewCallback callback) {
        // No-op when the cover view was not found in the layout.
        if (coverView != null) {
            coverView.setLiPlayContainerInterface(callback);
        }
    }

    /**
     * Only ListContInfo data is bound; other data or a null item leaves the row as last bound. The
     * back icon is set before the 404 check, so a not-found page still shows the correct close or
     * back icon. A network-error item only hides the status view and keeps the old cover content.
     */
    public void bindData(ItemDataBean itemDataBean) {
        if (itemDataBean == null) {
            return;
        }
        if (itemDataBean.getData() instanceof ListContInfo) {
            // 依此显示内容
            if (itemDataBean.isCloseOrBack()) {
                backButton.setImageResource(R.drawable.btn_close_selector);
            } else {
                backButton.setImageResource(R.drawable.left_arrow_selector);
            }
            if (itemDataBean.isError404()) {
                // 显示404
                if (playerPresenter != null) {
                    playerPresenter.getRefreshView().showNotFound();
                }
                return;
            } else {
                // 隐藏404和loading
                if (playerPresenter != null) {
                    playerPresenter.getRefreshView().hide();
                }
            }

            if (itemDataBean.isErrorNet()) {
                return;
            }
            ListContInfo contInfo = (ListContInfo) itemDataBean.getData();
            coverView.setListContInfo(itemDataBean);
            DraweeImageLoader.loadImageWithScaleType(bgImage, contInfo.getSnap(), ScalingUtils.ScaleType.FIT_CENTER);
            // When isItemShow is true, the cover's onControlsHidden runs. Otherwise
            // onControlsShown runs, followed by showAllContent.
            if (itemDataBean.isItemShow()) {
                coverView.onControlsHidden();
            } else {
                coverView.onControlsShown();
                coverView.showAllContent();
            }
        }
    }
}
