package com.mobile.videonews.boss.video.player2;

/**
 * Receives player lifecycle events: start, pause, stop and error.
 */
public interface PlayerEventListener {

    void onStart();

    void onPause();

    void onStop();

    void onError();
}
