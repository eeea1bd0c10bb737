/*
 * Displays a web page, chosen by the "urlType" intent extra, inside a WebView under a title bar
 * whose text comes from the "title" extra. handleIntent stores the extras and initData looks up
 * the views; both must run before initListeners, which builds pageHelper, configures the WebView
 * and calls loadPage. loadPage resolves the address through getPageUrl. If no address can be
 * resolved yet, it first requests the loading config and then tries again. The web view client and
 * the chrome client share the loadError and pageLoaded flags, which decide whether the page or the
 * status view is shown. For "Destroy_agreement" a bottom panel leads to destroyAccount.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class CommonWebViewAty extends BaseFragmentActivity {

    /**
     * Shows the refreshing and status views inside rv_activity_common_wb_html. The subclass built
     * in initListeners turns each setShowLoading call into a fresh loadPage.
     */
    protected DefaultListPresenter pageHelper;
    private ImageView backIcon;
    private TextView titleView;
    /**
     * handleIntent can overwrite this with null when the extra is missing. initListeners treats
     * null the same as empty.
     */
    private String title = "";
    /**
     * Key that selects the page. getPageUrl and setupDestroyPanel both treat null or empty as "no
     * page".
     */
    private String urlType;
    /**
     * Filled once by parseHost in initListeners. It stays empty when the address then resolved
     * cannot be parsed as a URL, for example before the config is cached.
     */
    private String host = "";
    /**
     * Set by the onReceivedError overloads for a failed page load, and cleared by handleIntent and
     * by each presenter-driven reload. While it is set, the page is never revealed.
     */
    private boolean loadError;
    /**
     * Becomes true the first time progress reaches 50 without an error. It keeps the reveal and
     * hideStatusView from running again for the same load.
     */
    private boolean pageLoaded;
    private View lineView;
    private WebView webView;
    private RelativeLayout outlineContent;
    private LinearLayout destroyContent;
    private TextView checkButton1;
    private TextView checkButton2;
    /**
     * The pending account-destroy call, kept so that a second tap cancels the first before
     * starting a new one.
     */
    private ProtocolCallback request;

    /**
     * Resolves the page address for urlType from the cached loading config. Returns null when the
     * config or its static html block is not cached yet (except for User_agreement and
     * Privacy_policy, which fall back to fixed paths), when urlType is empty, or when urlType
     * matches no key. Keys are compared case-sensitively against the "urlType" intent extra.
     * loadPage treats null and empty alike and then fetches the config.
     */
    private String getPageUrl() {
        if (TextUtils.isEmpty(urlType) || ((LoadingConfigCache.getInstance().getLoadingProtocol() == null || LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls() == null)
                && !urlType.equals("User_agreement") && !urlType.equals("Privacy_policy"))) {
            return null;
        }
        // For every key except the two fallback keys, the guard above has already ensured that the
        // cached protocol and its static html block are non-null before these branches read them.
        if (urlType.equals("Contact_us")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getContact_us();
        } else if (urlType.equals("Attention_us")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getAttention_us();
        } else if (urlType.equals("Disclaimer")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getDisclaimer();
        } else if (urlType.equals("Privacy_agreement")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getPrivacy_agreement();
        } else if (urlType.equals("User_agreement")) {
            // The guard lets this key through even with no config cached, so the check is repeated
            // here. A cached but empty value also falls back: with getUser_agreement() returning
            // "", the result is buildUrl("/webview/v1/user-agreement.jsp").
            if (LoadingConfigCache.getInstance().getLoadingProtocol() != null && LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls() != null
                    && !TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getUser_agreement())) {
                return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getUser_agreement();
            } else {
                return ApiRequests.buildUrl("/webview/v1/user-agreement.jsp");
            }
        } else if (urlType.equals("Earnings_instruction")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getEarnings_instruction();
        } else if (urlType.equals("Withdraw_deposit")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getWithdraw_deposit();
        } else if (urlType.equals("About_us")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getAbout_us();
        } else if (urlType.equals("Copyright_declar")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getCopyright_declar();
        } else if (urlType.equals("Paike_map")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getPaikeMapInfo().getUrl();
        } else if (urlType.equals("How_become_paike")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getHow_become_paike();
        } else if (urlType.equals("Paike_rank_exp")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getPaike_rank_exp();
        } else if (urlType.equals("Shooters-agreement")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getShooters_agreement();
        } else if (urlType.equals("Bianke_agreement")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getBianke_agreement();
        } else if (urlType.equals("Bianke_income_explain")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getBianke_income_explain();
        } else if (urlType.equals("Privacy_policy")) {
            // Same fallback as User_agreement: a missing config or an empty configured value
            // yields the built privacy-policy path.
            if (LoadingConfigCache.getInstance().getLoadingProtocol() != null && LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls() != null
                    && !TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getPrivacy_policy())) {
                return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getPrivacy_policy();
            } else {
                return ApiRequests.buildUrl("/webview/v1/privacy-policy.jsp");
            }
        } else if (urlType.equals("Credit_url")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getCreditUrl();
        } else if (urlType.equals("Destroy_agreement")) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getDestroy_agreement();
        } else {
            return null;
        }
    }

    /**
     * Only for Destroy_agreement. It shows the confirmation panel, gives outlineContent a 100dp
     * bottom margin while the panel is visible, and wires the panel's two buttons.
     */
    private void setupDestroyPanel() {
        if (TextUtils.isEmpty(urlType)) return;
        if (urlType.equals("Destroy_agreement")) {
            destroyContent.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) outlineContent.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2px(100));
            outlineContent.setLayoutParams(layoutParams);
            checkButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first button only closes the screen, and the account is left untouched.
                    CommonWebViewAty.this.finish();
                }
            });

            checkButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button asks again through a two-button dialog. Only whichButton
                    // == 1 goes on to destroy the account; any other choice just dismisses the
                    // dialog.
                    NetFlowDialog netFlowDialog = new NetFlowDialog(CommonWebViewAty.this, null,
                            CommonWebViewAty.this.getResources().getString(R.string.permission_photo_start_des_agree), CommonWebViewAty.this
                                    .getResources().getStringArray(R.array.btn_select_destroyr), 2);
                    netFlowDialog.setListener(new NetFlowDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(View v, int whichButton) {
                            if (whichButton == 1) {
                                // The refreshing state shown here is ended by
                                // pageHelper.endLoading in destroyAccount's onError. On success,
                                // showTopMessage is shown instead.
                                pageHelper.showRefreshing(false);
                                destroyAccount();
                            }
                        }
                    });
                    netFlowDialog.show();
                }
            });
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_html);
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
    public void resumeWork() {
        // Reapplied on every resume so the status bar style holds after returning from another
        // screen.
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void initData() {
        // These lookups must finish before initListeners runs, because initListeners uses webView,
        // backIcon, titleView and the destroy panel views directly.
        webView = (WebView) findViewById(R.id.wv_common_html);
        lineView = findViewById(R.id.view_line);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        outlineContent = (RelativeLayout) findViewById(R.id.rl_outline_content);
        destroyContent = (LinearLayout) findViewById(R.id.rl_destroy_content);
        checkButton1 = (TextView) findViewById(R.id.tv_check_button1);
        checkButton2 = (TextView) findViewById(R.id.tv_check_button2);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Order matters here. pageHelper must exist before loadPage, which calls
     * pageHelper.showRefreshing. Settings and both clients are installed before the first loadUrl.
     * The WebView starts invisible and is shown by ProgressChromeClient.
     */
    @Override
    public void initListeners() {
        ScreenUtils.setStatusBarStyle(this, true, true);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust(this, true, false);
        c_2.c(this).c(true);
        // Overriding setShowLoading makes every presenter request to show loading into a retry:
        // the error flag is cleared and the page is resolved and loaded again.
        pageHelper = new DefaultListPresenter(this, null) {
            @Override
            public void setShowLoading(boolean showLoading) {
                super.setShowLoading(showLoading);
                loadError = false;
                loadPage();
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) CommonWebViewAty.this.findViewById(R.id.rv_activity_common_wb_html);
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        // Every load bypasses the WebView cache, so a page whose configured content changes is
        // always fetched again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Runs before loadPage. When the config is not cached yet, getPageUrl returns null here
        // and host stays empty even if the later load succeeds.
        parseHost(getPageUrl());
        loadPage();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null title from the intent falls into the else branch, so the title view never
        // receives null.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(urlType)) {
            if (urlType.equals("Contact_us") || urlType.equals("About_us") || urlType.equals("Copyright_declar")
                    || urlType.equals("User_agreement") || urlType.equals("Attention_us") || urlType.equals("Bianke_agreement")
                    || urlType.equals("Privacy_policy") || urlType.equals("Credit_url") || urlType.equals("Destroy_agreement")) {

            }
        }
        // Called last, after the page load has started, so the panel is laid out while the page
        // loads.
        setupDestroyPanel();
    }

    private void loadPage() {
        // The refreshing state is shown first. It is cleared by hideStatusView once the page shows
        // or finishes, or by releaseView when the config fetch or the page load fails.
        pageHelper.showRefreshing(false);
        // getPageUrl reads the cache on every call. This check, the one inside onResult, and the
        // two calls before loadUrl can therefore see a config that arrived in between.
        if (TextUtils.isEmpty(getPageUrl())) {
            LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
                @Override
                public void onError(String errCode, String errMsg) {
                    pageHelper.releaseView();
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(LoadingProtocol loadingProtocol) {
                    // The freshly fetched config may still lack an entry for urlType, for example
                    // an unknown key. In that case the status view is released instead of loading
                    // an empty address.
                    if (TextUtils.isEmpty(getPageUrl())) {
                        pageHelper.releaseView();
                    } else {
                        LiVideoApplication.getInstance2().syncCookies(webView, getPageUrl());
                        webView.loadUrl(getPageUrl());
                    }
                }
            });
        } else {
            // The same address is passed to syncCookies and then to loadUrl, in that order, in
            // both paths.
            LiVideoApplication.getInstance2().syncCookies(webView, getPageUrl());
            webView.loadUrl(getPageUrl());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both flags are reset so that a new intent starts a load with no leftover error or reveal
        // state.
        loadError = false;
        pageLoaded = false;
        urlType = intent.getStringExtra("urlType");
        title = intent.getStringExtra("title");
    }

    /**
     * Reveals the page early, at half progress, rather than waiting for onPageFinished. For
     * example, progress 30 does nothing, and progress 60 with no error makes the WebView visible,
     * sets pageLoaded and hides the status view. Progress 100 then finds pageLoaded already true
     * and skips.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress < 50) {

            } else {
                if (!pageLoaded && !loadError) {
                    webView.setVisibility(View.VISIBLE);
                    // Inside the !pageLoaded branch this negation always sets the flag to true.
                    pageLoaded = !pageLoaded;
                    pageHelper.hideStatusView(false);
                }
            }
        }
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this WebView rather than passing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A load that failed ends with the WebView hidden again and the status view released.
            // Otherwise the status view is hidden even when progress never reached the reveal
            // threshold.
            if (loadError) {
                webView.setVisibility(View.INVISIBLE);
                pageHelper.releaseView();
            } else {
                if (!pageLoaded) {
                    pageHelper.hideStatusView(false);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * This overload is also invoked for subresources, so only a failed main-frame request with
         * a non-empty URL marks the whole page as failed. The super call forwards main-frame errors to the
         * older overload below, so both can run for one failure. Setting the flags twice has the
         * same effect as once.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Any exception while reading the request leaves both flags unchanged.
            try {
                String errorUrl = request.getUrl().toString();
                if (request.isForMainFrame() && hasText(errorUrl)) {
                    loadError = true;
                    pageLoaded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This overload has no main-frame information, so any non-empty failing URL marks the
            // page as failed.
            if (hasText(failingUrl)) {
                loadError = true;
                pageLoaded = false;
            }
        }
    }

    private boolean hasText(String content) {
        return !TextUtils.isEmpty(content);
    }

    /**
     * new URL throws MalformedURLException for an address it cannot parse. The catch then resets
     * host to empty rather than keeping an earlier value.
     */
    private void parseHost(String url) {
        try {
            URL uri = new URL(url);
            host = uri.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }

    /**
     * Called only after the user confirms in the destroy dialog. It cancels any pending destroy
     * call so that only one callback can act.
     */
    public void destroyAccount() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.destroy(new ResultCallback<BaseProtocol>() {
            //提交注销请求成功
            @Override
            public void onResult(BaseProtocol baseProtocol) {
                // On success the user session is cleared, the two account settings screens are
                // closed by class name, and SETTING_LOGIN_OUT is broadcast on RxBus. RESULT_OK is
                // then set for the caller. This screen itself is not finished here.
                LiVideoApplication.getInstance2().clearUserSession();
                ActivityRouter.finishActivityByName("com.mobile.videonews.boss.video.act.setting.OffAccountAty");
                ActivityRouter.finishActivityByName("com.mobile.videonews.boss.video.act.setting.AccountEditAty");
                RxBus.get().post("SETTING_LOGIN_OUT", new Object());
                setResult(Activity.RESULT_OK);
                pageHelper.showTopMessage(R.string.destroy_sign_agree, true);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // On failure the user stays on the page with the panel still available, so tapping
                // the second button again retries.
                CommonWebViewAty.this.showToastRes(R.string.destroy_sign_agree_fail);
                pageHelper.endLoading();
            }

            @Override
            public void onStart() {

            }
        });
    }
}
