/*
 * Drives third-party sign-in through the share SDK, then logs in or binds the account on the app
 * server. For login and bind, the OAuth request leads to authListener, which stores the token data
 * and asks for the profile; userInfoListener then stores the profile and calls requestLogin, which
 * builds parameters through the subclass's buildParams and sends them. quickLogin skips the SDK
 * and sends only the platform name and otype, and deleteAuthorize revokes the SDK grant. Every
 * result reaches the single stored LoginCallback on the UI thread; a subclass supplies only the
 * parameter mapping and the installed check.
 */
package com.mobile.videonews.boss.video.cache;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public abstract class SocialLogin {

    public interface LoginCallback {
        void onPreLoad();

        void onError(String errorMsg);

        void onCancel();

        void onSuccess();
    }

    /**
     * Callback of the most recent entry call; each entry method overwrites it, so an earlier
     * caller gets no further events.
     */
    private LoginCallback listener;
    /**
     * Only the latest server login request is kept; requestLogin cancels it before sending
     * another.
     */
    private ApiRequest pendingRequest;

    private String otype;
    private String platformName;

    /**
     * Filled by authListener and userInfoListener respectively and read by buildParams; they keep
     * values from the previous flow until they are overwritten.
     */
    private Map<String, String> authInfo;
    private Map<String, String> userInfo;

    public static final String PLATFORM_PASSWORD_TYPE = "USER_PASSWORD";
    public static final String PLATFORM_TENCENT = "TENCENT";
    public static final String PLATFORM_SINA = "SINA";
    public static final String PLATFORM_WEIXIN = "WEIXIN";

    public static final String OTYPE_LOGIN = "1";
    public static final String OTYPE_BIND = "2";
    public static final String OTYPE_DIRECT = "3";

    /**
     * Log tag taken from the runtime subclass, for example TencentLogin.
     */
    public final String logTag = this.getClass().getSimpleName();

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA media, int i, Map<String, String> data) {
            Logger2.error(logTag, "Authorize succeed");
            Logger2.error(logTag, "Authorize info:" + data.toString());
            authInfo = data;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onPreLoad is sent only here, after authorization succeeds and before the
                    // profile request, so quickLogin and deleteAuthorize never produce it.
                    listener.onPreLoad();
                    shareApi.getPlatformInfo(activity, media, userInfoListener);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
            Logger2.error(logTag, "Authorize fail");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(throwable.toString());
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger2.error(logTag, "Authorize cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    };

    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(final SHARE_MEDIA media, int i, Map<String, String> stringStringMap) {
            Logger2.error(logTag, "delete Authorize succeed");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
            Logger2.error(logTag, "delete Authorize fail");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(throwable.toString());
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger2.error(logTag, "delete Authorize cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    };

    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            Logger2.error(logTag, "user info:" + data.toString());
            // Profile arrival is the last SDK step; requestLogin then uses the authInfo stored
            // earlier together with this map.
            userInfo = data;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestLogin();
                }
            });
        }

        @Override
        public void onError(final SHARE_MEDIA share_media, int i, final Throwable throwable) {
            Logger2.error(logTag, "userinfo fail");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(throwable.toString());
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger2.error(logTag, "userinfo cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    };

    protected Activity activity;

    protected UMShareAPI shareApi;

    private Gson gson;

    /**
     * Logs in without SDK authorization: buildParams is not called, so the request carries only
     * societyType and otype "3". otype is set before the platform check, so it changes even when
     * the call returns early.
     */
    public void quickLogin(LoginCallback listener) {
        SHARE_MEDIA share_media = getShareMedia();
        otype = OTYPE_DIRECT;
        if (share_media == null) {
            Logger2.error(logTag, "SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (listener == null) {
            Logger2.error(logTag, "listener is not null");
        }
        this.listener = listener;
        requestLogin();
    }

    /**
     * Revokes the SDK authorization for this platform; the server is not contacted.
     */
    public void deleteAuthorize(LoginCallback listener) {
        SHARE_MEDIA share_media = getShareMedia();
        if (share_media == null) {
            Logger2.error(logTag, "SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (listener == null) {
            Logger2.error(logTag, "listener is not null");
        }
        this.listener = listener;
        shareApi.deleteOauth(activity, share_media, deleteAuthListener);
    }

    /**
     * Same flow as authorizeLogin except that otype is "2", so the server result only updates the
     * user info instead of saving a login.
     */
    public void authorizeBind(LoginCallback listener) {
        SHARE_MEDIA share_media = getShareMedia();
        otype = OTYPE_BIND;
        if (share_media == null) {
            Logger2.error(logTag, "SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (listener == null) {
            Logger2.error(logTag, "listener is not null");
        }
        this.listener = listener;
        shareApi.doOauthVerify(activity, share_media, authListener);
    }

    public void authorizeLogin(LoginCallback listener) {
        SHARE_MEDIA share_media = getShareMedia();
        otype = OTYPE_LOGIN;
        if (share_media == null) {
            Logger2.error(logTag, "SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (listener == null) {
            Logger2.error(logTag, "listener is not null");
        }
        this.listener = listener;
        shareApi.doOauthVerify(activity, share_media, authListener);
    }

    /**
     * The host activity has to forward its onActivityResult here so the SDK can finish the
     * authorization started by doOauthVerify.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    public abstract boolean isAppInstalled();

    protected abstract Map<String, String> buildParams(Map<String, String> authInfo, Map<String, String> userInfo);

    /**
     * The activity and shareApi are captured once, so an instance belongs to the activity that
     * created it, and its callbacks run on that activity's UI thread.
     */
    public SocialLogin(Activity activity, String platformName) {
        this.activity = activity;
        this.platformName = platformName;
        shareApi = UMShareAPI.get(activity);
        gson = new Gson();
    }

    /**
     * Needs otype to have been set by one of the entry methods first. For login and bind the
     * subclass builds the parameters from the stored maps; any other otype starts from an empty
     * map, and societyType and otype are then added in both cases.
     */
    public void requestLogin() {
        Map<String, String> params;
        if (otype.equals(OTYPE_LOGIN) || otype.equals(OTYPE_BIND)) {
            params = buildParams(authInfo, userInfo);
        } else {
            params = new HashMap<>();
        }
        params.put("societyType", platformName);
        params.put("otype", otype);
        final String requestOtype = otype;
        if (pendingRequest != null)
            pendingRequest.cancel();
        // The returned request is kept so a later call can cancel it; server errors pass only the
        // message to the callback.
        pendingRequest = ApiRequests.loginBySocial(params, new ResultCallback<LoginProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorCode, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }

            @Override
            public void onResult(LoginProtocol loginProtocol) {
                // otype is taken from when the request was sent, not when the response arrives. Bind
                // and direct login both take the else branch.
                if (requestOtype.equals(OTYPE_LOGIN)) {
                    LiVideoApplication.getInstance2().saveLoginInfo(loginProtocol, getPlatformType(), "", "");
                } else {
                    LiVideoApplication.getInstance2().setUserInfo(loginProtocol.getUserInfo());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Numeric platform code passed to saveLoginInfo: TENCENT gives 1, SINA 2, WEIXIN 3, and any
     * other name, such as the password type, gives -1.
     */
    public int getPlatformType() {
        if (platformName.equals(PLATFORM_TENCENT)) {
            return 1;
        } else if (platformName.equals(PLATFORM_SINA)) {
            return 2;
        } else if (platformName.equals(PLATFORM_WEIXIN)) {
            return 3;
        }
        return -1;
    }

    /**
     * Returns null for names other than the three social platforms; each entry method then logs
     * and returns without calling the listener.
     */
    public SHARE_MEDIA getShareMedia() {
        if (platformName.equals(PLATFORM_TENCENT)) {
            return SHARE_MEDIA.QQ;
        } else if (platformName.equals(PLATFORM_SINA)) {
            return SHARE_MEDIA.SINA;
        } else if (platformName.equals(PLATFORM_WEIXIN)) {
            return SHARE_MEDIA.WEIXIN;
        }
        return null;
    }

    /**
     * The societyFromSDK parameters from one platform's values: the empty ones are left out, sex
     * is always sent and userInfoJson carries the whole user map.
     */
    protected Map<String, String> buildSocietyParams(String uid, String token, String name, String sex,
                                                     String expiresIn, String pic, Map<String, String> userInfo) {
        // Example: uid "42", token "" and name null give only uid among those five keys, plus sex
        // and userInfoJson; sex goes in even when it is null.
        Map<String, String> params = new HashMap<String, String>();
        String[][] values = {{"uid", uid}, {"token", token}, {"name", name}, {"expiresin", expiresIn}, {"pic", pic}};
        for (String[] value : values) {
            if (!TextUtils.isEmpty(value[1])) {
                params.put(value[0], value[1]);
            }
        }
        params.put("sex", sex);
        params.put("userInfoJson", mapToJson(userInfo));
        return params;
    }

    /**
     * Serializes the map with the shared Gson instance, giving a JSON object of its string
     * entries.
     */
    protected String mapToJson(Map<String, String> map) {
        return gson.toJson(map).toString();
    }
}
