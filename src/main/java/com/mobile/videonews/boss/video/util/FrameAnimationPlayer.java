/*
 * Plays an AnimationDrawable once and reports its end after a delay equal to the sum of its frame
 * durations, using a Handler post rather than a drawable callback. start() begins playback and
 * schedules the end callback. stop() cancels that pending callback, stops the animation, recycles
 * the bitmaps of BitmapDrawable frames and detaches the frame and animation callbacks.
 */
package com.mobile.videonews.boss.video.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class FrameAnimationPlayer {

    private AnimationDrawable animation;
    private int totalDuration = 0;
    private OnAnimationEndListener listener;

    private Handler handler;
    public FrameAnimationPlayer(AnimationDrawable animation, OnAnimationEndListener listener) {
        this.animation = animation;
        this.listener = listener;
        totalDuration = 0;
        // The no-argument Handler binds to the constructing thread's Looper, so the player must be
        // created on a thread that has one, and the end callback runs on that thread.
        handler = new Handler();
    }

    public void start() {
        animation.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animation is stopped and reset to its first frame only when a listener is
                // set.
                if(listener!=null) {
                    listener.onAnimationEnd();
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }
        }, getTotalDuration());
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if(animation !=null) {
            animation.stop();
            for(int i = 0 ; i < animation.getNumberOfFrames() ; i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            animation.setCallback(null);
        }
    }

    /**
     * The sum is cached after the first nonzero result. For example, frames of 100, 100 and 150 ms
     * give 350. If every frame lasts 0, the loop runs again on each call.
     */
    public int getTotalDuration() {
        if(totalDuration > 0) {
            return totalDuration;
        }
        for(int i = 0 ; i < animation.getNumberOfFrames() ; i++) {
            totalDuration += animation.getDuration(i);
        }
        return totalDuration;
    }

    public interface OnAnimationEndListener{
        void onAnimationEnd();
    }
}
