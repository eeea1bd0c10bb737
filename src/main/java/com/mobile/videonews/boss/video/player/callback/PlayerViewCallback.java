package com.mobile.videonews.boss.video.player.callback;

import com.li.libaseplayer.base.PlayContainerInterface;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;

/**
 * Adds the taps of the player's share, like, comment, follow, tag, summary and top-bar views to
 * those of PlayContainerInterface.
 */
public interface PlayerViewCallback extends PlayContainerInterface {

  void onShareToWechat();

  void onFinishPanelClick();

  void onTagItemClick(int index, TagInfo tagInfo);

  void onSummaryToggled(boolean expanded);

  void onLikeClick();

  void onShareToWeibo();

  void onPlayError();

  void onTopContainerClick();

  void onCommentClick();

  void onShareToQq();

  void onShareClick();

  void onFollowClick();

}
