/*
 * Animates a view from a starting rectangle to a full-width 16:9 box at the left edge. The box
 * sits at y 0, or at the navigation-bar height when that bar is visible. An ObjectAnimator moves x
 * and y over 300 ms with deceleration. An update listener resizes the view on each frame and
 * passes the size to the player when the target is a BaseLiMediaPlayerView. The listener is told
 * when the animation starts and ends.
 */
package com.mobile.videonews.boss.video.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.mobile.videonews.boss.video.bean.RectBean;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 对矩形大小，位置的变化动画
 */

public class RectTransitionAnimator {

    private RectBean rect;

    private int targetWidth;
    private int targetHeight;

    public RectTransitionAnimator(RectBean rect) {
        this.rect = rect;

        // The target size is fixed at construction; a screen width of 1080 gives 1080x607.
        targetWidth = ScreenUtils.getScreenWidth();
        targetHeight = (int) (targetWidth * 9. / 16);
    }

    public void animateToRect(final View target, final TransitionListener listener) {
        // Placing the view at the start rectangle first keeps it from jumping before the first
        // frame.
        target.setX(rect.getX());
        target.setY(rect.getY());

        int topTo = 0;
        if (ScreenUtils.isNavigationBarVisible()) {
            topTo = 0 + ScreenUtils.getNavigationBarHeight();
        }

        ObjectAnimator viewAnimator =
                ObjectAnimator.ofPropertyValuesHolder(target,
                        PropertyValuesHolder.ofFloat("x", rect.getX(), 0),
                        PropertyValuesHolder.ofFloat("y", rect.getY(), topTo));
        // 宽高随动画进度从起始矩形过渡到全屏宽的16:9尺寸
        if (targetWidth != rect.getWidth()) {
            viewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Size is a linear blend by fraction; for example, a width going from 540 to
                    // 1080 is 810 at fraction 0.5. The whole size listener is skipped when the
                    // start width already equals the target width, even if the heights differ.
                    int width = (int) ((targetWidth - rect.getWidth()) * animation.getAnimatedFraction() + rect.getWidth());
                    int height = (int) ((targetHeight - rect.getHeight()) * animation.getAnimatedFraction() + rect.getHeight());
                    ViewLayoutUtils.setSize(target, width, height);
                    if (target instanceof BaseLiMediaPlayerView) {
                        ((BaseLiMediaPlayerView)target).setVideoSize(width, height);
                    }
                }
            });
        }
        viewAnimator.setDuration(300);
        viewAnimator.setInterpolator(new DecelerateInterpolator());
        // onAnimationEnd also runs after a cancel, so the listener hears the end either way.
        viewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
        });
        viewAnimator.start();

    }

    public interface TransitionListener {
        void onAnimationEnd();

        void onAnimationStart();
    }
}
