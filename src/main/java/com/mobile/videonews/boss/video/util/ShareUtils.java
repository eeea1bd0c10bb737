/*
 * Wraps the Umeng social SDK to share a link, text or local image to WeChat, WeChat Moments, Sina
 * Weibo, QQ and Qzone. Each link-sharing entry point first checks that the needed client is
 * installed (not for Sina). It then calls canShare; a true result sends the request to
 * shareWithAuth, which runs a bind authorization, and PendingShareCallback and
 * PendingShareRunnable call the same entry point again afterwards. Otherwise a ShareAction is
 * built and sent, and SDK outcomes are posted to the caller's ShareListener on the activity's UI
 * thread. Activity results must be forwarded through handleActivityResult so SDK callbacks arrive.
 */
package com.mobile.videonews.boss.video.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.SinaAuthHandler;
import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.mobile.videonews.boss.video.cache.TencentLogin;
import com.mobile.videonews.boss.video.cache.WeixinAuthHandler;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Every method is static and the class keeps no instance state; login state, bind data and logo
 * configuration are read from LiVideoApplication, LoadingConfigCache and UMShareAPI at call time.
 */
public class ShareUtils {

    private static String TAG = "ShareUtils";

    /**
     * Fallback thumbnail returned by getShareLogoUrl when the loading-page config gives no logo;
     * each overload without an imagePath reaches it through that method.
     */
    public static final String DEFAULT_LOGO_URL = "http://image.example/const/global_logo_120.png";

    /**
     * 返回分享成功，失败，取消的监听
     */
    public interface ShareListener {

        void onSuccess();

        void onError();

        void onCancel();
    }


    /**
     * 返回loading页配置的logo
     */
    public static String getShareLogoUrl() {
        // Each link of the chain is null-checked, so an absent config, absent share info or empty
        // logo string all fall back to DEFAULT_LOGO_URL; the getters are called again on each
        // access rather than kept in a local.
        if (LoadingConfigCache.getInstance().getLoadingProtocol() != null && LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo() != null
                && !TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getLogo())) {
            return LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getLogo();
        }
        return DEFAULT_LOGO_URL;

    }

    /**
     * This and the other overloads without imagePath differ from the full versions only in
     * substituting getShareLogoUrl() for the image path.
     */
    public static void shareToSina(Activity ac, String title, String content,
                                   String pageUrl, ShareListener shareListener) {
        shareToSina(ac, title, content, pageUrl, getShareLogoUrl(), shareListener);
    }

    public static void shareToWeixin(Activity ac, String title, String content,
                                     String pageUrl, ShareListener shareListener) {
        shareToWeixin(ac, title, content, pageUrl, getShareLogoUrl(), shareListener);
    }

    public static void shareToWeixinCircle(Activity ac, String title, String content,
                                           String pageUrl, ShareListener shareListener) {
        shareToWeixinCircle(ac, title, content, pageUrl, getShareLogoUrl(), shareListener);
    }

    /**
     * 判断分享渠道是否授权过
     */
    public static boolean canShare(SHARE_MEDIA shareMedia) {
        // Returns true only for a logged-in user whose society id map lacks the channel's key
        // (TENCENT for QQ and Qzone, SINA for Sina, WEIXIN for both WeChat channels), and the
        // share methods treat true as bind first. Example: for a logged-in user with only a WEIXIN
        // entry, canShare(QQ) is true and canShare(WEIXIN_CIRCLE) is false.
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            // The user info and its society id map are dereferenced without null checks, so this
            // branch relies on both being present once isLoggedIn is true.
            UserInfo info = LiVideoApplication.getInstance2().getUserInfo2();
            if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
                if (info.getSocietyIdMap().containsKey("TENCENT")) {
                    return false;
                }
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                if (info.getSocietyIdMap().containsKey("SINA")) {
                    return false;
                }
            } else if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (info.getSocietyIdMap().containsKey("WEIXIN")) {
                    return false;
                }
            }
        } else {
            // When not logged in, the result is false, so the share goes straight to the SDK with
            // no bind step.
            return false;
        }
        // A logged-in user with a media value outside the five listed also ends here and gets
        // true.
        return true;
    }

    public static void shareToSina(final Activity ac, String title, String content,
                                   String pageUrl, String imagePath, final ShareListener shareListener) {
        // Sina has no client-install check before this test, unlike the other channels.
        if (canShare(SHARE_MEDIA.SINA)) {
            shareWithAuth(ac, SHARE_MEDIA.SINA, title, content, pageUrl, imagePath, shareListener);
            return;
        }
        // Sina posts the picture with content as its text; title and pageUrl are not attached, so
        // callers put the link inside content (see shareByType case 3).
        UMImage umImage = new UMImage(ac, imagePath);

        new ShareAction(ac).setPlatform(SHARE_MEDIA.SINA).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Every outcome is logged at error level and forwarded through runOnUiThread, so
                // listeners can update views whatever thread the SDK reports on.
                Logger2.error(TAG, "SHARE onResult");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable error) {
                Logger2.error(TAG, "SHARE onError :" + error.toString());
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onError();
                        }
                    }
                });

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onCancel");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });

            }
        }).withMedia(umImage).withText(content).share();

    }

    public static void shareToWeixin(final Activity ac, String title, String content,
                                     String pageUrl, String imagePath, final ShareListener shareListener) {
        // A missing client ends the call with a toast and no listener callback, before any bind
        // step is tried.
        if (!UMShareAPI.get(ac).isInstall(ac, SHARE_MEDIA.WEIXIN)) {
            AppUtils.showToastRes(R.string.no_install_weixin);
            return;
        }
        if (canShare(SHARE_MEDIA.WEIXIN)) {
            shareWithAuth(ac, SHARE_MEDIA.WEIXIN, title, content, pageUrl, imagePath, shareListener);
            return;
        }
        // The image becomes the web card's thumbnail, and the card carries the title, the
        // description and the page link.
        UMImage umImage = new UMImage(ac, imagePath);


        //创建网页分享对象
        UMWeb web = new UMWeb(pageUrl);

        // Title and description come straight from the caller; only the Sina path in shareByType
        // rewrites the text.
        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(content);


        new ShareAction(ac).setPlatform(SHARE_MEDIA.WEIXIN).
                withMedia(umImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onResult");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable error) {
                Logger2.error(TAG, "SHARE onError");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onError();
                        }
                    }
                });


            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onCancel");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });

            }
        }).withMedia(web).share();
    }

    public static void shareToWeixinCircle(final Activity ac, String title, String content,
                                           String pageUrl, String imagePath, final ShareListener shareListener) {
        // Moments is reached through the WeChat client, so the WEIXIN install check and the WeChat
        // toast apply here.
        if (!UMShareAPI.get(ac).isInstall(ac, SHARE_MEDIA.WEIXIN)) {
            AppUtils.showToastRes(R.string.no_install_weixin);
            return;
        }
        // canShare treats WEIXIN_CIRCLE like WEIXIN, so one WeChat bind covers both; the retry
        // after binding comes back to this method with WEIXIN_CIRCLE.
        if (canShare(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            shareWithAuth(ac, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, pageUrl, imagePath, shareListener);
            return;
        }

        UMImage umImage = new UMImage(ac, imagePath);
        //创建网页分享对象
        UMWeb web = new UMWeb(pageUrl);

        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(content);

        new ShareAction(ac).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                withMedia(umImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onResult");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }

                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable error) {
                Logger2.error(TAG, "SHARE onError");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onError();
                        }
                    }
                });

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onCancel");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });

            }
        }).withMedia(web).share();
    }

    public static void shareToQZone(final Activity ac, String title, String content,
                                    String pageUrl, final ShareListener shareListener) {
        shareToQZone(ac, title, content, pageUrl, getShareLogoUrl(), shareListener);
    }

    public static void shareToQZone(final Activity ac, String title, String content,
                                    String pageUrl, String imagePath, final ShareListener shareListener) {
        // Qzone shares through the QQ client, so the QQ install check and toast are used.
        if (!UMShareAPI.get(ac).isInstall(ac, SHARE_MEDIA.QQ)) {
            AppUtils.showToastRes(R.string.no_install_qq);
            return;
        }
        // The bind decision uses the TENCENT key that QQ also uses, so binding for either channel
        // covers both.
        if (canShare(SHARE_MEDIA.QZONE)) {
            shareWithAuth(ac, SHARE_MEDIA.QZONE, title, content, pageUrl, imagePath, shareListener);
            return;
        }

        UMImage umImage = new UMImage(ac, imagePath);

        //创建网页分享对象
        UMWeb web = new UMWeb(pageUrl);

        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(content);

        new ShareAction(ac).setPlatform(SHARE_MEDIA.QZONE).
                withMedia(umImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onResult");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable error) {
                Logger2.error(TAG, "SHARE onError");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onError();
                        }
                    }
                });

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onCancel");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });

            }
        }).withMedia(web).share();
    }

    /**
     * 未绑定该渠道时先授权绑定，成功后再分享
     */
    public static void shareWithAuth(Activity activity, SHARE_MEDIA shareMedia, String title, String content, String url, String imagePath, ShareListener shareListener) {
        // Unlike canShare, this method does not check isLoggedIn; it reads the user info directly
        // and picks the login helper for the channel. A channel that is already bound, or a media
        // value outside the five, leaves socialLogin null, and the call ends with no listener
        // callback.
        UserInfo info = LiVideoApplication.getInstance2().getUserInfo2();

        SocialLogin socialLogin = null;
        if (shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE) {
            if (!info.getSocietyIdMap().containsKey("TENCENT")) {
                socialLogin = new TencentLogin(activity);
            }
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            if (!info.getSocietyIdMap().containsKey("SINA")) {
                socialLogin = new SinaAuthHandler(activity);
            }
        } else if (shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!info.getSocietyIdMap().containsKey("WEIXIN")) {
                socialLogin = new WeixinAuthHandler(activity);
            }
        }

        if (socialLogin != null) {
            // The callback carries every argument so that PendingShareRunnable can replay the
            // share once authorizeBind reports success; cancel and error go straight to
            // shareListener.
            socialLogin.authorizeBind(new PendingShareCallback(activity, shareMedia, imagePath, title, content, url, shareListener));
        }


    }


    public static void shareToQQ(final Activity ac, String title, String content,
                                 String pageUrl, final ShareListener shareListener) {
        shareToQQ(ac, title, content, pageUrl, getShareLogoUrl(), shareListener);
    }

    public static void shareToQQ(final Activity ac, String title, String content,
                                 String pageUrl, String imagePath, final ShareListener shareListener) {
        if (!UMShareAPI.get(ac).isInstall(ac, SHARE_MEDIA.QQ)) {
            AppUtils.showToastRes(R.string.no_install_qq);
            return;
        }

        if (canShare(SHARE_MEDIA.QQ)) {
            shareWithAuth(ac, SHARE_MEDIA.QQ, title, content, pageUrl, imagePath, shareListener);
            return;
        }

        UMImage umImage = new UMImage(ac, imagePath);

        //创建网页分享对象
        UMWeb web = new UMWeb(pageUrl);

        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(content);


        new ShareAction(ac).setPlatform(SHARE_MEDIA.QQ).
                withMedia(umImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // The activity is switched to opaque when the share starts, and the result
                // handlers below switch it back to translucent (on error and cancel only when a
                // listener is set).
                TranslucentUtils.restoreOpaque(ac);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onResult");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                        TranslucentUtils.makeTranslucent(ac);
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable error) {
                Logger2.error(TAG, "SHARE onError");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onError();
                            TranslucentUtils.makeTranslucent(ac);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger2.error(TAG, "SHARE onCancel");
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                            TranslucentUtils.makeTranslucent(ac);
                        }

                    }
                });
            }
        }).withMedia(web).share();
    }


    /**
     * 分享本地图片
     *
     * @param shareMedia    分享类型
     * @param imageUrl      图片地址
     * @param shareListener 分享回调
     */
    public static void shareLocalImage(SHARE_MEDIA shareMedia, final Activity activity, final String imageUrl, String titleForSina, String contentForSina, final ShareListener shareListener) {

        // A missing activity or an empty path ends the call quietly with no callback.
        if (activity == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        UMShareAPI mShareAPI = UMShareAPI.get(activity);

        // Only the WeChat channels get an install check here; QQ, Qzone and Sina go straight to
        // the SDK, and no bind step is tried for any channel.
        if ((SHARE_MEDIA.WEIXIN == shareMedia || SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia)
                && !mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            AppUtils.showToastRes(R.string.no_install_weixin);
            return;
        }

        // imageUrl is read as a local file path rather than fetched, and the same file also serves
        // as its own thumbnail.
        UMImage image = new UMImage(activity, new File(imageUrl));//本地文件
        ShareAction shareAction = new ShareAction(activity);
        image.setThumb(new UMImage(activity, new File(imageUrl)));
        // The callback only forwards outcomes to the listener on the UI thread; unlike the link
        // shares, it logs nothing.
        shareAction = shareAction.setPlatform(shareMedia).withMedia(image).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onError();
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });
            }
        });

        // Text is added only for Sina, and only when both title and content are non-empty; other
        // channels send the image alone. Example: title "T" and content "C" give "【示例：T】 C
        // (分享自@示例App)".
        if (SHARE_MEDIA.SINA == shareMedia && !TextUtils.isEmpty(titleForSina) && !TextUtils.isEmpty(contentForSina)) {
            shareAction.withText("【示例：" + titleForSina + "】 " + contentForSina + " (分享自@示例App)");
        }

        shareAction.share();
    }

    /**
     * 分享本地图片
     *
     * @param shareMedia    分享类型
     * @param imageUrl      图片地址
     * @param shareListener 分享回调
     */
    public static void shareLocalImage(SHARE_MEDIA shareMedia, final Activity activity, final String imageUrl, final ShareListener shareListener) {
        // Passing null for the Sina title and content means no text accompanies the image on any
        // channel.
        shareLocalImage(shareMedia, activity, imageUrl, null, null, shareListener);
    }

    /**
     * 按类型分享：1 微信，2 朋友圈，3 新浪微博，4 QQ空间，5 QQ
     */
    public static void shareByType(Activity ac, int shareType, String title, String content, String imgPath, String linkUrl, ShareListener listener) {
        // An empty imgPath selects the overloads that fall back to getShareLogoUrl(). A shareType
        // outside 1 to 5 matches no case, and nothing happens.
        if (TextUtils.isEmpty(imgPath)) {
            switch (shareType) {
                case 1:
                    // addStampParam receives the same number as shareType, so each channel's link
                    // carries its own type value.
                    ShareUtils.shareToWeixin(ac, title, content, AppUtils.addStampParam(linkUrl, 1), listener);
                    break;
                case 2:
                    ShareUtils.shareToWeixinCircle(ac, title, content, AppUtils.addStampParam(linkUrl, 2), listener);
                    break;
                case 3:
                    // Sina gets no separate link field, so its text is built as the bracketed
                    // title, then the stamped link, then the signature, and the caller's content
                    // is dropped. Example: title "T" gives "【示例：T】" + stamped link + "
                    // (分享自@示例App)".
                    ShareUtils.shareToSina(ac, title, "【示例：" + title + "】" + AppUtils.addStampParam(linkUrl, 3) + " (分享自@示例App)",
                            AppUtils.addStampParam(linkUrl, 3), listener);
                    break;
                case 4:
                    ShareUtils.shareToQZone(ac, title, content, AppUtils.addStampParam(linkUrl, 4), listener);
                    break;
                case 5:
                    ShareUtils.shareToQQ(ac, title, content,
                            AppUtils.addStampParam(linkUrl, 5), listener);
                    break;

            }
        } else {
            switch (shareType) {
                case 1:
                    ShareUtils.shareToWeixin(ac, title, content, AppUtils.addStampParam(linkUrl, 1), imgPath, listener);
                    break;
                case 2:
                    ShareUtils.shareToWeixinCircle(ac, title, content, AppUtils.addStampParam(linkUrl, 2), imgPath, listener);
                    break;
                case 3:
                    // The text layout matches the Sina case without an image, with the bracket
                    // prefix built first.
                    String contentForSina = "【示例：" + title + "】";
                    ShareUtils.shareToSina(ac, title, contentForSina + AppUtils.addStampParam(linkUrl, 3) + " (分享自@示例App)",
                            AppUtils.addStampParam(linkUrl, 3), imgPath, listener);
                    break;
                case 4:
                    ShareUtils.shareToQZone(ac, title, content, AppUtils.addStampParam(linkUrl, 4), imgPath, listener);
                    break;
                case 5:
                    ShareUtils.shareToQQ(ac, title, content, AppUtils.addStampParam(linkUrl, 5), imgPath, listener);
                    break;

            }
        }

    }


    /**
     * 返回结果
     */
    public static void handleActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
		/* 微信，微信朋友圈，QQ，qq空间等分享，以及第三方授权验证回调 */
        UMShareAPI.get(ac).onActivityResult(requestCode, resultCode, data);
    }
}
