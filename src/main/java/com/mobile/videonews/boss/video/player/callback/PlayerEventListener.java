package com.mobile.videonews.boss.video.player.callback;

import com.li.libaseplayer.base.PlayerControl;
import com.li.libaseplayer.base.PlayerTypes;

/**
 * Extends PlayerControl with playback hooks. onProgress reports position and duration together
 * with bufferPercent.
 */
public interface PlayerEventListener extends PlayerControl {

  void onStart3();

  void onProgress(long position, long duration, int bufferPercent);

  void onPlayStateChanged(PlayerTypes.PlayStatus playStatus);

  void onPlayCompleted();

  void onFavoriteToggled();

}
