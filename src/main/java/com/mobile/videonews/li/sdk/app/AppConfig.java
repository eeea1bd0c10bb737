/*
 * Abstract source of the base URL, request headers and user agent that an app supplies.
 */
package com.mobile.videonews.li.sdk.app;

import java.util.Map;

public abstract class AppConfig {

    public abstract String getBaseUrl();

    public abstract Map<String, String> getHeaders();

    public abstract String getUserAgent();
}
