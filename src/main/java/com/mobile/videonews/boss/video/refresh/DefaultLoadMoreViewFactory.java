/*
 * Builds the load-more footer shown at the bottom of a list. The factory's a() creates a new
 * DefaultLoadMoreView and keeps it as the current footer. That view is set up once with a creater
 * and a click listener. After that, each state method rewrites the same tip text, rotating image
 * and click handling, and returns the single footer view, so the footer can show idle, loading,
 * no-more-content or failed. getFooterTextView lets a host restyle the tip text of the most
 * recently created footer.
 */
package com.mobile.videonews.boss.video.refresh;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.c_2;
import com.mobile.videonews.boss.video.R;

/**
 * There is a default implementation for the footer view, but you can implode your own footer.
 * <p/>
 * The key is how to feed back the loading state to the view.
 */
public class DefaultLoadMoreViewFactory implements c_2 {

    /**
     * Replaced on every call to a() and null until the first one, which is why getFooterTextView
     * can return null.
     */
    private DefaultLoadMoreView footer;

    @Override
    public c_2.b_2 a() {
        footer = new DefaultLoadMoreView();
        return footer;
    }

    public TextView getFooterTextView() {
        if (null == footer) return null;
        return footer.getTipText();
    }


    /**
     * Every state method here dereferences fields assigned in a(creater, onClickListener), so that
     * setup call must come before any of them or they throw NullPointerException.
     */
    private class DefaultLoadMoreView implements c_2.b_2 {
        private View footerView;
        protected View.OnClickListener clickListener;
        protected TextView tipText;
        protected TextView onceUseLine;
        private AnimationDrawable animationDrawable;
        private ImageView rotateAnimView;

        @Override
        public void a(c_2.a_2 creater, View.OnClickListener onClickListener) {
            footerView = creater.a(R.layout.loadmore_default_footer);
            onceUseLine = (TextView) footerView.findViewById(R.id.loadmore_default_once_use_line);
            tipText = (TextView) footerView.findViewById(R.id.loadmore_default_footer_tv);
            rotateAnimView = (ImageView) footerView.findViewById(R.id.ptr_default_footer_rotate_an_view);
            // The drawable set here must be an animation-list, because the next line casts it to
            // AnimationDrawable and would throw ClassCastException otherwise.
            rotateAnimView.setImageResource(R.drawable.refresh_loading_roate_common);
            animationDrawable = (AnimationDrawable) rotateAnimView.getDrawable();
            clickListener = onClickListener;
            // Setup ends by putting the footer into the idle state; the returned view is ignored
            // here because footerView already holds it.
            b();
        }

        @Override
        public View b() {
            tipText.setVisibility(View.GONE);
            tipText.setText("上拉加载更多");
            rotateAnimView.setVisibility(View.GONE);
            animationDrawable.stop();
            tipText.setOnClickListener(clickListener);
            return footerView;
        }

        @Override
        public View c() {
            tipText.setText("没有更多内容");
            tipText.setVisibility(View.VISIBLE);
            rotateAnimView.setVisibility(View.GONE);
            animationDrawable.stop();
            tipText.setOnClickListener(null);
            return footerView;
        }

        public TextView getTipText() {
            return tipText;
        }

        @Override
        public void b(boolean isHave) {
            if (isHave) {
                onceUseLine.setVisibility(View.VISIBLE);
            } else {
                onceUseLine.setVisibility(View.GONE);
            }

        }

        @Override
        public View a() {
            tipText.setText("加载中...");
            tipText.setVisibility(View.VISIBLE);
            rotateAnimView.setVisibility(View.GONE);
            animationDrawable.start();
            tipText.setOnClickListener(null);
            return footerView;
        }

        @Override
        public void a(Exception e) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("加载失败，点击重新");
            rotateAnimView.setVisibility(View.GONE);
            animationDrawable.stop();
            tipText.setOnClickListener(clickListener);
        }

        @Override
        public void a(boolean isVisiable) {
            if (null != footerView && isVisiable) {
                footerView.setVisibility(View.VISIBLE);
            }
            if (null != footerView && !isVisiable) {
                footerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void a(String title) {
            if (TextUtils.isEmpty(title)) {
                tipText.setText("");
            } else {
                tipText.setText(title);
            }

        }

        @Override
        public void a(int theme) {
            if (theme == 1) {
                tipText.setTextColor(Color.parseColor("#999999"));
            }

        }
    }
}
