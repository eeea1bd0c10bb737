/*
 * Static helpers that turn request objects into HttpManager builder calls. A request must have a
 * non-empty URL beginning with http. It is then routed by type to a GET with params, a POST form,
 * or a JSON POST whose body is the request's tag. Each of these adds the headers from
 * BaseApplication's AppConfig, so the application instance must already exist. The asynchronous
 * path passes the ApiRequest itself as the callback, while the synchronous path returns the parsed
 * protocol or null. Two standalone helpers send a GET whose result is only logged, and download a
 * file into a cache named from the URL hash.
 */
package com.mobile.videonews.li.sdk.net.client;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.http.HttpManager;
import com.mobile.videonews.li.sdk.net.http.builder.GetBuilder;
import com.mobile.videonews.li.sdk.net.http.builder.PostFormBuilder;
import com.mobile.videonews.li.sdk.net.http.callback.FileCallback;
import com.mobile.videonews.li.sdk.net.http.callback.StringCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.Md5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class NetHttpClient2 {

    private final static String TAG = "NetHttpClient";


    /**
     * The ApiRequest is passed as the callback, so its parseResponse, onResponse and onError
     * handle the result.
     */
    private static void enqueueGet(ApiRequest request) {
        HttpManager.get().url(request.getUrl())
                .headers(BaseApplication.getInstance().getAppConfig().getHeaders())
                .params(request.getParams()).build().execute(request);
    }

    public static void dispatchRequest(ApiRequest request) {
        // Null requests and empty URLs are dropped without any callback.
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            return;
        }
        if (!request.getUrl().toLowerCase().startsWith("http") && !request.getUrl().toLowerCase().startsWith("https")) {
            return;
        }
        int type = request.getRequestType();
        // An unknown type matches no case, so nothing is sent.
        switch (type) {
            case ApiRequest.TYPE_GET:
                enqueueGet(request);
                break;
            case ApiRequest.TYPE_POST:
                enqueuePostForm(request);
                break;
            case ApiRequest.TYPE_UPLOAD:
                enqueuePostJson(request);
                break;
        }
    }

    /**
     * Runs on the calling thread. Any exception from building, executing or parsing is swallowed,
     * and the method returns null.
     */
    private static BaseProtocol executePostFormSync(BaseRequest request) {
        try {
            PostFormBuilder builder = HttpManager.post().url(request.getUrl());
            Response response = builder.params(request.getParams()).headers(BaseApplication.getInstance().
                    getAppConfig().getHeaders()).build().execute();
            return request.parseResponse(response);
        } catch (Exception e) {
            return null;
        }
    }

    private static void enqueuePostForm(ApiRequest request) {
        HttpManager.post().url(request.getUrl())
                .headers(BaseApplication.getInstance().getAppConfig().getHeaders())
                .params(request.getParams()).build().execute(request);
    }

    private static BaseProtocol executeGetSync(BaseRequest request) {
        try {
            GetBuilder builder = HttpManager.get().url(request.getUrl());
            Response response = builder.params(request.getParams()).headers(BaseApplication.getInstance().
                    getAppConfig().getHeaders()).build().execute();
            return request.parseResponse(response);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The tag string is posted as the UTF-8 JSON body.
     */
    private static BaseProtocol executePostJsonSync(BaseRequest request) {
        try {
            Response response = HttpManager.postString().url(request.getUrl()).content(request.getTag())
                    .mediaType(MediaType.parse("application/json;charset=utf-8")).headers(BaseApplication.getInstance().getAppConfig().getHeaders()).build().execute();
            return request.parseResponse(response);
        } catch (Exception e) {
            return null;
        }
    }

    private static void enqueuePostJson(ApiRequest request) {
        HttpManager.postString().url(request.getUrl())
                .headers(BaseApplication.getInstance().getAppConfig().getHeaders())
                .content(request.getTag())
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(request);
    }

    /**
     * Returns null for a null request, an empty or non-http URL, an unknown type, or any failure,
     * so callers cannot tell these cases apart.
     */
    public static BaseProtocol requestSync(BaseRequest request) {
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            return null;
        }
        if (!request.getUrl().toLowerCase().startsWith("http") && !request.getUrl().toLowerCase().startsWith("https")) {
            return null;
        }

        int type = request.getRequestType();
        switch (type) {
            case ApiRequest.TYPE_GET:
                return executeGetSync(request);
            case ApiRequest.TYPE_POST:
                return executePostFormSync(request);
            case ApiRequest.TYPE_UPLOAD:
                return executePostJsonSync(request);
            default:
                return null;
        }
    }

    /**
     * Empty tags are ignored. downloadFile tags each download with its URL, so passing that URL
     * here targets that download.
     */
    public static void cancelTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            HttpManager.getInstance().cancelTag(tag);
        }
    }

    public static void getWithParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || "http://".equals(url.toLowerCase()) || "https://".equals(url.toLowerCase())) {
            return;
        }
        if (!url.toLowerCase().startsWith("http") && !url.toLowerCase().startsWith("https")) {
            return;
        }
        // Sends no app headers; the outcome is only logged at error level.
        HttpManager.get().url(url)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception error, int id) {
                Logger2.error(TAG, "error=" + error.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger2.error(TAG, "success=" + response);
            }
        });
    }

    public static void downloadFile(String fileDir, String url, String tag, final DataCallback callback) {
        // An empty URL is reported to the callback, if there is one, without touching the network.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(tag, "download url is null");
            }
            return;
        }
        // Strips everything from the first ? or # onward, so the extension comes from the path
        // only.
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dotIndex = name.lastIndexOf(".");
        String extension = dotIndex >= 0 ? name.substring(dotIndex + 1) : "";
        final String fileName =
                Md5Utils.md5(url) + (TextUtils.isEmpty(extension) ? "" : "." + extension);
        final String filePath = fileDir + File.separator + fileName;
        // A cached file counts only when a callback exists; with a null callback the file is
        // downloaded again.
        if (FileUtils.fileExists(filePath) && callback != null) {
            callback.onSuccess2(tag, filePath);
            return;
        }
        Logger2.error(TAG, "DOWN LOAD VIDEO FILRURL=" + url);
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", BaseApplication.getInstance().getAppConfig().getUserAgent());
        // The URL doubles as the OkHttp tag, which cancelTag can use.
        String OKHttpRequestTag = url;
        HttpManager.get().url(url).headers(headers).tag((Object) OKHttpRequestTag).build()
                .execute(new FileCallback(fileDir, fileName) {

            @Override
            public void onProgress(float progress, long total, int id) {
            }

            @Override
            public void onError(Call call, Exception error, int id) {
                // Deletes whatever sits at the target path, so a failed download is not taken as
                // cached by the exists check next time.
                if (FileUtils.fileExists(filePath)) {
                    FileUtils.deleteFile(filePath);
                }
                if (callback != null) {
                    callback.onError(tag, error.toString());
                }
            }

            @Override
            public void onResponse(File response, int id) {
                if (callback != null) {
                    // Reports the absolute path of the file the callback wrote.
                    callback.onSuccess2(tag, response.getAbsolutePath());
                }
            }
        });
    }
}
