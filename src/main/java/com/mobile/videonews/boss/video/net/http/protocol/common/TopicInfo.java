package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Server DTO for a topic (tag). invalidate() replaces missing fields with defaults, and
 * operateData() then passes the call down to the nested items.
 */
public class TopicInfo extends BaseLogProtocol {

	private String color; // 标签颜色（#ffffff）
	private String name; // 标签名称
	private String pic; // 标签图片
	private ShareInfo shareInfo; // 分享
	private String summary; // 标签简介
	private String topicId; // 标签ID

	private List<ListContInfo> contList; // 内容集合

	public String getColor() {
		return color;
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public String getSummary() {
		return summary;
	}

	public String getTopicId() {
		return topicId;
	}

	/**
	 * After this runs, every string field and contList are non-null. Empty strings stay empty, and
	 * each content item and the share info are invalidated too.
	 */
	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(color)) {
			color = "";
		}
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		if (TextUtils.isEmpty(pic)) {
			pic = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}
		if (TextUtils.isEmpty(topicId)) {
			topicId = "";
		}

		if (null == contList) {
			contList = new ArrayList<ListContInfo>();
		}
		for (ListContInfo listContInfo : contList) {
			listContInfo.invalidate();
		}

		// A share block that is absent gets created empty, without the topic name or summary. A
		// share block that is present fills its blank title or summary from name and summary, then is
		// invalidated.
		// These are already normalized above, so the worst case is "" and never null.
		if (null == shareInfo) {
			shareInfo = new ShareInfo();
			shareInfo.invalidate();
		} else {
			if (TextUtils.isEmpty(shareInfo.getTitle())) {
				shareInfo.setTitle(name);
			}
			if (TextUtils.isEmpty(shareInfo.getSummary())) {
				shareInfo.setSummary(summary);
			}
			shareInfo.invalidate();
		}
	}

	/**
	 * contList is looped over without a null check, so invalidate() must run first.
	 */
	@Override
	public void operateData() {
		super.operateData();

		for (ListContInfo listContInfo : contList) {
			listContInfo.operateData();
		}

		if (shareInfo != null) {
			shareInfo.operateData();
		}
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
