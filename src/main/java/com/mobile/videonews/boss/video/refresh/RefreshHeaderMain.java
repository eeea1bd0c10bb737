/*
 * A pull-to-refresh header for the main screen. It pairs a fixed image with a frame animation that
 * runs while refreshing, and sets a top margin on an image view when the screen has a top inset.
 * The d_2 callbacks drive it. a(frame) resets, b(frame) shows the fixed image, d(frame) starts the
 * animation, c(frame) hides everything, and a(frame, ...) computes pull progress. Every callback
 * except b(frame) reports to headerChangeInterface when one is set: a(frame) calls f, c(frame)
 * calls L, d(frame) calls A, and the pull callback calls b. Unlike RefreshHeader, the image does
 * not change with the pull distance.
 */
package com.mobile.videonews.boss.video.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;
import com.chanven.lib.cptr.header.a_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RefreshHeaderMain extends FrameLayout implements d_2 {

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final String LAST_UPDATE_KEY = "cube_ptr_classic_last_update";
    private ImageView rotateView;
    private ImageView rotateAnimView;
    private View headerImgView;
    private AnimationDrawable animationDrawable;

    private a_2 headerChangeInterface;

    /**
     * Kept for getDrawableId's lookup in the app package.
     */
    private Context context;

    public RefreshHeaderMain(Context context) {
        super(context);
        init(context, null);
    }

    public RefreshHeaderMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RefreshHeaderMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void hideRotateView() {
        rotateView.setVisibility(INVISIBLE);
    }

    /**
     * INVISIBLE keeps the images' layout space; hideViews uses GONE and removes it.
     */
    private void resetLoading() {
        hideRotateView();
        rotateAnimView.setVisibility(INVISIBLE);
        animationDrawable.stop();
    }

    /**
     * Only b(frame) makes rotateView visible again afterwards, and only d(frame) does so for
     * rotateAnimView.
     */
    private void hideViews() {
        rotateAnimView.setVisibility(View.GONE);
        animationDrawable.stop();
        rotateView.setVisibility(View.GONE);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_header_main, this);
        rotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        headerImgView = header.findViewById(R.id.ptr_classic_header_rotate_view_header_img);
        rotateAnimView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_an_view);
        // This uses the main animation drawable, which must be an animation-list for the cast on
        // the next line.
        rotateAnimView.setImageResource(R.drawable.refresh_loading_roate_main);
        animationDrawable = (AnimationDrawable) rotateAnimView.getDrawable();

        // When the screen reports a top inset, that inset value goes into
        // ViewLayoutUtils.setMargins for headerImgView; otherwise all four values are zero.
        if (ScreenUtils.hasTopInset()) {
            ViewLayoutUtils.setMargins(headerImgView, 0, 0, ScreenUtils.getTopInset(), 0);
        } else {
            ViewLayoutUtils.setMargins(headerImgView, 0, 0, 0, 0);
        }
        // Starts with both images hidden and the animation stopped.
        resetLoading();
    }

    public a_2 getHeaderChangeInterface() {
        return headerChangeInterface;
    }

    public void setHeaderChangeInterface(a_2 headerChangeInterface) {
        this.headerChangeInterface = headerChangeInterface;
    }

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    @Override
    public void a(PtrFrameLayout frame) {
        resetLoading();
        if (headerChangeInterface != null) {
            headerChangeInterface.f();
        }
        Log.e("PtrClassicDefaultHeader", "onUIReset");
    }

    public void hideHeader() {
        hideViews();
    }

    /**
     * prepare for loading
     */
    @Override
    public void b(PtrFrameLayout frame) {
        rotateAnimView.setVisibility(INVISIBLE);
        // The animation is stopped as well as hidden before the fixed image is shown.
        animationDrawable.stop();

        rotateView.setVisibility(VISIBLE);
    }

    /**
     * refreshing has completed
     */
    @Override
    public void c(PtrFrameLayout frame) {

        hideRotateView();
        rotateAnimView.setVisibility(INVISIBLE);
        // L is reported only after both images are hidden and the animation has stopped.
        animationDrawable.stop();

        if (null != headerChangeInterface)
            headerChangeInterface.L();
    }


    @Override
    public void d(PtrFrameLayout frame) {
        hideRotateView();
        rotateAnimView.setVisibility(VISIBLE);
        // Starts the animation before reporting A.
        animationDrawable.start();

        if (null != headerChangeInterface)
            headerChangeInterface.A();
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 pullHandler) {

        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = pullHandler.c();
        // The pull is divided by 6 instead of 3, so the value grows half as fast as in
        // RefreshHeader. For example, offset 300 and position 300 give 100 / 6 = 16, and 22 is
        // reached only at about 1.32 times the offset.
        int pullPresent = (int) (((float) currentPos / mOffsetToRefresh) * 100 / 6);
        int max = 22;
        // The same main_loading_0 image is set on every pull callback; pullPresent only feeds the
        // listener and is not clamped to max.
        rotateView.setImageResource(getDrawableId("main_loading_0"));

        if (null != headerChangeInterface)
            headerChangeInterface.b(pullPresent, max);
    }

    public int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable matches the name.
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

}
