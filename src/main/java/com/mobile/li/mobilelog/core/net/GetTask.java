/*
 * Runs an HTTP GET on the task's worker thread through HttpRequest.getWithHeaders and reports the
 * outcome to the handler as one message. An empty body becomes WHAT_ERROR; any other body becomes
 * WHAT_RESULT with the text in obj.
 */
package com.mobile.li.mobilelog.core.net;

import android.os.Message;
import android.text.TextUtils;

import com.mobile.li.mobilelog.core.net.NetHttpClient2.ResultHandler;

/**
 * Get Task
 * 
 * 
 */
public class GetTask extends HttpTask {

	private final String tag = GetTask.class.getSimpleName();

	@Override
	public void doRequest() {
		
		boolean error = false;
		String result = null;

		result = HttpRequest.getWithHeaders(url, query, DEFAULT_CHARSET, headers);

		// HttpRequest returns "" for a failed request, a non-200 status and a 200 with no body, so
		// all three are reported as errors here.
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
