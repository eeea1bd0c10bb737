/*
 * Notified when VideoPlayer actually starts, pauses or seeks a prepared engine.
 */
package com.melsanor.player.api;

public interface PlaybackStateListener {

    void onStart();

    void onSeek(Boolean aBoolean);

    void onPause();
}
