/*
 * Reads the whole body into one string on the network thread, decoding it with the Content-Type
 * charset or else UTF-8.
 */
package com.mobile.videonews.li.sdk.net.http.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
