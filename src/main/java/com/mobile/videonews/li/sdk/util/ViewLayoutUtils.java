package com.mobile.videonews.li.sdk.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * LayoutParams helpers: sizes and margins in px, status-bar offsets in dp above the status bar.
 */
public class ViewLayoutUtils {

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setMarginsAndSize(View view, int width, int height, int left, int top) {
        setSize(view, width, height);
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.leftMargin = left;
            params.topMargin = top;
            view.setLayoutParams(params);
        }
    }

    public static void setMarginsAndSizeAll(View view, int width, int height, int left, int top, int right, int bottom) {
        setMarginsAndSize(view, width, height, left, top);
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.rightMargin = right;
            params.bottomMargin = bottom;
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the margins, given as left, right, top, bottom.
     */
    public static void setMargins(View view, int left, int right, int top, int bottom) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the margins given as left, right, top, bottom; a zero leaves that margin as it is.
     */
    public static void setMarginsIfNonZero(View view, int left, int right, int top, int bottom) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params == null) {
            return;
        }
        if (left != 0) {
            params.leftMargin = left;
        }
        if (right != 0) {
            params.rightMargin = right;
        }
        if (top != 0) {
            params.topMargin = top;
        }
        if (bottom != 0) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }

    /**
     * Top margin of extraDp below the status bar when the content draws under it.
     */
    public static void setTopMarginWithStatusBar(View view, float extraDp) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params != null) {
            params.topMargin = getTopOffset() + ScreenUtils.dp2px(extraDp);
            view.setLayoutParams(params);
        }
    }

    /**
     * Top padding of extraDp below the status bar when the content draws under it.
     *
     * @return the padding set
     */
    public static int setTopPaddingWithStatusBar(View view, float extraDp) {
        int top = getTopOffset() + ScreenUtils.dp2px(extraDp);
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        return top;
    }

    /**
     * Top of the window area below the status bar: the status-bar height when the content
     * draws under a translucent status bar, else 0.
     */
    public static int getTopOffset() {
        return ScreenUtils.isTranslucentStatusBar() ? ScreenUtils.getStatusBarHeight() : 0;
    }

    /**
     * @return {width, height} the view measures to, unbounded
     */
    public static int[] measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
    }
}
