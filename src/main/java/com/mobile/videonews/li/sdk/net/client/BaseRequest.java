/*
 * Synchronous counterpart of ApiRequest, without a callback. NetHttpClient2.requestSync reads its
 * type, URL, params and tag, runs the call on the calling thread and returns what parseResponse
 * produces. It registers a RequestTracker key at construction and parses responses the same way as
 * ApiRequest: Gson maps the body onto the protocol class, then invalidate and operateData run on
 * the result.
 */
package com.mobile.videonews.li.sdk.net.client;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.tracker.RequestTracker;

import lib.logger.core.NetLogger;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import okhttp3.Response;

public class BaseRequest<T extends BaseProtocol> {
	public static final int TYPE_POST = 1;
	public static final int TYPE_GET = 0;
	public static final int TYPE_UPLOAD = 2;
	/**
	 * Always BaseRequest's own name, unlike ApiRequest, which uses the runtime subclass name.
	 */
	public String simpleName = BaseRequest.class.getSimpleName();
    private static Gson gson = new Gson();
    private Map<String, String> params;
    private int requestType;
    protected String url;
    protected int responseCode;
    private Class<T> protocolClass;
    protected long sentTime;
    /**
     * For TYPE_UPLOAD this string is the JSON body that NetHttpClient2 posts.
     */
    private String tag;
    protected Integer cacheKey;

    /**
     * Runs on the caller's thread. NetHttpClient2 catches any IOException or parse failure from
     * here and returns null instead.
     */
    public T parseResponse(Response response) throws IOException {
        try {
            sentTime = Long.parseLong(response.header("OkHttp-Sent-Millis", sentTime + ""));
        } catch (Exception e) {
        }
        responseCode = response.code();
        String content = response.body().string();

        NetLogger.log(content);
        Logger2.error(simpleName, "NET RECEIVE MSG = " + content);
        T protocol = new Gson().fromJson(content, protocolClass);
        protocol.invalidate();
        protocol.operateData();
        return protocol;
    }

    public BaseRequest(int requestType, String url, Class<T> protocolClass) {
        this.requestType = requestType;
        this.url = url;
        this.protocolClass = protocolClass;
        sentTime = new Date().getTime();
        cacheKey = RequestTracker.register();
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


}
