/*
 * Callback for a carrier request that races a DelayedAction. onSuccess and onError cast their data
 * to CarrierResult, and each handler proceeds only when tryCancel returns true, so a carrier
 * answer is dropped once the action's callback has fired. Success sends the carrier result data to
 * access$12000. Failure sends the code, message and result to access$11800. Both also pass the
 * captured session id, listener, code processor, monitor and tag.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$26 implements RequestCallback {
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;
    final /* synthetic */ DelayedAction val$delayedAction;
    final /* synthetic */ TokenResultListener val$listener;
    final /* synthetic */ MonitorStruct val$monitorStruct;
    final /* synthetic */ ResultCodeProcessor val$resultCodeProcessor;
    final /* synthetic */ String val$sessionId;
    final /* synthetic */ String val$tag;

    PhoneNumberAuthHelperProxy$26(PhoneNumberAuthHelperProxy this$0, DelayedAction delayedAction, MonitorStruct monitorStruct, String sessionId, TokenResultListener listener, ResultCodeProcessor resultCodeProcessor, String str) {
        this.this$0 = this$0;
        this.val$delayedAction = delayedAction;
        this.val$monitorStruct = monitorStruct;
        this.val$sessionId = sessionId;
        this.val$listener = listener;
        this.val$resultCodeProcessor = resultCodeProcessor;
        this.val$tag = str;
    }

    public void handleResult(CarrierResult result) {
        try {
            if (this.val$delayedAction.tryCancel()) {
                // isCached is stored as "true" or "false", the same form as the literal "false"
                // written on failure.
                this.val$monitorStruct.setCache(String.valueOf(result.isCached()));
                // Only the raw carrier result data is passed, after a leading true. Unlike the
                // failure path, no failure data is recorded in monitorStruct.
                PhoneNumberAuthHelperProxy.access$12000(this.this$0, true, this.val$sessionId, this.val$listener, this.val$resultCodeProcessor, result.getCarrierResultData(), this.val$monitorStruct, this.val$tag);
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
                // The failure data is recorded before access$11800 runs, so monitorStruct already
                // holds it there. The argument order matches the Runnable
                // PhoneNumberAuthHelperProxy$25.
                this.val$monitorStruct.setCarrierFailedResultData(failedData.getCarrierResultData());
                PhoneNumberAuthHelperProxy.access$11800(this.this$0, failedData.getCode(), failedData.getMessage(), failedData.getResult(), this.val$sessionId, this.val$listener, this.val$resultCodeProcessor, this.val$monitorStruct, this.val$tag);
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
            // If the data is not a CarrierResult, the cast throws and is only handed to
            // ExceptionProcessor, so tryCancel is never reached and the DelayedAction stays
            // scheduled.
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
