/*
 * Adapts ApiRequest replies into ResultCallback calls for the app's protocol objects. A network
 * failure becomes one CODE_NET_ERROR call with a localized message chosen from the exception.
 * Replies reach the callback only while RequestTracker reports the request's cacheKey active. A
 * session-expired reply clears the user session and resends this same request at most once,
 * tracked by hasRetried. A successful reply from a URL ending in .msp is passed on only when its
 * uuid equals the current device hash.
 */
package com.mobile.videonews.boss.video.net.callback;

import android.text.TextUtils;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.tracker.RequestTracker;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Request;

@SuppressWarnings("rawtypes")
public class ProtocolCallback<T extends BaseProtocol> extends ApiRequest<T> {

    /**
     * Per-instance flag. The resend dispatches this same object, so the flag is still true when
     * the second reply arrives, and a second expiry goes to callback.onError instead of looping.
     */
    private boolean hasRetried = false;

    public ProtocolCallback(int method, String url, Class<T> cls, ResultCallback callback) {
        super(method, url, cls, callback);
    }

    /**
     * Messages are checked in order: a stored 200 status, then a timeout cause, then any other
     * non-connect cause, and finally a connect error.
     */
    @Override
    public void onError(Call call, Exception e, int responseCode) {

        String url = this.url;
        try {
            URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (callback != null) {
            if (RequestTracker.isActive(cacheKey)) {
                String errorMessage = "";
                // Compares the stored field this.responseCode, not the responseCode parameter; a
                // 200 status that still ends in an exception gets the generic request-error text.
                if (this.responseCode == ResultCodes.CODE_OK) {
                    errorMessage = BaseApplication.getInstance().getResources()
                            .getString(R.string.net_request_error);
                } else if (e.getCause() != null && e.getCause() instanceof SocketTimeoutException) {
                    errorMessage = BaseApplication.getInstance().getResources()
                            .getString(R.string.net_timeout_error);
                } else if (e.getCause() != null && !(e.getCause() instanceof ConnectException)) {
                    errorMessage = BaseApplication.getInstance().getResources()
                            .getString(R.string.net_request_error);
                } else {
                    // Reached when the exception has no cause or its cause is a ConnectException.
                    errorMessage = BaseApplication.getInstance().getResources()
                            .getString(R.string.net_connect_error);
                }
                callback.onError(ResultCodes.CODE_NET_ERROR, errorMessage);
            }
        }
    }

    /**
     * Reads response.getResultCode() without a null check, so the reply object and its result code
     * must be non-null.
     */
    @Override
    public void onResponse(T response, int responseCode) {
        String url = this.url;
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // session过期时清除会话并只重试一次
        if (response.getResultCode().equals(ResultCodes.RESULT_RETRY) && !hasRetried) {
            // The flag is set before resending, so the reply to the resent request takes the other
            // branch.
            hasRetried = true;
            setCallback(this);
        } else if (callback != null) {
            if (RequestTracker.isActive(cacheKey)) {
                if (response.getResultCode().equals(ResultCodes.RESULT_SUCCESS)) {
                    // .msp 接口需校验返回的uuid与设备hash一致
                    if (url.endsWith(".msp")) {
                        // Either value empty, or the two differing, yields an error with an empty
                        // message; uuid "ab" with device hash "ab" is delivered as a result.
                        if (TextUtils.isEmpty(response.getUuid())
                                || TextUtils.isEmpty(ClientInfo.getInstance().getDeviceHash())
                                || !response.getUuid().equals(ClientInfo.getInstance().getDeviceHash())) {
                            callback.onError(ResultCodes.CODE_NET_ERROR, "");
                        } else {
                            callback.onResult(response);
                        }
                    } else {
                        callback.onResult(response);
                    }
                } else {

                    // Any other code, including a second RESULT_RETRY, is forwarded with the
                    // server's own code and message.
                    callback.onError(response.getResultCode(), response.getResultMsg());
                }
            }
        }
    }


    @Override
    public void onBefore(final Request request, final int index) {
        super.onBefore(request, index);
    }

    /**
     * Clears the user session first, then sends the same request again; its reply comes back to
     * this callback.
     */
    public static void setCallback(ProtocolCallback callback) {
        LiVideoApplication.getInstance2().clearUserSession();
        NetHttpClient2.dispatchRequest(callback);
    }
}
