/*
 * Builds a GET by parsing the url with HttpUrl.get and appending each params entry as an encoded
 * query parameter after any query the url already has.
 */
package com.mobile.videonews.li.sdk.net.http.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET with the params as query parameters.
 */
public class GetBuilder extends RequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // HttpUrl.get throws IllegalArgumentException when the url is not a valid http or https
        // URL, and this happens during build().
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
