/*
 * ViewPager whose swiping can be switched off with setCanScroll. When off, it neither intercepts
 * nor handles touches and reports that it cannot scroll horizontally, so gestures go to its
 * children or parents. Page changes made from code are not blocked.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollEnableViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public ScrollEnableViewPager(Context context) {
        super(context);
    }

    public ScrollEnableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollEnabled(){
        return this.scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scrollEnabled) {
            return super.canScrollHorizontally(direction);
        }else{
            // Reporting no horizontal scroll lets views that ask this pager hand the gesture
            // elsewhere.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the event unconsumed, so it goes up to the parent.
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }

}
