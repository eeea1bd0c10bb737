/*
 * In this stub the footer is one centred TextView with 12dp vertical padding. Each state call only
 * swaps its text and click listener, and the line and theme calls do nothing.
 */
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's default load-more footer (not served): one line of
 * text, used when the app sets no load-view factory. Tapping it while idle or failed asks for more.
 */
public class DefaultLoadMoreViewFooter implements c_2 {
    private final Context context;

    public DefaultLoadMoreViewFooter(Context context) {
        this.context = context;
    }

    @Override
    public b_2 a() {
        return new Footer();
    }

    private class Footer implements b_2 {
        private TextView text;
        private View.OnClickListener onClickListener;

        @Override
        public void a(a_2 adder, View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            text = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adder.a(text);
            b();
        }

        @Override
        public View b() {
            return show("点击加载更多", onClickListener);
        }

        @Override
        public View c() {
            return show("没有更多了", null);
        }

        @Override
        public View a() {
            return show("加载中...", null);
        }

        @Override
        public void a(Exception e) {
            show("加载失败，点击重试", onClickListener);
        }

        @Override
        public void a(boolean visible) {
            text.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void b(boolean hasLine) {
        }

        @Override
        public void a(String title) {
            text.setText(title);
        }

        @Override
        public void a(int theme) {
        }

        private View show(String title, View.OnClickListener listener) {
            text.setText(title);
            text.setOnClickListener(listener);
            return text;
        }
    }
}
