package com.li.libaseplayer.base;

import android.view.ViewGroup;

/**
 * Callbacks a player sends to its host for lifecycle, buffering, lock, progress and fullscreen
 * changes.
 */
public interface PlayerCallback {
    void onStart2();
    void onPrepared();
    void onStop2();
    void onCompleted();
    void onReset2();
    void onRelease();
    void attachView(ViewGroup view, int width, int height);
    void onStreamSelected(MediaInfo mi, int index);
    void onEvent(Object event);
    void onSourceSelected(String format, String resolution, boolean fromUser);
    void onBuffering(boolean show);
    void onLockChanged(boolean toLocked);
    void onProgress(int msec);
    void onFullscreenChanged(boolean fullscreen);
}
