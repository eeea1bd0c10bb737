/*
 * Builds a POST whose body is one string with the chosen media type. The params field from the
 * base class is not used here.
 */
package com.mobile.videonews.li.sdk.net.http.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with a text body of the given media type.
 */
public class PostStringBuilder extends RequestBuilder<PostStringBuilder> {

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // A null content is sent as an empty body. With a null mediaType, OkHttp sends the body
        // without a Content-Type.
        return builder.url(url).post(RequestBody.create(mediaType, content == null ? "" : content)).build();
    }
}
