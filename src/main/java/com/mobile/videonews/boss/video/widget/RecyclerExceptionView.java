/*
 * List that stops intercepting touches while its hosting BaseListPlayAty reports an attached
 * player, so every gesture then goes to the child views. The top fading edge uses a fixed strength
 * and the bottom edge none.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseListPlayAty;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class RecyclerExceptionView extends RecyclerView {
    public RecyclerExceptionView(Context context) {
        super(context);
    }

    public RecyclerExceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerExceptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // A fixed strength is returned regardless of scroll position, and the bottom edge returns
        // 0, so only the top can fade.
        return ScreenUtils.dp2px(70);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The check matches only when the view's context is the activity itself.
        if (getContext() instanceof BaseListPlayAty) {
            if (((BaseListPlayAty) getContext()).isPlayerAttached()) { // 播放器已附着时不拦截触摸事件
                return false;
            }
            return super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
    }

}
