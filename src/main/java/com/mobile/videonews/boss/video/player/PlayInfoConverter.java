/*
 * Converts content models into the player's MediaInfo. A feed item or a UGC item becomes a
 * PlayDetail, and toPlayItem turns each of its VideoInfo entries into a StreamInfo. StreamSelector
 * then filters the streams, preferring FLV for a live item and HLS otherwise. The result is sorted
 * before it is set on the detail.
 */
package com.mobile.videonews.boss.video.player;

import android.text.TextUtils;

import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.StreamInfo;
import com.li.libaseplayer.base.StreamSelector;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.boss.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.player.model.ShareInfo2;
import com.mobile.videonews.boss.video.util.LiveUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayInfoConverter {

  /**
   * Uses contId as the media name and the item name as the subtitle. The detail URL is snap, or
   * pic when snap is null or empty.
   */
  public static MediaInfo toPlayDetail(ListContInfo info) {
    MediaInfo detail = new PlayDetail();
    ((PlayDetail) detail).setExtra(info);
    detail.setName(info.getContId());
    detail.setSubtitle(info.getName());
    if (TextUtils.isEmpty(info.getSnap())) {
      detail.setUrl(info.getPic());
    } else {
      detail.setUrl(info.getSnap());
    }
    // An item with no aspect ratio gets format "0".
    detail.setFormat(TextUtils.isEmpty(info.getAspectRatio()) ? "0" : info.getAspectRatio());
    List<StreamInfo> streams = new ArrayList<>();
    List streamInfos;
    // 如果当前正在直播
    if (LiveUtils.hasLiveStatus(info) && LiveUtils.isLiving(info.getLiveInfo())) {
      // This branch runs only when the item has a live status and is living now. Such details are
      // marked playing and take their streams from the live video list.
      detail.setPlaying(true);
      List<VideoInfo> videoList = LiveUtils.getVideoList(info);
      for (int i = 0; i < videoList.size(); i++) {
        streams.add(toPlayItem(videoList.get(i)));
      }
      streamInfos = StreamSelector.preferFlvStreams(streams);
    } else {
      List<VideoInfo> videoList;
      // An ended live item still plays from its live video list; any other item uses its ordinary
      // videos.
      if (LiveUtils.isEnded(info.getLiveInfo())) {
        videoList = LiveUtils.getVideoList(info);
      } else {
        videoList = info.getVideos();
      }
      for (int i = 0; i < videoList.size(); i++) {
        streams.add(toPlayItem(videoList.get(i)));
      }
      streamInfos = StreamSelector.preferHlsStreams(streams);
    }
    // Sorting uses StreamInfo's natural order and comes after selection, so the detail receives
    // the ordered, filtered list.
    Collections.sort(streamInfos);
    detail.setStreams(streamInfos);
    // Share data is copied field by field into a new ShareInfo2 only when the item has share info;
    // otherwise the detail's share info stays null.
    if (null != info.getShareInfo()) {
      ((PlayDetail) detail).setShareInfo(new ShareInfo2());
      ((PlayDetail) detail).getShareInfo().setTitle(info.getShareInfo().getTitle());
      ((PlayDetail) detail).getShareInfo().setSummary(info.getShareInfo().getSummary());
      ((PlayDetail) detail).getShareInfo().setLogo(info.getShareInfo().getLogo());
      ((PlayDetail) detail).getShareInfo().setUrl(info.getShareInfo().getUrl());
    }
    return detail;
  }

  /**
   * UGC items always get format "1" and HLS-preferred streams. No extra, subtitle, URL or share
   * info is set on them.
   */
  public static PlayDetail ugcToPlayDetail(UGCContent ugcContent) {
    MediaInfo detail = new PlayDetail();
    detail.setName(ugcContent.getUgcContId());
    detail.setFormat("1");
    List<StreamInfo> streams = new ArrayList<>();
    for (int i = 0; i < ugcContent.getVideos().size(); i++) {
      streams.add(toPlayItem(ugcContent.getVideos().get(i)));
    }
    List streamInfos = StreamSelector.preferHlsStreams(streams);
    Collections.sort(streamInfos);
    detail.setStreams(streamInfos);
    return (PlayDetail) detail;
  }

  /**
   * Maps the fields exactly as written: videoId becomes the title, tag the quality, fileSize the
   * bitrate and duration the resolution.
   */
  public static com.li.libaseplayer.base.StreamInfo toPlayItem(VideoInfo videoInfo) {
    com.li.libaseplayer.base.StreamInfo streamInfo = new com.li.libaseplayer.base.StreamInfo();
    streamInfo.setTitle(videoInfo.getVideoId());
    streamInfo.setUrl(videoInfo.getUrl());
    streamInfo.setQuality(videoInfo.getTag());
    streamInfo.setFormat(videoInfo.getFormat());
    streamInfo.setBitrate(videoInfo.getFileSize());
    streamInfo.setResolution(videoInfo.getDuration());
    return streamInfo;
  }

}
