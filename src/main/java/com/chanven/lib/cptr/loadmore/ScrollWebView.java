/*
 * A WebView that keeps a caller-supplied footer view pinned just below the page content and
 * reports page load state to registered listeners. initWebView must be called first, because it
 * installs the internal WebViewClient and WebChromeClient and the layout listener; until then the
 * page-finished, error and footer callbacks here never run. Layout changes, scroll-time
 * content-height changes and setFootVisible all reposition the footer through showFoot, which
 * moves the view and passes the reserved space to the page in a javascript: URL. Load state lives
 * in loadFailed, pageLoaded and reloadPending, which loadUrl, reload and the client callbacks
 * update.
 */
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScrollWebView extends WebView {
    /**
     * isValidUrl matches against the whole string: "://", optionally preceded by http or https,
     * then one of a fixed set of hosts, then at least one non-whitespace character. A URL that
     * ends right after the host, with no path or slash, therefore does not match.
     */
    public static final String URL_PATTERN = "^((https|http)?:\\/\\/)(((www|app|global|globalapp|finance)\\.(sitealpha|sitebeta|sitegamma|sitedelta|siteepsilon|sitezeta|siteeta|sitetheta)\\.(example)|(203\\.0\\.113\\.10)|(203\\.0\\.113\\.11)|(203\\.0\\.113\\.12))|" +
            "(portal\\.partner\\.example))[^\\s]+";
    /**
     * Content height in CSS pixels, cached on each layout and on each scroll that sees it change;
     * showFoot uses the larger of this and the live value.
     */
    private int contentHeight = 0;
    private boolean hasFoot = false;
    private View footView;
    private List<OnPageErrorListener> errorListeners;
    private List<OnPageFinishedListener> pageFinishedListeners;
    private InterceptRequestCallback interceptRequest;
    /**
     * Last value given to setFootVisible, applied again whenever scrolling reveals a new content
     * height.
     */
    private boolean footVisible = true;
    /**
     * Set only for failing URLs that match URL_PATTERN; cleared by loadUrl for http URLs and by
     * reload.
     */
    private boolean loadFailed = false;
    private boolean pageLoaded = false;
    /**
     * needReload is opt-in through setIsNeedReload, and reloadPending true means no extra reload
     * is owed. An http loadUrl with needReload set makes reloadPending false, and the next
     * onPageFinished sets it back to true and reloads once. reload() bypasses loadUrl, so the
     * extra load does not arm another one.
     */
    private boolean needReload = false;
    private boolean reloadPending = true;
    /**
     * Host of the last http URL passed to loadUrl, or empty when that URL cannot be parsed.
     */
    private String currentHost = "";
    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public boolean isHasFoot(){
        return hasFoot;
    }
    public void initWebView() {
        // The view starts hidden, and no method here sets it back to VISIBLE.
        setVisibility(View.INVISIBLE);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Each layout change posts its own runnable, so a burst of changes causes several
                // repositionings, each 600 ms after its change.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFootPosition();
                    }
                }, 600);
            }
        });
    }

    public void updateFootPosition() {
        // Passes the stored footView, so showFoot returns at once while no footer has been set.
        showFoot(footView);
    }
    public InterceptRequestCallback getInterceptRequest() {
        return interceptRequest;
    }

    @Override
    public void loadUrl(String url) {
        // Only http(s) loads update state; the javascript: URLs that showFoot sends go straight to
        // super.loadUrl without touching loadFailed, reloadPending or currentHost.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (this.needReload) {
                this.reloadPending = false;
            }

            this.loadFailed = false;

            try {
                this.currentHost = new URL(url).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                this.currentHost = "";
            }
        }

        super.loadUrl(url);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        contentHeight = getContentHeight();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface InterceptRequestCallback {
        WebResourceResponse onIntercept(WebResourceResponse response, String url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll listener is notified first. The footer is refreshed only when content height
        // differs from the cached value, for example after lazily loaded content grows the page.
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
        if (contentHeight != getContentHeight()) {
            contentHeight = getContentHeight();
            setFootVisible(footVisible);
        }
    }
    private WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Listeners run in insertion order. The try wraps the whole loop, so an exception from
            // one listener is printed and the remaining listeners are skipped.
            if ((pageFinishedListeners != null) && (pageFinishedListeners.size() > 0)) {
                try {
                    for (OnPageFinishedListener pageFinishedListener : pageFinishedListeners
                    ) {
                        pageFinishedListener.onPageFinished2(view, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // pageLoaded is set after the listeners, so a listener calling isPageLoaded still sees
            // false; onPageStarted resets it.
            pageLoaded = true;

                if (!reloadPending) {
                    reloadPending = true;
                    reload();
                }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoaded = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors for URLs outside URL_PATTERN are ignored: they neither set loadFailed nor
            // reach listeners.
            if (isValidUrl(failingUrl)) {
                loadFailed = true;
                if ((errorListeners != null) && (errorListeners.size() > 0)) {
                    try {
                        for (OnPageErrorListener onPageErrorListener : errorListeners
                        ) {
                            onPageErrorListener.onError(view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs starting with "http" or matching URL_PATTERN get default handling. Anything
            // else, such as a custom scheme, returns true, which stops the WebView from loading
            // it.
            if ((isValidUrl(url))
                    ||(!TextUtils.isEmpty(url) && url.startsWith("http"))) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                // Only main-frame errors on matching URLs count, so a failed sub-resource does not
                // mark the page failed. If the check itself throws, the outer catch falls back to
                // the default handling.
                if (request.isForMainFrame() && isValidUrl(request.getUrl().toString())) {
                    loadFailed = true;

                    if ((errorListeners != null) && (errorListeners.size() > 0)) {
                        try {
                            for (OnPageErrorListener onPageErrorListener : errorListeners
                            ) {
                                onPageErrorListener.onError(view);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                super.onReceivedError(view, request, error );
            }


        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void reload() {
        // Clears the failure flag before reloading but leaves reloadPending alone.
        loadFailed = false;
        super.reload();
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }
    public void setHasFoot(boolean hasFoot){
        this.hasFoot = hasFoot;
    }
    public void setInterceptRequest(InterceptRequestCallback interceptRequest) {
        this.interceptRequest = interceptRequest;
    }

    public void setIsNeedReload(boolean needReload) {
        // This takes effect only on later loadUrl calls, because loadUrl is where reloadPending
        // gets armed.
        this.needReload = needReload;
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnCustomScrollChangeListener {
        void onScrollChanged2(ScrollWebView view, int l, int t, int oldl, int oldt);
    }

    public interface OnPageFinishedListener {
        public void onPageFinished2(WebView view,String url);
    }

    public interface OnPageErrorListener {
        void onError(WebView view);
    }

    public void clearPageFinishedListeners() {
        // These lists are created on first add, so clearing before any add does nothing.
        if (this.pageFinishedListeners != null) {
            this.pageFinishedListeners.clear();
        }
    }

    public void clearErrorListeners() {
        if (this.errorListeners != null) {
            this.errorListeners.clear();
        }
    }

    public OnCustomScrollChangeListener scrollListener;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    private boolean isValidUrl(String url) {
        // Null or empty input returns false. The pattern is compiled again on every call, and
        // matches() requires the whole URL to fit it.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Pattern patt = Pattern.compile(URL_PATTERN);
        Matcher matcher = patt.matcher(url);
        return matcher.matches();
    }

    public void addPageFinishedListener(OnPageFinishedListener listener) {
        // Each list is created on first add, and duplicates are kept, so a listener added twice is
        // called twice.
        if (this.pageFinishedListeners == null) {
            this.pageFinishedListeners = new ArrayList<>();
        }
        this.pageFinishedListeners.add(listener);
    }

    public void addErrorListener(OnPageErrorListener listener) {
        if (this.errorListeners == null) {
            this.errorListeners = new ArrayList<>();
        }
        this.errorListeners.add(listener);
    }

    public void showFoot(View foot) {
        if (foot == null) {
            return;
        }
        // The first non-null foot passed in is adopted and added as a child. Later calls still
        // reposition the stored footView, not the argument.
        if(footView==null) {
            footView = foot;
            addView(foot);
        }
        if(footView!=null) {
            // The measured height is 0 until the footer has been measured, in which case it is
            // placed flush at the content bottom.
            int footHeight = footView.getMeasuredHeight();
            // Content height is in CSS pixels and getScale converts it to view pixels. For
            // example, content 1000, scale 2.0 and footer 120 give y = 2000 - 120 = 1880.
            footView.setY(Math.max(contentHeight, getContentHeight())*getScale() - footHeight );
            // The footer height goes back to the page in CSS pixels (120 / 2.0 = 60.0) through a
            // page-side bodyBottom function.
            loadUrl("javascript:bodyBottom(" + footHeight / getScale() + ")");
        }
    }

    public void setFootVisible(boolean visible) {
        // Stores the flag, applies it to the footer and re-places the footer; onScrollChanged
        // passes the stored flag back when content height changes.
        footVisible = visible;
        if (footView != null) {
            footView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        showFoot(footView);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
