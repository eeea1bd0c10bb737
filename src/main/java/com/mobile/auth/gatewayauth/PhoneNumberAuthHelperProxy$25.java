/*
 * Runnable that reports the fixed code "600015" and a constant message through access$11800. It
 * passes an ErrorResultBuilder result built from the same pair, plus the captured session id,
 * listener, code processor, monitor and tag. It then passes "justGetLoginToken Timeout!" to e on
 * the object from access$12800.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.ErrorResultBuilder;

class PhoneNumberAuthHelperProxy$25 implements Runnable {
    final /* synthetic */ TokenResultListener val$listener;
    final /* synthetic */ MonitorStruct val$monitorStruct;
    final /* synthetic */ ResultCodeProcessor val$resultCodeProcessor;
    final /* synthetic */ String val$sessionId;
    final /* synthetic */ String val$tag;
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;

    PhoneNumberAuthHelperProxy$25(PhoneNumberAuthHelperProxy this$0, String str, TokenResultListener tokenResultListener, ResultCodeProcessor resultCodeProcessor, MonitorStruct monitorStruct, String str2) {
        this.this$0 = this$0;
        this.val$sessionId = str;
        this.val$listener = tokenResultListener;
        this.val$resultCodeProcessor = resultCodeProcessor;
        this.val$monitorStruct = monitorStruct;
        this.val$tag = str2;
    }

    @Override
    public void run() {
        try {
            // The argument order matches the failure call in PhoneNumberAuthHelperProxy$26, so
            // both reach access$11800 the same way, differing only in code, message and result. If
            // the report throws, the log line is skipped.
            PhoneNumberAuthHelperProxy.access$11800(this.this$0, "600015", "\u8bf7\u6c42\u8d85\u65f6", ErrorResultBuilder.build("600015", "\u8bf7\u6c42\u8d85\u65f6"), this.val$sessionId, this.val$listener, this.val$resultCodeProcessor, this.val$monitorStruct, this.val$tag);
            PhoneNumberAuthHelperProxy.access$12800(this.this$0).e("justGetLoginToken Timeout!");
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
