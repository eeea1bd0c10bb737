/*
 * Receives the engine events that VideoPlayer forwards, plus the unknown error it reports when
 * opening a source fails.
 */
package com.melsanor.player.api;

public interface PlayerEventListener {

    void onCompletion();

    boolean onError(int what, int extra);

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    void onPrepared();

    boolean onInfo(int what, int extra);
}
