/*
 * Drives a horizontal swipe drawer by sliding a full-screen container through its left margin. A
 * margin of 0 is open and a margin of one screen width is closed. The caller forwards each
 * MotionEvent together with the container. A horizontal drag moves the margin live, and on release
 * open or close animates it to the nearest end over 200 ms. The opened and dragging flags are
 * shared between the touch handling and the animation-end callbacks, and the listener is told only
 * when the state actually changes. Both presenter hooks return null, so no request is made here.
 */
package com.mobile.videonews.boss.video.presenter.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.BasePresenter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class DrawerSwipeHelper extends BasePresenter {

    /**
     * This fallback of 8 is replaced in the constructor by the device's scaled touch slop, in
     * pixels.
     */
    private int touchSlop = 8;
    private float downX;
    private float downY;
    /**
     * Offsets from the DOWN point, recomputed on each MOVE and used only within that move.
     */
    private float deltaX;
    private float deltaY;
    private boolean opened = false;
    private boolean dragging = false;
    /**
     * Vertical is tested first, so if both axes pass the slop in the same move the gesture counts
     * as vertical. The choice holds until the next DOWN, UP or CANCEL.
     */
    private int dragDirection = 0;// 0 没有确定，1：竖直，2：水平
    /**
     * When false, onTouchEvent ignores every event and returns false.
     */
    private boolean swipeEnabled = true;

    private DrawerListener listener;

    public DrawerSwipeHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Returns true only for a MOVE that moved the container, or for an UP or CANCEL that ended a
     * drag. The container's layout params must be MarginLayoutParams, because they are cast on
     * release.
     */
    public boolean onTouchEvent(MotionEvent event, final ViewGroup parent) {
        if (parent != null && parent.getChildAt(0) != null && swipeEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragDirection = 0;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = event.getX() - downX;
                    deltaY = event.getY() - downY;
                    if (dragDirection == 0 && Math.abs(deltaY) > touchSlop) {
                        dragDirection = 1;
                    } else if (dragDirection == 0 && Math.abs(deltaX) > touchSlop) {
                        dragDirection = 2;
                    }
                    if (dragDirection == 2) {
                        // 表示水平拖动
                        if (opened) {
                            // When open, a drag in either direction moves the drawer. When closed,
                            // only a leftward drag starts one. Once dragging has started it lasts
                            // for the rest of the gesture, even if the finger turns back.
                            dragging = true;
                        } else if (!dragging && deltaX < 0) {
                            dragging = true;
                        }
                        if (dragging) {
                            // The target margin is deltaX counted from 0 when open, or from the
                            // screen width when closed, then clamped to 0 through width. With a
                            // width of 1080, a closed drawer and deltaX of -300 give 780, and an
                            // open drawer and deltaX of 200 give 200.
                            int distance = (int) (deltaX + (opened ? 0 : ScreenUtils.getScreenWidth()));
                            if (distance > ScreenUtils.getScreenWidth()) {
                                distance = ScreenUtils.getScreenWidth();
                            } else if (distance < 0) {
                                distance = 0;
                            }
                            // The container keeps full screen size while it is shifted, and child
                            // 0 is held at screen size as well.
                            ViewLayoutUtils.setMarginsAndSize(parent, ScreenUtils.getScreenWidth(), ScreenUtils
                                    .getScreenHeight(), distance, 0);
                            ViewLayoutUtils.setSize(parent.getChildAt(0), ScreenUtils.getScreenWidth(), ScreenUtils
                                    .getScreenHeight());
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragDirection = 0;
                    if (dragging) {
                        dragging = false;
                        // Either way, a drag of a quarter width from the starting edge switches
                        // state. Opened starts at 0 and stays open below 270 of 1080.
                        // Otherwise it starts at 1080 and opens below 810.
                        if (opened) {
                            if (((ViewGroup.MarginLayoutParams) parent.getLayoutParams()).leftMargin < ScreenUtils
                                    .getScreenWidth() / 4) {
                                open(parent);
                            } else {
                                close(parent);
                            }
                        } else {
                            if (((ViewGroup.MarginLayoutParams) parent.getLayoutParams()).leftMargin < ScreenUtils
                                    .getScreenWidth() * 3 / 4) {
                                open(parent);
                            } else {
                                close(parent);
                            }
                        }
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void open(final View view) {
        if (view == null) {
            return;
        }
        // Animates leftMargin from wherever the drag left it to 0. opened changes only when the
        // animation ends, so touches during the animation still see the old state.
        ValueAnimator animator = ObjectAnimator.ofInt(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int leftMargin = (Integer) animation.getAnimatedValue();
                ViewLayoutUtils.setMarginsAndSize(view, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                        leftMargin, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // onOpened fires only on a real change from closed. A short drag on an open drawer
                // that snaps back open sends nothing.
                if (!opened && listener != null) {
                    listener.onOpened();
                }
                dragging = false;
                opened = true;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    public void close(final View view) {
        if (view == null) {
            return;
        }
        // Mirrors open, except that the margin runs to the screen width and pushes the container
        // off the right edge.
        ValueAnimator animator = ObjectAnimator.ofInt(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin, ScreenUtils.getScreenWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int leftMargin = (Integer) animation.getAnimatedValue();
                ViewLayoutUtils.setMarginsAndSize(view, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(),
                        leftMargin, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // onClosed fires only if the drawer had been open, so closing a drawer that is
                // already closed stays silent.
                if (opened && listener != null) {
                    listener.onClosed();
                }
                dragging = false;
                opened = false;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    public void setListener(DrawerListener listener) {
        this.listener = listener;
    }

    public interface DrawerListener {
        public void onOpened();

        public void onClosed();
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }


}
