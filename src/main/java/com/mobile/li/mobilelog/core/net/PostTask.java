/*
 * Runs an HTTP POST through HttpRequest.postWithHeaders on a pool thread and reports to the
 * handler. An empty body posts WHAT_ERROR; any other body posts WHAT_RESULT with the text in obj.
 */
package com.mobile.li.mobilelog.core.net;

import android.os.Message;
import android.text.TextUtils;

import com.mobile.li.mobilelog.core.net.NetHttpClient2.ResultHandler;

/**
 * Post Task
 * 
 * 
 */
public class PostTask extends HttpTask {
	private final String tag = PostTask.class.getSimpleName();

	@Override
	public void doRequest() {
		boolean error = false;
		String result = null;
		result = HttpRequest.postWithHeaders(url, query, HttpTask.DEFAULT_CHARSET, headers);

		// Empty covers a failed connection, a non-200 status and a 200 with no body, since
		// HttpRequest returns "" in each case.
		if (TextUtils.isEmpty(result)) {
			error = true;
		}

		if (error) {
			Message msg = handler.obtainMessage();
			msg.what = ResultHandler.WHAT_ERROR;
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = ResultHandler.WHAT_RESULT;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

}
