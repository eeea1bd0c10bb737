/*
 * Unlike the swipe-back library's layout, which drags its content child with a ViewDragHelper and
 * draws a shadow and scrim beside it, this layout moves itself by translation and draws nothing
 * extra while sliding.
 */
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe-back library's layout (not served): it holds a page's content and moves
 * itself with a swipe right (down for a vertical page) that starts in the page's edge and band,
 * off any list or pager under the finger that can still scroll that way;
 * released past a third of its size it slides out and closes the page, else it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * Asked before a swipe starts (a(leftToRight) may refuse it); a() is called once the page
     * slid out.
     */
    public interface b_2 {

        boolean a(boolean leftToRight);

        void a();
    }

    private final SwipeBackPage page;
    private final List<e_2> listeners = new ArrayList<>();
    b_2 swipeCallback;
    boolean vertical;
    boolean interceptTouch = true;
    float edgePercent = 1f;
    int touchSlop;
    int duration = 300;
    int rangeTop = Integer.MIN_VALUE;
    int rangeBottom = Integer.MAX_VALUE;
    final List<int[]> ignoredViews = new ArrayList<>();
    private boolean tracking;
    private boolean swiping;
    private float downX;
    private float downY;
    private ValueAnimator settle;

    SwipeBackLayout(Context context, SwipeBackPage page) {
        super(context);
        this.page = page;
        touchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whether a swipe may start at this screen y.
     */
    public boolean a(float y) {
        return y >= rangeTop && y <= rangeBottom;
    }

    public void a(e_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch && handle(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handle(ev);
        return tracking || swiping;
    }

    private boolean canStart(MotionEvent ev) {
        if (!page.canSwipe() || settle != null && settle.isRunning()) {
            return false;
        }
        if (!a(ev.getRawY())) {
            return false;
        }
        float edge = vertical ? ev.getRawY() - getTop() : ev.getRawX() - getLeft();
        if (edge > (vertical ? getHeight() : getWidth()) * edgePercent) {
            return false;
        }
        Rect rect = new Rect();
        for (int[] ignored : ignoredViews) {
            View view = findViewById(ignored[0]);
            if (view != null && view.isShown() && view.getGlobalVisibleRect(rect)) {
                rect.inset(-ignored[1], -ignored[2]);
                if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs one touch event through the swipe; true while the swipe owns the gesture.
     */
    boolean handle(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                tracking = canStart(ev);
                downX = ev.getRawX();
                downY = ev.getRawY();
                if (tracking) {
                    for (e_2 listener : new ArrayList<>(listeners)) {
                        listener.a();
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float along = vertical ? ev.getRawY() - downY : ev.getRawX() - downX;
                float across = vertical ? ev.getRawX() - downX : ev.getRawY() - downY;
                if (!swiping) {
                    if (Math.abs(across) > touchSlop && Math.abs(across) > along) {
                        tracking = false;
                        return false;
                    }
                    if (along <= touchSlop) {
                        return false;
                    }
                    if (childCanScrollBack(this, ev.getRawX(), ev.getRawY())) {
                        // A list or pager under the finger takes the drag itself.
                        tracking = false;
                        return false;
                    }
                    if (swipeCallback != null && !swipeCallback.a(!vertical)) {
                        tracking = false;
                        return false;
                    }
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    for (e_2 listener : new ArrayList<>(listeners)) {
                        listener.b();
                    }
                }
                moveTo(Math.max(0, along - touchSlop), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSwiping = swiping;
                tracking = false;
                swiping = false;
                if (wasSwiping) {
                    release();
                }
                return wasSwiping;
            default:
                return swiping;
        }
    }

    private boolean childCanScrollBack(View view, float rawX, float rawY) {
        if (view != this && (vertical ? view.canScrollVertically(-1) : view.canScrollHorizontally(-1))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.isShown() && child.getGlobalVisibleRect(rect) && rect.contains((int) rawX, (int) rawY)
                        && childCanScrollBack(child, rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int size() {
        return vertical ? getHeight() : getWidth();
    }

    private float offset() {
        return vertical ? getTranslationY() : getTranslationX();
    }

    private void moveTo(float offset, boolean dragging) {
        if (vertical) {
            setTranslationY(offset);
        } else {
            setTranslationX(offset);
        }
        float percent = size() > 0 ? offset / size() : 0;
        for (e_2 listener : new ArrayList<>(listeners)) {
            listener.a(percent, vertical ? DIRECTION_DOWN : DIRECTION_RIGHT, dragging);
        }
    }

    private void release() {
        // In this stub only the offset decides whether the page closes: past a third of the size
        // it slides out, otherwise it slides back. A quick fling that stops short of a third still
        // slides back, whereas the library's ViewDragHelper release also weighs the fling speed.
        final boolean close = offset() > size() / 3f;
        settle = ValueAnimator.ofFloat(offset(), close ? size() : 0);
        settle.setDuration(duration);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue(), false);
            }
        });
        settle.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (close) {
                    if (swipeCallback != null) {
                        swipeCallback.a();
                    }
                    page.close();
                } else {
                    for (e_2 listener : new ArrayList<>(listeners)) {
                        listener.c();
                    }
                }
            }
        });
        settle.start();
    }

    /**
     * Puts the page back in place at once.
     */
    void reset() {
        if (settle != null) {
            settle.cancel();
        }
        tracking = false;
        swiping = false;
        setTranslationX(0);
        setTranslationY(0);
    }
}
