package com.mobile.videonews.boss.video.widget.photodraweeview;

import android.view.View;

/**
 * Stand-in for the vendored PhotoDraweeView library's photo tap listener (absent, not served): a
 * tap on the photo, at x and y as fractions (0..1) of the photo.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
