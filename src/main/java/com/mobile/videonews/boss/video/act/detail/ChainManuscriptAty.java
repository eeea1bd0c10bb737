/*
 * Web article screen that stacks ChainManuscriptFrag pages. handleIntent reads the link, ids and
 * flags from the intent. initListeners styles the status bar, builds a presenter on the root
 * layout, sets up the c_2 helper and the bottom bar, then pushes the first page for link. Each
 * link a page reports through onLinkClick opens a new fragment on top of fragmentStack, and every
 * page shares one download listener, JS callback and page listener. Back pops pages and shows the
 * one below; on the last page it either runs systemBack in the page's JavaScript or finishes.
 * currentUrl follows the page shown, so the browser button opens it, falling back to link.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.e_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.frag.detail.ChainManuscriptFrag;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.boss.video.widget.BottomToolBar;
import com.mobile.videonews.boss.video.widget.share.SharePopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Stack;

import com.mobile.videonews.li.sdk.util.AppUtils;
public class ChainManuscriptAty extends BaseFragmentActivity implements BottomToolBar.ToolBarItemListener, ChainManuscriptFrag.PageListener {

    private FragmentManager fragmentManager;
    /**
     * Pages in open order: the top is the one in front, and the bottom holds link. It is created
     * in initListeners, which handleBackPress and the refresh button rely on.
     */
    private Stack<Fragment> fragmentStack;

    protected ProtocolCallback pageLoader;
    protected BaseListPresenter protocolLoader;
    /**
     * Cancelled before going back a page or closing; dismissLoading also clears the reference.
     */
    private ProtocolCallback loadingDialog;

    private String forwordType;// 跳转类型
    private String contId;//id
    private String link;//link
    private BottomToolBar bottomBar;//底部
    /**
     * Read from the showBottomBar extra; when false, neither the bottom bar menu nor its item
     * listener is set up.
     */
    private boolean showBottomBar = true;//底部状态
    /**
     * URL of the page last loaded or returned to, null until then; the browser button prefers it
     * over link.
     */
    private String currentUrl = null;
    /**
     * From the webBack extra; when true, the last page may take back through JavaScript instead of
     * the activity finishing.
     */
    private boolean webBackEnabled = false;
    private WebDownloadListener downloadListener;
    private SharePopupWindow toolBarHelper;
    protected boolean canSwipeBack() {

        return false;
    }

    /**
     * Set by the helper listener's b() and reset only in initListeners, so once a swipe has begun,
     * back on the last page always finishes.
     */
    private boolean swipeStarted = false;

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private void resetState() {

    }

    protected void initViews() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_chain_manuscript);
    }

    @Override
    public void initData() {
        bottomBar = (BottomToolBar) findViewById(R.id.view_bottom_bar);
    }


    @Override
    public void handleBackPress() {
        // Back is ignored while busy; isBusy returns false here unless a subclass overrides it.
        if (isBusy()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        // With two or more pages, the top one is removed and the one below shown, and currentUrl
        // goes back to that page's url argument. Example: a stack of 3 becomes 2 and shows the
        // middle page.
        if (fragmentStack.size() > 1) {
            Fragment prev = fragmentStack.pop();
            Fragment fragment = fragmentStack.peek();
            currentUrl = fragment.getArguments().getString("url");
            fragmentManager.beginTransaction().remove(prev).show(fragment).commit();
            return;
        }
        // The last page gets systemBack() only when webBack is on, no swipe has started and the
        // page is not in error; otherwise the activity finishes.
        if (webBackEnabled && fragmentStack.size() == 1 && !swipeStarted && !((ChainManuscriptFrag) fragmentStack.get(0)).isPageError()) {
            ((ChainManuscriptFrag) fragmentStack.get(0)).loadUrl("javascript:systemBack()");
            return;
        } else {
            finish();
        }
    }


    @Override
    public void releaseResources() {
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        // The status bar style is reapplied on each resume.
        ScreenUtils.setStatusBarStyle(this, true, false);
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

    public void initSwipe() {

    }

    protected boolean isBusy() {
        return false;
    }

    @Override
    public void initListeners() {

        ScreenUtils.setStatusBarStyle(this, true, false);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust((Context) this, true, false);
        // The presenter's container is the root layout; it builds no protocol and has no cache
        // key.
        protocolLoader = new BaseListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) ChainManuscriptAty.this.findViewById(R.id.rv_activity_chain_manuscript);
            }

            @Override
            public BaseProtocol createProtocol(Class protoClazz) {
                return null;
            }

            @Override
            public String getCacheKey() {
                return null;
            }
        };

        swipeStarted = false;
        fragmentStack = new Stack<>();
        c_2.c(this).b(0.1f);
        c_2.c(this).c().a(new e_2() {
            @Override
            public void b() {
                swipeStarted = true;
            }

            @Override
            public void a() {

            }

            @Override
            public void a(float progress, int position, boolean isSwipe) {

            }

            @Override
            public void c() {

            }
        });
        // The helper gets the screen height less 48 dp and the screen height plus the navigation
        // bar height. Example: with 2000 px, 48 dp at 144 px and a 126 px bar, that is 1856 and
        // 2126.
        float screenH = ScreenUtils.getScreenHeight();
        c_2.c(this).c((int) (screenH - ScreenUtils.dp2px(48)), (int) screenH + ScreenUtils.getNavigationBarHeight());
        downloadListener = new WebDownloadListener();
        if (showBottomBar) {
            bottomBar.showMenu("MENU_OUT_LINK");
            bottomBar.setOnToolBarItemEvent(this);
        }
        fragmentManager = getSupportFragmentManager();
        // The first page is pushed last because it needs fragmentManager, fragmentStack and
        // downloadListener to exist.
        pushFirstFragment();
    }

    /**
     * 更换点赞状态
     */
    private void setLikeButtonChecked() {
        bottomBar.setCollected("BUTTON_LIKE", true);
    }

    @Override
    public void onPageLoad(String url) {
        this.currentUrl = url;
    }

    @Override
    public void onToolBarItemClick(String type) {

        if (type.equals("BUTTON_BAR_BACK")) {
            handleBackPress();
        } else if (type.equals("BUTTON_START_BROWSER")) {
            // Opens the URL of the current page, or link when no page has reported one.
            ActivityRouter.openEncodedUrl(this, TextUtils.isEmpty(currentUrl) ? link : currentUrl, false);
        } else if (type.equals("BUTTON_BAR_CLOSE")) {
            // Close skips the page stack and finishes directly, after cancelling any loading
            // callback.
            if (isBusy()) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            finish();
        } else if (type.equals("BUTTON_START_BROWSER_REFRESH")) {
            // Refresh does nothing on an empty stack; otherwise only the top page reloads.
            if (fragmentStack.size() == 0) {
                return;
            }
            ((ChainManuscriptFrag) fragmentStack.peek()).reloadFromTop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses the slide-in and slide-out transition in place of the default.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onLinkClick(WebView webView, String url) {
        // Each link gets its own fragment, added over the current one without hiding it;
        // currentUrl changes later through onPageLoad.
        ChainManuscriptFrag webView2Frag = new ChainManuscriptFrag();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webView2Frag.setArguments(bundle);
        webView2Frag.setDownloadListener(downloadListener);
        webView2Frag.setJsCallback(stringProvider);
        webView2Frag.setPageListener(this);
        fragmentStack.push(webView2Frag);
        fragmentManager.beginTransaction().add(R.id.fl_activity_chain_manuscript, webView2Frag).commit();
    }

    private void pushFirstFragment() {
        // If the commit throws, the error is logged and the fragment stays on the stack, since it
        // was pushed first.
        try {
            ChainManuscriptFrag webView2Frag = new ChainManuscriptFrag();
            Bundle bundle = new Bundle();
            bundle.putString("url", link);
            webView2Frag.setArguments(bundle);
            webView2Frag.setDownloadListener(downloadListener);
            webView2Frag.setJsCallback(stringProvider);
            webView2Frag.setPageListener(this);
            fragmentStack.push(webView2Frag);
            fragmentManager.beginTransaction().add(R.id.fl_activity_chain_manuscript, webView2Frag).commit();
        } catch (Exception e) {
            Logger2.error(className, "startReresh manager commit error");
        }
    }

    private WebJsInterface.JsIntentCallback stringProvider = new WebJsInterface.JsIntentCallback() {
        @Override
        public String onIntent(int type, Object object) {

            // Every JavaScript intent gets an empty string back, whatever its type.
            String result = "";

            return result;
        }
    };

    public class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A download URL is handed to ActivityRouter.openEncodedUrl with true rather than
            // fetched in the WebView.
            ActivityRouter.openEncodedUrl(ChainManuscriptAty.this, url, true);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleIntent(Intent intent) {
        forwordType = intent.getStringExtra("forwordType");
        contId = intent.getStringExtra("contId");
        link = intent.getStringExtra("link");

        // A missing contId or link becomes an empty string, so fillUrlMacros never gets a null
        // link.
        if (TextUtils.isEmpty(contId)) {
            contId = "";
        }

        if (TextUtils.isEmpty(link)) {
            link = "";
        }
        link = AppUtils.fillUrlMacros(link);
        // showBottomBar defaults to true and webBack to false when the extras are absent.
        showBottomBar = intent.getBooleanExtra("showBottomBar", true);
        webBackEnabled = intent.getBooleanExtra("webBack", false);
    }

}
