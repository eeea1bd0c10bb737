/*
 * Describes one playable rendition of a video, keyed by a quality tag. compareTo ranks the tags so
 * that an ascending sort puts src and fhd first, then hd, sd and ld. equal matches two renditions
 * by format and url, and toNewVideoInfo makes a field-by-field copy.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class VideoInfo extends BaseLogProtocol implements Comparable<VideoInfo> {

	private String duration; // 视频长度
	private String fileSize; // 视频大小
	private String format; // 视频格式
	private String tag; // 为-src-fhd-hd-sd-ld,自定义标签,递减排序.
	private String url; // 视音频播放地址
	private String videoId; // 视频Id

	/**
	 * Needs a non-null format and url on this object: invalidate fills in format but never url.
	 */
	public boolean equal(VideoInfo videoInfo) {
		if (videoInfo == null) return false;
		return getFormat().equals(videoInfo.getFormat()) && getUrl().equals(videoInfo.getUrl());
	}

	public String getDuration() {
		return duration;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFormat() {
		return format;
	}

	public String getTag() {
		return tag;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoId() {
		return videoId;
	}

	/**
	 * Does not call super.invalidate, and url is left as given, so it may still be null
	 * afterwards.
	 */
	@Override
	public void invalidate() {

		if (TextUtils.isEmpty(videoId)) {
			videoId = "";
		}
		if (TextUtils.isEmpty(tag)) {
			tag = "";
		}
		if (TextUtils.isEmpty(format)) {
			format = "";
		}
		if (TextUtils.isEmpty(fileSize)) {
			fileSize = "";
		}
		if (TextUtils.isEmpty(duration)) {
			duration = "";
		}
	}

	@Override
	public void operateData() {

	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * Copies only the six fields declared here into a new instance. The strings are shared rather
	 * than duplicated, and since String is immutable, neither copy can change them for the other.
	 */
	public VideoInfo toNewVideoInfo() {
		VideoInfo newVideoInfo = new VideoInfo();
		newVideoInfo.duration = duration;
		newVideoInfo.fileSize = fileSize;
		newVideoInfo.format = format;
		newVideoInfo.tag = tag;
		newVideoInfo.url = url;
		newVideoInfo.videoId = videoId;

		return newVideoInfo;
	}

	@Override
	public int compareTo(VideoInfo anotherVideoInfo) {
		if (anotherVideoInfo == null) return 1;
		// TextUtils.equals handles null, so equal tags, including two null tags, compare as 0
		// before the ladder below runs.
		if (TextUtils.equals(tag, anotherVideoInfo.getTag())) return 0;

		int signum = 0;
		if ("src".equals(tag) || "fhd".equals(tag)) {
			signum = -1;
			if ("fhd".equals(anotherVideoInfo.getTag()) || "src".equals(anotherVideoInfo.getTag())) {
				signum = 0;
			}
		}

		if ("hd".equals(tag)) {
			signum = -1;
			if ("fhd".equals(anotherVideoInfo.getTag()) || "src".equals(anotherVideoInfo.getTag())) {
				signum = 1;
			}
		}
		if ("sd".equals(tag)) {
			signum = -1;
			if ("fhd".equals(anotherVideoInfo.getTag()) || "src".equals(anotherVideoInfo.getTag())
					|| "hd".equals(anotherVideoInfo.getTag())) {
				signum = 1;
			}
		}
		// Any other tag ranks ahead of ld, so ld always gives 1 here. A tag outside the five named
		// ones leaves signum at 0. Example: sorting ld, hd, src gives src, hd, ld.
		if ("ld".equals(tag)) {
			signum = 1;
		}

		return signum;
	}

}
