/*
 * RecyclerView that takes over a gesture only when the finger has moved past the touch slop along
 * an axis its layout manager can scroll, and further along that axis than across it; otherwise the
 * move is not intercepted and stays with the child views. The press position and active pointer
 * are recorded on down and pointer-down, then compared on each move. The slop field follows
 * setScrollingTouchSlop so this check uses the same threshold as the base class.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestRecyclerView extends RecyclerView {
    /**
     * Pixel distance a pointer must travel before interception is considered; set from the scaled
     * default and updated by setScrollingTouchSlop.
     */
    private int touchSlop;
    private int initialX;
    private int initialY;
    /**
     * Pointer whose movement is measured; replaced by whichever pointer went down most recently.
     */
    private int activePointerId;

    public NestRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public NestRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A layout manager must be set before touches arrive, since both axis checks dereference
        // it.
        final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        final boolean canScrollVertically = getLayoutManager().canScrollVertically();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                initialX = (int) (e.getX() + 0.5f);
                initialY = (int) (e.getY() + 0.5f);
                break;
            // A new finger becomes the tracked pointer and resets the baseline, so the next move
            // is measured from where it landed.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = e.getActionIndex();
                activePointerId = e.getPointerId(index);
                initialX = (int) (e.getX(index) + 0.5f);
                initialY = (int) (e.getY(index) + 0.5f);
            }
            return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(activePointerId);
                // The tracked pointer is absent from this event, so the move is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                // Once the list is already dragging, the slop test is skipped and the base class
                // decides.
                if (getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialX;
                    final int dy = y - initialY;
                    boolean startScroll = false;
                    // Example with slop 8 on a horizontal list: dx 12, dy 5 passes to the base
                    // class; dx 12, dy 15 fails both tests, returns false and leaves the gesture
                    // to the children.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true;
                    }
                    return startScroll && super.onInterceptTouchEvent(e);
                }
            }
            return super.onInterceptTouchEvent(e);
            default:
                return super.onInterceptTouchEvent(e);
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
            // Unknown constants leave touchSlop as it was but are still handed to the base class.
            default:
                break;
        }

        super.setScrollingTouchSlop(slopConstant);
    }
}
