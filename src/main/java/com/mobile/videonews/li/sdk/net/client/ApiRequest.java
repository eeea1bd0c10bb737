/*
 * Asynchronous request description that also acts as its own OkHttp callback.
 * NetHttpClient2.dispatchRequest reads its type, URL, params and tag to build the call, and passes
 * the request itself as the callback. Construction registers a cancel key with RequestTracker,
 * notifies the result callback's onStart and stamps the send time. When a response arrives,
 * parseResponse reads the body once, logs it and maps it with Gson onto the protocol class, then
 * calls invalidate and operateData on the result. onResponse and onError do nothing here.
 */
package com.mobile.videonews.li.sdk.net.client;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.http.callback.Callback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.tracker.RequestTracker;

import lib.logger.core.NetLogger;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequest<T extends BaseProtocol> extends Callback<T> {
	/**
	 * Type codes that NetHttpClient2 uses to pick the call: GET, POST form, or POST JSON built
	 * from the tag.
	 */
	public static final int TYPE_POST = 1;
	public static final int TYPE_GET = 0;
	public static final int TYPE_UPLOAD = 2;
	public String simpleName = getClass().getSimpleName();
    private Map<String, String> params;
    private int requestType;

    /**
     * For TYPE_UPLOAD this string is sent as the JSON request body.
     */
    private String tag;
    protected String url;
    protected int responseCode;
    private Class<T> protocolClass;
    protected ResultCallback callback;
    /**
     * Construction time at first; parseResponse later replaces it with OkHttp's sent timestamp.
     */
    protected long sentTime;
    /**
     * Key from RequestTracker.register, used by cancel.
     */
    protected Integer cacheKey;

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public void onResponse(T response, int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public ApiRequest(int requestType, String url, Class<T> protocolClass, ResultCallback callback) {
        this.requestType = requestType;
        this.url = url;
        this.protocolClass = protocolClass;
        this.callback = callback;
        cacheKey = RequestTracker.register();
        if (this.callback != null) {
            // onStart fires at construction, before the request is dispatched or even validated.
            this.callback.onStart();
        }
        sentTime = new Date().getTime();
    }

    @Override
    public T parseResponse(Response response, int id) throws IOException {
        try {
            // The header lookup defaults to the current sentTime, so a missing header leaves the
            // value unchanged; a bad number is caught and also leaves it. Example: sentTime 5000
            // with no header gives "5000", which parses back to 5000.
            sentTime = Long.parseLong(response.header("OkHttp-Sent-Millis", sentTime + ""));
        } catch (Exception e) {
        }
        responseCode = response.code();
        // The body can be read only once, so the content string is kept for both logging and
        // parsing.
        String content = response.body().string();

        NetLogger.log(content);
        Logger2.error(simpleName, "NET RECEIVE MSG = " + content);
        // The content must parse to a non-null object, because invalidate is called on the result
        // directly.
        T protocol = new Gson().fromJson(content, protocolClass);
        protocol.invalidate();
        protocol.operateData();
        return protocol;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }


    public void cancel() {
        RequestTracker.cancel(cacheKey);
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestType() {
        return requestType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
