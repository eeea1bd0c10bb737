/*
 * Builds a POST whose body holds the params as an application/x-www-form-urlencoded form, with the
 * url used as given.
 */
package com.mobile.videonews.li.sdk.net.http.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST with the params as a url-encoded form.
 */
public class PostFormBuilder extends RequestBuilder<PostFormBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody does not accept a null value, so a null value is sent as an empty
                // field, e.g. {a=null} gives "a=".
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.url(url).post(form.build()).build();
    }
}
