/*
 * Base presenter for list screens: it owns an optional status view (LiRefreshView), passes list
 * pages and errors to the PresenterCallback, and runs collect and follow actions for single items.
 * The status view is only created when getContainer returns a view group, so every view method
 * checks for null. List requests live in pendingRequest and the collect or follow request in
 * collectTask; cancelRequest stops both. When the user is logged out, a collect or follow is
 * remembered through pendingLoad and the stored ids and can be rerun after login via the retry
 * methods.
 */
package com.mobile.videonews.boss.video.list.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player2.VideoControlView;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.presenter.DefaultPresenter;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.HashMap;
import java.util.List;

public abstract class BaseListPresenter extends DefaultPresenter implements VideoControlView {
    protected Context context;
    protected LiRefreshView refreshView;
    protected boolean showLoading;
    /**
     * Collect arguments of the last toggleCollect call, reused by retryCollect.
     */
    private String collectType;
    private String collectId;
    /**
     * Set when a collect or follow was blocked by a missing login; one flag serves both, so
     * whichever resume method runs first while logged in consumes it.
     */
    private boolean pendingLoad;
    /**
     * The single in-flight collect or follow request; starting any new action cancels the previous
     * one.
     */
    private com.mobile.videonews.boss.video.net.callback.ProtocolCallback collectTask = null;
    /**
     * Follow arguments of the last toggleFollow call, reused by retryFollow.
     */
    private String followType;
    private String followId;

    /**
     * 构造函数
     */
    public BaseListPresenter(Context context, PresenterCallback callback) {
        super(callback);
        this.context = context;
        this.callback = callback;

        // getContainer returns null in this class, so the status view exists only in subclasses
        // that override it.
        if (getContainer() != null) {
            refreshView = new LiRefreshView(context);
            refreshView.setLiReloadClick(new LiRefreshView.ReloadListener() {
                @Override
                public void onReload2() {
                    // Reload shows the loading state, then setShowLoading(true), which subclasses
                    // use to start a first-page request.
                    showLoading();
                    setShowLoading(true);
                }
            });
            // The refresh view fills the container in both directions.
            getContainer().addView(refreshView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    protected void notifyList(List<Object> data) {
        onListResult(data, false);
    }

    @Override
    public void showStringRes(int id) {
        // Resolves the string resource and shows it as a short toast through onError2.
        onError2(BaseApplication.getInstance().getResources().getString(id));
    }

    @Override
    protected void onError2(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Hides the refresh view, as hideStatusView does whatever its argument.
     */
    public void endLoading() {
        hideStatusView(false);
    }

    @Override
    public void releaseView() {
        if (refreshView != null) {
            refreshView.showRetry();
        }
    }

    @Override
    public void clear() {
        if (refreshView != null) {
            refreshView.showLikedAnimation();
        }
    }

    /**
     * The callback gets the page, whether a next-page URL is held in title, the stored loading
     * flag and the argument.
     */
    protected void onListResult(List<Object> data, boolean showLoading) {
        if (callback != null) {
            callback.onList(data, !TextUtils.isEmpty(title), this.showLoading, showLoading);
        }
    }

    public void setTopRightClick(View.OnClickListener listener) {
    }

    @Override
    public void hide() {

    }

    @Override
    public void showLoading() {
        if (refreshView != null) {
            refreshView.showLoading();
        }
    }

    @Override
    public void hideStatusView(boolean unused) {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    @Override
    public void reset() {
        if (refreshView != null) {
            refreshView.hide();
        }
    }

    /**
     * Both handles are nulled after cancelling so a later call does not cancel the same request
     * twice.
     */
    @Override
    public void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (collectTask != null) {
            collectTask.cancel();
            collectTask = null;
        }
    }

    @Override
    protected void notifyPage(String code, String message) {
        if (callback != null) {
            callback.onPage(code, message, !TextUtils.isEmpty(title));
        }
    }

    @Override
    public void showRefreshing(boolean withBackground){
        if (refreshView != null) {
            refreshView.showRefreshing(withBackground);
        }
    }

    @Override
    public void showMessage(int messageRes) {
        if (refreshView != null) {
            refreshView.showMessage(messageRes);
        }
    }

    @Override
    public void showMessage(int iconRes, int messageRes) {
        if (getRefreshView() != null) {
            getRefreshView().showMessage(iconRes, messageRes);
        }
    }

    @Override
    public void showEmpty(int iconRes, String message) {
        if (refreshView != null) {
            refreshView.showEmpty(iconRes, message);
        }
    }

    public void showError(int code, String message) {
    }

    public void setTopClick(View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.setTopViewClick(listener);
        }
    }


    @Override
    public void showEmpty(int iconRes, int messageRes) {
        showEmpty(iconRes, com.mobile.videonews.li.sdk.util.AppUtils.getString(messageRes));
    }

    public void showTopMessage(int progress, boolean success) {
        if (refreshView != null) {
            refreshView.showSuccessToast(progress, success);
        }
    }

    public void setViewClickListener(int viewId, View.OnClickListener listener) {
        if (refreshView != null) {
            refreshView.findViewById(viewId).setOnClickListener(listener);
        }
    }

    /**
     * Cancels any running action, then stores the arguments so a blocked request can be retried
     * after login.
     */
    public void toggleCollect(String contId, final String type) {
        pendingLoad = false;
        if (collectTask != null) {
            collectTask.cancel();
            collectTask = null;
        }
        // An empty id stops here, after the previous action was cancelled and the pending flag
        // cleared.
        if (TextUtils.isEmpty(contId)) {
            return;
        }
        collectId = contId;
        collectType = type;

        // not logged in: remember the request so it can be resumed after login
        if (!ActivityRouter.checkLogin(context, "3")) {
            pendingLoad = true;
            return;
        }
        // A "1" type shows the collect_un_* messages and reports "0" to onMessage; "0" shows
        // collect_* and reports "1"; any other type shows the server text on error and does
        // nothing on success.
        collectTask = ApiRequests.setCollectOption(contId, type, new ResultCallback() {

            @Override
            public void onStart() {
                showRefreshing(true);
            }

            @Override
            public void onError(String msgCode, String errMsg) {
                endLoading();
                if ("1".equals(type)) {
                    AppUtils.showToastRes(R.string.collect_un_error2);
                } else if ("0".equals(type)) {
                    AppUtils.showToastRes(R.string.collect_error2);
                } else {
                    AppUtils.showToast(errMsg);
                }
                // Both failure paths end in onPreLoad so subclasses can restore their state.
                onPreLoad();
            }

            @Override
            public void onResult(Object obj) {
                if ("1".equals(type)) {
                    showMessage(R.string.collect_un_success);
                    onMessage("0");
                } else if ("0".equals(type)) {
                    showMessage(R.string.collect_success);
                    onMessage("1");
                }
            }
        });
    }

    /**
     * Unlike toggleCollect, an empty id is not rejected and is sent as given.
     */
    public void toggleFollow(String contId, final String type) {
        pendingLoad = false;
        if (collectTask != null) {
            collectTask.cancel();
            collectTask = null;
        }
        followId = contId;
        followType = type;
        // not logged in: remember the request so it can be resumed after login
        if (!ActivityRouter.checkLogin(context, "3")) {
            pendingLoad = true;
            return;
        }
        // Follow results go through followCallback, shared with followTag.
        collectTask = ApiRequests.setFollowUserOption(contId, type, followCallback(type));
    }

    /**
     * Same as toggleFollow, applied to a tag; a logged-out attempt is not kept for a retry and
     * ends as a failed one does, through onPreLoad.
     */
    public void followTag(String tagId, final String type) {
        pendingLoad = false;
        if (collectTask != null) {
            collectTask.cancel();
            collectTask = null;
        }
        if (!ActivityRouter.checkLogin(context, "3")) {
            onPreLoad();
            return;
        }
        collectTask = ApiRequests.setFollowTagOption(tagId, type, followCallback(type));
    }

    /**
     * Mirrors the collect callback with follow messages: "1" reports "0" to onMessage, "0" reports
     * "1", and errors end in onPreLoad.
     */
    private ResultCallback followCallback(final String type) {
        return new ResultCallback() {

            @Override
            public void onStart() {
                showRefreshing(true);
            }

            @Override
            public void onError(String msgCode, String errMsg) {
                endLoading();
                if ("1".equals(type)) {
                    AppUtils.showToastRes(R.string.follow_un_error);
                } else if ("0".equals(type)) {
                    AppUtils.showToastRes(R.string.follow_error);
                } else {
                    AppUtils.showToast(errMsg);
                }
                onPreLoad();
            }

            @Override
            public void onResult(Object obj) {
                if ("1".equals(type)) {
                    showMessage(R.string.follow_un_success);
                    onMessage("0");
                } else if ("0".equals(type)) {
                    showMessage(R.string.follow_success);
                    onMessage("1");
                }
            }
        };
    }

    /**
     * Hook for subclasses, called with the new state after a collect or follow succeeds; empty
     * here.
     */
    protected void onMessage(String data) {

    }


    /**
     * Hook called after a failed or blocked action; empty here.
     */
    protected void onPreLoad() {

    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    /**
     * 重试收藏
     */
    public void retryCollect() {
        // Reruns with the arguments stored by the last toggleCollect, only if a blocked action is
        // pending.
        resumeCollectIfPending(collectId, collectType);
    }

    /**
     * 重试关注
     */
    public void retryFollow() {
        // Reruns with the arguments stored by the last toggleFollow.
        resumeFollowIfPending(followId, followType);

    }

    public void resumeFollowIfPending(String followId, String followType) {
        // The flag is cleared before the retry; if the user is still logged out, toggleFollow sets
        // it again.
        if (pendingLoad && LiVideoApplication.getInstance2().isLoggedIn()) {
            pendingLoad = false;
            toggleFollow(followId, followType);
        }
    }

    public void resumeCollectIfPending(String collectId, String collectType) {
        if (pendingLoad && LiVideoApplication.getInstance2().isLoggedIn()) {
            pendingLoad = false;
            toggleCollect(collectId, collectType);
        }
    }

    /**
     * The returned task is not stored in collectTask, so cancelRequest and later actions do not
     * cancel it.
     */
    public com.mobile.videonews.boss.video.net.callback.ProtocolCallback requestCollectOption(String contId, String collecttType,
                                                 ResultCallback callback) {
        return ApiRequests.setCollectOption(contId, collecttType, callback);
    }

    public LiRefreshView getRefreshView() {
        return refreshView;
    }

    public void setOnActionClickListener(View.OnClickListener clickListener) {
        if (this.refreshView != null) {
            this.refreshView.setTopRightViewClick(clickListener);
        }
    }

    public void setReloadListener(LiRefreshView.ReloadListener listener) {
        if (this.refreshView != null) {
            this.refreshView.setLiReloadClick(listener);
        }
    }

    /**
     * 广告类{@link ItemDataBean}对象需要做曝光统计，其他对象不用做任何处理
     */
    public void reportAdExposure(List<Object> data, Context context){
        // For each item whose data is a ListContInfo with a non-empty exposure URL, macros in the
        // URL are filled in and a GET is sent with empty parameters and no callback.
        if(data != null && context != null){
            for (Object obj : data) {
                if(obj instanceof ItemDataBean){
                    Object dataBean = ((ItemDataBean)obj).getData();
                    if(dataBean instanceof ListContInfo){
                        ListContInfo cont = (ListContInfo)dataBean;
                        if(!TextUtils.isEmpty(cont.getAdExpMonitorUrl())){
                            NetHttpClient2.getWithParams(com.mobile.videonews.li.sdk.util.AppUtils.fillUrlMacros(cont.getAdExpMonitorUrl()), new HashMap());
                        }
                    }
                }
            }
        }
    }
}
