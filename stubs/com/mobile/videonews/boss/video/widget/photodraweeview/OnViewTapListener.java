package com.mobile.videonews.boss.video.widget.photodraweeview;

import android.view.View;

/**
 * Stand-in for the vendored PhotoDraweeView library's view tap listener (absent, not served): a
 * tap on the view outside the photo, at view pixels x and y.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
