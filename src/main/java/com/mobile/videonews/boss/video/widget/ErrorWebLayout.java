/*
 * Hosts a ScrollWebView created in code and switches its visibility when a page finishes or fails
 * to load. Both page listeners call updateWebViewVisibility. If an InterceptLoadingListener is
 * set, it defers to that; otherwise it hides a failed view, shows a loaded one and tells the
 * CustomerLoadingListener that loading stopped. destroyWebView unregisters both listeners and
 * drops the reference, so recycleWebView has to run before it.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.mobile.videonews.boss.video.util.WebViewUtils;

public class ErrorWebLayout extends RelativeLayout {
    protected Context context;

    protected ScrollWebView webView;

    protected ScrollWebView.OnPageErrorListener pageErrorListener = new ScrollWebView.OnPageErrorListener() {

        @Override
        public void onError(WebView webView) {
            updateWebViewVisibility();
        }
    };

    protected ScrollWebView.OnPageFinishedListener pageLoadListener = new ScrollWebView.OnPageFinishedListener() {
        @Override
        public void onPageFinished2(WebView webView, String s) {
            updateWebViewVisibility();
        }
    };

    public ErrorWebLayout(Context context) {
        this(context, null);
    }

    public ErrorWebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorWebLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        initWebView();
    }

    protected void initWebView() {
        webView = new ScrollWebView(context);
        // Added as a full-width, wrap-content-height child of this layout.
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        webView.addErrorListener(pageErrorListener);
        webView.addPageFinishedListener(pageLoadListener);
    }

    /**
     * 更新webView的显示状态
     */
    public void updateWebViewVisibility() {
        // An intercept listener replaces all the handling below. It is told false, its return
        // value is not read, and the web view's visibility is left as it was.
        if (interceptLoadingListener != null) {
            interceptLoadingListener.onInterceptLoading(false);
        } else {
            if (webView == null) {
                return;
            }
            // A failed load hides the view with GONE, otherwise it is shown; the loading listener
            // hears false after either outcome.
            if (webView.isLoadFailed()) {
                webView.setVisibility(View.GONE);
            } else if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }

            if (customerLoadingListener != null) {
                customerLoadingListener.onLoadingChanged(false);
            }
        }
    }

    /**
     * webView不用的时候调用
     */
    public void destroyWebView() {
        webView.clearPageFinishedListeners();
        webView.clearErrorListeners();
        // With the reference cleared, updateWebViewVisibility returns early when no intercept
        // listener is set.
        webView = null;
    }

    public void recycleWebView() {
        WebViewUtils.configureWebView(webView);
        webView.initWebView();
    }

    public InterceptLoadingListener getInterceptLoading() {
        return interceptLoadingListener;
    }

    public ScrollWebView getWebView() {
        return webView;
    }

    private InterceptLoadingListener interceptLoadingListener;

    public void setInterceptLoading(InterceptLoadingListener interceptLoading) {
        this.interceptLoadingListener = interceptLoading;
    }

    public interface InterceptLoadingListener {
        boolean onInterceptLoading(boolean show);
    }

    private CustomerLoadingListener customerLoadingListener;

    /**
     * 自定义Loading状态提示
     *
     * @param loading
     */
    public void setCustomerLoading(CustomerLoadingListener loading) {
        this.customerLoadingListener = loading;
    }

    public interface CustomerLoadingListener {
        void onLoadingChanged(boolean isLoading);
    }

}
