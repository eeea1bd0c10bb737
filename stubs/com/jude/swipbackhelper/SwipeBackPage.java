package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the swipe-back library's page (not served): the swipe settings of one activity (or
 * one fragment's view) and its SwipeBackLayout. A swipe starts only while the page is enabled
 * (c(boolean)) and active (b(boolean); a fragment page pauses its activity's page), inside the
 * edge (b(float), share of the width) and the band (c(top, bottom)), off the ignored views, and not
 * while a pager holds it. A page that slides out finishes its activity or removes its fragment.
 * Obfuscated names as the app calls them; d_2 is the same page under its obfuscated name.
 */
public class SwipeBackPage {
    final Activity activity;
    final Fragment fragment;
    final SwipeBackLayout layout;
    private boolean enabled = true;
    private boolean active = true;
    boolean heldByPager;

    SwipeBackPage(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        layout = new SwipeBackLayout(activity, this);
    }

    boolean canSwipe() {
        return enabled && active && !heldByPager;
    }

    /**
     * Puts the layout between the activity's window and its content.
     */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (layout.getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout.addView(content);
        decor.addView(layout, 0);
    }

    void close() {
        if (fragment != null) {
            if (fragment.isAdded()) {
                fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } else {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Swipe back on or off.
     */
    public SwipeBackPage c(boolean enable) {
        enabled = enable;
        return this;
    }

    /**
     * Whether swipe back is on.
     */
    public boolean d() {
        return enabled;
    }

    /**
     * Page active or paused.
     */
    public SwipeBackPage b(boolean active) {
        this.active = active;
        return this;
    }

    /**
     * Whether the layout takes touches itself; when false only events handed to a(MotionEvent)
     * move it.
     */
    public SwipeBackPage f(boolean intercept) {
        layout.interceptTouch = intercept;
        return this;
    }

    /**
     * Slide-out/slide-back time in ms.
     */
    public SwipeBackPage d(int duration) {
        layout.duration = duration;
        return this;
    }

    /**
     * Share of the width (height for a vertical page), from the leading edge, where a swipe may
     * start.
     */
    public SwipeBackPage b(float edgePercent) {
        layout.edgePercent = edgePercent;
        return this;
    }

    /**
     * Distance in px a finger travels before the swipe starts.
     */
    public SwipeBackPage a(int touchSlop) {
        layout.touchSlop = touchSlop;
        return this;
    }

    /**
     * Screen band (y from top to bottom) where a swipe may start.
     */
    public SwipeBackPage c(int top, int bottom) {
        layout.rangeTop = top;
        layout.rangeBottom = bottom;
        return this;
    }

    /**
     * No swipe starts on the view with this id (grown by the margins).
     */
    public SwipeBackPage a(int viewId, int marginX, int marginY) {
        for (int[] ignored : layout.ignoredViews) {
            if (ignored[0] == viewId) {
                ignored[1] = marginX;
                ignored[2] = marginY;
                return this;
            }
        }
        layout.ignoredViews.add(new int[]{viewId, marginX, marginY});
        return this;
    }

    public SwipeBackPage a(e_2 listener) {
        layout.a(listener);
        return this;
    }

    public SwipeBackLayout c() {
        return layout;
    }

    /**
     * Puts the page back in place.
     */
    public void a() {
        layout.reset();
    }

    /**
     * Hands a touch event to the swipe.
     */
    public boolean a(MotionEvent event) {
        return layout.handle(event);
    }
}
