/*
 * Callbacks a player view receives: lifecycle steps such as prepare, completion, stop, reset and
 * release; media and source selection; buffering, progress, lock and fullscreen changes; and
 * attaching to a view at a given size.
 */
package com.li.libaseplayer.base;

import android.view.ViewGroup;

public interface PlayerCallback {
    void onPrepared();
    void stop();
    void onCompleted();
    void reset();
    void onRelease();
    void attachView(ViewGroup view, int width, int height);
    void setMediaInfo(MediaInfo mi, int index);
    void onEvent(Object event);
    void onSourceSelected(String format, String resolution, boolean fromUser);
    void onBuffering(boolean show);
    void onLockChanged(boolean toLocked);
    void onProgress(int msec);
    void onFullscreenChanged(boolean fullscreen);
    void detachPlayer();
    void enterFullscreen();
    void onPlayStopped();
    void onResetState();
    void setAutoPlay(boolean autoPlay);
}
