/*
 * Self-typed base class: each setter stores its value and returns this, cast to the concrete
 * subclass, so a chain such as postString().url(u).content(c) keeps the subclass methods. build()
 * puts the tag and headers on a Request.Builder. The subclass then sets the url, method and body.
 * The result is wrapped in a RequestCall that has not been sent yet.
 */
package com.mobile.videonews.li.sdk.net.http.builder;

import com.mobile.videonews.li.sdk.net.http.RequestCall;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * What the GET, form POST and string POST builders share: url, headers, params and tag.
 */
public abstract class RequestBuilder<T extends RequestBuilder<T>> {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected Object tag;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        // Keeps the given map itself, not a copy, so changes made to it before build() still show
        // up in the request.
        this.headers = headers;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public RequestCall build() {
        // The tag set here is what HttpManager.cancelTag compares against.
        Request.Builder builder = new Request.Builder().tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null key or value are skipped, because Headers.Builder.add
                // rejects nulls.
                if (entry.getKey() != null && entry.getValue() != null) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        builder.headers(headerBuilder.build());
        return new RequestCall(buildRequest(builder));
    }

    /**
     * Receives the builder with the tag and headers already set, and must set the url and method
     * and return the built Request.
     */
    protected abstract Request buildRequest(Request.Builder builder);
}
