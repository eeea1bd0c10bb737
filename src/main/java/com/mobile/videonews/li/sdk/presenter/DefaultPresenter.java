/*
 * Presenter base that forwards results to a PresenterCallback, together with the text_calculated
 * flag and a has-title flag derived from title. It shows errors as short toasts on the application
 * context and holds the one pending request that cancelRequest stops. A null callback turns every
 * notify into a no-op.
 */
package com.mobile.videonews.li.sdk.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;

import java.util.List;

public abstract class DefaultPresenter extends BasePresenter {

    protected ApiRequest pendingRequest;
    protected PresenterCallback callback;
    protected String title;
    protected boolean text_calculated;

    public DefaultPresenter(PresenterCallback cb) {
        this.callback = cb;
    }

    public void setText_calculated(boolean text_calculated) {
        this.text_calculated = text_calculated;
    }

    public String getTitle() {
        return title;
    }

    protected void onSuccess(Object result) {
        if (callback != null) {
            callback.onObject(result, text_calculated);
        }
    }

    protected void showStringRes(int res) {
        // Resolves the string through the application resources and routes it through onError2, so
        // an override of onError2 also changes this path.
        onError2(BaseApplication.getInstance().getResources().getString(res));
    }

    protected void onError2(String errorMessage) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the first page (true) or the next one (false); the list presenters load it.
     */
    public void setShowLoading(boolean showLoading) {
    }

    /**
     * 默认展示页面容器
     */
    public ViewGroup getContainer() {
        // Callers get null unless a subclass overrides this.
        return null;
    }

    public void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            // Clearing the field makes further calls no-ops until a new request is stored.
            pendingRequest = null;
        }
    }

    protected void notifyList(List<Object> ret) {
        onListResult(ret, false);
    }

    protected void onListResult(List<Object> ret, boolean hasStikyHeader) {
        if (callback != null) {
            // hasTitle is true for any non-empty title, such as "News"; a null or empty title
            // gives false.
            callback.onList(ret, !TextUtils.isEmpty(title), text_calculated, hasStikyHeader);
        }
    }

    protected void notifyPage(String url, String title) {
        if (callback != null) {
            // hasTitle comes from the title field, not from the parameter. Example: a null field
            // with a parameter of "News" gives false.
            callback.onPage(url, title, !TextUtils.isEmpty(this.title));
        }
    }
}
