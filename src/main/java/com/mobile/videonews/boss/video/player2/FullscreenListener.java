package com.mobile.videonews.boss.video.player2;

/**
 * Notified when a popup or dialog over the player (share, clarity, choice, operation, net flow,
 * playbill) is shown and when it is dismissed.
 */
public interface FullscreenListener {

    void onPopupShown();
    void onPopupDismissed();
}
