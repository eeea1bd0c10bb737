/*
 * Entry point for asynchronous and blocking requests. doHttp builds the NetHttpBase subclass that
 * matches the method, posts HTTP_PRE and queues the work on the pool. Worker threads then post
 * status codes to mHandler, which runs on the main looper and turns each code into the matching
 * NetResultInterface callback.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class NetHttpClient {
    private static final String TAG = "NetHttpClient";
    /**
     * Values of Message.what exchanged between the worker subclasses and mHandler; each selects
     * one callback in handleMessage.
     */
    public static final int HTTP_PRE = 0;
    public static final int HTTP_OK = 1;
    public static final int HTTP_ERROR = 2;
    public static final int HTTP_PROGRESS = 3;
    public enum REQUEST_METHOD {GET,POST,DOWNLOAD}

    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object o = msg.obj;
            if (o instanceof NetHttpBase) {
                NetHttpBase httpBase = (NetHttpBase) o;
                NetResultInterface resultInterface = httpBase.netResultInterface;
                // A request made without a listener still runs, but its messages are dropped here.
                if (resultInterface == null) {
                    return;
                }
                int state = msg.what;
                if (state == HTTP_PRE) {
                    resultInterface.onPreLoad();
                } else if (state == HTTP_OK) {
                    resultInterface.onResult(httpBase.resultData);
                } else if (state == HTTP_ERROR) {
                    resultInterface.onError();
                } else if (state == HTTP_PROGRESS) {
                    resultInterface.onProgress(httpBase.percent);
                }
            }
        }
    };

    /**
     * For DOWNLOAD, params is the local file path that the body is written to.
     */
    public static void doHttp(REQUEST_METHOD request_method, String url, String params, Map<String, String> header, NetResultInterface resultInterface) {
        NetHttpBase httpBase = null;
        if (request_method == REQUEST_METHOD.GET) {
            httpBase = new NetHttpGet();
        } else if (request_method == REQUEST_METHOD.POST) {
            httpBase = new NetHttpPost();
        } else if(request_method == REQUEST_METHOD.DOWNLOAD) {
            httpBase = new NetHttpDownload();
        } else {
            // Reached only for a null method; no callback is made, not even onPreLoad.
            return;
        }
        httpBase.url = url;
        httpBase.params = params;
        httpBase.handler = mHandler;
        httpBase.header = header;
        httpBase.netResultInterface = resultInterface;
        // The pre-load message is queued before the worker starts, so onPreLoad runs ahead of any
        // progress or result callback in the same handler queue.
        Message msg = mHandler.obtainMessage();
        msg.what = HTTP_PRE;
        msg.obj = httpBase;
        mHandler.sendMessage(msg);
        httpBase.doHttpThread();
    }

    private NetHttpClient() {}

    /**
     * Puts Content-Encoding: gzip in the headers, which compresses the POST body through
     * HttpRequest.postWithHeader and, for the other methods, is only sent as a header.
     */
    public static void doHttpGZIP(REQUEST_METHOD request_method, String url, String params, NetResultInterface resultInterface) {
        Map<String, String> header = new HashMap<>();
        header.put(HttpRequest.CONTENT_ENCODING, HttpRequest.GZIP);
        doHttp(request_method, url, params, header, resultInterface);
    }

    public static void doHttp(REQUEST_METHOD request_method, String url, String params, NetResultInterface resultInterface) {
        doHttp(request_method, url, params, null, resultInterface);
    }

    /**
     * Runs on the calling thread, so it must not be called on the main thread; it returns "" on
     * failure or for a null method.
     */
    public static String doSyncHttp(REQUEST_METHOD request_method, String url, String params, Map<String, String> header) {
        if (request_method == REQUEST_METHOD.GET) {
            return HttpRequest.getWithHeader(url, params, header);
        } else if (request_method == REQUEST_METHOD.POST) {
            return HttpRequest.postWithHeader(url, params, header);
        } else if (request_method == REQUEST_METHOD.DOWNLOAD) {
            return HttpRequest.downloadWithHeader(url, params, header, null);
        } else {
            return "";
        }
    }
}
