/*
 * The base for one request. The caller fills url, query, handler and headers, then execute()
 * passes the task to TaskRunner so doRequest runs off the calling thread.
 */
package com.mobile.li.mobilelog.core.net;

import android.os.Handler;

import java.util.Map;

/**
 * Http task model
 * 
 * 
 */
public abstract class HttpTask {

	public static final String DEFAULT_CHARSET = "utf-8";
	public String url;
	public String query;
	public Handler handler;
	public Map<String, String> headers;


	public void execute() {
		new TaskRunner(this).start();
	}

	public abstract void doRequest();

}
