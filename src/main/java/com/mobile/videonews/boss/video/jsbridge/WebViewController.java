/*
 * Drives a WebView from native code and receives its events. Outgoing calls build javascript: URLs
 * that call page functions with inlined JSON. Some of them first check isAllowedUrl, which matches
 * the WebView's current URL against a fixed host pattern. Incoming events arrive as Messages on
 * WebMessageHandler, which drops them unless the current URL is allowed, parses load-more results
 * into JSResult and passes everything else to the WebEventListener. register and unregister attach
 * the controller to RxBus and are called as a pair.
 */
package com.mobile.videonews.boss.video.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.JSCollect;
import com.mobile.videonews.boss.video.bean.JSResult;
import com.mobile.videonews.boss.video.bean.JSSubColumn;
import com.mobile.videonews.boss.video.bean.JSUserInfo;
import com.mobile.videonews.boss.video.bean.JsShare;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.GsonUtils;
import com.mobile.videonews.boss.video.widget.share.SharePopupWindow;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewController{
    private WebView webView;
    private int currentState = -1;
    private WebEventListener listener;
    private WebMessageHandler handler;
    /**
     * cancelRequest casts this to ApiRequest, so any value stored here must be one at runtime.
     */
    protected ProtocolCallback requestTask;
    private Activity activity;
    private SharePopupWindow shareDialog;
    private int pendingCode;



    public WebViewController(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Handler without a Looper argument binds to the thread that builds the controller, so its
        // messages are handled on that thread.
        handler = new WebMessageHandler();
    }

    public void register() {
        // RxBus holds the registered object until unregister is called, so each register needs a
        // matching unregister.
        RxBus.get().register(this);
    }

    public void unregister() {
        RxBus.get().unregister(this);
    }

    public void sendLoginUserInfo() {
        if (!isCurrentUrlAllowed()) {
            return;
        }
        // The user info is serialized to JSON and pasted in as the argument of setLoginUserInfo,
        // so the page function receives an object literal.
        JSUserInfo jsUserInfo = new JSUserInfo(LiVideoApplication.getInstance2().getUserInfo2(), null);
        webView.loadUrl("javascript:setLoginUserInfo(" + jsUserInfo.toJson() + ")");
    }

    public void sendShareSuccess() {
        if (!isCurrentUrlAllowed()) {
            return;
        }
        webView.loadUrl("javascript:shareSuccess()");
    }

    public boolean isCurrentUrlAllowed() {
        if (webView != null) {
            // getUrl can return null before a page loads; isAllowedUrl treats null or empty as not
            // allowed.
            return isAllowedUrl(webView.getUrl());
        } else {
            return false;
        }
    }


    public void sendCommentResult(CommentInfo data) {
        String json = GsonUtils.toJson(data, new TypeToken<CommentInfo>() {}.getType());
        webView.loadUrl("javascript:inputResult(" + json + ")");
    }

    public boolean cancelRequest() {
        // Returns true only when a request was pending. The field is then cleared, so a second
        // call returns false and onCancelled fires once.
        if (requestTask != null) {
            ((ApiRequest) requestTask).cancel();
            if (listener != null) {
                listener.onCancelled();
            }
            requestTask = null;
            return true;
        }
        return false;
    }

    private void resetState() {
    }

    private void onShare(JsShare shareInfo) {
    }

    public void onCollectResult(JSCollect collect) {
    }

    private void onCollectState(String resultCode, boolean collected) {
        if (listener == null) {

        }

    }

    public void onIds(@NonNull int[] ids) {
    }


    public void onSubColumn(JSSubColumn jsSubColumn) {
        // Cancels any pending request, which also notifies the listener through onCancelled.
        cancelRequest();
    }

    private void sendCollectResult(boolean result, String state) {
        JSCollect jsCollect = new JSCollect();
        jsCollect.setIsCollect(state);
        // The page receives resultCode "0" on success and "1" on failure, with the state string as
        // isCollect.
        jsCollect.setResultCode(result ? "0" : "1");
        String json = GsonUtils.toJson(jsCollect, new TypeToken<JSCollect>() {}.getType());
        webView.loadUrl("javascript:collectResult(" + json + ")");
    }


    // 只允许白名单内的域名和地址
    public boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // The whole URL must match. It needs "://" after an optional http or https, then one
            // of the listed hosts, an optional numeric port, and then either nothing or a path,
            // query or fragment that starts with /, ? or # and has no whitespace. For example, a
            // listed host followed by ":8080/a?b=1" matches, but the same host with a further
            // domain label appended does not.
            String regex = "^((https|http)?:\\/\\/)(((www|app|global|globalapp|finance)\\.(siteone|sitetwo|sitethree"
                    + "|sitefour|sitefive|sitesix|siteseven|siteeight)\\.(example)|(203\\.0\\.113\\.10)|"
                    + "(203\\.0\\.113\\.11)|(203\\.0\\.113\\.12))|(partner\\.example))(:\\d+)?([/?#][^\\s]*)?";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            return matcher.matches();
        }
    }


    private class WebMessageHandler extends Handler {

        private WeakReference<Activity> activityRef;

        private Activity getActivity() {
            // Rebuilds the weak reference from the controller's activity field when the reference
            // is absent or cleared.
            if (activityRef == null || activityRef.get() == null) {
                activityRef = new WeakReference<>(activity);
            }
            return activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped while the WebView shows a page outside the allowed pattern, so
            // the listener hears nothing from other sites.
            if (!isCurrentUrlAllowed()) {
                return;
            }
            switch (msg.what) {
                case WebJsInterface.JS_INTENT_LOADMORE:
                    if (listener != null) {
                        // msg.obj must be the JSON String that came with JS_INTENT_LOADMORE; any
                        // other type throws ClassCastException here.
                        JSResult js = (JSResult) GsonUtils.fromJson((String) msg.obj,
                                new TypeToken<JSResult>() {}.getType());
                        listener.onResult(js);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onMessage(msg);
                    }
                    break;
            }
        }
    }

    public Handler getHandler() {
        // Recreated lazily if the field is null, so callers always receive a handler.
        if (handler == null) {
            handler = new WebMessageHandler();
        }
        return handler;
    }

    public void setListener(WebEventListener listener) {
        this.listener = listener;
    }

    public interface WebEventListener {
        void onStateChanged(int state);

        boolean onUrlRequest(String url);

        boolean onUserRequest(UserInfo error);

        boolean onShareRequest(JsShare errorInfo);

        boolean onCollectRequest(JSCollect collect);


        boolean onSubColumnRequest(JSSubColumn subColumn);

        void onCancelled();

        void onReload();

        void onMessage(Message message);

        void onResult(JSResult result);


    }


}
