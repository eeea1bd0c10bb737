package com.jude.swipbackhelper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Stand-in: the obfuscated name under which the app also uses {@link SwipeBackPage}; every page is
 * made as one. e(boolean) makes the page swipe down instead of right; a(SwipeBackLayout.b_2) sets
 * the callback that may refuse a swipe and hears when the page slid out.
 */
public class d_2 extends SwipeBackPage {

    d_2(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }

    public d_2 e(boolean vertical) {
        layout.vertical = vertical;
        return this;
    }

    public d_2 a(SwipeBackLayout.b_2 callback) {
        layout.swipeCallback = callback;
        return this;
    }
}
