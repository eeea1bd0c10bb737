/*
 * Drives one-key login through a singleton. startOneKeyLogin creates the carrier auth helper once,
 * bound to tokenListener, and fetches the number in advance; startLogin then asks for the token.
 * tokenListener hides the loading view when the auth page opens, hands a received token to login,
 * and on failure closes the auth page and opens LoginAty unless the user cancelled. login makes
 * the server request, saves the session as login type 4 and finishes through onLoginSuccess. The
 * activity, the tag for the login page and the request in flight are kept in fields shared by
 * these steps.
 */
package com.mobile.videonews.boss.video.cache;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.ApiRequest;

import java.lang.ref.WeakReference;

/**
 * One-key login with the phone's own number: the carrier auth SDK gives a token, the app server
 * (POST /v1/loginByAliyun.msp) turns it into the user. When the number can't be had, the normal
 * login page opens.
 */
public class OneKeyLogin {

    private static final String TAG = "OneKeyLogin";
    private static final String AUTH_SECRET = "YOUR_ALIYUN_AUTH_SECRET";
    /**
     * Passed as the timeout both to the advance number fetch and to the token request.
     */
    private static final int TIMEOUT = 5000;

    private static OneKeyLogin instance;

    private PhoneNumberAuthHelper authHelper;
    private DefaultListPresenter authListener;
    /**
     * A weak reference, so the singleton does not keep a closed activity alive; getActivity then
     * returns null.
     */
    private WeakReference<Activity> activityRef;
    private String loginTag;
    /**
     * At most one server login is in flight: login cancels an earlier one, and its callbacks clear
     * the field.
     */
    private ApiRequest pendingRequest;

    private OneKeyLogin() {
    }

    public static synchronized OneKeyLogin getInstance() {
        if (instance == null) {
            instance = new OneKeyLogin();
        }
        return instance;
    }

    /**
     * The loading view shown while a login runs.
     */
    public void setAuthListener(DefaultListPresenter authListener) {
        this.authListener = authListener;
    }

    /**
     * Prepares the auth SDK and fetches the number in advance; the outcome is stored under
     * ONSHOT_PRE_SUCCESS_INIT and posted as RxBus "ALIYUNLOGIN_ONSHOT_PRELOGIN".
     */
    public void startOneKeyLogin(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (authHelper == null) {
            // The helper is created once and sends every token result to tokenListener; that field
            // initializer runs before the constructor body, so it is already set here.
            authHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), tokenListener);
            authHelper.setAuthSDKInfo(AUTH_SECRET);
        }
        authHelper.accelerateLoginPage(TIMEOUT, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                // Success and failure post the same event with the vendor; only the stored flag
                // tells them apart.
                PrefsHelper.getInstance().putBoolean("ONSHOT_PRE_SUCCESS_INIT", true);
                RxBus.get().post("ALIYUNLOGIN_ONSHOT_PRELOGIN", vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Logger2.error(TAG, "prelogin failed " + vendor + " " + ret);
                PrefsHelper.getInstance().putBoolean("ONSHOT_PRE_SUCCESS_INIT", false);
                RxBus.get().post("ALIYUNLOGIN_ONSHOT_PRELOGIN", vendor);
            }
        });
    }

    /**
     * Asks for the login token; startOneKeyLogin must have run. tag is handed to the login page if
     * one-key login fails.
     */
    public void startLogin(Activity activity, String tag) {
        activityRef = new WeakReference<>(activity);
        loginTag = tag;
        // Creates the helper when startOneKeyLogin has not run yet, so authHelper is non-null on
        // the next line.
        if (authHelper == null) {
            startOneKeyLogin(activity);
        }
        authHelper.getLoginToken(activity, TIMEOUT);
    }

    public void showLoading(boolean show) {
        // Without a loading view, showing and hiding do nothing.
        if (authListener == null) {
            return;
        }
        if (show) {
            authListener.showRefreshing(true);
        } else {
            authListener.hideStatusView(false);
        }
    }

    public void quitLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * After any login: the marks are read again and "LOGIN_IN" is posted; a login page closes.
     */
    public void onLoginSuccess(Activity activity) {
        // A null activity, as getActivity can return, only skips the finish.
        showLoading(false);
        UnreadMarkManager.getInstance().refreshMarks();
        RxBus.get().post("LOGIN_IN", new Object());
        AppUtils.showToastRes(R.string.login_success);
        if (activity instanceof LoginAty) {
            activity.finish();
        }
    }

    /**
     * The auth SDK returns through its own listener, so activity results carry nothing for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    private final TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            TokenRet tokenRet = TokenRet.fromJson(ret);
            // Unparsable results are ignored and leave the loading view as it is.
            if (tokenRet == null) {
                return;
            }
            // The auth page opening only hides the loading view; a success code carries the token
            // on to the server; other codes are ignored.
            if (ResultCode.CODE_START_AUTHPAGE_SUCCESS.equals(tokenRet.getCode())) {
                showLoading(false);
            } else if (ResultCode.CODE_SUCCESS.equals(tokenRet.getCode())) {
                login(tokenRet.getToken());
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            // Every failure hides the loading view and closes the auth page; a cancel by the user
            // ends there, any other failure opens the login page.
            showLoading(false);
            quitLoginPage();
            TokenRet tokenRet = TokenRet.fromJson(ret);
            if (tokenRet != null && ResultCode.CODE_ERROR_USER_CANCEL.equals(tokenRet.getCode())) {
                return;
            }
            openLoginPage();
        }
    };

    private void login(String token) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        showLoading(true);
        pendingRequest = ApiRequests.loginByAliyun(token, new ResultCallback<LoginProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(LoginProtocol protocol) {
                pendingRequest = null;
                // The phone number becomes the stored account, with an empty password and login
                // type 4 for phone.
                String mobile = protocol.getUserInfo() == null ? "" : protocol.getUserInfo().getMobile();
                LiVideoApplication.getInstance2().saveLoginInfo(protocol, 4, mobile, "");
                quitLoginPage();
                // The activity may already be gone; onLoginSuccess still posts the login event and
                // shows the toast.
                onLoginSuccess(getActivity());
            }

            @Override
            public void onError(String errorCode, String msg) {
                // A server error does not open the login page; the message is shown only when
                // there is one.
                pendingRequest = null;
                showLoading(false);
                quitLoginPage();
                if (!TextUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Without a one-key token the user logs in on the login page (unless already there).
     */
    private void openLoginPage() {
        Activity activity = getActivity();
        // Nothing opens when the activity is gone or is already the login page.
        if (activity == null || activity instanceof LoginAty) {
            return;
        }
        Intent intent = new Intent(activity, LoginAty.class);
        // The tag handed to startLogin goes to the login page under the extra TAG.
        if (!TextUtils.isEmpty(loginTag)) {
            intent.putExtra("TAG", loginTag);
        }
        activity.startActivity(intent);
    }
}
