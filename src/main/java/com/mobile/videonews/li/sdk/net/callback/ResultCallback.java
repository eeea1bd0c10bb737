package com.mobile.videonews.li.sdk.net.callback;

/**
 * Same lifecycle as DataCallback, but a successful response is handed over as a value of type T
 * instead of raw text.
 */
public interface ResultCallback<T> {
	 /**
     * 请求HTTP开始
     */
	public void onStart();

    /**
     * 返回请求结果
     * @param t 请求返回的结果
     */
    public void onResult(T t);

    /**
     * 请求HTTP错误
     * @param errorCode HTTP错误码
     */
    public void onError(String errorCode, String msg);
}
