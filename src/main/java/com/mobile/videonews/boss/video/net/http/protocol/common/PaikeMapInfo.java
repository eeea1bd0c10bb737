/*
 * Holds a landing-page URL, a title and a button label; invalidate turns each one that is null or
 * empty into "".
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PaikeMapInfo extends BaseLogProtocol {

	private String url; // 跳转落地页
	private String title;// 名称
	private String button;// 按钮文案

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
	
	public String getButton() {
		return button;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setButton(String button) {
		this.button = button;
	}
	

	/**
	 * Runs the base class first, then makes all three strings non-null so the text can be shown
	 * without null checks.
	 */
	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(button)) {
			button = "";
		}
	}

	@Override
	public void operateData() {
		super.operateData();
	}
	

}
