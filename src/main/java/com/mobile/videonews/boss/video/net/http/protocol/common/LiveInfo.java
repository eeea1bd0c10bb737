/*
 * Describes the live-stream part of a content item: flags, status strings, the stream's video list
 * and an HTML field. invalidate turns every null or empty string into "", replaces a null video
 * list with an empty one and invalidates each video. toNewLiveInfo creates a separate instance
 * with each video copied through toNewVideoInfo. It is a child of ListContInfo, which invalidates
 * and copies it, and calls its operateData.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class LiveInfo extends BaseLogProtocol {

	private String isVr;
	private String aspectRatio;
	private String status;
	private List<VideoInfo> videos;
	private String app_name;
	private String video_name;
	private String cancel_reason;
	private String stream_status;
	private String startTime;
	private String isAppoint;
	private String pv;
	private String liveHtml;
	
	public String getIsVr() {
		return isVr;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public String getStatus() {
		return status;
	}

	public List<VideoInfo> getVideos() {
		return videos;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getVideo_name() {
		return video_name;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public String getStream_status() {
		return stream_status;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getIsAppoint() {
		return isAppoint;
	}

	public String getPv() {
		return pv;
	}

	public String getLiveHtml() {
		return liveHtml;
	}
	
	public void setIsVr(String isVr) {
		this.isVr = isVr;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public void setStream_status(String stream_status) {
		this.stream_status = stream_status;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setIsAppoint(String isAppoint) {
		this.isAppoint = isAppoint;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}


	public void setLiveHtml(String liveHtml) {
		this.liveHtml = liveHtml;
	}

	/**
	 * Runs the base class first, then normalises fields in place so readers can compare strings
	 * and walk the video list without null checks.
	 */
	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(isVr)) {
			isVr = "";
		}

		if (TextUtils.isEmpty(aspectRatio)) {
			aspectRatio = "";
		}

		if (TextUtils.isEmpty(status)) {
			status = "";
		}

		// Only a null list is replaced; each element of a non-empty list is invalidated, so the
		// list must hold no null entries.
		if (videos == null) {
			videos = new ArrayList<VideoInfo>();
		}

		for (VideoInfo videoInfo : videos) {
			videoInfo.invalidate();
		}

		// The underscore-named fields are normalised the same way: both null and "" become "".
		if (TextUtils.isEmpty(app_name)) {
			app_name = "";
		}
		if (TextUtils.isEmpty(video_name)) {
			video_name = "";
		}
		if (TextUtils.isEmpty(cancel_reason)) {
			cancel_reason = "";
		}
		if (TextUtils.isEmpty(stream_status)) {
			stream_status = "";
		}
		if (TextUtils.isEmpty(startTime)) {
			startTime = "";
		}
		if (TextUtils.isEmpty(isAppoint)) {
			isAppoint = "";
		}
		if (TextUtils.isEmpty(pv)) {
			pv = "";
		}
		if (TextUtils.isEmpty(liveHtml)) {
			liveHtml = "";
		}
	}

	/**
	 * Does nothing beyond the base class; unlike in ListContInfo, the videos held here are not
	 * passed this call.
	 */
	@Override
	public void operateData() {
		super.operateData();
	}

	/**
	 * A null video list stays null in the copy; a non-null one is rebuilt element by element, so
	 * changing the copy's list does not change this one.
	 */
	public LiveInfo toNewLiveInfo() {
		LiveInfo liveInfo = new LiveInfo();

		liveInfo.isVr = this.isVr;
		liveInfo.aspectRatio = this.aspectRatio;
		liveInfo.status = this.status;
		if (this.videos != null) {
			liveInfo.videos = new ArrayList<VideoInfo>();
			for (int i = 0; i < this.videos.size(); i++) {
				VideoInfo videoInfo = this.videos.get(i);
				liveInfo.videos.add(videoInfo.toNewVideoInfo());
			}
		}
		liveInfo.app_name = this.app_name;
		liveInfo.video_name = this.video_name;
		liveInfo.cancel_reason = this.cancel_reason;
		liveInfo.stream_status = this.stream_status;
		liveInfo.startTime = this.startTime;
		liveInfo.isAppoint = this.isAppoint;
		liveInfo.pv = this.pv;
		liveInfo.liveHtml = this.liveHtml;
		return liveInfo;
	}
}
