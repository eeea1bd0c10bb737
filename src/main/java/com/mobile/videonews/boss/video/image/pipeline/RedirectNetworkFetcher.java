/*
 * Downloads images for Fresco on its own pool of three threads and repeats the request whenever
 * the server redirects to a different URL scheme, which HttpURLConnection does not follow by
 * itself. Each attempt opens a connection with fixed timeouts and a Referer header, reads the
 * Location header and either streams the body to Fresco's callback or loops with the new address
 * and scheme. A cancellation hook on the producer context cancels the queued task and reports the
 * cancellation to Fresco.
 */
package com.mobile.videonews.boss.video.image.pipeline;

import android.net.Uri;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.mobile.videonews.boss.video.api.path.ApiRequests;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 重定向解决
 */
public class RedirectNetworkFetcher extends HttpUrlConnectionNetworkFetcher{
    /**
     * Three worker threads are shared by every fetch made through one fetcher instance, so at most
     * three images download at the same time and the rest wait in the pool's queue.
     */
    private static final int THREAD_POOL_SIZE = 3;
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 20000;
    public RedirectNetworkFetcher() {
    }

    //线程池
    private final ExecutorService executor =
            Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    /**
     * This method opens an HTTP connection to the given URL and sets the connect and read timeouts
     * and the Referer header
     *
     * @param url the url to make the connection to
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        // Percent-encodes every character outside letters, digits and the listed set, such as a
        // space becoming %20. Because '%' is in the allowed set, a URL that is already encoded is
        // not encoded a second time.
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        // The Referer is whatever ApiRequests.buildUrl returns for an empty path, and the same
        // header is sent on every request and every redirect hop.
        conn.setRequestProperty("Referer", ApiRequests.buildUrl(""));
        return conn;
    }

    /**
     * 获取网络图片，遇到协议不同的重定向时用跳转链接重新请求
     */
    @Override
    public void fetch(HttpUrlConnectionNetworkFetchState fetchState, Callback callback) {
        //在上下文中提交任务
        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                // The scheme of the original URI is the reference point; a redirect is only
                // followed manually when its Location carries a different scheme.
                String scheme = fetchState.getUri().getScheme();
                String url = fetchState.getUri().toString();
                HttpURLConnection connection = null;
                while (true) {
                    String nowScheme;
                    try {
                        try {
                            connection = openConnection(url);
                            //获取跳转链接
                            url = connection.getHeaderField("Location");
                            // No Location header means the response is the final one, so its body
                            // is read directly.
                            if(url == null){
                                nowScheme = null;
                            }else{
                                nowScheme = Uri.parse(url).getScheme();
                            }
                            // Same-scheme or absent redirects end the loop on this connection; for
                            // example an http URL answering with an https Location skips this
                            // branch and loops with the https address.
                            if(url == null || nowScheme.equals(scheme)){//跳转链接为空，或者协议未变
                                final InputStream is = connection.getInputStream();
                                // -1 tells Fresco the content length is unknown.
                                callback.onResponse(is, -1);
                                return;
                            }
                        } catch (Exception e) {
                            // Any error while opening or reading reports failure once and ends the
                            // task, so no retry happens on this path.
                            callback.onFailure(e);
                            return;
                        }
                    }finally {
                        // Runs on every exit path, including right after onResponse returns, so
                        // the callback has to finish reading the stream before it returns.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    //协议不同的重定向，用跳转链接重新请求
                    scheme = nowScheme;
                }
            }
        });
        //请求取消时取消下载任务
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) only succeeds for a task that has not completed, and it never
                // interrupts a running download; onCancellation is only reported when the cancel
                // succeeded.
                if (future.cancel(false)) {  // 取消当前的获取网络图片任务
                    callback.onCancellation();
                }
            }
        });
    }
}
