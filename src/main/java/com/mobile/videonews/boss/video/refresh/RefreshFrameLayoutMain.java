/*
 * Pull-to-refresh container for the main screen. It installs MainLoadMoreViewFactory for the
 * footer and a RefreshMaterialHeader with 50 dp top padding and a scroll ratio of 2. It also
 * exposes the header through getHeader. Header callbacks go to z when z is non-null, except
 * completion: after a refresh start, the next L turns touch off, and 620 ms later turns it back on
 * and calls p(). refreshPending links the start callback A to that completion handling.
 */
package com.mobile.videonews.boss.video.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.a_2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class RefreshFrameLayoutMain extends PtrFrameLayout {
    private String tag = RefreshFrameLayoutMain.class.getSimpleName();

    public RefreshFrameLayoutMain(Context context) {
        super(context);
        initView();
    }

    public RefreshFrameLayoutMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshFrameLayoutMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private RefreshMaterialHeader header;
    /**
     * Starts as true, so the first completion is also deferred; A sets it and the deferring branch
     * of L clears it.
     */
    private boolean refreshPending = true;

    private Handler handler = new Handler();

    public RefreshMaterialHeader getHeader() {
        return header;
    }

    private void initView() {
        setLoadViewFactory(new MainLoadMoreViewFactory());
        header = new RefreshMaterialHeader(getContext());
        // This replaces the 15 dp top padding that RefreshMaterialHeader sets in its own
        // constructor with 50 dp, and keeps 15 dp at the bottom.
        header.setPadding(0, ScreenUtils.dp2px(50), 0, ScreenUtils.dp2px(15));
        header.setBackgroundColor(Integer.MAX_VALUE);
        setHeaderView(header);
        a(header);
        setDurationToClose(100);//回弹到刷新高度所用时间
        setDurationToCloseHeader(600);//刷新结束后前头部消失的时间
        setScrollRatio(2f);
        // Each relay to z is skipped while z is null.
        header.setHeaderChangeInterface(new a_2() {
            @Override
            public void b(int present, int total) {
                if (z != null) {
                    z.b(present, total);
                }
            }

            @Override
            public void f() {
                // Called from the header's a(frame) callback, so touch is restored there even if
                // the delayed runnable has not run yet.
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
                // A second L with no A in between finds the flag cleared and forwards to z.L()
                // instead of deferring.
                if (refreshPending) {
                    refreshPending = false;
                    setCanTouchEvent(false);
                    // The 620 ms delay is 20 ms more than the 600 ms close-header duration, and
                    // touch stays disabled until the runnable runs.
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

    public void setFooterTextColor(int color) {
        // getFooterTextView returns null until the factory has created its footer, and in that
        // case the color is ignored.
        if (getLoadViewFactory() instanceof MainLoadMoreViewFactory) {
            TextView tipText = ((MainLoadMoreViewFactory) getLoadViewFactory()).getFooterTextView();
            if (null != tipText) {
                tipText.setTextColor(color);
            }
        }
    }
}
