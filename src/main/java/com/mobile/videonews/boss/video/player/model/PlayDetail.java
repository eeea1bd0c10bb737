/*
 * Player MediaInfo with added fields: a list of PlayVideoTag entries, an untyped extra object and
 * share info. PlayInfoConverter stores the source ListContInfo as extra and fills the share info.
 */
package com.mobile.videonews.boss.video.player.model;

import com.li.libaseplayer.base.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayDetail extends MediaInfo {

  private List<PlayVideoTag> videos;
  private Object extra;
  private ShareInfo2 shareInfo;

  public void setShareInfo(ShareInfo2 shareInfo) {
    this.shareInfo = shareInfo;
  }

  public void setVideos(List<PlayVideoTag> videos) {
    this.videos = videos;
  }

  public Object getExtra() {
    return extra;
  }

  public List<PlayVideoTag> getVideos() {
    return videos;
  }

  public ShareInfo2 getShareInfo() {
    return shareInfo;
  }

  // 清空后仅保留传入的一项
  public void addVideo(PlayVideoTag video) {
    // The list is created on first use. Passing null leaves it empty but non-null.
    if (videos == null) {
      videos = new ArrayList<>();
    }
    videos.clear();
    if (video != null) {
      videos.add(video);
    }
  }

  public void setExtra(Object extra) {
    this.extra = extra;
  }

}
