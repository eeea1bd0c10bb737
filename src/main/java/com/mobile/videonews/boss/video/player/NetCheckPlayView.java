/*
 * Playback controller that blocks closing playback when going back is disabled and no network is
 * available. In that case it shows a connection-error toast and resets through the callback
 * instead.
 */
package com.mobile.videonews.boss.video.player;

import android.content.Context;

import com.li.libaseplayer.base.PlaybackController;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;

public class NetCheckPlayView extends PlaybackController {

    public NetCheckPlayView(Context playContext) {
        super(playContext);
    }

    @Override
    public boolean tryClosePlayback(String tag) {
        // Blocking needs both conditions; if backEnabled is set or the network is up, the base
        // close logic decides.
        if (!backEnabled && !NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showToastRes(R.string.net_connect_error);
            if (null != callback) {
                callback.onReset();
            }
            return false;
        }

        return super.tryClosePlayback(tag);
    }
}
