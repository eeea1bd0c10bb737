/*
 * Holds the id and key of a hard ad, both set by the constructor. It also holds a click URL that
 * stays null until setAdClickUrl is called. Every field can be changed later through its setter.
 */
package com.mobile.videonews.boss.video.bean;

public class ADBean {

	private String hardAdId;
	private String hardAdKey;
	private String adClickUrl;

	public ADBean(String hardAdId, String hardAdKey) {
		this.hardAdId = hardAdId;
		this.hardAdKey = hardAdKey;
	}

	public String getAdClickUrl() {
		return adClickUrl;
	}

	public String getHardAdId() {
		return hardAdId;
	}

	public String getHardAdKey() {
		return hardAdKey;
	}
	
	public void setAdClickUrl(String adClickUrl) {
		this.adClickUrl = adClickUrl;
	}

	public void setHardAdId(String hardAdId) {
		this.hardAdId = hardAdId;
	}

	public void setHardAdKey(String hardAdKey) {
		this.hardAdKey = hardAdKey;
	}

}
