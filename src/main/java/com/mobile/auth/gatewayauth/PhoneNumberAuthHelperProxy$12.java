/*
 * Runnable that builds a CarrierResult from code "600015" and a constant message and passes it to
 * the captured RequestCallback's onError, so the callback's own error path handles it. Anything
 * that onError throws is handed to ExceptionProcessor.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;

class PhoneNumberAuthHelperProxy$12 implements Runnable {
    final /* synthetic */ RequestCallback val$callback;
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;

    PhoneNumberAuthHelperProxy$12(PhoneNumberAuthHelperProxy this$0, RequestCallback requestCallback) {
        this.this$0 = this$0;
        this.val$callback = requestCallback;
    }

    @Override
    public void run() {
        try {
            this.val$callback.onError(CarrierResult.create("600015", "\u8bf7\u6c42\u8d85\u65f6"));
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
