/*
 * Wraps innerCallback for a login-phone request that races a DelayedAction. onSuccess and onError
 * cast their data to CarrierResult. Each handler acts only if tryCancel returns true, so once the
 * action's callback has fired, nothing reaches innerCallback. Both paths fill monitorStruct before
 * calling innerCallback, so that shared object already holds the cache and result fields when
 * innerCallback runs.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$13 implements RequestCallback {
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;
    final /* synthetic */ DelayedAction val$delayedAction;
    final /* synthetic */ RequestCallback val$innerCallback;
    final /* synthetic */ MonitorStruct val$monitorStruct;
    final /* synthetic */ ResultCodeProcessor val$resultCodeProcessor;

    PhoneNumberAuthHelperProxy$13(PhoneNumberAuthHelperProxy this$0, DelayedAction delayedAction, MonitorStruct monitorStruct, ResultCodeProcessor resultCodeProcessor, RequestCallback requestCallback) {
        this.this$0 = this$0;
        this.val$delayedAction = delayedAction;
        this.val$monitorStruct = monitorStruct;
        this.val$resultCodeProcessor = resultCodeProcessor;
        this.val$innerCallback = requestCallback;
    }

    public void handleResult(CarrierResult result) {
        try {
            if (this.val$delayedAction.tryCancel()) {
                // isCached becomes "true" or "false", the same form as the literal "false" written
                // on failure.
                this.val$monitorStruct.setCache(String.valueOf(result.isCached()));
                LoginPhoneInfo info = result.getLoginPhoneInfo();
                this.val$monitorStruct.setPhoneNumber(info.getPhoneNumber());
                // The number goes into monitorStruct and also onto the proxy through
                // setLoginPhoneNumber. A null LoginPhoneInfo throws here after the timer is
                // already cancelled, so innerCallback is not called.
                this.this$0.setLoginPhoneNumber(info.getPhoneNumber());
                // Code "8000" is converted by the captured ResultCodeProcessor rather than stored
                // as it is.
                this.val$monitorStruct.setAuthSdkCode(this.val$resultCodeProcessor.convertCode("8000"));
                // innerCallback gets the LoginPhoneInfo, not the CarrierResult that this callback
                // received.
                this.val$innerCallback.onSuccess(info);
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    public void handleFailure(CarrierResult failedData) {
        try {
            if (this.val$delayedAction.tryCancel()) {
                this.val$monitorStruct.setCache("false");
                this.val$monitorStruct.setCarrierFailedResultData(failedData.getCarrierResultData());
                PhoneNumberAuthHelperProxy.access$12800(this.this$0).e("justGetLoginPhone failed!", failedData.getDetail());
                // The failure is passed on unchanged. Before that, its detail goes to e on the
                // object from access$12800 under the "justGetLoginPhone failed!" label.
                this.val$innerCallback.onError(failedData);
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    @Override
    public void onError(Object data) {
        try {
            handleFailure((CarrierResult) data);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        try {
            handleResult((CarrierResult) data);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
