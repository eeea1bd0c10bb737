/*
 * Hosts the top, control and operation containers, plus an optional back view supplied from
 * outside, and fans content, callbacks and progress out to them. Showing and hiding run through
 * animateContent, a 300 ms alpha fade. A fade-out ends with alpha restored to 1, the views
 * INVISIBLE and the summary collapsed. startHideDelay schedules that fade-out through a handler.
 * onFadeStart, onControlsShown and onControlsHidden are empty hooks for subclasses;
 * VodPlayTopContainer calls the last two from its tag list scrolling.
 */
package com.mobile.videonews.boss.video.player.vod;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;

/**
 * 视频页的详情区，视图控制中心
 */
public class VodPlayViewCover extends RelativeLayout implements View.OnClickListener {
    private VodPlayTopContainer topContainer;
    private VodPlayOperationContainer operationContainer;
    private VodPlayControlContainer controlContainer;
    private View backView;
    /**
     * Only one fade exists at a time; animateContent cancels the previous one before starting the
     * next.
     */
    private ValueAnimator contentAnimator;//fade 渐变

    public VodPlayViewCover(Context context) {
        super(context);
        initView(context);
    }

    public VodPlayViewCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VodPlayViewCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The back view is optional and only changed when set; the three containers come from
     * initView.
     */
    private void setContentAlpha(float alpha) {
        if (backView != null)
            backView.setAlpha(alpha);
        topContainer.setAlpha(alpha);
        controlContainer.setAlpha(alpha);
        operationContainer.setAlpha(alpha);
    }

    /**
     * INVISIBLE keeps the layout in place. Only INVISIBLE collapses the summary, so content shown
     * again starts collapsed.
     */
    private void setContentVisible(int visible) {
        if (backView != null)
            backView.setVisibility(visible);
        topContainer.setVisibility(visible);
        controlContainer.setVisibility(visible);
        operationContainer.setVisibility(visible);
        if (visible == INVISIBLE) {
            topContainer.collapseSummary();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void hideOperation() {
        if (operationContainer == null) {
            return;
        }
        operationContainer.playFollowAnimation();
    }

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    protected Handler handler = new Handler();
    /**
     * A single shared instance lets startHideDelay cancel a pending fade-out with removeCallbacks.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showContent(false);
        }
    };

    /**
     * Does not cancel a pending hideRunnable, so a scheduled fade-out can still follow a fade-in.
     */
    public void showContent(boolean show) {
        if (show) {
            animateContent(true);
        } else {
            animateContent(false);
        }
    }

    /**
     * Fades the content out 3 s from now; a later call restarts the wait.
     */
    public void startHideDelay() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    public boolean isControlVisible() {
        return controlContainer != null && controlContainer.getVisibility() == VISIBLE;
    }

    /**
     * Shows everything at once without a fade: summary collapsed, controls reset, operation panel
     * hidden. Alpha is not touched, so it relies on a finished fade-out having restored it to 1.
     */
    public void showAllContent() {
        setContentVisible(VISIBLE);
        topContainer.collapseSummary();
        controlContainer.reset();
        operationContainer.hideOperationPanel();
    }

    /**
     * Shows the end-of-play layout at once: summary expanded, replay state and share buttons.
     */
    public void showExpandedContent() {
        setContentVisible(VISIBLE);
        topContainer.expandSummary();
        controlContainer.showReplayState();
        operationContainer.showShareButtons();
    }

    public VodPlayOperationContainer getLiPlayOperationContainer() {
        return operationContainer;
    }

    public VodPlayTopContainer getLiPlayTopContainer() {
        return topContainer;
    }

    public VodPlayControlContainer getPlayControlContainer() {
        return controlContainer;
    }

    public void setBackView(View backView) {
        this.backView = backView;
    }

    /**
     * The same listener is given to all three containers.
     */
    public void setLiPlayContainerInterface(PlayerViewCallback liPlayContainerInterface) {
        topContainer.setLiPlayContainerInterface(liPlayContainerInterface);
        operationContainer.setLiPlayContainerInterface(liPlayContainerInterface);
        controlContainer.setPlayContainerInterface(liPlayContainerInterface);
    }

    /**
     * Data that is not a ListContInfo is ignored entirely; the control container receives the
     * whole bean, the others only the ListContInfo.
     */
    public void setListContInfo(ItemDataBean itemData) {
        if (!(itemData.getData() instanceof ListContInfo)) {
            return;
        }
        topContainer.setListContInfo((ListContInfo) itemData.getData());
        controlContainer.setContInfo(itemData);
        operationContainer.setListContInfo((ListContInfo) itemData.getData());
    }

    /**
     * The casts require the layout to declare these three ids with these view types.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.vod_layout_play_view_cover, this);
        topContainer = (VodPlayTopContainer) findViewById(R.id.container_li_play_top);
        operationContainer = (VodPlayOperationContainer) findViewById(R.id.container_li_play_operation);
        controlContainer = (VodPlayControlContainer) findViewById(R.id.container_li_play_control);
    }

    public void updateProgress(long currentTime, long duration, boolean isTagPage) {
        if (controlContainer != null) {
            boolean result = controlContainer.updateTime(currentTime, duration, isTagPage);
            // The operation panel changes only when the page is not a tag page. The control
            // container's result chooses between expanding and resetting the panel.
            if (operationContainer != null && !isTagPage) {
                if (result) {
                    operationContainer.expandPanel();
                } else {
                    operationContainer.resetLayout();
                }
            }
        }

    }

    public void setOperationMessage(boolean isPraise, String praiseCount) {
        if (operationContainer == null) {
            return;
        }
        operationContainer.updatePraise(isPraise, praiseCount);
    }


    /**
     * Cancelling first fires the old fade's cancel listener. For example, if a fade-out is half
     * done at alpha 0.5, showContent(true) first snaps alpha to 1 and hides everything, then the
     * code below makes the views visible and fades them in from 0.
     */
    protected void animateContent(boolean show) {
        if (contentAnimator != null) {
            contentAnimator.cancel();
        }
        onFadeStart();
        if (show) {
            // Made visible before starting; the first animation update sets alpha near 0.
            setContentVisible(VISIBLE);
            contentAnimator = ValueAnimator.ofFloat(0, 1.0f);
            contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();

                    setContentAlpha(value);

                }
            });
            contentAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    // A cancelled fade-in snaps to fully opaque and still reports the controls as
                    // shown.
                    setContentAlpha(1f);
                    onControlsShown();

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    onControlsShown();
                }
            });
            contentAnimator.setDuration(300);
            contentAnimator.start();
        }

        if (!show) {
            contentAnimator = ValueAnimator.ofFloat(1.0f, 0);
            contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    setContentAlpha(value);

                }
            });
            contentAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    // A cancelled fade-out completes at once: alpha back to 1, views hidden.
                    setContentAlpha(1f);
                    setContentVisible(INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Alpha is restored to 1 while hiding, so a later setContentVisible(VISIBLE)
                    // without a fade shows fully opaque content.
                    setContentAlpha(1f);
                    setContentVisible(INVISIBLE);
                }
            });
            contentAnimator.setDuration(300);
            contentAnimator.start();
        }
    }

    /**
     * Called before each fade starts, showing or hiding.
     */
    protected void onFadeStart() {
    }

    public void onControlsShown() {
    }

    public void onControlsHidden() {
    }
}
