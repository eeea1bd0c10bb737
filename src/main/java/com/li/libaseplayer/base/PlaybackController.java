/*
 * Decides what closing playback does. tryClosePlayback calls onYield when the main player from
 * PlayerFactory is not in a playback state or exiting is set, clearing exiting, and calls
 * onDismiss(false) otherwise. setCallback must run first, since callback is used without a null
 * check. With backEnabled false the check runs inside a try, so an exception returns false. With
 * it true an exception propagates.
 */
package com.li.libaseplayer.base;

import android.content.Context;

import com.melsanor.player.util.PlayerFactory;

public class PlaybackController {
    public static final String RXBUS_TAG_CLOSE_ACTIVITY = "RXBUS_TAG_CLOSE_ACTIVITY";

    protected Context context;
    protected PlaybackCallback callback;
    /**
     * 设置返回键的关闭
     */
    protected boolean backEnabled = false;
    /**
     * 关闭标志
     */
    protected boolean exiting = false;

    public PlaybackController(Context context) {
        this.context = context;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public boolean tryClosePlayback(String tag) {
        //如果支持后退功能
        if(backEnabled){
            if (!PlayerFactory.getMainPlayer().isInPlaybackState() || exiting) {
                exiting = false;
                callback.onYield();
            } else {
                callback.onDismiss(false);
            }
        }else{
            try {
                if (!PlayerFactory.getMainPlayer().isInPlaybackState() || exiting) {
                    exiting = false;
                    callback.onYield();
                } else {
                    callback.onDismiss(false);
                }
            } catch (Exception e) {
                // The only path that returns false; otherwise the result is true whichever
                // callback ran.
                return false;
            }
        }

        return true;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public interface PlaybackCallback {
        void onYield();

        void onDismiss(boolean force);//销毁

        void onOpen();//打开

        void onReset();//重置

    }


}
