/*
 * ViewPager that stops paging when a touch falls on the player of a BaseListPlayAty host, leaving
 * the gesture to the player. In any other host it pages normally.
 */
package com.li.libaseplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.li.libaseplayer.base.BaseListPlayAty;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
           // Raw coordinates are screen-relative, not relative to this pager.
           if(getContext() instanceof BaseListPlayAty){

               // Not intercepting inside the player lets its child views keep the whole touch
               // stream.
               if(((BaseListPlayAty) getContext()).isPointInPlayer(ev.getRawX(),ev.getRawY())){
                   return false;
               }else {
                   return super.onInterceptTouchEvent(ev);
               }

            }else {
                return super.onInterceptTouchEvent(ev);
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {

            if(getContext() instanceof BaseListPlayAty){

                if(((BaseListPlayAty) getContext()).isPointInPlayer(ev.getRawX(),ev.getRawY())){
                    // Non-UP events inside the player are consumed without paging. UP still
                    // reaches ViewPager so its touch handling can finish a drag already in
                    // progress.
                    if(ev.getAction() != MotionEvent.ACTION_UP){
                        return true;
                    }else {
                        return  super.onTouchEvent(ev);
                    }
                }else {
                    return super.onTouchEvent(ev);
                }

            }else {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
