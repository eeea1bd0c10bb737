package com.mobile.videonews.boss.video.player.callback;

import com.li.libaseplayer.base.PlayContainerInterface;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;

/**
 * Adds full-screen, tag, buffering, retry, share and network events to those of
 * PlayContainerInterface.
 */
public interface PlayerViewCallback extends PlayContainerInterface {

  void onFullScreen();

  void onExitFullScreen();

  void onTagChanged(int index, TagInfo tagInfo);

  void onBufferingChanged(boolean tag);

  void onRetry();

  void onShare();

  void onPlayError();

  void onPrepared2();

  void onResume2();

  void onSeekComplete2();

  void onNetworkChanged();

  void onVideoSizeChanged2();

}
