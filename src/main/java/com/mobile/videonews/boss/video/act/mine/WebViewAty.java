/*
 * Shows a web page whose url and title come from the launching Intent, keeping the WebView hidden
 * behind a DefaultListPresenter loading state until the page has loaded far enough. Two flags
 * shared by the activity and its clients drive this: hasError is set by onReceivedError, and
 * pageLoaded is set by the first progress report of 50 or more. handleIntent resets both flags,
 * initListeners sets up the WebView and calls loadPage, and the presenter's setShowLoading
 * override clears hasError and loads the page again. When a page finishes with an error, the view
 * is hidden again and the presenter's releaseView is called.
 */
package com.mobile.videonews.boss.video.act.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class WebViewAty extends BaseFragmentActivity {
    private WebView webView;
    private String url, title;
    private ImageView backButton;
    private TextView titleView;
    private DefaultListPresenter loader;
    /**
     * Set when a main-page load fails; it stops the view from being revealed and makes
     * onPageFinished hide it.
     */
    private boolean hasError;
    /**
     * True once the view has been revealed at 50% progress, so onPageFinished does not call
     * endLoading a second time.
     */
    private boolean pageLoaded;

    @Override
    public void handleIntent(Intent intent) {
        // Both flags start false for each new intent.
        hasError = false;
        pageLoaded = false;
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_common_html);
    }

    @Override
    public void initData() {
        webView = (WebView) findViewById(R.id.wv_common_html);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void pauseWork() {

    }
    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void initListeners() {
        // The presenter's container is the activity's root RelativeLayout; setShowLoading is
        // overridden to clear hasError and load the page again.
        loader = new DefaultListPresenter(this, null) {

            @Override
            public void setShowLoading(boolean showLoading) {
                super.setShowLoading(showLoading);
                hasError = false;
                loadPage();
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) WebViewAty.this.findViewById(R.id.rv_activity_common_html);
            }

        };
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // Without a url nothing is loaded and the activity closes; the return skips all of the
        // WebView setup.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageWebViewClient());

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        // The cache is not used, so each loadPage fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Stays hidden until ProgressChromeClient sees 50% progress with no error.
        webView.setVisibility(View.INVISIBLE);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        loadPage();

        titleView.setText(title != null ? title : "");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPage() {
        // Puts the presenter into its loading state and syncs cookies for url before the load
        // starts.
        loader.showRefreshing(false);
        LiVideoApplication.getInstance2().syncCookies(webView, url);
        webView.loadUrl(url);
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Fires once until an error resets pageLoaded: progress 30 does nothing, 60 reveals
            // the view and sets pageLoaded, and a later 100 is skipped.
            if (newProgress >= 50 && !pageLoaded && !hasError) {
                webView.setVisibility(View.VISIBLE);
                // Always flips false to true here, because the condition requires pageLoaded to be
                // false.
                pageLoaded = !pageLoaded;
                loader.endLoading();
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With no error, endLoading is called only if progress never reached 50; with an
            // error, the view is hidden again.
            if (!hasError) {
                if (!pageLoaded) {
                    loader.endLoading();
                }
            } else {
                webView.setVisibility(View.INVISIBLE);
                loader.releaseView();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * This overload is used from API 23 and the int-based one below on older versions. Both
         * set the same flags; this one is also invoked for subresources, so only a main-frame
         * failure sets them.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                hasError = true;
                pageLoaded = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Unlike the request-based overload, this one sets the flags for every error it
            // reports.
            hasError = true;
            pageLoaded = false;
        }

    }

}
