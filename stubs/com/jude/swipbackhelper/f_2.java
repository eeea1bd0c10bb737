package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the swipe-back helpers the app keeps in the library's package (obfuscated name, not
 * served). a(activity, view): no swipe starts on that view. a(activity, event, pager): from a touch
 * down on, the activity's swipe is held while the pager is past its first page, so the pager gets
 * the drag; b(...) is the same rule.
 */
public class f_2 {

    public static void a(Activity activity, View view) {
        d_2 page = SwipeBackHelper.c(activity);
        if (page == null) {
            return;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        page.a(view.getId(), 0, 0);
    }

    /**
     * Returns whether the activity's swipe may take this gesture.
     */
    public static boolean a(Activity activity, MotionEvent event, ViewPager pager) {
        d_2 page = SwipeBackHelper.c(activity);
        if (page == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            page.heldByPager = pager != null && pager.getCurrentItem() > 0;
        }
        return page.canSwipe();
    }

    public static boolean b(Activity activity, MotionEvent event, ViewPager pager) {
        return a(activity, event, pager);
    }
}
