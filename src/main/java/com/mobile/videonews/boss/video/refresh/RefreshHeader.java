/*
 * A classic pull-to-refresh header with two images: a static one whose frame follows the pull
 * distance, and one that runs a frame animation while refreshing. The d_2 callbacks drive it.
 * a(frame) resets both images, b(frame) shows the static one, d(frame) switches to the animation,
 * c(frame) hides both, and a(frame, ...) picks the frame for the current pull. Every callback
 * except b(frame) also reports to headerChangeInterface when one is set: a(frame) calls f,
 * c(frame) calls L, d(frame) calls A, and the pull callback calls b with progress and a total.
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

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RefreshHeader extends FrameLayout implements d_2 {

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final String LAST_UPDATE_KEY = "cube_ptr_classic_last_update";
    private long lastUpdateTime = -1;
    private ImageView rotateView;
    private ImageView rotateAnimView;
    private AnimationDrawable animationDrawable;

    private a_2 headerChangeInterface;

    /**
     * Kept so getDrawableId can look up resources in the app package.
     */
    private Context context;

    public RefreshHeader(Context context) {
        super(context);
        init(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void hideRotateView() {
        rotateView.setVisibility(INVISIBLE);
    }

    /**
     * INVISIBLE keeps both images' space in the layout, unlike hideViews, which uses GONE.
     */
    private void resetLoading() {
        hideRotateView();
        rotateAnimView.setVisibility(INVISIBLE);
        animationDrawable.stop();
    }

    /**
     * After this, only b(frame) makes rotateView visible again and only d(frame) does the same for
     * rotateAnimView.
     */
    private void hideViews() {
        rotateAnimView.setVisibility(View.GONE);
        animationDrawable.stop();
        rotateView.setVisibility(View.GONE);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_header, this);
        rotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
        rotateAnimView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_an_view);
        // This must be an animation-list drawable for the AnimationDrawable cast on the next line
        // to succeed.
        rotateAnimView.setImageResource(R.drawable.refresh_loading_roate_common);
        animationDrawable = (AnimationDrawable) rotateAnimView.getDrawable();
        // Starts with both images hidden and the animation stopped until a pull begins.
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
        // The animation is stopped as well as hidden, so it does not keep running while the static
        // image is shown.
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
        animationDrawable.stop();

        if (null != headerChangeInterface) {
            // L is reported only after the images are hidden and the animation has stopped.
            headerChangeInterface.L();
        }
    }


    @Override
    public void d(PtrFrameLayout frame) {
        hideRotateView();
        rotateAnimView.setVisibility(VISIBLE);
        // Shows and starts the animation before reporting A, so a listener sees the loading state
        // already on screen.
        animationDrawable.start();

        if (null != headerChangeInterface) {
            headerChangeInterface.A();
        }
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 pullHandler) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = pullHandler.c();
        // Progress is a third of the pull as a percentage of the refresh offset, truncated. For
        // example, offset 300 and position 150 give 0.5 × 100 / 3 = 16.
        int pullPresent = (int) (((float) currentPos / mOffsetToRefresh) * 100 / 3);
        int max = 22;
        // Below 22 the matching loading_N frame is used; from about two thirds of the offset (for
        // example, position 200 of 300 gives 22) the image stays at loading_22.
        if (pullPresent < max) {
            rotateView.setImageResource(getDrawableId("loading_" + pullPresent));
        } else {
            rotateView.setImageResource(getDrawableId("loading_" + max));
        }

        if (null != headerChangeInterface) {
            // The unclamped value is reported with 22 as the total, so a listener can receive more
            // than the total, such as 33 at exactly the refresh offset.
            headerChangeInterface.b(pullPresent, max);
        }
    }

    public int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

}
