/*
 * Runnable that reports code "600015" and a constant message through access$12300, like
 * PhoneNumberAuthHelperProxy$2. The difference is that it takes the code processor from the
 * proxy's access$13000 instead of capturing one.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.ErrorResultBuilder;

class PhoneNumberAuthHelperProxy$9 implements Runnable {
    final /* synthetic */ TokenResultListener val$listener;
    final /* synthetic */ MonitorStruct val$monitorStruct;
    final /* synthetic */ String val$sessionId;
    final /* synthetic */ String val$tag;
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;

    PhoneNumberAuthHelperProxy$9(PhoneNumberAuthHelperProxy this$0, String str, TokenResultListener tokenResultListener, MonitorStruct monitorStruct, String str2) {
        this.this$0 = this$0;
        this.val$sessionId = str;
        this.val$listener = tokenResultListener;
        this.val$monitorStruct = monitorStruct;
        this.val$tag = str2;
    }

    @Override
    public void run() {
        try {
            // The report comes before the log call, so if the report throws, nothing is logged.
            PhoneNumberAuthHelperProxy.access$12300(this.this$0, "600015", "\u8bf7\u6c42\u8d85\u65f6", ErrorResultBuilder.build("600015", "\u8bf7\u6c42\u8d85\u65f6"), this.val$sessionId, this.val$listener, PhoneNumberAuthHelperProxy.access$13000(this.this$0), this.val$monitorStruct, this.val$tag);
            // The arguments to e on the object from access$12800 repeat the same code and message
            // and add the action read from monitorStruct.
            PhoneNumberAuthHelperProxy.access$12800(this.this$0).e("justPreVerify errorCode = ", "600015", "; errorMsg = ", "\u8bf7\u6c42\u8d85\u65f6", "; action = ", this.val$monitorStruct.getAction());
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
