package com.mobile.videonews.boss.video.player2;

/**
 * Notified when the player enters or leaves fullscreen.
 */
public interface FullscreenListener {

    void onEnterFullscreen();
    void onExitFullscreen();
}
