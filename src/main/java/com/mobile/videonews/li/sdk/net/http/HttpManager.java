/*
 * Builds one shared OkHttp client, created lazily by getInstance, and the helpers around it.
 * Cookies from each response are stored in a CookieCache and returned by it for later requests.
 * Each call logs its method, URL and status code. The static get, post and postString calls only
 * create builders, so the client itself first exists when a RequestCall runs. RequestCall and
 * FileCallback send their callbacks to the main thread through runOnMainThread.
 */
package com.mobile.videonews.li.sdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.mobile.videonews.li.sdk.net.client.CookieStore;
import com.mobile.videonews.li.sdk.net.http.builder.GetBuilder;
import com.mobile.videonews.li.sdk.net.http.builder.PostFormBuilder;
import com.mobile.videonews.li.sdk.net.http.builder.PostStringBuilder;
import com.mobile.videonews.li.sdk.net.http.cookie.store.CookieCache;
import com.mobile.videonews.li.sdk.net.logging.HttpLogger;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the app: its cookies are kept in a CookieStore and every exchange is
 * written to HttpLogger.
 */
public class HttpManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpManager instance;

    /**
     * Lives as long as the singleton, so cookies saved by one request are offered to every later
     * request on this client.
     */
    private final CookieCache cookieCache = new CookieStore();
    /**
     * Bound to the main looper, so posted work runs on the main thread in the order it was posted,
     * even when the caller is already on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    private HttpManager() {
        // An application interceptor runs once per call, so the two log lines below bracket the
        // whole exchange, redirects included.
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Hands every cookie OkHttp accepted from the response to the cache, keyed
                        // by the request URL.
                        cookieCache.add(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // OkHttp attaches whatever list the cache returns for this URL as the
                        // Cookie header.
                        return cookieCache.get(url);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpLogger.logError("--> " + request.method() + " " + request.url());
                        // If proceed throws, the second line is not logged and the exception
                        // reaches the call's failure path.
                        Response response = chain.proceed(request);
                        HttpLogger.logError("<-- " + response.code() + " " + request.url());
                        return response;
                    }
                })
                .build();
    }

    /**
     * Synchronized, so two threads racing here still get one instance and one cookie cache.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Each call returns a fresh builder with no state shared with earlier ones.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public CookieCache getCookieCache() {
        return cookieCache;
    }

    public void runOnMainThread(Runnable runnable) {
        // Queues the runnable and returns at once, so the work runs later and never inside this
        // call.
        mainHandler.post(runnable);
    }

    /**
     * Cancels the queued and running requests built with this tag.
     */
    public void cancelTag(Object tag) {
        // The tag must not be null, because it is the receiver of equals. Calls still waiting in
        // the dispatcher queue are cancelled first.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Running calls are cancelled too. RequestCall then reports them through onError rather
        // than onResponse.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
