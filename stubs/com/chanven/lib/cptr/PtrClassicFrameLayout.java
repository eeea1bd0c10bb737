package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's classic frame (not served): a PtrFrameLayout with a
 * one-line text header that tells the pull's state.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        ClassicHeader header = new ClassicHeader(getContext());
        setHeaderView(header);
        a(header);
    }

    /**
     * The header is one centred line of text with no arrow, progress spinner or last-update time,
     * unlike the library's classic header, which shows all of these.
     */
    private static class ClassicHeader extends TextView implements d_2 {

        ClassicHeader(Context context) {
            super(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setText("下拉刷新");
        }

        @Override
        public void a(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void b(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void c(PtrFrameLayout frame) {
            setText("刷新完成");
        }

        @Override
        public void d(PtrFrameLayout frame) {
            setText("正在刷新...");
        }

        @Override
        public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 indicator) {
            if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                setText(indicator.c() >= frame.getOffsetToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
