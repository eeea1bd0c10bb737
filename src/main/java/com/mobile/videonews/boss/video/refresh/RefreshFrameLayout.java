/*
 * Pull-to-refresh container that installs DefaultLoadMoreViewFactory for its footer and a
 * RefreshMaterialHeader as its header, then listens to that header. Header callbacks are passed on
 * to z when z is non-null. The exception is the completion callback L: the first L after a refresh
 * start turns touch off, and 620 ms later turns touch back on and calls p(). The refresh-start
 * callback A and L share the refreshPending flag. All three constructors run initView, so every
 * instance gets the same setup.
 */
package com.mobile.videonews.boss.video.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.a_2;

public class RefreshFrameLayout extends PtrFrameLayout {
    private String tag = RefreshFrameLayout.class.getSimpleName();

    public RefreshFrameLayout(Context context) {
        super(context);
        initView();
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private RefreshMaterialHeader header;
    /**
     * Starts as true, so the first completion is deferred even before any A callback; A sets it to
     * true again and L clears it.
     */
    private boolean refreshPending = true;
    private Handler handler = new Handler();

    private void initView() {
        setLoadViewFactory(new DefaultLoadMoreViewFactory());

        header = new RefreshMaterialHeader(getContext());
        setHeaderView(header);
        a(header);
        setDurationToClose(100);//回弹到刷新高度所用时间
        setDurationToCloseHeader(600);//刷新结束后前头部消失的时间

        // Each forward to z is skipped while z is null.
        header.setHeaderChangeInterface(new a_2() {
            @Override
            public void b(int present, int total) {
                if (z != null) {
                    z.b(present, total);
                }
            }

            @Override
            public void f() {
                // f() is called from the header's a(frame) callback, so touch is re-enabled there
                // as well as by the delayed runnable.
                setCanTouchEvent(true);
                if (z != null) {
                    z.f();
                }
            }

            @Override
            public void A() {
                refreshPending = true;
                if (z != null) {
                    z.A();
                }
            }

            @Override
            public void L() {
                // Example order: A sets the flag, the next L takes this branch and defers; a
                // second L without an A in between goes to z.L() instead.
                if (refreshPending) {
                    refreshPending = false;
                    setCanTouchEvent(false);
                    // 620 ms is 20 ms longer than the 600 passed to setDurationToCloseHeader, and
                    // touch stays off for that whole span; the runnable runs on the looper of the
                    // thread that constructed this view.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            //最后调完再触发
                            setCanTouchEvent(true);
                            p();
                        }
                    }, 620);
                } else {
                    if (z != null) {
                        z.L();
                    }
                }
            }
        });
    }


    @Override
    public void l() {
        if (header != null)
            header.reset();
    }

    public void setHeaderColor() {
        // Assumes initView has already assigned header.
        header.setBackgroundColor(Color.parseColor("#2c2c2c"));
    }

    public void setFooterTextColor(int color) {
        // Takes effect only while the factory is a DefaultLoadMoreViewFactory and it has built a
        // footer; otherwise the color is silently dropped.
        if (getLoadViewFactory() instanceof DefaultLoadMoreViewFactory) {
            TextView tipText = ((DefaultLoadMoreViewFactory) getLoadViewFactory()).getFooterTextView();
            if (null != tipText) {
                tipText.setTextColor(color);
            }
        }
    }

    public void setFooterTextSize(int textSize) {
        // Same guards as setFooterTextColor; TextView.setTextSize with one argument reads textSize
        // as sp.
        if (getLoadViewFactory() instanceof DefaultLoadMoreViewFactory) {
            TextView tipText = ((DefaultLoadMoreViewFactory) getLoadViewFactory()).getFooterTextView();
            if (null != tipText) {
                tipText.setTextSize(textSize);
            }
        }
    }

}
