/*
 * Pager that, in vertical mode, lets a pull past either end displace the whole pager by half the
 * finger's travel and then springs it back to its first laid-out bounds over 100 ms when the
 * gesture ends. The press point, current item and adapter count are recorded when interception
 * starts, onLayout captures the home rectangle once, and onTouchEvent turns each vertical move
 * into an offsetByDelta step. In horizontal mode no offset is applied and moves go straight to the
 * base pager.
 */
package com.mobile.videonews.boss.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

public class OffsetViewPager extends HorizontalVerticalViewPager {

    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private boolean firstLayout;
    private static final float DRAG_FACTOR = .5f;
    private float touchSlop = 5;
    /**
     * Adapter size cached from the first press or move that finds an adapter; a count of 0 is
     * queried again on later events.
     */
    private int adapterCount;
    private boolean dragging;
    /**
     * Page shown when the current gesture began.
     */
    private int initialItem;

    private Rect originalRect;

    public OffsetViewPager(Context context) {
        super(context);
        initViewPager();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OffsetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public OffsetViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewPager();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void initViewPager() {
        adapterCount = 0;
        initialItem = 0;
        firstLayout = true;
        dragging = false;
        originalRect = new Rect();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void offsetByDelta(float delta) {
        dragging = true;
        requestDisallowInterceptTouchEvent(true);//通知父viewgroup不拦截触摸事件
        // The dragging flag and the parent request are set even when horizontal, but the pager
        // only moves in vertical mode.
        if (isVertical()) {
            int offset = (int) (delta * DRAG_FACTOR);
            offsetTopAndBottom(offset);
        }
    }

    /**
     * Reports whether a displacement gesture is in progress.
     */
    public boolean setupPager() {
        return dragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public void resetPosition() {
        if (!originalRect.isEmpty()) {
            ValueAnimator valueAnimator = null;
            // Horizontal mode gets no animator and returns early.
            if (isVertical()) {
                valueAnimator = ValueAnimator.ofInt(getBottom(), originalRect.bottom);
            }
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
                    // The axis is re-read each frame, and the step is the gap between the animated
                    // target and the current edge.
                    if (isVertical()) {
                        lastOffset = animatedValue - getBottom();
                        offsetTopAndBottom(lastOffset);
                    } else {
                        lastOffset = animatedValue - getLeft();
                        offsetLeftAndRight(lastOffset);
                    }
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //手指按下，初始化
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            // Snapshot of the page at the start of the gesture.
            initialItem = getCurrentItem();
            if (adapterCount == 0) {
                if (getAdapter() != null) {
                    adapterCount = getAdapter().getCount();
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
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
        float disY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                resetPosition();
                dragging = false;
                requestDisallowInterceptTouchEvent(false);// 通知父viewgroup拦截触摸事件
                break;
            case MotionEvent.ACTION_MOVE:
                if (adapterCount == 0) {
                    if (getAdapter() != null) {
                        adapterCount = getAdapter().getCount();
                    }
                } 
                // In horizontal mode disY stays 0 and the branch below clears dragging.
                if (isVertical()) {
                    disY = event.getY() - lastTouchY;//计算y偏移量
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if (originalRect == null) {
                    dragging = false;
                    break;
                }
                if (isVertical()) {
                    if (disY > 0) {//下拉
                        // The edge test calls canScrollHorizontally with -1 here and 1 for the
                        // upward pull, in vertical mode as well.
                        if (!canScrollHorizontally(-1)) {
                            offsetByDelta(disY);
                        } else {
                            if (getBottom() + disY < originalRect.bottom) {//小于初始化bottom
                                offsetByDelta(disY);
                            } else {
                                if ((getBottom() + disY) > originalRect.bottom) {
                                    // Unlike OffsetRecyclerView, the clamped gap is always
                                    // doubled, so the halving in offsetByDelta closes it in one
                                    // step: a gap of 10 becomes 20 and then moves 10.
                                    disY = originalRect.bottom - getBottom();
                                    if (disY != 0) {
                                        offsetByDelta(disY / DRAG_FACTOR);
                                    } else {//回弹到原位了
                                        return super.onTouchEvent(event);
                                    }
                                }
                            }
                        }
                    } else if (disY < 0) {//上拉
                        if (!canScrollHorizontally(1)) {//下面没有
                            offsetByDelta(disY);
                        } else {
                            if (getTop() + disY > originalRect.top) {
                                offsetByDelta(disY);
                            } else {
                                if ((getTop() + disY) < originalRect.top) {
                                    disY = originalRect.top - getTop();
                                    if (disY != 0) {
                                        offsetByDelta(disY / DRAG_FACTOR);
                                    } else {//回弹到原位了
                                        return super.onTouchEvent(event);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Horizontal moves never displace the pager and fall through to the base
                    // class.
                    dragging = false;
                }
                // While displaced the move is consumed, so the pager does not page during the same
                // move.
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetPosition();
                dragging = false;
                requestDisallowInterceptTouchEvent(false);// 通知父viewgroup拦截触摸事件
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }


}
