package com.mobile.videonews.boss.video.player.callback;

import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;

import player.base.view.callback.BasePlayerCallback;

/**
 * Adds full-screen, tag, buffering, retry, share and network events to those of
 * BasePlayerCallback.
 */
public interface PlayerViewCallback extends BasePlayerCallback {

  void onFullScreen();

  void onExitFullScreen();

  void onTagChanged(int index, TagInfo tagInfo);

  void onBufferingChanged(boolean tag);

  void onRetry();

  void onShare();

  void onCompleted();

  void onError3();

  void onPrepared2();

  void onResume2();

  void onSeekComplete2();

  void onNetworkChanged();

  void onVideoSizeChanged2();

}
