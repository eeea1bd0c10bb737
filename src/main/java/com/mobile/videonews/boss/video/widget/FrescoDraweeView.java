/*
 * Extends the Fresco drawee view with one behaviour: after the framework reports a change in the
 * view's combined visibility, the current drawable is flagged visible again, even when isVisible
 * is false. The constructors only forward to the matching parent constructors.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Keeps the drawable marked visible whenever the aggregated visibility of the view changes.
 */
public class FrescoDraweeView extends SimpleDraweeView {


    public FrescoDraweeView(Context context) {
        super(context);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrescoDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FrescoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The parent handles the change first, then the drawable is forced visible; the second
        // argument false asks not to restart any animation.
        if (getDrawable() != null) {
            getDrawable().setVisible(true, false);
        }
    }
}
