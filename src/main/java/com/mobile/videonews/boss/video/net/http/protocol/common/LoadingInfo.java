/*
 * Holds one display-time string and defaults it to "0" when it is missing.
 */
package com.mobile.videonews.boss.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class LoadingInfo extends BaseLogProtocol {

	private String displayTime;

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	@Override
	public void invalidate() {
		super.invalidate();

		if (TextUtils.isEmpty(displayTime)) {
			// Defaults to "0" rather than "", so code that parses this value as a number gets zero
			// instead of failing on an empty string.
			displayTime = "0";
		}

	}

	@Override
	public void operateData() {
		super.operateData();
	}

}
