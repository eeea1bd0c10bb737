/*
 * Shows a web page from the url argument in a pull-to-refresh web view with a load-more footer,
 * using a DefaultListPresenter only for loading and error views. initListener binds the refresh
 * layout and the web view. initData reads webLayout, so it needs that binding first; it then
 * builds the presenter and registers a WebViewController with this fragment as listener. loadUrl2
 * loads the page, and the web view callbacks track pageLoaded and show or hide the status views.
 * Load-more goes through a local Handler that runs the page's loadMoreData() script, and onMessage
 * turns a video list message into streams for a HorDetailActivity host.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.chanven.lib.cptr.loadmore.e_2;
import com.google.gson.reflect.TypeToken;
import com.li.libaseplayer.base.StreamInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.HorDetailActivity;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;
import com.mobile.videonews.boss.video.jsbridge.WebViewController;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.bean.JSCollect;
import com.mobile.videonews.boss.video.bean.JSResult;
import com.mobile.videonews.boss.video.bean.JSSubColumn;
import com.mobile.videonews.boss.video.bean.JSVideoList;
import com.mobile.videonews.boss.video.bean.JsShare;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.boss.video.util.GsonUtils;
import com.mobile.videonews.boss.video.util.WebViewUtils;
import com.mobile.videonews.boss.video.widget.ErrorWebLayout;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.log.Logger2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveDetailFragment extends BaseViewPagerFragment implements WebViewController.WebEventListener {

    /**
     * Message code for load-more requests on the local handler.
     */
    private final int loadMoreWhat = 2001;
    private ErrorWebLayout webLayout;
    private BaseListPresenter liveStatePresenter;
    private String url = "";
    /**
     * True after a page finished or a pull refresh, and false after a load error; while it is
     * true, loadUrl2 skips a request for the stored url.
     */
    private boolean pageLoaded = false;
    /**
     * Reset to true on reload and on pull refresh, and applied to the refresh layout each time a
     * page finishes.
     */
    private boolean loadMoreEnabled = true;
    private WebViewController webPresenter;

    private RefreshFrameLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.frag_live_detail;
    }


    private void showLoading() {
        liveStatePresenter.showRefreshing(false);
    }

    private void hideLoading() {
        liveStatePresenter.hideStatusView(false);
    }

    @Override
    public void onCancelled() {
        liveStatePresenter.hideStatusView(false);
    }

    public LiveDetailFragment() {
    }


    @Override
    public void initView() {
        // Arguments are required here: a missing bundle throws, and a missing "url" leaves url
        // null for loadUrl2 to call equals on.
        url = getArguments().getString("url");
    }


    @Override
    public void initListener() {
        initRefresh((ViewGroup) rootView);
        initWebView((ViewGroup) rootView);
    }


    @Override
    public void initData() {
        liveStatePresenter = new DefaultListPresenter(getContext(), null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) LiveDetailFragment.this.findViewById(R.id.layout_live_detail_frag);
            }
        };
        liveStatePresenter.getRefreshView().applyDarkTheme();

        // A reload tap shows loading, resets the status view, reloads the page and turns the
        // load-more footer back on.
        liveStatePresenter.getRefreshView().setLiReloadClick(new LiRefreshView.ReloadListener() {
            @Override
            public void onReload2() {
                showLoading();
                liveStatePresenter.reset();
                webLayout.getWebView().reload();
                loadMoreEnabled = true;
                refreshLayout.c(loadMoreEnabled);
                webLayout.getWebView().setFootVisible(loadMoreEnabled);
            }
        });
        presenter = liveStatePresenter;
        // webLayout must already be bound by initWebView, or this line throws.
        webPresenter = new WebViewController(getActivity(), webLayout.getWebView());
        webPresenter.setListener(this);
        webPresenter.register();

    }

    @Override
    public void loadData() {
        // Both entry points load the stored url through loadUrl2, so a repeat call after the page
        // has finished does nothing.
        loadUrl2(url);
    }


    @Override
    public void loadFirstData() {
        loadUrl2(url);
    }

    public void scrollWebToTop() {
        if (webLayout != null && webLayout.getWebView() != null)
            webLayout.getWebView().scrollTo(0, 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is torn down first, then the controller is unregistered if initData created
        // it.
        WebViewUtils.destroyWebView(webLayout.getWebView());
        if (null != webPresenter) {
            webPresenter.unregister();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webPresenter) {
            webPresenter.sendLoginUserInfo();
        }
    }

    @Override
    public void onInvisible() {

    }


    @Override
    public void onReload() {
        liveStatePresenter.showRefreshing(true);
    }


    /**
     * The parameter only decides whether to load. Loading happens when no page has finished or
     * when the parameter differs from the stored url, and the page loaded is always the stored
     * url, with its cookies synced first. For example, after the page has finished, loadUrl2 with
     * the same url returns at once. Nothing loads before the web view is bound.
     */
    public void loadUrl2(String url) {
        if (!pageLoaded || !this.url.equals(url)) {
            if (webLayout != null && webLayout.getWebView() != null) {
                LiVideoApplication.getInstance2().syncCookies(webLayout.getWebView(), this.url);
                webLayout.getWebView().loadUrl(this.url);
                showLoading();
            }
        }
    }

    @Override
    public void onStateChanged(int progress) {
        // Progress values go straight to the presenter's showMessage.
        liveStatePresenter.showMessage(progress);
    }

    /**
     * Binds the web view with a footer and hooks the intercept, page-finished and error listeners.
     * It exposes the script bridge to the page as "androidPearVedioJS" and makes the background
     * transparent.
     */
    private void initWebView(ViewGroup rootView) {

        webLayout = rootView.findViewById(R.id.layout_pullweb);
        webLayout.recycleWebView();
        webLayout.getWebView().setHasFoot(true);

        webLayout.setInterceptLoading(interceptListener);

        webLayout.getWebView().addPageFinishedListener(pageFinishedListener);
        webLayout.getWebView().addErrorListener(new ScrollWebView.OnPageErrorListener() {
            @Override
            public void onError(WebView view) {
                // A failed load clears pageLoaded, so the next loadUrl2 loads the page again.
                pageLoaded = false;
                if (refreshLayout != null) {
                    refreshLayout.c(true);
                }
                liveStatePresenter.releaseView();
            }
        });
        webLayout.getWebView().addJavascriptInterface(new WebJsInterface
                (getContext(), jsIntentCallback), "androidPearVedioJS");
        // 0x00 is a fully transparent ARGB color; the background drawable's alpha is also set to 0
        // when one exists.
        webLayout.getWebView().setBackgroundColor(0x00);
        if (webLayout.getWebView().getBackground() != null) {
            webLayout.getWebView().getBackground().setAlpha(0);
        }

    }

    /**
     * A failed load hides the web view and releases the status view; otherwise the status view is
     * reset and the web view is shown. It returns false in both cases.
     */
    private ErrorWebLayout.InterceptLoadingListener interceptListener = new ErrorWebLayout.InterceptLoadingListener() {
        @Override
        public boolean onInterceptLoading(boolean isShowing) {
            if (webLayout.getWebView().isLoadFailed()) {
                refreshLayout.c(true);
                liveStatePresenter.releaseView();
                webLayout.getWebView().setVisibility(View.GONE);
            } else {
                liveStatePresenter.reset();
                webLayout.getWebView().setVisibility(View.VISIBLE);
            }
            return false;
        }
    };

    private ScrollWebView.OnPageFinishedListener pageFinishedListener = new ScrollWebView.OnPageFinishedListener() {
        @Override
        public void onPageFinished2(WebView view, String url) {

            // hideLoading only runs when isLoadFailed() is false. Otherwise the intercept listener keeps the
            // web view hidden.
            pageLoaded = true;
            refreshLayout.o();

            // Applies the current loadMoreEnabled to the layout each time a page finishes.
            refreshLayout.setLoadMoreEnable(loadMoreEnabled);

            if (!webLayout.getWebView().isLoadFailed()) {
                hideLoading();
            }


        }
    };


    private void initRefresh(ViewGroup rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh);
        // A pull reloads the page, marks it loaded and sets loadMoreEnabled again. An exception
        // from refreshLayout.c(true) is logged rather than thrown, so the footer is still shown
        // again afterwards.
        refreshLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                pageLoaded = true;
                webLayout.getWebView().reload();
                loadMoreEnabled = true;
                try {
                    refreshLayout.c(true);
                } catch (Exception e) {
                    Logger2.error(tag, "layout_ptr_web null");
                }
                webLayout.getWebView().setFootVisible(true);
            }

            @Override
            public boolean a(PtrFrameLayout frame, View content, View footer) {
                return !b_2.a(webLayout.getWebView());
            }
        });
        refreshLayout.setOnLoadMoreListener(new e_2() {
            @Override
            public void a() {
                // The request is posted to the handler, so the script call runs later on the
                // looper of the thread that created this fragment.
                handler.sendEmptyMessage(loadMoreWhat);
            }
        });
    }


    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs the page's loadMoreData() script; every message is reported as handled.
            if (msg.what == loadMoreWhat) {
                webLayout.getWebView().loadUrl("javascript:loadMoreData()");
            }

            return true;
        }
    });

    /**
     * Code 20016 calls refreshLayout.o() and code 20021 updates the web view footer position. Code
     * 20014 carries a JSON string in obj that describes a video list. Other codes are ignored.
     */
    @Override
    public void onMessage(Message message) {
        if (message.what == 20016) {
            refreshLayout.o();
        } else if (message.what == 20021) {
            if (webLayout != null && webLayout.getWebView() != null) {
                webLayout.getWebView().updateFootPosition();
            }
        } else if (message.what == 20014) {
            Type type = new TypeToken<JSVideoList>() {
            }.getType();
            JSVideoList videoList = (JSVideoList) GsonUtils.fromJson((String) message.obj, type);
            // A missing or empty url list stops here, so no play data is built.
            if (videoList == null || videoList.getUrls() == null || videoList.getUrls().isEmpty()) {
                return;
            }
            List<VideoInfo> list = new ArrayList<>();
            // Sorting a copy leaves the parsed list in its own order; VideoInfo's natural ordering
            // decides the stream order.
            list.addAll(videoList.getUrls());
            Collections.sort(list);

            // Each sorted VideoInfo becomes one StreamInfo in the same order. The result reaches
            // the host only when the context is a HorDetailActivity.
            PlayDetail playDetail = new PlayDetail();
            List<StreamInfo> playInfoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                playInfoList.add(PlayInfoConverter.toPlayItem(list.get(i)));
            }
            playDetail.setStreams(playInfoList);
            playDetail.setExtra(false);

            if(getContext() instanceof HorDetailActivity){
                ((HorDetailActivity)getContext()).setVideoData(playDetail);
            }
        }

    }

    /**
     * Each of these request callbacks returns false without acting on its argument.
     */
    @Override
    public boolean onUrlRequest(String parseData) {
        return false;
    }

    @Override
    public boolean onUserRequest(UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onSubColumnRequest(JSSubColumn subColumn) {
        return false;
    }

    @Override
    public boolean onShareRequest(JsShare jsShare) {
        return false;
    }

    @Override
    public boolean onCollectRequest(JSCollect jsCollect) {
        return false;
    }


    /**
     * Result code 2 hides the footer and passes false to refreshLayout.c; any other code shows the
     * footer and passes true. A null result changes nothing.
     */
    @Override
    public void onResult(JSResult result) {
        if (result != null) {
            boolean visible = result.getResultCode() != 2;
            webLayout.getWebView().setFootVisible(visible);
            refreshLayout.c(visible);
        }
    }

    /**
     * Each script bridge intent is wrapped in a Message, with the intent type as what and the data
     * as obj, and sent to the controller's handler. Any exception is printed and the call still
     * returns normally.
     */
    private WebJsInterface.JsIntentCallback jsIntentCallback = new WebJsInterface.JsIntentCallback() {
        @Override
        public String onIntent(int type, Object data) {
            try {
                Message message = new Message();
                message.what = type;
                message.obj = data;
                webPresenter.getHandler().sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    };


}
