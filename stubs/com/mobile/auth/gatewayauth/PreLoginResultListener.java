package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the phone-number auth SDK (not its code): hears whether the pre-login (accelerateLoginPage) worked, with the carrier's name.
 */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
