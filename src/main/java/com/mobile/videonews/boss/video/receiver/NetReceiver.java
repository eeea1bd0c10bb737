package com.mobile.videonews.boss.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.videonews.boss.video.player2.PlayerEventListener;
import com.mobile.videonews.boss.video.util.NetworkUtils;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and reports the network to its listener:
 * onWifi, onMobile, onDisconnected, or onUnknown when the state can't be read.
 */
public class NetReceiver extends BroadcastReceiver {

    private PlayerEventListener eventListener;

    public void setEventListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (eventListener == null) {
            return;
        }
        int type;
        try {
            type = NetworkUtils.getNetworkType(context);
        } catch (Exception e) {
            eventListener.onUnknown();
            return;
        }
        if (type == NetworkUtils.TYPE_WIFI) {
            eventListener.onWifi();
        } else if (type == NetworkUtils.TYPE_MOBILE) {
            eventListener.onMobile();
        } else {
            eventListener.onDisconnected();
        }
    }
}
