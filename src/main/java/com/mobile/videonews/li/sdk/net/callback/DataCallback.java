package com.mobile.videonews.li.sdk.net.callback;

/**
 * Raw-string counterpart of ResultCallback: success passes the response text together with
 * outerCode, and error codes are strings rather than ints.
 */
public interface DataCallback{
	 /**
     * 请求HTTP开始
     */
	public void onStart();
	
    /**
     * 请求HTTP成功
     * @param retData 请求返回的数据
     */
    public void onSuccess2(String outerCode, String retData);

    /**
     * 请求HTTP错误
     * @param errorCode HTTP错误码
     */
    public void onError(String errorCode, String msg);
}
