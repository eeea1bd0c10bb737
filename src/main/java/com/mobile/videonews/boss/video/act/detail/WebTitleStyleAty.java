/*
 * Shows one web page under a custom title bar, wrapped in a pull-to-refresh layout with load-more,
 * and links the page's JavaScript to native code. initData builds the status controller, finds the
 * layouts, adds the title bar, configures the web view and the delete dialog, then loads the page.
 * initListeners then wires reload, pull-to-refresh and load-more, and creates the
 * WebViewController that resumeWork, releaseResources and onActivityResult rely on. Script calls
 * arrive through WebJsInterface and are posted as Messages to the controller's handler; onMessage
 * and onResult show the delete dialog, report a clear result, move the footer or switch load-more.
 * Native actions go back to the page as javascript: URLs.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.chanven.lib.cptr.loadmore.e_2;
import com.google.gson.reflect.TypeToken;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.JSCollect;
import com.mobile.videonews.boss.video.bean.JSResult;
import com.mobile.videonews.boss.video.bean.JSSubColumn;
import com.mobile.videonews.boss.video.bean.JsShare;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;
import com.mobile.videonews.boss.video.jsbridge.WebViewController;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.GsonUtils;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.boss.video.util.WebViewUtils;
import com.mobile.videonews.boss.video.widget.ErrorWebLayout;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.boss.video.widget.ClarityPopup;
import com.mobile.videonews.boss.video.widget.share.ShareMenu;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 带标题栏的webview
 */
public class WebTitleStyleAty extends BaseFragmentActivity implements View.OnClickListener, FullscreenListener, WebViewController.WebEventListener {

    protected ShareMenu menuPopup;
    /**
     * Filled by message 20018 and placed into the commentsDelete script when the delete dialog's
     * first option is tapped.
     */
    private String commentId; // 评论id
    /**
     * Read from the intent extras; only when present does back hand a result to the caller.
     */
    private PostInfo postInfo;

    private ErrorWebLayout webLayout;
    private PtrClassicFrameLayout refreshLayout;
    private DefaultListPresenter statusController;
    private ProtocolCallback protocolCallback;
    private PageInfo pageInfo;
    private ClarityPopup deleteDialog;

    /**
     * Created in initListeners; resumeWork, releaseResources, onActivityResult and the script
     * callback all use it afterwards.
     */
    private WebViewController messageBridge;
    /**
     * Shared load-more state. Pull-to-refresh, reload and comment results turn it on, onResult
     * turns it off for result code 2, and each finished page applies it to the refresh layout.
     */
    private boolean loadMoreEnabled = true;

    private boolean reloadPending = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web);
    }


    @Override
    public void initData() {
        // Created first because initWebView calls showRefreshing on it; its container is
        // overridden to the page root layout.
        statusController = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) WebTitleStyleAty.this.findViewById(R.id.layout_web_root);
            }
        };
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr_web);

        addTitleBar((ViewGroup) findViewById(R.id.layout_top));

        initWebView();

        initDeleteDialog();

        // With the "videonews.server" setting the page is asked of that server instead.
        String server = LiVideoApplication.getServerSetting();
        // The same post path is requested either way; only the host part changes.
        loadPageUrl(TextUtils.isEmpty(server) ? "https://www.site.example/post_1656249" : server + "/post_1656249");
    }

    private void initDeleteDialog() {
        // The dialog shows the delete tips, with the sure and cancel strings as options 0 and 1.
        deleteDialog = new ClarityPopup(this, getResources().getString(R.string.delete_tips), new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.cancel)});
        deleteDialog.setSelectOnClick(false);
        deleteDialog.setClickInterceptor(new ClarityPopup.ClickInterceptor() {
            @Override
            public boolean intercept(View view, int position) {
                // Only option 0 acts: it shows the refreshing state and asks the page to delete
                // the comment whose id message 20018 stored.
                if (position == 0) {
                    statusController.showRefreshing(true);
                    webLayout.getWebView().loadUrl("javascript:commentsDelete("
                            + commentId + ")");
                }
                return false;
            }
        });
    }

    /**
     * 销毁联网请求
     */
    private void cancelRequest() {
        // Cancels and clears a pending request; with none pending, nothing happens.
        if (protocolCallback != null) {
            protocolCallback.cancel();
            protocolCallback = null;
        }
    }

    private void initWebView() {
        webLayout = ((ErrorWebLayout) findViewById(R.id.layout_pullweb));
        // The layout's web view is recycled first, and only then do size, loading, listeners and
        // the script interface get set on the web view it returns.
        webLayout.recycleWebView();
        webLayout.getWebView().setHasFoot(true);
        // Width is pinned to the screen width, with left at 0 and right at the screen width, while
        // height matches the parent.
        ViewLayoutUtils.setSize(webLayout.getWebView(), ScreenUtils.getScreenWidth(),
                ViewGroup.LayoutParams.MATCH_PARENT);
        webLayout.getWebView().setRight(ScreenUtils.getScreenWidth());
        webLayout.getWebView().setLeft(0);
        webLayout.setCustomerLoading(customLoadingListener);
        webLayout.getWebView().addPageFinishedListener(scrollListener);

        // Page script calls reach jsCallback. Until initListeners creates messageBridge,
        // forwarding them throws, and the exception is only printed.
        webLayout.getWebView().addJavascriptInterface(new WebJsInterface(this, jsCallback), "androidPearVedioJS");
        statusController.showRefreshing(false);
    }

    private ErrorWebLayout.CustomerLoadingListener customLoadingListener = new ErrorWebLayout.CustomerLoadingListener() {
        @Override
        public void onLoadingChanged(boolean loadFinish) {
            // The loadFinish flag is not consulted; only whether the load failed decides the
            // state. A failed load hides the refresh layout entirely; anything else shows it and
            // resets the status controller.
            if (webLayout.getWebView().isLoadFailed()) {
                hideLoading();
                refreshLayout.c(true);
                refreshLayout.setVisibility(View.GONE);
            } else {
                showLoading();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private ScrollWebView.OnPageFinishedListener scrollListener = new ScrollWebView.OnPageFinishedListener() {
        @Override
        public void onPageFinished2(WebView view, String url) {
            // Pull-to-refresh stays off from initListeners until the first page finishes, and each
            // finished page reapplies the current load-more flag.
            refreshLayout.setEnablePullToRefresh(true);
            refreshLayout.o();
            refreshLayout.setLoadMoreEnable(loadMoreEnabled);
            if (!webLayout.getWebView().isLoadFailed()) {
                showLoading();
            }
        }
    };

    public void showLoading() {
        statusController.reset();
    }

    public void hideLoading() {
        statusController.releaseView();
    }

    @Override
    public void releaseResources() {
        // The bridge is unregistered before the web view check, so this relies on initListeners
        // having created it.
        messageBridge.unregister();

        if (webLayout == null) return;
        // Teardown errors are printed and not rethrown, so releasing goes on without interruption.
        try {
            WebViewUtils.destroyWebView(webLayout.getWebView());
            webLayout.removeAllViews();
            webLayout.destroyWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 with data is handled, and its CommentInfo
        // is passed back to the page through the bridge.
        if (RESULT_OK == resultCode && requestCode == 100) {
            if (data != null) {
                CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
                messageBridge.sendCommentResult(commentInfo);
                // After 600 ms, load-more is re-enabled and the footer shown again; any failure
                // inside is only printed.
                webLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadMoreEnabled = true;
                            refreshLayout.setLoadMoreEnable(true);
                            refreshLayout.c(true);
                            webLayout.getWebView().setFootVisible(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 600);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tv_click scrolls the page to the top; iv_back behaves like the back key.
        if (v.getId() == R.id.tv_click) {
            scrollWebToTop();
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void scrollWebToTop() {
        if (webLayout.getWebView() != null) {
            webLayout.getWebView().scrollTo(0, 0);
        }
    }

    private void loadPageUrl(String url) {
        // Empty or null URLs are ignored; otherwise cookies are synced for that URL before it
        // loads.
        if (!TextUtils.isEmpty(url)) {
            LiVideoApplication.getInstance2().syncCookies(webLayout.getWebView(), url);
            webLayout.getWebView().loadUrl(url);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras, postInfo keeps its previous value.
        if (bundle != null) {
            postInfo = (PostInfo) (bundle.getSerializable("postInfo"));
        }
    }

    @Override
    public void handleBackPress() {
        // Any pending request is cancelled first. With postInfo set, the caller receives RESULT_OK
        // and the post's favorited state under isCollect; otherwise finish runs without a result
        // set here.
        cancelRequest();
        if (postInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("isCollect", postInfo.getIsfavorited());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private WebJsInterface.JsIntentCallback jsCallback = new WebJsInterface.JsIntentCallback() {

        @Override
        public String onIntent(int type, Object obj) {
            // The script's type becomes msg.what and its payload msg.obj before sending to the
            // bridge's handler; the script always gets an empty string back.
            try {
                Message msg = new Message();
                msg.what = type;
                msg.obj = obj;
                messageBridge.getHandler().sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

    };

    private void addTitleBar(ViewGroup topContainer) {
        // The title view is inflated without a parent, and only its back button gets this activity
        // as click listener before it joins the top container.
        View title = View.inflate(this, R.layout.include_web_title_collect, null);
        title.findViewById(R.id.iv_back).setOnClickListener(this);
        refreshPage();
        topContainer.addView(title);
    }

    private void refreshPage() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void resumeWork() {
        // Every resume sets the status bar style and sends the logged-in user's info to the page
        // again through the bridge.
        ScreenUtils.setStatusBarStyle(this, true, true);
        messageBridge.sendLoginUserInfo();
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void stopWork() {
    }

    @Override
    public void restartWork() {

    }


    @Override
    public void initListeners() {
        ViewLayoutUtils.setTopMarginWithStatusBar(findViewById(R.id.layout_top), 0.0F);
        // Reload from the error view shows the non-pull refreshing state and reloads the web view,
        // or calls refreshPage when reloadPending is set. It then makes the refresh layout visible
        // and turns load-more back on.
        statusController.getRefreshView().setLiReloadClick(new LiRefreshView.ReloadListener() {
            @Override
            public void onReload2() {
                statusController.showRefreshing(false);
                if (reloadPending) {
                    refreshPage();
                } else {
                    webLayout.getWebView().reload();
                }
                refreshLayout.setVisibility(View.VISIBLE);
                loadMoreEnabled = true;
                refreshLayout.c(loadMoreEnabled);
            }
        });
        menuPopup = new ShareMenu(this);
        refreshLayout.setEnablePullToRefresh(false);
        refreshLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // A pull reloads the page and resets load-more and the footer to visible.
                webLayout.getWebView().reload();
                loadMoreEnabled = true;
                refreshLayout.c(loadMoreEnabled);
                webLayout.getWebView().setFootVisible(loadMoreEnabled);
            }

            @Override
            public boolean a(PtrFrameLayout frame, View content, View header) {
                if (b_2.a(webLayout.getWebView())) {
                    return false;
                }
                return true;
            }

        });
        refreshLayout.setOnLoadMoreListener(new e_2() {
            @Override
            public void a() {
                // Load-more asks the page's loadMoreData script for more content; onResult is
                // where loadMoreEnabled is later switched from a result code.
                webLayout.getWebView().loadUrl("javascript:loadMoreData()");
            }
        });

        // Created last in initListeners, after the web view exists; this activity is set as its
        // listener before it registers.
        messageBridge = new WebViewController(this, webLayout.getWebView());
        messageBridge.setListener(this);
        messageBridge.register();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 20019: // 清除我的缓存，返回数据
                // The JSON string is parsed into a JSResult, and a null result does nothing.
                // Result code 1 shows an error toast and ends loading; any other code shows the
                // success message.
                String json = (String) msg.obj;
                JSResult result = (JSResult) GsonUtils.fromJson(json, new TypeToken<JSResult>() {
                }.getType());
                if (result != null) {
                    int resultState = result.getResultCode();
                    if (resultState == 1) {
                        showToastRes(R.string.file_clear_error);
                        statusController.endLoading();
                    } else {
                        statusController.showMessage(R.string.file_clear_success);
                    }
                }
                break;
            case 20018:
                // The payload is kept as the comment id, and the delete dialog opens at the bottom
                // of the refresh layout.
                commentId = (String) msg.obj;
                deleteDialog.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
                break;

            case 20021:
                if (webLayout != null && webLayout.getWebView() != null) {
                    // The footer position is updated 500 ms later, with the web view checked again
                    // when the delay ends.
                    webLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webLayout != null && webLayout.getWebView() != null) {
                                webLayout.getWebView().updateFootPosition();
                            }
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResult(JSResult msg) {
        if (msg != null) {
            try {
                int state = msg.getResultCode();
                // Result code 2 turns load-more and the footer off; any other code, such as 0 or
                // 1, turns both on.
                loadMoreEnabled = (state != 2);
                refreshLayout.c(loadMoreEnabled);
                webLayout.getWebView().setFootVisible(loadMoreEnabled);
            } catch (Exception e) {
                // If applying the state throws, the refresh layout is given the previous flag
                // again.
                refreshLayout.c(loadMoreEnabled);
            }
        }
    }

    @Override
    public boolean onCollectRequest(JSCollect info) {
        // Each of these request handlers returns false and takes no action.
        return false;
    }

    @Override
    public boolean onSubColumnRequest(JSSubColumn info) {
        return false;
    }

    @Override
    public boolean onShareRequest(JsShare info) {
        return false;
    }

    @Override
    public boolean onUserRequest(UserInfo info) {
        return false;
    }

    @Override
    public boolean onUrlRequest(String url) {
        return false;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onPopupShown() {

    }

    @Override
    public void onPopupDismissed() {

    }

    @Override
    public void onStateChanged(int playerState) {

    }
}
