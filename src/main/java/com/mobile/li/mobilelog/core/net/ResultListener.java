package com.mobile.li.mobilelog.core.net;

/**
 * The callback for server request.
 * 
 *
 */
public interface ResultListener {

	/**
	 * Called when the result is arrived.
	 * 
	 * @param result
	 */
	public void onResult(String result);

	/**
	 * Called before the actual result is received from server.
	 */
	public void onPreLoad();
	
	/**
	 * Called when error occured.
	 */
	public void onError();

}
