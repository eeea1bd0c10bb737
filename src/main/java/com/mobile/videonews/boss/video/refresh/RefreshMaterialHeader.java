/*
 * Wraps the library's MaterialHeader with a fixed style, 15 dp vertical padding and the single
 * color #0040ff, and reports its callbacks to headerChangeInterface. Each override runs the
 * superclass behavior first and then notifies: a(frame) calls f, c(frame) calls L, d(frame) calls
 * A, and the pull callback calls b with a derived progress value. With no listener set, only the
 * superclass behavior runs.
 */
package com.mobile.videonews.boss.video.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;
import com.chanven.lib.cptr.header.MaterialHeader;
import com.chanven.lib.cptr.header.a_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class RefreshMaterialHeader extends MaterialHeader implements d_2 {

    private a_2 headerChangeInterface;

    public RefreshMaterialHeader(Context context) {
        super(context);
        initStyle();
    }


    public RefreshMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public RefreshMaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        // Containers can overwrite this padding after construction; RefreshFrameLayoutMain sets
        // the top to 50 dp.
        setPadding(0, ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15));
        // A one-element array gives the color scheme a single color.
        setColorSchemeColors(new int[]{Color.parseColor("#0040ff")});
    }

    /**
     * Called from the l() overrides in RefreshFrameLayout and RefreshFrameLayoutMain.
     */
    public void reset() {
        // The material header keeps no extra state to reset.
    }


    public int getDrawableId(String name) {
        // getIdentifier returns 0 when the app package has no drawable with that name.
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }


    @Override
    public void a(PtrFrameLayout frame) {
        // The superclass runs first so its own reset happens before f is reported.
        super.a(frame);
        if (headerChangeInterface != null) {
            headerChangeInterface.f();
        }
    }


    @Override
    public void c(PtrFrameLayout frame) {
        // L is reported after the superclass completion handling, which the containers use to
        // decide whether to defer or forward.
        super.c(frame);
        if (headerChangeInterface != null) {
            headerChangeInterface.L();
        }
    }

    @Override
    public void d(PtrFrameLayout frame) {
        super.d(frame);
        if (headerChangeInterface != null) {
            headerChangeInterface.A();
        }
    }

    public a_2 getHeaderChangeInterface() {
        return headerChangeInterface;
    }

    public void setHeaderChangeInterface(a_2 headerChangeInterface) {
        this.headerChangeInterface = headerChangeInterface;
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 pullHandler) {
        super.a(frame, isUnderTouch, status, pullHandler);
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = pullHandler.c();
        // Same scale as RefreshHeader. For example, a position equal to the refresh offset gives
        // 100 / 3 = 33, which is above the total of 22 passed below because the value is not
        // clamped.
        int pullPresent = (int) (((float) currentPos / mOffsetToRefresh) * 100 / 3);

        if (null != headerChangeInterface) {
            headerChangeInterface.b(pullPresent, 22);
        }
    }
}
