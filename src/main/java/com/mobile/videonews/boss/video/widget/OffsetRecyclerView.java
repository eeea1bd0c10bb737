/*
 * List view that, when it cannot scroll further in the drag direction, moves itself up or down by
 * half the finger's travel, then animates back to where it was first laid out once the finger
 * lifts or the gesture is cancelled. onLayout captures the home bounds once, onInterceptTouchEvent
 * seeds the last touch point on press, and onTouchEvent turns each move into a step through
 * offsetByDelta. While displaced, the view claims the move events and asks its parents not to
 * intercept, releasing both on up or cancel.
 */
package com.mobile.videonews.boss.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.li.libaseplayer.widget.RecyclerPlayView;

public class OffsetRecyclerView extends RecyclerPlayView {

    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * True until the first onLayout has copied the bounds into originalRect.
     */
    private boolean firstLayout;
    private static final float DRAG_FACTOR = .5f;
    private float touchSlop = 5;
    private boolean dragging;
    private boolean offsetEnabled = true;

    /**
     * Home bounds from the first layout; resetPosition animates back to its bottom and the move
     * logic clamps against its top and bottom.
     */
    private Rect originalRect;

    public OffsetRecyclerView(Context context) {
        super(context);
        initState();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void initState() {
        firstLayout = true;
        dragging = false;
        originalRect = new Rect();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 设置偏移
     * @param delta 手指移动的距离
     */
    public void offsetByDelta(float delta) {
        // With offsets disabled nothing moves and the dragging flag keeps its previous value.
        if (!offsetEnabled) {
            return;
        }
        dragging = true;
        requestDisallowInterceptTouchEvent(true);//通知父viewgroup不拦截触摸事件
        // The int cast truncates toward zero: a delta of 9 moves 4, -3 moves -1, and 1 moves
        // nothing.
        int offset = (int) (delta * DRAG_FACTOR);
        offsetTopAndBottom(offset);
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Does nothing while originalRect is empty, which includes any call before the first layout.
     */
    public void resetPosition() {
        if (!originalRect.isEmpty()) {
            ValueAnimator valueAnimator = null;
            // The animator runs from the current bottom to the home bottom over 100 ms at constant
            // speed.
            valueAnimator = ValueAnimator.ofInt(getBottom(), originalRect.bottom);
            if (valueAnimator == null) {
                return;
            }
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastOffset = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    // Each frame moves by the difference between the animated target and the
                    // actual bottom, so the view lands on the target even if it was shifted in
                    // between.
                    lastOffset = animatedValue - getBottom();
                    offsetTopAndBottom(lastOffset);
                }
            });
            valueAnimator.start();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        //手指按下，初始化
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Seeds the baseline so the first move in onTouchEvent measures from the press point.
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout is recorded, so bounds from later layouts never replace the home
        // position.
        if (firstLayout) {
            originalRect.left = l;
            originalRect.top = t;
            originalRect.right = r;
            originalRect.bottom = b;
            firstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                resetPosition();
                dragging = false;
                requestDisallowInterceptTouchEvent(false);// 通知父viewgroup拦截触摸事件
                break;
            case MotionEvent.ACTION_MOVE:
                float disY = 0;

                // Distance since the previous event, not since the press; the baseline is advanced
                // immediately after.
                disY = event.getY() - lastTouchY;//计算y偏移量
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if (originalRect == null) {
                    dragging = false;
                    break;
                }

                if (disY > 0) {//下拉
                    // The list is already at its top, so a downward pull displaces the whole view.
                    if (!canScrollVertically(-1)) {
                        offsetByDelta(disY);
                    } else {
                        // The list can still scroll but the view sits above home; e.g. bottom 980,
                        // home 1000, disY 10 gives 990 and moves it down by 5 instead of
                        // scrolling.
                        if (getBottom() + disY < originalRect.bottom) {//小于初始化bottom
                            offsetByDelta(disY);
                        } else {
                            if ((getBottom() + disY) > originalRect.bottom) {
                                // The step is clamped to the remaining gap, which offsetByDelta
                                // then halves. For example, a gap of 10 moves 5, and a gap of 1
                                // moves 1 so the gap closes.
                                disY = originalRect.bottom - getBottom();
                                if (disY != 0) {
                                    offsetByDelta(Math.abs(disY) < 2 ? disY / DRAG_FACTOR : disY);
                                } else {//回弹到原位了
                                    // The view is back at home, so the move goes to the base class
                                    // and the list scrolls normally.
                                    return super.onTouchEvent(event);
                                }

                            }
                        }
                    }
                } else if (disY < 0) {//上拉
                    // The list is at its bottom, so an upward pull displaces the whole view.
                    if (!canScrollVertically(1)) {
                        offsetByDelta(disY);
                    } else {
                        if (getTop() + disY > originalRect.top) {
                            offsetByDelta(disY);
                        } else {
                            if ((getTop() + disY) < originalRect.top) {
                                disY = originalRect.top - getTop();
                                if (disY != 0) {
                                    offsetByDelta(Math.abs(disY) < 2 ? disY / DRAG_FACTOR : disY);
                                } else {//回弹到原位了
                                    return super.onTouchEvent(event);
                                }
                            }
                        }
                    }
                }
                // Claiming the event while displaced keeps the base class from scrolling the
                // content during the same move.
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up so an interrupted gesture does not leave the view
                // displaced.
                resetPosition();
                dragging = false;
                requestDisallowInterceptTouchEvent(false);// 通知父viewgroup拦截触摸事件
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Disabling stops new displacement only; an offset already applied is still undone by
     * resetPosition on up or cancel.
     */
    public void setOffsetEnable(boolean enable) {
        this.offsetEnabled = enable;
    }
}
