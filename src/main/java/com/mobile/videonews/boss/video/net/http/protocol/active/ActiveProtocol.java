/*
 * Response model with a single home-type string; after the base class invalidates, a null or empty
 * homeType becomes an empty string, so getHomeType does not return null afterwards.
 */
package com.mobile.videonews.boss.video.net.http.protocol.active;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class ActiveProtocol extends BaseProtocol{

	
	private String homeType;
	
	public String getHomeType() {
		return homeType;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if (TextUtils.isEmpty(homeType)) {
			homeType = "";
			return;
		}
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}

	@Override
	public void operateData() {
		super.operateData();
	}
}
