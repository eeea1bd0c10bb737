package com.mobile.videonews.boss.video.player.callback;

import com.li.libaseplayer.base.PlayerControl;
import com.li.libaseplayer.base.PlayerTypes;

/**
 * Extends PlayerControl with playback hooks. onProgress reports tecPosition and duration together
 * with bufferPercent.
 */
public interface PlayerEventListener extends PlayerControl {

  void onStart3();

  void onProgress(long tecPosition, long duration, int bufferPercent);

  void setStateListener(PlayerTypes.PlayStatus playStatus);

  void onStop3();

  void onPause2();

}
