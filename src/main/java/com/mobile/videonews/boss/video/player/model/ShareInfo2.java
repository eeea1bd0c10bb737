/*
 * Serializable holder of four share strings: title, summary, web link and thumbnail. Each is a
 * plain getter and setter with no checks. PlayInfoConverter fills it from a feed item's share
 * info.
 */
package com.mobile.videonews.boss.video.player.model;

import java.io.Serializable;

public class ShareInfo2 implements Serializable {

  /**
   * 标题
   */
  private String title;

  /**
   * 文本内容
   */
  private String summary;

  /**
   * 网页连接地址
   */
  private String url;

  /**
   * 缩略图
   */
  private String logo;

  public String getLogo() {
    return logo;
  }

  public String getUrl() {
    return url;
  }

  public String getSummary() {
    return summary;
  }

  public String getTitle() {
    return title;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
