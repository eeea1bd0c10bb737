/*
 * Wraps one built OkHttp request and sends it through HttpManager's shared client. The blocking
 * execute returns the raw Response, which the caller must close. The callback form calls onBefore
 * on the calling thread and enqueues the call. On OkHttp's thread it turns a successful response
 * into a result with parseResponse, then posts exactly one of onResponse or onError to the main
 * thread.
 */
package com.mobile.videonews.li.sdk.net.http;

import com.mobile.videonews.li.sdk.net.http.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: execute() runs it on the calling thread, execute(Callback) in the background
 * with the results handed to the callback on the main thread.
 */
public class RequestCall {

    private final Request request;
    /**
     * Fixed at 0, so every callback method receives id 0.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        // Runs the call on the current thread. Non-2xx codes are returned as they are, not thrown.
        return HttpManager.getInstance().getClient().newCall(request).execute();
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        callback.onBefore(request, id);
        final HttpManager manager = HttpManager.getInstance();
        manager.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived still reports an error, so a
                    // result never reaches a caller that cancelled.
                    if (call.isCanceled()) {
                        postError(call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        // Any code outside 200..299 becomes an error, e.g. 404 gives "request
                        // failed, response code is 404".
                        postError(call, new IOException("request failed, response code is " + response.code()));
                    } else {
                        // parseResponse runs here on the network thread. Any exception it throws
                        // goes to onError through the catch below.
                        final Object result = callback.parseResponse(response, id);
                        manager.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                            }
                        });
                    }
                } catch (Exception e) {
                    postError(call, e);
                } finally {
                    // Closes the body once parsing is done, so parseResponse must read all it
                    // needs before returning.
                    response.close();
                }
            }

            // Posts the error to the main thread, so onError and onResponse run on the same
            // thread.
            private void postError(final Call call, final Exception e) {
                manager.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
