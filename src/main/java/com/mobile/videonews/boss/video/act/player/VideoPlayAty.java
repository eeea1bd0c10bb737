/*
 * Hosts a live player view whose vertical drag-down gesture shrinks the player and then either
 * springs it back or closes the screen. initListeners reads a PlayDetail from the intent extras
 * and hands it to the player. dispatchTouchEvent routes every touch to handleTouch, which scales
 * and moves the player on ACTION_MOVE and on ACTION_UP picks restoreSize or shrinkAndClose. Those
 * animators share the animating flag, which blocks gesture handling until they end, and they scale
 * against viewWidth and viewHeight captured on ACTION_DOWN. Exits after an animation go through
 * finishWithoutAnimation, which also releases the player.
 */
package com.mobile.videonews.boss.video.act.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.bean.RectBean;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.player.live.LiveMediaPlayView;
import com.mobile.videonews.boss.video.util.RectTransitionAnimator;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * <p/>
 * 类描述:直播详情界面
 */

public class VideoPlayAty extends PlayActivity {
    private RelativeLayout playerContainer;
    private View backButton;
    /**
     * Set when a close or restore animation starts and cleared when it ends; while it is true,
     * handleTouch ignores all gestures so a new drag cannot fight a running animator.
     */
    private boolean animating;
    private PlayDetail video;
    /**
     * closeAnimator belongs to restoreSize, fadeAnimator to shrinkAndClose and fadeOutAnimator to
     * fadeOutAndExit; each method cancels and drops its previous instance before building a new
     * one.
     */
    private ValueAnimator closeAnimator, fadeAnimator, fadeOutAnimator;
    /**
     * Player size taken on ACTION_DOWN; the drag scaling and both animators compute sizes and
     * positions from it, so a down event must set it before any move is handled.
     */
    private int viewWidth;
    private int viewHeight;
    //是否处理竖直滑动关闭手势
    private boolean verticalSwipeEnabled = true;
    //为false时退出使用矩形变换动画
    private boolean rectAnimationEnabled = true;

    /**
     * 初始化播放器View
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_player);
        playerContainer = (RelativeLayout) findViewById(R.id.layout_player);
        backButton = findViewById(R.id.iv_player_back);
    }

    /**
     * Used by the back button and at the end of the rectangle animation; it slides out to the
     * right and does not call release itself.
     */
    public void onBack() {
        finishWithSlideOut();
    }

    /**
     * Releases the player before finishing, and passes 0 and 0 to overridePendingTransition so no
     * window animation plays after the in-view animation has already run.
     */
    private void finishWithoutAnimation() {
        release();
        finish();
        overridePendingTransition(0, 0);
    }

    private void finishWithSlideOut() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void initData() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void stopWork() {
    }

    /**
     * The video is set up here, after PlayActivity.initListeners has made the player view.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        ScreenUtils.setStatusBarStyle(this, true, false);
        // Without extras there is no video, so setup stops here and the back button never gets a
        // click listener.
        if (null == getIntent().getExtras()) {
            return;
        }
        ViewLayoutUtils.setTopMarginWithStatusBar(backButton, 0.0F);
        // The PlayDetail arrives as a Serializable under the key melsaNor; if the key is absent
        // this is null, and that null is passed on to setMediaInfo as it is.
        video = (PlayDetail) getIntent().getExtras().getSerializable("melsaNor");

        setAllowAutoRotate(false);
        setMediaInfo(video, -1);
        onRelease();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    @Override
    public void onPlayStateChanged(PlayerTypes.PlayStatus newStatus) {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onProgress(long current, long totalTime, int second) {

    }

    public void onPlayComplete() {

    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onFavoriteToggled() {

    }

    public void onPlayResume() {

    }

    @Override
    public void onPlayCompleted() {

    }

    /**
     * handleTouch only acts on LiveMediaPlayView instances, so returning another view type here
     * would switch off the drag-to-close gesture.
     */
    @Override
    protected BaseLiMediaPlayerView createPlayerView() {

        return new LiveMediaPlayView(this, true);
    }

    @Override
    protected RelativeLayout getPopBgContainer() {
        return playerContainer;
    }

    /**
     * The gesture code sees every event first, but the result of handleTouch is ignored and normal
     * dispatch still runs, so the gesture never consumes events from child views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        handleTouch(event, playerView);
        return super.dispatchTouchEvent(event);
    }

    public void setRectAnimationEnabled(boolean rectAnimationEnabled) {
        this.rectAnimationEnabled = rectAnimationEnabled;
    }

    /**
     * 控制是否处理竖直滑动手势
     */
    public void setVerticalSwipeEnabled(boolean verticalSwipeEnabled) {
        this.verticalSwipeEnabled = verticalSwipeEnabled;
    }

    @Override
    public void onResetState() {
        super.onResetState();
        backButton.setVisibility(View.VISIBLE);
    }

    public void onPlayerClose() {
        finishWithSlideOut();
    }

    /**
     * The back button is hidden before the superclass switches to fullscreen; onResetState shows
     * it again.
     */
    @Override
    public void enterFullscreen() {
        backButton.setVisibility(View.GONE);
        super.enterFullscreen();
    }

    /**
     * Animates the released player from startHeight down to endHeight over 300 ms, keeping the
     * viewWidth to viewHeight aspect ratio, and then exits. When rectAnimationEnabled is false it
     * instead runs a RectTransitionAnimator from the view's current rectangle and calls onBack
     * when that ends.
     */
    private void shrinkAndClose(final View v, final int startHeight, final int endHeight, final float translationX) {
        animating = true;
        if (!rectAnimationEnabled) {
            RectTransitionAnimator rectAnimator = new RectTransitionAnimator(new RectBean(v));
            rectAnimator.animateToRect(v, new RectTransitionAnimator.TransitionListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    animating = false;
                    onBack();
                    ((LiveMediaPlayView) v).setLiPlayShareFinishContainer(true);
                    ((LiveMediaPlayView) v).setVerticalTouch(false);
                }
            });
            return;
        }
        // Cancelling an earlier animator here triggers that animator's onAnimationCancel, which
        // calls finishWithoutAnimation.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        fadeAnimator = ObjectAnimator.ofInt(startHeight, endHeight);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // Width is height * viewWidth / viewHeight in integer math; for example
                    // viewWidth 1080, viewHeight 1920 and height 960 give a width of 540.
                    int height = (int) animation.getAnimatedValue();
                    ViewLayoutUtils.setSize(v, (int) (height * viewWidth / viewHeight), height);
                    ((BaseLiMediaPlayerView) v)
                            .setVideoSize((int) (height * viewWidth / viewHeight),
                                    height);
                    // The mask alpha is 1 minus the fraction of the animation done, so it reaches
                    // 0 at endHeight; for example start 1440, end 608 and height 1024 give (1024 -
                    // 1440) / (608 - 1440) = 0.5, so alpha is 0.5.
                    maskView.setAlpha(1 - (float) (height - startHeight)
                            / (float) (endHeight - startHeight));
                    // translationX plus half the width lost against viewWidth keeps the shrinking
                    // view centred on the drag offset.
                    v.setX(translationX + viewWidth * (1.0F - height * 1.0F / viewHeight) / 2.0F);
                    // Y of viewHeight - height keeps the view's bottom edge at viewHeight while it
                    // shrinks.
                    v.setY(viewHeight - height );
                } catch (Exception ex) {
                }
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A live player view fades and slides out before the screen finishes; any other
                // view finishes at once.
                if (playerView instanceof LiveMediaPlayView) {
                    fadeOutAndExit(v);
                } else {
                    animating = false;
                    finishWithoutAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel still ends the screen without animation, the same as a normal end for a
                // non-live view.
                finishWithoutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeAnimator.setDuration(300);
        fadeAnimator.start();
    }

    /**
     * Fades the view out while moving it toward Y 0 over 300 ms, then resets alpha and the
     * player's share-finish and vertical-touch flags before releasing the player and finishing.
     */
    private void fadeOutAndExit(final View view) {
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The view's top in window coordinates is read once, so every frame scales the same start
        // value.
        final float distance = (float) (location[1]);
        fadeOutAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The value runs 1 to 0, so alpha falls from 1 to 0 while Y moves from distance to
                // 0.
                view.setAlpha(value);
                view.setY(distance * value);
            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setAlpha(1.0f);

                ((LiveMediaPlayView) view).setLiPlayShareFinishContainer(true);
                ((LiveMediaPlayView) view).setVerticalTouch(false);
                finishWithoutAnimation();
                animating = false;
            }
        });
        fadeOutAnimator.setDuration(300);
        fadeOutAnimator.start();
    }

    /**
     * Springs the player back from startHeight to endHeight over 300 ms while X slides from
     * translationX to 0 and Y falls to 0. Both end and cancel put the view at the origin, hand the
     * flags back to the player and clear animating.
     */
    private void restoreSize(final View v, final int startHeight, final int endHeight, final float translationX) {
        if (closeAnimator != null) {
            closeAnimator.cancel();
            closeAnimator = null;
        }
        animating = true;
        closeAnimator = ObjectAnimator.ofInt(startHeight, endHeight);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int height = (int) animation.getAnimatedValue();
                    // Width is height * viewWidth / endHeight; handleTouch passes viewHeight as
                    // endHeight, so this keeps the original aspect ratio.
                    ViewLayoutUtils.setSize(v, (int) (height * viewWidth / endHeight), height);
                    ((BaseLiMediaPlayerView) v).setVideoSize((int) (height * viewWidth / endHeight),
                            height);
                    // X falls linearly to 0; for example startHeight 1440, endHeight 1920,
                    // translationX 100 and height 1680 give a fraction of 0.5, so x is 50.
                    float x = translationX * (1 - (float) (height - startHeight) / (float) (endHeight - startHeight));
                    v.setX(x);
                    // At startHeight this equals the drag offset deltaY, because startHeight is
                    // viewHeight minus deltaY; at endHeight it is 0.
                    v.setY(endHeight - height );
                } catch (Exception ex) {
                }
            }
        });
        closeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setX(0);
                v.setY(0);
                ((LiveMediaPlayView) v).setLiPlayShareFinishContainer(true);
                ((LiveMediaPlayView) v).setVerticalTouch(false);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setX(0);
                v.setY(0);
                ((LiveMediaPlayView) v).setLiPlayShareFinishContainer(true);
                ((LiveMediaPlayView) v).setVerticalTouch(false);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        closeAnimator.setDuration(300);
        closeAnimator.start();
    }

    @Override
    public void handleTouch(MotionEvent event, View playerContainer) {
        // A null view or one that is not a LiveMediaPlayView returns before the superclass handler
        // ever sees the event.
        if (playerContainer == null)
            return;
        LiveMediaPlayView playView = null;
        if (playerContainer instanceof LiveMediaPlayView) {
            playView = (LiveMediaPlayView) playerContainer;
        }
        if (playView == null) {
            return;
        }
        final LiveMediaPlayView finalPlayView = playView;
        // While an animator runs, or after setVerticalSwipeEnabled(false), even the superclass
        // handler is skipped.
        if (verticalSwipeEnabled && !animating) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The size taken at touch-down is the reference for all later scaling in this
                // gesture and in the animations it starts.
                viewWidth = playerContainer.getWidth();
                viewHeight = playerContainer.getHeight();
            }
            super.handleTouch(event, playerContainer);
            // 竖屏下拉时按下拉距离缩小播放器
            if (event.getAction() == MotionEvent.ACTION_MOVE && finalPlayView.getPlayMode().equals(PlayerTypes.ScreenMode.VERTICAL) && finalPlayView.isChangeToClose()) {
                // Marks the player as in a vertical drag and clears its share-finish container
                // flag; the ACTION_UP paths and the animators set both back.
                finalPlayView.setVerticalTouch(true);
                finalPlayView.setLiPlayShareFinishContainer(false);
                // A negative deltaY snaps back to full size at the origin instead of growing the
                // view.
                if (deltaY < 0) {

                    ViewLayoutUtils.setSize(finalPlayView, viewWidth, viewHeight);
                    finalPlayView.setVideoSize(viewWidth, viewHeight);
                    finalPlayView.setY(0);
                    finalPlayView.setX(0);} else {
                    // Width and height share the factor 1 - deltaY / viewHeight, so the aspect
                    // ratio holds.
                    ViewLayoutUtils.setSize(finalPlayView, (int) (viewWidth * (1.0F - deltaY / viewHeight)), (int) (viewHeight * (1.0F - deltaY / viewHeight)));
                    // The video surface gets the same scaled dimensions as the layout, so the
                    // picture follows the shrinking view.
                    finalPlayView.setVideoSize((int) (viewWidth * (1.0F - deltaY / viewHeight)), (int) (viewHeight * (1.0F - deltaY / viewHeight)));
                    // Y follows the finger, so the top edge sits deltaY below the origin.
                    finalPlayView.setY(deltaY);
                    // Shifts right by half the lost width. With width 1080, deltaY 480 and height
                    // 1920, that is 1080 * 480 / 1920 / 2 = 135 px.
                    finalPlayView.setX(deltaX + viewWidth * deltaY / viewHeight / 2.0F);
                }

            }
            // 抬起时下拉距离不足则恢复，否则缩小并退出
            if (event.getAction() == MotionEvent.ACTION_UP && finalPlayView.getPlayMode().equals(PlayerTypes.ScreenMode.VERTICAL) && finalPlayView.isChangeToClose()) {
                // Cleared before an outcome is chosen, so every ACTION_UP path leaves the close
                // flag off.
                finalPlayView.setChangeToClose(false);
                if (deltaY < 0) {
                    ViewLayoutUtils.setSize(finalPlayView, viewWidth, viewHeight);
                    finalPlayView.setVideoSize(viewWidth, viewHeight);
                    finalPlayView.setY(0);
                    finalPlayView.setX(0);
                    finalPlayView.setLiPlayShareFinishContainer(true);
                    finalPlayView.setVerticalTouch(false);
                } else if (playerContainer.getY() < ScreenUtils.getScreenHeight() / 8 * (1.0F - deltaY / ScreenUtils.getScreenHeight())) {

                    // The player's current top is compared with one eighth of the screen height,
                    // scaled by the same shrink factor as the view. Above that line the player
                    // springs back from its current height to viewHeight; otherwise it shrinks and
                    // closes.
                    restoreSize(finalPlayView, (int) (viewHeight * (1.0F - deltaY / viewHeight)), viewHeight, playerContainer.getX());

                } else {
                    // The target height is screen width * 9 / 16, truncated; for example a width
                    // of 1080 gives 607.
                    shrinkAndClose(finalPlayView, (int) (viewHeight * (1.0F - deltaY / viewHeight)), (int) (ScreenUtils.getScreenWidth() * 9.0 / 16.0), deltaX);
                }
            }
        }
    }
}
