/*
 * Exposes Android methods to page JavaScript and turns most calls into coded events. Most methods
 * forward their raw argument, with one of the JS_INTENT_* codes, to the JsIntentCallback, and do
 * nothing when no callback is set. onContentFinish goes to the separate ContentFinishCallback
 * instead. A few methods act on their own: copying to the clipboard, reporting, and starting
 * activities from the held Context. Which callback exists depends on the constructor or setter
 * used, so a host installs it before the page runs script. Only getHttpHeaders hands the
 * callback's String result back to the page.
 */
package com.mobile.videonews.boss.video.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.AtlasAty;
import com.mobile.videonews.boss.video.act.setting.CommonWebViewAty;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.BaseJsonBean;
import com.mobile.videonews.boss.video.bean.JsReprot;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.GsonUtils;

/**
 * 该类提供js调用的具体接口和内容
 */
public class WebJsInterface {

    /**
     * Receiver for the coded events. It stays null unless a constructor or setIntentCallback
     * supplies it, and while null every forwarding method drops the call.
     */
    private JsIntentCallback intentCallback;

    public void setIntentCallback(JsIntentCallback intentCallback) {
        this.intentCallback = intentCallback;
    }

    /**
     * Event codes passed as the first argument of JsIntentCallback.onIntent. They must stay
     * distinct because WebViewController's handler tells events apart by comparing Message.what
     * against them.
     */
    public static final int JS_INTENT_COMMENT = 20011;
    public static final int JS_INTENT_COMMENT_RESULT = 20012;
    public static final int JS_INTENT_LOADMORE = 20013;
    public static final int JS_INTENT_VIDEO = 20014;
    public static final int JS_INTENT_SCROLLTO = 20015;
    public static final int JS_INTENT_PULL_REFRESH = 20016;
    public static final int JS_INTENT_COLLECT_TOPIC = 20017;
    public static final int JS_INTENT_COMMENT_DELETE = 20018;
    public static final int JS_INTENT_COMMENT_DELETE_RESULT = 20019;
    public static final int JS_INTENT_FORWORD_GOTO = 20020;
    public static final int JS_INTENT_HEIGHT_CHANGE = 20021;
    public static final int JS_INTENT_GOTO_COLUMN = 20022;
    public static final int JS_INTENT_SUB_COLUMN = 20023;
    public static final int JS_INTENT_LIVE_ORDER = 20024;
    public static final int JS_INTENT_GOTO_AUTHOR = 20025;
    public static final int JS_INTENT_DEVICE_GET = 20026;
    public static final int JS_INTENT_USER_GET = 20027;
    public static final int JS_INTENT_SHARE_TO = 20028;
    public static final int JS_INTENT_UPTATE_USER = 20029;
    public static final int JS_INTENT_FREE_STATE = 20030;
    public static final int JS_INTENT_CLOSE_PAGE = 20031;
    public static final int JS_INTENT_HEADERS = 20032;

    /**
     * Used directly by copyParagraph, thirdGotoForwordType, reportType and the methods that start
     * activities; only gotoUserAgreement checks it for null.
     */
    private Context context;
    private ContentFinishCallback callback;

    /**
     * Each constructor sets at most one of the two callbacks; the other stays null until its
     * setter is called.
     */
    public WebJsInterface(Context context, ContentFinishCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public WebJsInterface(Context context, JsIntentCallback intentCallback) {
        this.context = context;
        this.intentCallback = intentCallback;
    }

    public WebJsInterface(Context context) {
        this.context = context;
    }
    /**
     * WebView calls these annotated methods on its own bridge thread, not the UI thread, so
     * callbacks reached from here must move any view work to the main thread.
     */
    @JavascriptInterface
    public void onContentFinish(float heith) {
        if (callback != null) {
            callback.onContentProgress(heith);
        }
    }

    @JavascriptInterface
    public void agreeWith(String jsonStr) {

    }

    @JavascriptInterface
    public void inputComment(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_COMMENT, content);
        }
    }

    @JavascriptInterface
    public void loadMoreResult(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_LOADMORE, content);
        }
    }

    @JavascriptInterface
    public void pullRefreshResult(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_PULL_REFRESH, content);
        }
    }

    @JavascriptInterface
    public void webScrollTo(int height) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_SCROLLTO, height);
        }
    }

    @JavascriptInterface
    public void startVideo(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_VIDEO, content);
        }
    }

    @JavascriptInterface
    public void clickUser(String content) {
        if (intentCallback != null) {
            // The JSON is parsed into a UserInfo. If parsing yields null, the invalidate call
            // throws, the exception is caught and author stays null, so no event is sent.
            UserInfo author = null;
            try {
                author = (UserInfo) GsonUtils.fromJson(content,
                        new TypeToken<UserInfo>() {}.getType());
                author.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An author whose user id is empty, for example {"userId":""}, is also skipped, so the
            // receiver always gets a usable id.
            if (author != null && !TextUtils.isEmpty(author.getUserId())) {
                intentCallback.onIntent(JS_INTENT_GOTO_AUTHOR, author);
            }
        }
    }

    public void setCallback(ContentFinishCallback callback) {
        this.callback = callback;
    }

    public ContentFinishCallback getCallback() {
        return callback;
    }

    public interface ContentFinishCallback {
        void onContentProgress(float height);
    }

    public interface JsIntentCallback {
        /**
         * The returned String is used only by getHttpHeaders; every other caller discards it, so
         * receivers can return null for the other codes.
         */
        String onIntent(int intentCode, Object value);

    }

    @JavascriptInterface
    public void copyParagraph(String content) {
        // Puts the text on the system clipboard under the label "webCopyContent" and confirms with
        // a short toast; neither callback is involved.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("webCopyContent", content);
        cmb.setPrimaryClip(clipData);
        Toast.makeText(context, context.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void collectTopic(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_COLLECT_TOPIC, content);
        }
    }


    @JavascriptInterface
    public void commentsDeleteDialog(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_COMMENT_DELETE, content);
        }
    }

    @JavascriptInterface
    public void commentsDeleteResult(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_COMMENT_DELETE_RESULT, content);
        }
    }

    /**
     * Web页面第三方跳转进入安卓native
     */
    @JavascriptInterface
    public void thirdGotoForwordType(String content) {
        // A null result from toBean means the content could not be turned into a message, and
        // nothing is routed.
        ThirdMessageBean thirdMessage = ThirdMessageBean.toBean(content);
        if (thirdMessage != null) {
            ActivityRouter.forwardThirdMessage(context, thirdMessage);
        }
    }

    /**
     * 收缩高度
     */
    @JavascriptInterface
    public void shrink(float height) {
        // shrink and spread send the same JS_INTENT_HEIGHT_CHANGE code, so the receiver sees only
        // the new height and not the direction of the change.
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_HEIGHT_CHANGE, height);
        }
    }

    /**
     * 展开高度
     */
    @JavascriptInterface
    public void spread(float height) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_HEIGHT_CHANGE, height);
        }
    }

    /**
     * 跳转到专栏文章
     */
    @JavascriptInterface
    public void gotoColumn(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_GOTO_COLUMN, content);
        }
    }

    /**
     * 点击/订阅专栏文章后
     */
    @JavascriptInterface
    public void subColumn(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_SUB_COLUMN, content);
        }
    }

    /**
     * 直播预约
     */
    @JavascriptInterface
    public void appApoint(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_LIVE_ORDER, content);
        }
    }




    @JavascriptInterface
    public void report(String content) {
        // The success toast is shown before the raw content is handed to reportObject, independent
        // of how that request ends.
        AppUtils.showToastRes(R.string.report_success);
        ApiRequests.reportObject(content,null);
    }

    /**
     * @param content {"id":"索引","type":"数据类型"}*/

    @JavascriptInterface
    public void reportType(String content) {
        // A null parse result shows a generic error toast. Type "2" is reported at once with a
        // toast through addReport; any other type, a missing one included, opens the report page
        // with type and id. Writing "2".equals keeps a null type from throwing. For example,
        // {"id":"5","type":"1"} opens the report page for id 5.
        JsReprot reportObject= (JsReprot) GsonUtils.fromJson(content,
                new TypeToken<JsReprot>() {}.getType());
        if(reportObject == null){
            AppUtils.showToast("未知错误");
        }else{
            if("2".equals(reportObject.getType())){
                AppUtils.showToastRes(R.string.report_success);
                ApiRequests.addReport(reportObject.getType(),reportObject.getId(),null);
            }else{
                ActivityRouter.openReportPage(context,reportObject.getType(),reportObject.getId());
            }

        }

    }
    /**
     * js调用app打开用户协议
     *
     */
    @JavascriptInterface
    public void gotoUserAgreement() {
        // Returns without doing anything when no Context was given.
        if(context == null)
            return;
        Intent intent = new Intent(context, CommonWebViewAty.class);
        intent.putExtra("urlType", "User_agreement");
        context.startActivity(intent);
    }



    /**
     * js调用app进行图集二次承载
     *
     */
    @JavascriptInterface
    public void startOnNative(String content) {
        BaseJsonBean jsonBase = (BaseJsonBean) GsonUtils.fromJson(content,
                new TypeToken<BaseJsonBean>() {}.getType());
        // Only mode 1 opens AtlasAty. The extra carries the page's original JSON string, not the
        // parsed bean.
        if (jsonBase != null && jsonBase.getMode() == 1 ) {
            Intent intent = new Intent(context, AtlasAty.class);
            intent.putExtra("jsonUrls", content);
            context.startActivity(intent);
            // The slide transition is applied only when the Context is an Activity, since
            // overridePendingTransition exists only there.
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        }
    }


    /**
     * js获取设备信息
     */
    @JavascriptInterface
    public void getDeviceInfo() {
        if (intentCallback != null) {
            // These requests carry a null value, and the onIntent return value is discarded here.
            intentCallback.onIntent(JS_INTENT_DEVICE_GET, null);
        }
    }
    /**
     * js获取用户信息
     */
    @JavascriptInterface
    public void getLoginUserInfo() {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_USER_GET, null);
        }
    }

    /**
     * js调用app进行分享
     */
    @JavascriptInterface
    public void shareTo(String content) {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_SHARE_TO, content);
        }
    }

    @JavascriptInterface
    public void updateUserStatus() {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_UPTATE_USER, null);
        }
    }

    @JavascriptInterface
    public void updateFreeSuccess() {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_FREE_STATE, null);
        }
    }

    @JavascriptInterface
    public void closePage() {
        if (intentCallback != null) {
            intentCallback.onIntent(JS_INTENT_CLOSE_PAGE, null);
        }
    }

    @JavascriptInterface
    public String getHttpHeaders() {
        if (intentCallback != null) {
            // Returns the callback's String to JavaScript synchronously, or an empty string when
            // no JsIntentCallback is set.
            return intentCallback.onIntent(JS_INTENT_HEADERS, null);
        }else return "";
    }
}
