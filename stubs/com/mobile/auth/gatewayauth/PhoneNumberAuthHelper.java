package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the phone-number auth SDK (not its code): the one-key login entry the app calls. The token requests run in
 * PhoneNumberAuthHelperProxy; results go to the listener of the last getInstance call.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final PhoneNumberAuthHelperProxy proxy;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(Context context) {
        proxy = new PhoneNumberAuthHelperProxy(context.getApplicationContext());
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.listener = listener;
        return instance;
    }

    /**
     * The stand-in has no vendor account, so the secret is not needed.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        proxy.accelerateLoginPage(timeout, preLoginListener);
    }

    public void getLoginToken(Context context, int timeout) {
        proxy.getLoginToken(context, timeout, listener);
    }

    /**
     * The stand-in shows no login page, so there is nothing to close.
     */
    public void quitLoginPage() {
    }
}
