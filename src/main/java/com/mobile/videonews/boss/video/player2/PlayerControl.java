/*
 * Callbacks a player view implements to receive playback progress and play-state changes, plus
 * release and an isPlaying query.
 */
package com.mobile.videonews.boss.video.player2;

import com.li.libaseplayer.base.PlayerTypes;

public interface PlayerControl {
    void updateProgress(long current, long max, int percent);

    void onPlayStateChanged(PlayerTypes.PlayStatus playStatus);

    void release();

    boolean isPlaying();
}
