package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the phone-number auth SDK (not its code): hears a token request's outcome as TokenRet JSON (code, msg, token, vendorName, requestId).
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
