package com.mobile.auth.gatewayauth.manager;

/**
 * Stand-in for the phone-number auth SDK (not its code): the carrier's answer to one request (a token String or a CarrierResult on success, a
 * CarrierResult on failure).
 */
public interface RequestCallback {
    void onSuccess(Object result);

    void onError(Object result);
}
