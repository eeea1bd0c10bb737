/*
 * RecyclerView that stops intercepting touches while a BaseListPlayAty host reports an attached
 * player, so the touch stream goes to child views such as the player.
 */
package com.li.libaseplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.li.libaseplayer.base.BaseListPlayAty;

public class RecyclerPlayView extends RecyclerView {

    public RecyclerPlayView(Context context) {
        super(context);
    }

    public RecyclerPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPlayView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(getContext() instanceof BaseListPlayAty){
            // With no player attached, or in any other host, normal interception and scrolling
            // apply.
            if(((BaseListPlayAty) getContext()).isPlayerAttached()){
                return false;
            }else {
                return super.onInterceptTouchEvent(e);
            }
        }else {
            return super.onInterceptTouchEvent(e);
        }
    }
}
