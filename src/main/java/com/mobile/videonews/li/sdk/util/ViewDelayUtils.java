package com.mobile.videonews.li.sdk.util;

import android.view.View;

/**
 * Blocks repeated clicks: the view is disabled and enabled again after a delay.
 */
public class ViewDelayUtils {

    public static void disableView(View view) {
        disableViewForDelay(view, 1000L);
    }

    public static void disableViewForDelay(final View view, long delayMillis) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayMillis);
    }
}
