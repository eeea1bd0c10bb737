/*
 * Turns a chosen share channel into an action: share records the choice in pendingType, then sends
 * the content to WeChat, QQ, QZone or Weibo through ShareUtils, opens a system send intent, copies
 * the link, or hands the choice to a ShareListener. The content comes from setShareInfo, and its
 * wording depends on shareFrom, so both are set before share is called. ShareUtils reports results
 * back through onSuccess, onError and onCancel. Those callbacks, with pendingType and sourceType,
 * decide whether the FullscreenListener hears that the popup closed. The popup window's dismiss
 * listener reads the same pendingType, so the two sides split that report between them.
 */
package com.mobile.videonews.boss.video.widget.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.InstallUtils;

public class ShareHandler implements ShareUtils.ShareListener {

    /**
     * Channel tags, which SharePopupWindow stores as view tags and share switches on. Any value
     * share does not list, TYPE_OTHER included, goes to ShareListener.onShareTypeSelected.
     */
    public static final int TYPE_WX_FRIEND = 0;
    public static final int TYPE_WX_MOMENTS = 1;
    public static final int TYPE_QQ_FRIEND = 2;
    public static final int TYPE_QZONE = 3;
    public static final int TYPE_WEIBO = 4;
    public static final int TYPE_SYSTEM_SHARE = 5;
    public static final int TYPE_COPY_LINK = 6;
    public static final int TYPE_OTHER = 7;

    /**
     * SHARE_FROM_TAG and SHARE_FROM_SPECIAL both hold 2, so every comparison against
     * SHARE_FROM_SPECIAL below also matches SHARE_FROM_TAG.
     */
    public static final int SHARE_FROM_TAG = 2;
    public static final int SHARE_FROM_VIDEO = 1;
    public static final int SHARE_FROM_SPECIAL = 2;
    public static final int SHARE_FROM_OTHER = 3;

    private String title;
    private String summary;
    private String logoUrl;
    private String url;
    private int shareFrom = SHARE_FROM_VIDEO;
    /**
     * -1 means no channel has been chosen yet. share sets it, SharePopupWindow.showContent resets
     * it to -1, and a result callback that reports the dismissal clears it.
     */
    private int pendingType = -1;
    /**
     * Only the value 2 changes behaviour: combined with TYPE_OTHER, it makes the result callbacks
     * report the popup dismissed.
     */
    private int sourceType = -1;
    public ShareListener shareListener;

    private Activity activity;
    private boolean isWxInstalled, isQqInstalled;

    private FullscreenListener videoListener;

    public ShareHandler(Activity activity) {
        this.activity = activity;
        // Read once per handler; these flags gate the WeChat and QQ channels in share.
        isWxInstalled = AppUtils.isWeChatInstalled(BaseApplication.getInstance());
        isQqInstalled = InstallUtils.isQqInstalled(BaseApplication.getInstance());
    }

    public void setShareInfo(String title, String des, String logo, String url) {
        this.title = title;
        this.summary = des;
        this.logoUrl = logo;
        this.url = url;
    }

    public void setPendingType(int pendingType) {
        this.pendingType = pendingType;
    }

    public int getPendingType() {
        return pendingType;
    }

    /**
     * The tag is recorded before acting, even when the channel then does nothing. A WeChat or QQ
     * tag with that app missing starts no share and gets no callback, and the popup's dismiss
     * listener still reports the close, because the tag is neither Weibo nor Other.
     */
    public void share(int tag) {
        pendingType = tag;
        switch (tag) {
            case TYPE_WX_FRIEND:
                if (isWxInstalled) {
                    shareToPlatform(TYPE_WX_FRIEND);
                }
                break;
            case TYPE_WX_MOMENTS:
                if (isWxInstalled) {
                    shareToPlatform(TYPE_WX_MOMENTS);
                }
                break;
            case TYPE_QQ_FRIEND:
                if (isQqInstalled) {
                    shareToPlatform(TYPE_QQ_FRIEND);
                }
                break;
            case TYPE_QZONE:
                if (isQqInstalled) {
                    shareToPlatform(TYPE_QZONE);
                }
                break;
            case TYPE_WEIBO:
                shareToPlatform(TYPE_WEIBO);
                break;
            // Builds a plain-text ACTION_SEND intent whose text depends on shareFrom. A value of 1
            // uses share_system_video and 3 uses share_system_tag, each with the url stamped with
            // 6. A value of 2 leaves the text empty, so only the title extras carry content.
            case TYPE_SYSTEM_SHARE:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                String text = "";
                if (shareFrom == SHARE_FROM_VIDEO) {
                    text = activity.getResources().getString(R.string.share_system_video, summary, AppUtils.addStampParam(url, 6));
                }
                text = shareFrom == SHARE_FROM_OTHER ? activity.getResources().getString(R.string.share_system_tag, summary, AppUtils.addStampParam(url, 6)) : text;
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                activity.startActivity(intent);
                break;
            // Copies the url stamped with 7 and confirms with a toast. There is no ShareUtils call
            // here, so no result callback follows.
            case TYPE_COPY_LINK:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("url", AppUtils.addStampParam(url, 7));
                clipboard.setPrimaryClip(clip);
                AppUtils.showToastRes(R.string.share_copy_tips);
                break;
            // Reached by TYPE_OTHER and by any unlisted value. With no listener set, the choice is
            // dropped.
            default:
                if (shareListener != null) {
                    shareListener.onShareTypeSelected(tag);
                }
                break;
        }
    }

    /**
     * Picks the ShareUtils overload by logoUrl: a null or empty logo uses the calls without a
     * logo, and otherwise the logo is passed too. Each channel stamps the url with its own number
     * (WeChat friend 1, moments 2, Weibo 3, QZone 4, QQ 5) and passes this handler as the result
     * listener. Tags outside 0..4 match no case in either switch.
     */
    private void shareToPlatform(int tag) {
        String weiboTextUrl = "";
        if (TextUtils.isEmpty(logoUrl)) {
            switch (tag) {
                case TYPE_WX_FRIEND:
                    ShareUtils.shareToWeixin(activity, title, summary, AppUtils.addStampParam(url, 1), this);
                    break;
                case TYPE_WX_MOMENTS:
                    ShareUtils.shareToWeixinCircle(activity, title, summary, AppUtils.addStampParam(url, 2), this);
                    break;
                case TYPE_QQ_FRIEND:
                    ShareUtils.shareToQQ(activity, title, summary, AppUtils.addStampParam(url, 5), this);
                    break;
                case TYPE_QZONE:
                    ShareUtils.shareToQZone(activity, title, summary, AppUtils.addStampParam(url, 4), this);
                    break;
                // Without a logo, the Weibo text always carries the bracketed title prefix and the
                // attribution suffix, whatever shareFrom is.
                case TYPE_WEIBO:
                    weiboTextUrl = "【视界：" + title + "】";
                    weiboTextUrl = weiboTextUrl + "\n" + summary + "\n" + AppUtils.addStampParam(url, 3) + " (分享自@视界)";
                    ShareUtils.shareToSina(activity, title, weiboTextUrl, AppUtils.addStampParam(url, 3), this);
                    break;
            }
        } else {
            switch (tag) {
                case TYPE_WX_FRIEND:
                    ShareUtils.shareToWeixin(activity, title, summary, AppUtils.addStampParam(url, 1), logoUrl, this);
                    break;
                case TYPE_WX_MOMENTS:
                    ShareUtils.shareToWeixinCircle(activity, title, summary, AppUtils.addStampParam(url, 2), logoUrl, this);
                    break;
                case TYPE_QQ_FRIEND:
                    ShareUtils.shareToQQ(activity, title, summary, AppUtils.addStampParam(url, 5), logoUrl, this);
                    break;
                case TYPE_QZONE:
                    ShareUtils.shareToQZone(activity, title, summary, AppUtils.addStampParam(url, 4), logoUrl, this);
                    break;
                // With a logo and shareFrom 2, the prefix becomes the bare title and the suffix is
                // dropped. For example, title A and summary B give A, newline, B, newline, the
                // stamped url. Other shareFrom values keep both the prefix and the suffix.
                case TYPE_WEIBO:
                    weiboTextUrl = "【视界：" + title + "】";
                    weiboTextUrl = shareFrom == ShareHandler.SHARE_FROM_SPECIAL ? title : weiboTextUrl;
                    String fromText = shareFrom == ShareHandler.SHARE_FROM_SPECIAL ? "" : " (分享自@视界)";
                    weiboTextUrl = weiboTextUrl + "\n" + summary + "\n" + AppUtils.addStampParam(url, 3) + fromText;
                    ShareUtils.shareToSina(activity, title, weiboTextUrl, AppUtils.addStampParam(url, 3), logoUrl, this);
                    break;
            }
        }
    }

    /**
     * Success reaches the share listener first, before any dismissal report.
     */
    @Override
    public void onSuccess() {
        if (shareListener != null) {
            shareListener.onSuccess();
        }
        // Reports the popup dismissed only for the shares the dismiss listener skipped (Weibo, or
        // Other with source type 2), then clears pendingType so a second callback does not report
        // it again.
        if (videoListener != null && (pendingType == TYPE_WEIBO || (pendingType == TYPE_OTHER && sourceType == 2))) {
            videoListener.onPopupDismissed();
            pendingType = -1;
        }
    }

    /**
     * Shows the failure toast and applies the same dismissal rule as onSuccess, but the share
     * listener is not told.
     */
    @Override
    public void onError() {
        AppUtils.showToastRes(R.string.share_fail);
        if (videoListener != null && (pendingType == TYPE_WEIBO || (pendingType == TYPE_OTHER && sourceType == 2))) {
            videoListener.onPopupDismissed();
            pendingType = -1;
        }
    }

    /**
     * Behaves the same as onError, including the failure toast.
     */
    @Override
    public void onCancel() {
        AppUtils.showToastRes(R.string.share_fail);
        if (videoListener != null && (pendingType == TYPE_WEIBO || (pendingType == TYPE_OTHER && sourceType == 2))) {
            videoListener.onPopupDismissed();
            pendingType = -1;
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setShareFrom(int shareFrom) {
        this.shareFrom = shareFrom;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * This listener hears onPopupDismissed from here only for Weibo and Other.
     * SharePopupWindow.setPopupListener passes the same listener to both places.
     */
    public void setPopupListener(FullscreenListener listener) {
        this.videoListener = listener;
    }

    public FullscreenListener getPopupListener() {
        return videoListener;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Only success is forwarded to this interface; errors and cancels end here, in this handler's
     * toast.
     */
    public static interface ShareListener {
        /**
         * 选择了未在此处处理的分享方式时回调
         */
        void onShareTypeSelected(int type);

        /**
         * 分享成功后回调
         */
        void onSuccess();
    }
}
