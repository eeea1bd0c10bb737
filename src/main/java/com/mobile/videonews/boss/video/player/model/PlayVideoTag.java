package com.mobile.videonews.boss.video.player.model;

import java.io.Serializable;

/**
 * The next video a list announces when the current one is played; PlayDetail keeps it.
 */
public class PlayVideoTag implements Serializable {

  private String contId;

  private String name;

  private String pic;

  public void setContId(String contId) {
    this.contId = contId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }
}
