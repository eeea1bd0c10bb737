/*
 * Callback for a carrier request that races a DelayedAction. Each outcome first calls tryCancel
 * and acts only if the action's callback has not fired, so it is dropped once that callback has
 * run. onError casts its data to CarrierResult and onSuccess casts its data to String. If the data
 * has the wrong type, the cast throws inside the try, the exception only goes to
 * ExceptionProcessor, and the DelayedAction stays scheduled.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$10 implements RequestCallback {
    final /* synthetic */ PhoneNumberAuthHelperProxy this$0;
    final /* synthetic */ DelayedAction val$delayedAction;
    final /* synthetic */ TokenResultListener val$listener;
    final /* synthetic */ MonitorStruct val$monitorStruct;
    final /* synthetic */ String val$operatorType;
    final /* synthetic */ String val$tag;
    final /* synthetic */ String val$token;

    PhoneNumberAuthHelperProxy$10(PhoneNumberAuthHelperProxy this$0, DelayedAction delayedAction, MonitorStruct monitorStruct, String operatorType, TokenResultListener listener, String tag, String token) {
        this.this$0 = this$0;
        this.val$delayedAction = delayedAction;
        this.val$monitorStruct = monitorStruct;
        this.val$operatorType = operatorType;
        this.val$listener = listener;
        this.val$tag = tag;
        this.val$token = token;
    }

    public void handleResult(CarrierResult result) {
        try {
            if (this.val$delayedAction.tryCancel()) {
                // The cache is marked "false" and the carrier failure data is recorded first. Then
                // access$12300 gets the code, message and result along with the tag, listener, the
                // object from access$13000, monitorStruct and token.
                this.val$monitorStruct.setCache("false");
                this.val$monitorStruct.setCarrierFailedResultData(result.getCarrierResultData());
                PhoneNumberAuthHelperProxy.access$12300(this.this$0, result.getCode(), result.getMessage(), result.getResult(), this.val$tag, this.val$listener, PhoneNumberAuthHelperProxy.access$13000(this.this$0), this.val$monitorStruct, this.val$token);
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }

    public void handleToken(String tokenResult) {
        try {
            if (this.val$delayedAction.tryCancel()) {
                // The token string itself is stored as the cache value and is not passed on.
                // access$11900 receives only the two true flags, an empty string, operatorType,
                // monitorStruct and listener.
                this.val$monitorStruct.setCache(tokenResult);
                // Code "8000" is run through convertCode on the object from access$13000 rather
                // than stored as it is.
                this.val$monitorStruct.setAuthSdkCode(PhoneNumberAuthHelperProxy.access$13000(this.this$0).convertCode("8000"));
                PhoneNumberAuthHelperProxy.access$11900(this.this$0, true, true, "", this.val$operatorType, this.val$monitorStruct, this.val$listener);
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
            handleResult((CarrierResult) data);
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
            handleToken((String) data);
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
            } catch (Throwable th) {
                ExceptionProcessor.processException(th);
            }
        }
    }
}
