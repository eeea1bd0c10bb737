/*
 * Hosts a web page in a WebView inside a pull-to-refresh layout, with a loading and error overlay
 * on top and a JavaScript bridge to the page. initData configures the WebView, loads the "url"
 * argument and registers the bridge controller, whose callbacks let the page report results, share
 * requests and state changes. PageClient and ProgressClient share the errorOccurred and
 * progressReached flags, which decide whether the content or the error overlay is shown for each
 * page load. The download listener and JS callback are read inside initData, so their setters must
 * be called before it runs.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.JSCollect;
import com.mobile.videonews.boss.video.bean.JSResult;
import com.mobile.videonews.boss.video.bean.JSSubColumn;
import com.mobile.videonews.boss.video.bean.JsShare;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;
import com.mobile.videonews.boss.video.jsbridge.WebViewController;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.boss.video.widget.share.SharePopupWindow;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ChainManuscriptFrag extends BaseFragment implements LiRefreshView.ReloadListener,
        WebViewController.WebEventListener {

    private PtrClassicFrameLayout ptrLayout;
    private WebView webView;
    /**
     * A list presenter used only as a status overlay (loading, refreshing and error states) over
     * the page container.
     */
    private DefaultListPresenter loadingView;
    private SharePopupWindow emptyView;
    private String url;
    /**
     * Set by the error callbacks for allowed URLs and cleared when each page starts.
     */
    private boolean errorOccurred;
    /**
     * Makes sure the switch from loading to content or error happens at most once per page load.
     */
    private boolean progressReached;
    private PageListener pageListener;
    private ChainManuscriptAty.WebDownloadListener downloadListener;
    private WebJsInterface.JsIntentCallback jsCallback;
    private WebViewController jsHelper;
    private boolean autoRefresh = true;
    /**
     * Last pull setting taken from the page's result, reused if applying a new one throws.
     */
    private boolean pullEnabled = true;
    private String host = "";

    /**
     * Tells the host when a page starts loading and when a link is clicked by the user.
     */
    public interface PageListener {
        /**
         * 页面开始加载
         *
         * @param url
         */
        void onPageLoad(String url);

        /**
         * 点击了链接
         *
         * @param url
         */
        void onLinkClick(WebView view, String url);
    }

    private void showError() {
        // INVISIBLE rather than GONE keeps the refresh layout's space while the overlay shows the
        // error.
        ptrLayout.setVisibility(View.INVISIBLE);
        loadingView.releaseView();
    }

    private void showContent() {
        ptrLayout.setVisibility(View.VISIBLE);
        loadingView.hideStatusView(false);
    }

    @Override
    public void onCancelled() {
        // Hides the overlay's status view.
        loadingView.hideStatusView(false);
    }

    @Override
    public void initListener() {
        webView = (WebView) findViewById(R.id.wv_chain_manuscript);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr_web);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        // Anonymous subclass so the overlay is placed inside the fragment's own root container.
        loadingView = new DefaultListPresenter(getContext(), null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) ChainManuscriptFrag.this.findViewById(R.id.rl_frag_chain_manuscript);
            }
        };
        url = bundle.getString("url");
        // JavaScript and DOM storage are on for the bridge and the page scripts. LOAD_NO_CACHE
        // makes each load fetch from the network. Mixed content mode is set only on API 21 and up,
        // where that setting exists.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setBackgroundColor(AppUtils.getColor2(R.color.transparent));
        // The bridge object captures jsCallback as it is now, so a later setJsCallback has no
        // effect on it.
        webView.addJavascriptInterface(new WebJsInterface(getActivity(), jsCallback), "androidPearVedioJS");
        // Appends a fixed token and the app's version code to the default user agent.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " AndroidPearVideo" + AppUtils.getVersionCode(LiVideoApplication.getInstance2()));
        webView.setDownloadListener(downloadListener);
        LiVideoApplication.getInstance2().syncCookies(webView, url);
        parseHost(url);
        loadingView.getRefreshView().applyDarkTheme();
        loadingView.getRefreshView().setLiReloadClick(this);
        // The overlay shows refreshing until one of the page callbacks switches it.
        loadingView.showRefreshing(false);
        loadPage(false);
        // Created after loadPage, but WebView delivers its client callbacks later on the UI
        // thread, so jsHelper is set before PageClient uses it.
        jsHelper = new WebViewController(getActivity(), webView);
        jsHelper.setListener(this);
        jsHelper.register();
        // Pulling starts off disabled. A refresh reloads the WebView, and only when the WebView
        // cannot scroll further up.
        ptrLayout.setEnablePullToRefresh(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                webView.reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return !PtrDefaultHandler.canChildScrollUp(webView);
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more is handed to the page by calling its loadMoreData script function.
                webView.loadUrl("javascript:loadMoreData()");
            }
        });
    }

    public WebViewController getJsHelper() {
        return jsHelper;
    }

    /**
     * 判断页面错误
     *
     * @return
     */
    public boolean isPageError() {
        return errorOccurred;
    }

    /**
     * 重新加载页面
     */
    public void reload() {
        // Scrolls to the top and reloads the original url with cookies synced again.
        loadPage(true);
    }

    /**
     * 重新加载页面
     */
    public void reloadFromTop() {
        // Clears progressReached so the overlay switch runs again; reload() reloads the WebView's
        // current page, which may differ from the original url.
        progressReached = false;
        loadingView.showRefreshing(false);
        if (webView != null) {
            webView.scrollTo(0, 0);
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handled before the null check, so they are processed even when no data
        // comes back.
        ShareUtils.handleActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // A successful result for request 100 carries a CommentInfo that is passed on to
                // the page through the bridge.
                case 100:
                    CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
                    jsHelper.sendCommentResult(commentInfo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and nulled, so loadPage and loadUrl become no-ops afterwards.
        if (null != webView) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        if (null != jsHelper) {
            jsHelper.unregister();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_chain_manuscript;
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != jsHelper) {
            // Sends the logged-in user's info to the page on every resume.
            jsHelper.sendLoginUserInfo();
        }
    }

    @Override
    public void onReload() {
        // onReload only shows refreshing; onReload2 shows refreshing and also reloads the original
        // url.
        loadingView.showRefreshing(true);
    }

    @Override
    public void onReload2() {
        loadingView.showRefreshing(false);
        reload();
    }

    /**
     * 保存当前链接的域名
     *
     * @param url
     */
    private void parseHost(String url) {
        try {
            // A malformed url leaves host empty.
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }

    public void loadPage(boolean restore) {
        if (null != webView) {
            if (restore) {
                webView.scrollTo(0, 0);
            }
            // Cookies are synced before every load of the original url.
            LiVideoApplication.getInstance2().syncCookies(webView, url);
            webView.loadUrl(url);
        }
    }

    /**
     * 加载其它网址
     *
     * @param url 网址
     */
    public void loadUrl(String url) {
        // Loads any address without syncing cookies and without changing the url field, so reload
        // still returns to the original page.
        if (null == webView) {
            return;
        }
        webView.loadUrl(url);
    }

    public void handleShare(JsShare jsShare) {
        // Ignores a null share or one with an empty id.
        if (jsShare == null || TextUtils.isEmpty(jsShare.getId())) {
            return;
        }
        if (TextUtils.isEmpty(jsShare.getShareSource())) {
        }
    }

    public void setDownloadListener(ChainManuscriptAty.WebDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setJsCallback(WebJsInterface.JsIntentCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onStateChanged(int heightRatio) {
        // Forwards the page's reported state to the overlay.
        loadingView.showMessage(heightRatio);
    }

    @Override
    public boolean onUserRequest(UserInfo userInfo) {
        // Returns false for user, collect, URL and sub-column requests; only share requests return
        // true.
        return false;
    }

    @Override
    public boolean onCollectRequest(JSCollect jsCollect) {
        return false;
    }

    @Override
    public boolean onUrlRequest(String url) {
        return false;
    }

    @Override
    public boolean onShareRequest(JsShare jsShare) {
        handleShare(jsShare);
        return true;
    }

    @Override
    public boolean onSubColumnRequest(JSSubColumn jsSubColumn) {
        return false;
    }

    @Override
    public void onResult(JSResult jsResult) {
        if (null == jsResult) {
            return;
        }
        try {
            // Result code 2 disables pulling and any other code enables it; if applying it throws,
            // the last stored setting is applied again.
            pullEnabled = jsResult.getResultCode() != 2;
            ptrLayout.c(pullEnabled);
        } catch (Exception e) {
            ptrLayout.c(pullEnabled);
        }
    }

    public class ProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Example: progress 30, 60, 85 switches the view once, at 60; the later 85 is skipped
            // because progressReached is already true.
            if (newProgress >= 60 && !progressReached) {
                progressReached = !progressReached;
                // 进度达到60时切换视图
                if (errorOccurred) {
                    showError();
                } else {
                    showContent();
                }
            }
        }

    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A short page can finish before progress reaches 60, so content is shown here in that
            // case. An error is shown only if the finished url is allowed by the bridge.
            if (!errorOccurred) {
                // 有的页面短小精悍，到页面加载完成都未到达progress到达60的时刻
                if (!progressReached) {
                    showContent();
                }
            } else {
                if (jsHelper.isAllowedUrl(url)) {
                    showError();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Both flags are reset so every new page gets its own single overlay switch.
            errorOccurred = false;
            progressReached = false;
            if (null != pageListener) {
                pageListener.onPageLoad(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                // Errors for URLs the bridge does not allow leave the page state unchanged.
                if (jsHelper.isAllowedUrl(failingUrl)) {
                    errorOccurred = true;
                    showError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Listed app URL schemes are matched case-insensitively and opened as ACTION_VIEW
            // intents. A failure, such as no app handling the scheme, is only logged; true is
            // returned either way so the WebView does not load them.
            if (!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("tmall://") ||
                    url.toLowerCase().startsWith("tbopen://") || url.toLowerCase().startsWith("openapp.jdmobile://") ||
                    url.toLowerCase().startsWith("tmast://") || url.toLowerCase().startsWith("taobao://") ||
                    url.toLowerCase().startsWith("imeituan://") || url.toLowerCase().startsWith("dianping://")
                    || url.toLowerCase().startsWith("wccbyihaodian://"))) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Logger2.error(tag, "DetailWebViewClient :" + url + ":" + e.getMessage());
                }
                return true;
            }
            WebView.HitTestResult result = view.getHitTestResult();
            // A known hit-test type is treated as a user link click: it goes to pageListener, and
            // true is returned even without a listener, so the WebView does not navigate itself.
            if (result != null && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                if (null != pageListener) {
                    pageListener.onLinkClick(view, url);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                // Only main-frame failures for allowed URLs count as errors, so a failed image or
                // script does not show the error view.
                if (request.isForMainFrame() && jsHelper.isAllowedUrl(request.getUrl().toString())) {
                    errorOccurred = true;
                    showError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }
        }
    }
}
