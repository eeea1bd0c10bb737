/*
 * Extends the base response bean with a count and a next-page URL, and its invalidate turns a null
 * or empty URL into an empty string after the parent fields are normalized.
 */
package com.mobile.videonews.li.sdk.net.protocol;

import android.text.TextUtils;

public class BaseNextUrlProtocol extends BaseProtocol {

    private int count;
    private String nextUrl;

    public int getCount() {
        return count;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    @Override
    public void invalidate() {
        // Parent normalization runs first so the shared result and log fields are set before this
        // class's field.
        super.invalidate();
        if (TextUtils.isEmpty(nextUrl)) {
            nextUrl = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
