package com.mobile.videonews.boss.video.player2;

/**
 * Receives the network state reported by NetReceiver: wifi, mobile, disconnected, or unknown when
 * the state can't be read.
 */
public interface PlayerEventListener {

    void onWifi();

    void onMobile();

    void onDisconnected();

    void onUnknown();
}
