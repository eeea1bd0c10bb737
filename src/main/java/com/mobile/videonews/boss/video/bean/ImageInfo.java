/*
 * Describes one image: url, alt text, a res int, and width and height stored as doubles. Every
 * field is read and written through plain accessors. The fields are declared after the accessors,
 * which does not change how they behave.
 */
package com.mobile.videonews.boss.video.bean;

public class ImageInfo {

	public String getAlt() {
		return alt;
	}

	public double getHeight() {
		return height;
	}

	public int getRes() {
		return res;
	}

	public String getUrl() {
		return url;
	}

	public double getWidth() {
		return width;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(double width) {
		this.width = width;
	}
	/**
	 * This is the only field with a non-default starting value. The others begin at 0, 0.0 or
	 * null.
	 */
	private boolean screenDirection = true;
	
	public boolean isScreenDirection() {
		return screenDirection;
	}

	public void setScreenDirection(boolean screenDirection) {
		this.screenDirection = screenDirection;
	}

	private double width;
	private double height;
	private String url;
	private String alt;
	private int res;
}
