/*
 * A full-size overlay for page states: a centered image with text for loading, retry, 404 and the
 * liked animation; a refresh spinner on backgroundView; a message that hides itself after 1000 ms;
 * and an empty-result layout. Each show method sets the visibility of the sub-layouts one by one,
 * so the previous state does not show through. The view starts GONE and consumes every touch that
 * reaches it. In the retry state a tap on contentLayout shows loading and calls
 * ReloadListener.onReload2. The theme methods only change the resource fields that later show
 * calls read. All delayed hides go through one shared handler.
 */
package com.mobile.videonews.boss.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import com.mobile.videonews.li.sdk.util.AppUtils;
public class LiRefreshView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private View backgroundView, noResultLayout;
    private ImageView refreshImage, messageImage, centerImage, noResultImage;
    private TextView messageText, centerText, noResultText;
    private LinearLayout contentLayout;
    private View rootView;
    private View messageLayout;
    private View topEmptyView, topRightEmptyView;
    /**
     * Holds the AnimationDrawable that refreshImage last carried; it is started in
     * startLoadingAnimation and stopped in stopLoading.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Runs the delayed auto-hide; showLoading and showRetry clear its queue so an earlier hide
     * cannot remove the new state.
     */
    private Handler handler = new Handler();

    public interface ReloadListener {
        void onReload2();
    }

    public static final int STATUS_LOADING = 3;
    public static final int HIDE_DELAY_MS = 1000;
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SUCCESS = 2;

    private ReloadListener reloadListener;
    /**
     * These default to the light theme. applyDarkTheme and resetTheme swap them, and showLoading,
     * showRetry and showNotFound read them.
     */
    private int loadingImageRes = R.drawable.loading_dark;
    private int retryImageRes = R.drawable.bg_retry_white;
    private int errorImageRes = R.drawable.bg_404_white;
    private int backgroundColorRes = R.color.li_common_white;

    public LiRefreshView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setupViews();
    }

    public LiRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setupViews();
    }

    /**
     * Hides the whole view as well as the spinner; the animation is stopped only when the drawable
     * is an AnimationDrawable.
     */
    private void stopLoading() {
        setVisibility(GONE);
        centerImage.setVisibility(GONE);
        refreshImage.setVisibility(GONE);
        if (refreshImage.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) refreshImage.getDrawable();
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    private void hideMessage() {
        messageLayout.setVisibility(GONE);
    }

    private void initViews() {
        // Inflated without a parent, then added with MATCH_PARENT params so it fills this frame.
        rootView = View.inflate(context, R.layout.view_li_refresh, null);
        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_li_refresh_bg);
        centerText = (TextView) rootView.findViewById(R.id.tv_center);
        centerImage = (ImageView) rootView.findViewById(R.id.iv_center);
        backgroundView = rootView.findViewById(R.id.rv_li_refresh_bg);
        refreshImage = (ImageView) rootView.findViewById(R.id.iv_li_refresh);
        messageLayout = rootView.findViewById(R.id.lv_li_message);
        messageImage = (ImageView) rootView.findViewById(R.id.iv_li_message);
        messageText = (TextView) rootView.findViewById(R.id.tv_li_message);
        topEmptyView = rootView.findViewById(R.id.v_top_empty);
        topRightEmptyView = rootView.findViewById(R.id.v_top_empty_right);
        noResultLayout = rootView.findViewById(R.id.ll_no_result);
        noResultImage = (ImageView) rootView.findViewById(R.id.iv_no_result);
        noResultText = (TextView) rootView.findViewById(R.id.tv_no_result);
        // 设置内容视图
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    private void setupViews() {
        // Starts hidden. The contentLayout click set here is cleared by the loading and 404 states
        // and restored by showRetry.
        this.setVisibility(GONE);
        contentLayout.setOnClickListener(this);
        // Under a translucent status bar the two top click areas get a status-bar top margin so they sit
        // below the status bar.
        if (ScreenUtils.isTranslucentStatusBar()) {
            ViewLayoutUtils.setTopMarginWithStatusBar(topEmptyView, 0f);
            ViewLayoutUtils.setTopMarginWithStatusBar(topRightEmptyView, 0f);
        }
    }

    private void startLoadingAnimation() {
        refreshImage.setVisibility(VISIBLE);
        // The cast assumes the current drawable is an AnimationDrawable; the null check only
        // covers an image with no drawable.
        loadingAnimation = (AnimationDrawable) refreshImage.getDrawable();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Only STATUS_LOADING is handled; any other value changes nothing.
     */
    private void setStatus(int status) {
        if (status == STATUS_LOADING) {
            handler.removeCallbacksAndMessages(null);
            setVisibility(VISIBLE);
            contentLayout.setVisibility(VISIBLE);
            backgroundView.setVisibility(GONE);
            noResultLayout.setVisibility(GONE);
            // The loading image is 96 by 32 dp at 0.3 alpha, unlike the 62 by 62 dp fully opaque
            // icons of the other states.
            ViewLayoutUtils.setSize(centerImage, ScreenUtils.dp2px(96), ScreenUtils.dp2px(32));
            centerImage.setImageResource(loadingImageRes);
            centerImage.setVisibility(VISIBLE);
            centerImage.setAlpha(0.3f);
            centerText.setText(R.string.loading);
            centerText.setVisibility(VISIBLE);
            // Clearing the click listener stops repeat reloads while loading is shown.
            contentLayout.setOnClickListener(null);
        }
    }

    public void showNotFound() {
        setVisibility(VISIBLE);
        // Only this state applies backgroundColorRes, so the theme's background shows here.
        setBackgroundColor(getResources().getColor(backgroundColorRes));
        contentLayout.setVisibility(VISIBLE);
        backgroundView.setVisibility(GONE);
        noResultLayout.setVisibility(GONE);
        ViewLayoutUtils.setSize(centerImage, ScreenUtils.dp2px(62), ScreenUtils.dp2px(62));
        centerImage.setImageResource(errorImageRes);
        centerImage.setVisibility(VISIBLE);
        centerImage.setAlpha(1f);
        centerText.setVisibility(VISIBLE);
        centerText.setText(R.string.error_404);
        contentLayout.setOnClickListener(null);
    }

    public void showLikedAnimation() {
        setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        backgroundView.setVisibility(GONE);
        ViewLayoutUtils.setSize(centerImage, ScreenUtils.dp2px(62), ScreenUtils.dp2px(62));
        centerImage.setImageResource(R.drawable.liked);
        centerImage.setVisibility(VISIBLE);
        centerImage.setAlpha(1f);

        // The scale goes 0 to 1.2 and back to 1 over 300 ms, and the OvershootInterpolator pushes
        // past those points. On end or cancel the scale is reset to 1 and the whole view is
        // hidden, so the effect plays once.
        ValueAnimator anim = ObjectAnimator
                .ofFloat(new float[] { 0f, 1.2f, 1f });
        anim.setInterpolator(new OvershootInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                centerImage.setScaleX(v);
                centerImage.setScaleY(v);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                centerImage.setScaleX(1f);
                centerImage.setScaleY(1f);
                setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                centerImage.setScaleX(1f);
                centerImage.setScaleY(1f);
                setVisibility(GONE);
            }
        });
        anim.setDuration(300);
        anim.start();
        centerText.setVisibility(GONE);

    }

    public void showRetry() {
        // Cancels any pending auto-hide before the retry state is shown.
        handler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        backgroundView.setVisibility(GONE);
        noResultLayout.setVisibility(GONE);
        ViewLayoutUtils.setSize(centerImage, ScreenUtils.dp2px(62), ScreenUtils.dp2px(62));
        centerImage.setImageResource(retryImageRes);
        centerImage.setVisibility(VISIBLE);
        centerImage.setAlpha(1f);
        centerText.setVisibility(VISIBLE);
        centerText.setText(R.string.click_page_to_load);
        // The retry state is the one where tapping contentLayout reaches onClick and triggers a
        // reload.
        contentLayout.setOnClickListener(this);
    }

    public void hide() {
        setVisibility(GONE);
        stopLoading();
    }

    @Override
    public void onClick(View v) {
        // A reload only happens when a listener is set; showLoading runs first so the listener
        // starts from the loading state and can replace it.
        if (v.getId() == R.id.ll_li_refresh_bg) {
            if (reloadListener != null) {
                showLoading();
                reloadListener.onReload2();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setLiReloadClick(ReloadListener l) {
        reloadListener = l;
    }

    public void setTextVisibility(boolean visible) {
        if (centerText != null)
            centerText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTopRightViewClick(OnClickListener l) {
        if (topRightEmptyView != null)
            topRightEmptyView.setOnClickListener(l);
    }

    public void setTopViewClick(OnClickListener l) {
        if (topEmptyView != null)
            topEmptyView.setOnClickListener(l);
    }

    /**
     * Replaces the center content with the message over backgroundView. After 1000 ms the message
     * and the view are hidden, and if requested the context is cast to Activity and finished; that
     * cast throws if the context is not an Activity.
     */
    private void showMessageAndAutoHide(int imageResourceID, int messageResourceID, final boolean isFinishActivity) {
        setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        noResultLayout.setVisibility(GONE);
        centerImage.setVisibility(GONE);
        centerText.setVisibility(GONE);
        backgroundView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        messageImage.setVisibility(View.VISIBLE);
        messageText.setVisibility(VISIBLE);
        messageImage.setImageResource(imageResourceID);
        messageText.setText(messageResourceID);
        messageText.setTextColor(getResources().getColor(R.color.li_common_white));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessage();
                setVisibility(GONE);
                if (isFinishActivity) {
                    ((Activity) context).finish();
                }
            }
        }, 1000);
    }

    // ************************************************************************

    /**
     * 内容视图装换为加载视图样式
     */
    public void showLoading() {
        setStatus(STATUS_LOADING);
    }


    /**
     * 重置主题，将更新主题的控件颜色重置为普通色
     */
    public void resetTheme() {
        // Only the fields and the text color change; an image already on screen stays until the
        // next show call.
        loadingImageRes = R.drawable.loading_dark;
        retryImageRes = R.drawable.bg_retry_white;
        errorImageRes = R.drawable.bg_404_white;
        backgroundColorRes = R.color.li_common_white;

        if (centerText != null) {
            centerText.setTextColor(AppUtils.getColor2(R.color.li_secondary_assist_text_color));
        }
    }

    public void showRefreshing(boolean withBackground) {
        setVisibility(VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(GONE);
        noResultLayout.setVisibility(View.GONE);
        // Both branches set the same spinner image; only the background differs: none, or
        // li_refresh_bg.
        if (!withBackground) {
            backgroundView.setBackground(null);
            refreshImage
                    .setImageResource(R.drawable.li_glo_refresh_loading_roate);
        } else {
            backgroundView.setBackgroundResource(R.drawable.li_refresh_bg);
            refreshImage
                    .setImageResource(R.drawable.li_glo_refresh_loading_roate);
        }

        hideMessage();
        startLoadingAnimation();
    }

    public void showMessage(int messageResourceID) {
        // Uses the toast_success icon and never finishes the activity.
        showSuccessToast(messageResourceID, false);
    }

    /**
     * 转达到头部加载成功
     *
     * @param messageResourceID 文案
     * @param isFinishActivity  是否 finish
     */
    public void showSuccessToast(int messageResourceID, final boolean isFinishActivity) {
        showMessageWithIcon(R.drawable.toast_success, messageResourceID, isFinishActivity);
    }

    public void showMessage(int imageResourceID, int messageResourceID) {
        showMessageWithIcon(imageResourceID, messageResourceID, false);
    }

    /**
     * 设置夜间 RetryView 和图标
     */
    public void applyDarkTheme() {
        // The loading image is the same as in the light theme; the retry, 404 and background
        // resources switch to dark versions.
        loadingImageRes = R.drawable.loading_dark;
        retryImageRes = R.drawable.bg_retry_dark;
        errorImageRes = R.drawable.bg_404_dark;
        backgroundColorRes = R.color.li_common_bg;

        if (centerText != null) {
            centerText.setTextColor(AppUtils.getColor2(R.color.li_secondary_assist_text_color));
        }
    }

    /**
     * Does not touch the handler or the spinner, so a pending auto-hide can still hide this view.
     */
    public void showEmpty(int imageResourceID, String message) {
        setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        backgroundView.setVisibility(GONE);
        noResultLayout.setVisibility(View.VISIBLE);

        noResultImage.setImageResource(imageResourceID);
        noResultText.setText(message);
    }

    public void showMessageWithIcon(int imageResourceID, int messageResourceID, boolean isFinishActivity) {
        setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        noResultLayout.setVisibility(View.GONE);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setBackgroundResource(R.drawable.li_refresh_bg);
        // stopLoading sets the whole view GONE, and showMessageAndAutoHide then makes it visible
        // again. Calling them in the other order would hide the message just shown.
        stopLoading();
        showMessageAndAutoHide(imageResourceID, messageResourceID, isFinishActivity);
    }

    public void setTopViewMarginAndClick(int margin, View.OnClickListener l) {
        if (topEmptyView != null) {
            // A margin of 0 or less keeps the layout's own top margin. Positive values are in dp,
            // for example 20 becomes dp2px(20). The cast requires topEmptyView to sit in a
            // RelativeLayout.
            if (margin > 0) {
                ((RelativeLayout.LayoutParams) topEmptyView.getLayoutParams()).topMargin = ScreenUtils.dp2px(margin);
            }
            topEmptyView.setOnClickListener(l);
        }
    }
}
