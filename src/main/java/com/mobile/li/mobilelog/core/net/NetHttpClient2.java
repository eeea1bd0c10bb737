package com.mobile.li.mobilelog.core.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests over Net using the HTTP interface.
 * 
 * 
 */
public class NetHttpClient2 {

	@SuppressWarnings("unused")
	private static final String TAG = "NetHttpClient";

	/**
	 * Http Method
	 * 
	 * 
	 */
	public static enum HttpMethod {
		GET, POST
	};

	/**
	 * The handler of response
	 * 
	 * 
	 */
	@SuppressLint("HandlerLeak")
	public static class ResultHandler extends Handler {
		public static final int WHAT_RESULT = 0;
		public static final int WHAT_ERROR = 1;
		private ResultListener listener;
		private Integer requestId;

		public ResultHandler(ResultListener listener, Integer requestId) {
			this.listener = listener;
			this.requestId = requestId;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Results for cancelled or already-handled ids are dropped without any callback.
			if (!RequestRegistry.tryRelease(requestId))
				return;
			switch (msg.what) {
			case WHAT_ERROR:
				listener.onError();
				break;
			case WHAT_RESULT:
				// The response body exactly as delivered by the task.
				String result = "" + msg.obj;
				listener.onResult(result);
				break;
			default: // supress warning
			}
		}

	}

	private NetHttpClient2() {
	}

	public static Integer send(HttpMethod method, String url, String paraValues, Map<String, String> headers, ResultListener listener) {

		HttpTask httpTask;
		if (method == HttpMethod.GET) {
			httpTask = new GetTask();
		} else if (method == HttpMethod.POST) {
			httpTask = new PostTask();
		} else {
			// Only reached when method is null; no id is registered then.
			return null;
		}

		// Registered before onPreLoad and before the task starts, so cancel works at once.
		Integer requestId = RequestRegistry.nextId();

		ResultHandler messageHandler = new ResultHandler(listener, requestId);
		// Runs synchronously on the caller's thread.
		listener.onPreLoad();

		httpTask.url = url;
		httpTask.query = paraValues;
		httpTask.handler = messageHandler;
		httpTask.headers = headers;

		httpTask.execute();
		return requestId;
	}

	/**
	 * Sends GZIP HTTP request over Net (Asynchronous).
	 * <p>
	 * 
	 * @param url
	 *            request's URL
	 * @param paraValues
	 *            request's parameter values, sent gzip-compressed;
	 * @param listener
	 *            the callback receiver
	 * @return request id
	 */
	public static Integer sendGzip(HttpMethod method, String url, String paraValues, ResultListener listener) {
		Map<String, String> headers = new HashMap<String, String>();
		// With GET the header is sent but nothing is compressed, since only postWithHeaders
		// compresses.
		headers.put(HttpRequest.HEADER_CONTENT_ENCODING, HttpRequest.GZIP);
		return send(method, url, paraValues, headers, listener);
	}

	/**
	 * 发送不带Headers的HTTP请求
	 * 
	 * @param method
	 *            http请求的method
	 * @param url
	 *            请求的URL
	 * @param paraValues
	 *            请求的参数
	 * @param listener
	 *            回调接口
	 * @return
	 */
	public static Integer sendWithoutHeaders(HttpMethod method, String url, String paraValues, ResultListener listener) {
		return send(method, url, paraValues, null, listener);
	}

	/**
	 * Cancels the request.
	 * 
	 * @param requestId
	 */
	public static void cancel(Integer requestId) {
		// The network call keeps running; only its result is discarded.
		RequestRegistry.release(requestId);
	}

}
