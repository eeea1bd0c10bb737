/*
 * Shows a consent dialog that the user cannot cancel. It loads an agreement page into a WebView
 * and offers two buttons whose choice goes to an OnResultListener. The page address is the string
 * given to the constructor or, when that is empty, an entry from the cached loading config;
 * loadAgreement asks LoadingConfigCache to request the config when neither has a value. A
 * DefaultListPresenter over the WebView's container shows the loading and failure states, and its
 * setShowLoading override reruns loadAgreement. PageWebViewClient and ProgressChromeClient share
 * the pageShown and loadFailed flags to decide when to reveal the WebView, end the loading state
 * or fall back to the failure view.
 */
package com.mobile.videonews.boss.video.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.setting.CommonWebViewAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Result codes passed to OnResultListener; onClick gives BUTTON_LEFT or BUTTON_RIGHT for the
     * two buttons and 0 for any other view.
     */
    public static final int BUTTON_LEFT = 1;
    public static final int BUTTON_RIGHT = 2;
    public static final int BUTTON_NONE = 3;

    /**
     * Both constructors set this to 1, the only value for which initContent shows the two-button
     * row and attaches its click listeners.
     */
    private int dialogType = 0;
    private Activity activity;
    private View layoutView;
    private OnResultListener resultListener;
    /**
     * State view placed in the rl_web container; it is created in initContent and must exist
     * before loadAgreement runs, since loadAgreement calls it first.
     */
    protected DefaultListPresenter statePage;
    private WebView webView;
    //页面是否已显示
    private boolean pageShown;
    //页面是否加载失败
    private boolean loadFailed;
    private PageInfo pageInfo;
    //外部传入的协议地址
    private String agreementHtml;

    /**
     * A non-empty agreementHtml is used as the page address, and it also makes getAgreementTitle
     * return null, so the layout's own title text stays.
     */
    public AgreementDialog(Activity activity, String agreementHtml) {
        super(activity, R.style.StyleDialogNetFlow);
        this.dialogType = 1;
        this.activity = activity;
        this.agreementHtml = agreementHtml;
    }

    public AgreementDialog(Activity activity) {
        super(activity, R.style.StyleDialogNetFlow);
        this.dialogType = 1;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setCancelable(false) the back key does not close the dialog; only the buttons close
        // it, through cancel() in onClick.
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the search key; every other key is passed on unhandled.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        initViews();
    }

    public void setAgreementHtml(String html) {

    }

    /**
     * Returns null whenever an address was passed in, so initContent keeps the layout's default
     * title; otherwise it reads the tip title from the cached config, and returns null when the
     * protocol or its config info is missing.
     */
    private String getAgreementTitle() {
        if (!TextUtils.isEmpty(agreementHtml)) {
            return null;
        }
        if (LoadingConfigCache.getInstance().getLoadingProtocol() != null && LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo() != null) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAgreementTipTitle();
        } else {
            return null;
        }

    }

    /**
     * Order of precedence: the passed-in address, then the agreement_tips entry of the cached
     * static pages, then null. Each call reads the cache again, so a value stored after a config
     * request is picked up by later calls.
     */
    private String getAgreementContent() {
        if (!TextUtils.isEmpty(agreementHtml)) {
            return agreementHtml;
        }
        if (LoadingConfigCache.getInstance().getLoadingProtocol() != null && LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls() != null) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getStaticHtmls().getAgreement_tips();
        } else {
            return null;
        }

    }

    private void loadAgreement() {
        statePage.showRefreshing(false);
        if (TextUtils.isEmpty(getAgreementContent())) {
            // With no address yet, the config is requested and the callback calls
            // getAgreementContent again instead of reading the result argument. It proceeds only
            // if an address is now available; an empty value or an error both release the state
            // view.
            LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(LoadingProtocol result) {
                    if (TextUtils.isEmpty(getAgreementContent())) {
                        statePage.releaseView();
                    } else {
                        // Cookies are synced for the target address before loadUrl; the other
                        // branch below keeps the same order.
                        LiVideoApplication.getInstance2().syncCookies(webView, getAgreementContent());
                        webView.loadUrl(getAgreementContent());
                    }
                }

                @Override
                public void onError(String errorCode, String msg) {
                    statePage.releaseView();
                }
            });
        } else {
            LiVideoApplication.getInstance2().syncCookies(webView, getAgreementContent());
            webView.loadUrl(getAgreementContent());
        }



    }

    public void initViews() {
        layoutView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_agree_pro, null);
        setContentView(layoutView);
        initContent(layoutView);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置宽度
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        window.setAttributes(params);
        // Together with setCancelable(false), touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }


    private boolean isAgreementUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String pattern = "^((https|http)?:\\/\\/)((" +
                "(www|app|global|globalapp|finance)\\.(" + "sitea|siteb|sitec|sited|sitee|sitef|siteg|siteh)\\.example" +
                "|" + "(203\\.0\\.113\\.10)" +
                "|" + "(203\\.0\\.113\\.11)" +
                "|" + "(203\\.0\\.113\\.12)" +
                "" +
                ")" +
                "|" +
                "(terms\\.partner\\.example)" +
                ")" +
                "[^\\s]+";

        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(url);
        return matcher.matches();
    }


    private void initContent(View layoutView) {
        TextView tvContent = (TextView) layoutView.findViewById(R.id.tv_content);
        TextView tvContentTitle = (TextView) layoutView.findViewById(R.id.tv_content_title);
        // The presenter's container is the rl_web layout around the WebView. Its setShowLoading
        // override clears loadFailed and calls loadAgreement again, which makes it the retry path
        // after a failure.
        statePage = new DefaultListPresenter(activity, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) layoutView.findViewById(R.id.rl_web);
            }

            @Override
            public void setShowLoading(boolean showLoading) {
                super.setShowLoading(showLoading);
                loadFailed = false;
                loadAgreement();
            }
        };
        webView = (WebView) layoutView.findViewById(R.id.wv_common_html);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript must stay enabled for the background script that onPageFinished injects.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setUseWideViewPort(true);//设置长宽
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        // LOAD_NO_CACHE makes every load, retries included, ignore cached copies of the page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Kept hidden until ProgressChromeClient sees 50% progress, so a page that fails early is
        // never shown.
        webView.setVisibility(View.INVISIBLE);
        // Must run after statePage and webView are set up above, since loadAgreement uses both.
        loadAgreement();

        if (!TextUtils.isEmpty(getAgreementTitle())) {
            tvContentTitle.setText(getAgreementTitle());
        }

        // The span offsets depend on this exact text: 9 to 15 covers 「用户协议」 (indexes 9 through 14,
        // brackets included) and 16 to 22 covers 「隐私政策」 (16 through 21). Changing the text means
        // recounting both ranges.
        SpannableString spannableString = new SpannableString("您可通过阅读完整版「用户协议」和「隐私政策」了解详尽的条款内容");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonWebViewAty.class);
                // Opens CommonWebViewAty with urlType selecting the user agreement and a title
                // taken from resources; the second span does the same for the privacy policy.
                intent.putExtra("urlType", "User_agreement");
                intent.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree4));
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Each link is drawn in a fixed blue, without an underline.
                ds.setColor(Color.parseColor("#4FA6FF"));
                ds.setUnderlineText(false);
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonWebViewAty.class);
                intent.putExtra("urlType", "Privacy_policy");
                intent.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree6));
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4FA6FF"));
                ds.setUnderlineText(false);
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links do not
        // respond. The transparent highlight keeps a tapped span from showing a colored
        // background.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(LiVideoApplication.getInstance2().getResources().getColor(R.color.transparent));

        tvContent.setVisibility(View.VISIBLE);
        View layout2Btn = layoutView.findViewById(R.id.layout_two_btn);
        Button btnLeft = (Button) layoutView.findViewById(R.id.btn_h_left);
        Button btnRight = (Button) layoutView.findViewById(R.id.btn_h_right);

        if (dialogType == 1) {
            layout2Btn.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View which) {
        // The choice is reported before cancel(), so the listener runs while the dialog is still
        // showing. cancel() dismisses the dialog even though the user cannot cancel it.
        int result = 0;
        switch (which.getId()) {
            case R.id.btn_h_left:
                result = BUTTON_LEFT;
                break;
            case R.id.btn_h_right:
                result = BUTTON_RIGHT;
                break;
            default:
                result = 0;
                break;
        }
        notifyResult(result);
        this.cancel();
    }

    /**
     * Avoids calling show() on a dialog that is already on screen.
     */
    public void showIfNotShowing() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Does nothing when no listener was set.
     */
    private void notifyResult(int result) {
        if (resultListener != null) {
            resultListener.onResult(this, result);
        }
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }


    public interface OnResultListener {
        void onResult(AgreementDialog dialog, int result);
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadFailed) {
                if (!pageShown) {
                    statePage.endLoading();
                }
            } else {
                webView.setVisibility(View.INVISIBLE);
                statePage.releaseView();
            }
            //修改背景色
            webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#FFFFFF'};getSub();");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView follow navigations itself instead of handing them
            // to another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only failures of agreement addresses set the flags. pageShown is cleared so that a
            // later successful retry can reveal the WebView again.
            try {
                String failingUrl = request.getUrl().toString();
                if (isAgreementUrl(failingUrl)) {
                    loadFailed = true;
                    pageShown = false;
                }
            } catch (Exception e) {
                // If reading the request URL throws, no failure is recorded and both flags keep
                // their values.
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The older overload applies the same rule using the failing URL string, so both paths
            // leave the flags in the same state.
            if (isAgreementUrl(failingUrl)) {
                loadFailed = true;
                pageShown = false;
            }

        }

    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Reveals the page the first time progress reaches 50% with no failure recorded. For
            // example, progress 30 does nothing; 55 shows the WebView, flips pageShown from false
            // to true and ends loading; 80 then does nothing because pageShown is set.
            if (newProgress >= 50 && !pageShown && !loadFailed) {
                webView.setVisibility(View.VISIBLE);
                pageShown = !pageShown;
                statePage.endLoading();
            }
        }

    }
}
