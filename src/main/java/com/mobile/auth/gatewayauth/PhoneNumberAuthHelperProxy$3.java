/*
 * Callback for a carrier request that races the DelayedAction postAction. onSuccess and onError
 * cast their data to CarrierResult, and each handler acts only if tryCancel returns true, so a
 * carrier answer arriving after the action's callback has fired is dropped. Success sends the
 * carrier result data to access$12100. Failure sends the code, message and result to access$12300.
 * Both also pass the captured session id, code processor, monitor, innerListener and tag.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$3 implements RequestCallback {
    final /* synthetic */ TokenResultListener val$innerListener;
    final /* synthetic */ DelayedAction val$postAction;
    final /* synthetic */ MonitorStruct val$monitorStruct;
    final /* synthetic */ ResultCodeProcessor val$resultCodeProcessor;
    final /* synthetic */ String val$sessionId;
    final /* synthetic */ String val$tag;
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;

    PhoneNumberAuthHelperProxy$3(PhoneNumberAuthHelperProxy this$0, DelayedAction postAction, MonitorStruct monitorStruct, String sessionId, ResultCodeProcessor resultCodeProcessor, TokenResultListener innerListener, String str) {
        this.this$0 = this$0;
        this.val$postAction = postAction;
        this.val$monitorStruct = monitorStruct;
        this.val$sessionId = sessionId;
        this.val$resultCodeProcessor = resultCodeProcessor;
        this.val$innerListener = innerListener;
        this.val$tag = str;
    }

    public void handleResult(CarrierResult result) {
        try {
            if (this.val$postAction.tryCancel()) {
                // isCached is stored as "true" or "false", the same form as the literal "false"
                // written on failure.
                this.val$monitorStruct.setCache(String.valueOf(result.isCached()));
                // access$12100 takes its arguments in a different order from access$12000 in
                // PhoneNumberAuthHelperProxy$26. Here the code processor and monitor come before
                // the result data, and the listener comes after it.
                PhoneNumberAuthHelperProxy.access$12100(this.this$0, true, this.val$sessionId, this.val$resultCodeProcessor, this.val$monitorStruct, result.getCarrierResultData(), this.val$innerListener, this.val$tag);
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    public void handleFailure(CarrierResult result) {
        try {
            if (this.val$postAction.tryCancel()) {
                this.val$monitorStruct.setCache("false");
                // The failure data is recorded before access$12300 is called. The argument order
                // here matches the Runnables PhoneNumberAuthHelperProxy$2 and $9.
                this.val$monitorStruct.setCarrierFailedResultData(result.getCarrierResultData());
                PhoneNumberAuthHelperProxy.access$12300(this.this$0, result.getCode(), result.getMessage(), result.getResult(), this.val$sessionId, this.val$innerListener, this.val$resultCodeProcessor, this.val$monitorStruct, this.val$tag);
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
    public void onError(Object result) {
        try {
            // If the data is not a CarrierResult, the cast throws and is only handed to
            // ExceptionProcessor, so postAction stays scheduled.
            handleFailure((CarrierResult) result);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            handleResult((CarrierResult) result);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
