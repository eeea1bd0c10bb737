/*
 * Adapts TokenResultListener calls to a PreLoginResultListener bound to one session id. A failure
 * passes on the session id and the failure text. A success passes only the session id and drops
 * the string it received. Anything the pre-login listener throws is caught and handed to
 * ExceptionProcessor, so it does not reach the caller.
 */
package com.mobile.auth.gatewayauth;

class PhoneNumberAuthHelperProxy$8 implements TokenResultListener {
    final /* synthetic */ PreLoginResultListener val$preLoginListener;
    final /* synthetic */ String val$sessionId;
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;

    PhoneNumberAuthHelperProxy$8(PhoneNumberAuthHelperProxy this$0, PreLoginResultListener preLoginResultListener, String str) {
        this.this$0 = this$0;
        this.val$preLoginListener = preLoginResultListener;
        this.val$sessionId = str;
    }

    @Override
    public void onTokenFailed(String data) {
        try {
            this.val$preLoginListener.onTokenFailed(this.val$sessionId, data);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    @Override
    public void onTokenSuccess(String data) {
        try {
            this.val$preLoginListener.onTokenSuccess(this.val$sessionId);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
