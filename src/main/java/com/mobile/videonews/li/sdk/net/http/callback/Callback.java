package com.mobile.videonews.li.sdk.net.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of an asynchronous request. parseResponse runs on the network thread; onBefore,
 * onProgress, onResponse and onError run on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onProgress(float progress, long total, int id) {
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
