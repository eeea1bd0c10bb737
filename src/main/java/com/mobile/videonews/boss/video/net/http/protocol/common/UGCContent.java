/*
 * Holds one user-submitted content item as received over the network: its linked content id, text,
 * status, audit message and a list of videos. invalidate replaces missing values with defaults and
 * then normalizes each VideoInfo in turn, so every getter it covers returns a non-null value
 * afterwards.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

public class UGCContent extends BaseLogProtocol {

	private String auditMsg;// 审核信息
	/**
	 * Starts at 60, and invalidate never resets it, so it keeps that value unless setCardType
	 * changes it.
	 */
	private int cardType = 60;
	private String contId; //投稿关联节目Id
	private String pic;// 投稿内容图片
	private String status;// 状态
	private String summary;// 投稿内容简介
	private String title;// 投稿内容标题
	private String ugcContId;// 投稿内容Id
	private String updateTime;// 最后更新时间戳
	private List<VideoInfo> videos;// 投稿视频信息

	public String getAuditMsg() {
		return auditMsg;
	}

	public int getCardType() {
		return cardType;
	}

	public String getContId() {
		return contId;
	}

	public String getPic() {
		return pic;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public String getUgcContId() {
		return ugcContId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public List<VideoInfo> getVideos() {
		return videos;
	}

	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(ugcContId)) {
			ugcContId = "";
		}
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}
		if (TextUtils.isEmpty(updateTime)) {
			updateTime = "";
		}
		if (TextUtils.isEmpty(status)) {
			status = "3";
		}

		// Creating the list first lets the loop below run over zero items instead of failing on
		// null, and getVideos returns a list from then on.
		if (videos == null) {
			videos = new ArrayList<VideoInfo>();
		}
		for (VideoInfo videoInfo : videos) {
			videoInfo.invalidate();
		}

		if (TextUtils.isEmpty(pic)) {
			pic = "";
		}
		if (TextUtils.isEmpty(contId)) {
			contId = "";
		}

		if (TextUtils.isEmpty(auditMsg)) {
			auditMsg = "";
		}
	}

	public void setAuditMsg(String auditMsg) {
		this.auditMsg = auditMsg;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUgcContId(String ugcContId) {
		this.ugcContId = ugcContId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
	}

}
