/*
 * A ViewPager that keeps interception working for multi-finger gestures. It records each
 * disallow-intercept request. When more than one pointer is down while interception is disallowed,
 * it allows interception for that one dispatch and then restores the request. Single-pointer
 * events dispatch normally.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {


    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent.
     */
    private boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // 多点触控且已禁止拦截时，临时恢复拦截再分发事件
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            // Restoring true afterwards keeps the child's earlier request in force for later
            // events.
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }


    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
