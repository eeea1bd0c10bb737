package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CarrierResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.UUID;

/**
 * Stand-in for the phone-number auth SDK (not its code): runs the token requests of PhoneNumberAuthHelper with the tree's
 * PhoneNumberAuthHelperProxy$N callbacks and timeouts. There is no carrier gateway here: the
 * "carrier" answers on the main thread from this SIM's own number (TelephonyManager, which needs
 * the phone-state permission), and the token it issues is "onekey-" followed by the number's last
 * 11 digits, which the app's server turns back into the number. No number gives
 * ResultCode.CODE_ERROR_NO_NUMBER. The access$N methods are the accessors the $N classes call.
 * (No anonymous classes here: their names would clash with the $N classes.)
 */
public class PhoneNumberAuthHelperProxy {
    private static final String TAG = "PhoneNumberAuth";
    static final String VENDOR = "standin";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Logger logger = new Logger();
    private final ResultCodeProcessor resultCodeProcessor = new ResultCodeProcessor();

    PhoneNumberAuthHelperProxy(Context context) {
        this.context = context;
    }

    /**
     * The stand-in shows no login page, so the number is not kept.
     */
    public void setLoginPhoneNumber(String loginPhoneNumber) {
    }

    /**
     * Checks that a token can be had; the listener hears the carrier's name or the failure.
     */
    void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        String sessionId = UUID.randomUUID().toString();
        MonitorStruct monitorStruct = new MonitorStruct("preLogin");
        TokenResultListener listener = new PhoneNumberAuthHelperProxy$8(this, preLoginListener, VENDOR);
        DelayedAction delayedAction = new DelayedAction(timeout, new PhoneNumberAuthHelperProxy$9(this, sessionId, listener, monitorStruct, sessionId));
        delayedAction.schedule();
        handler.post(new CarrierRequest(context, new PhoneNumberAuthHelperProxy$10(this, delayedAction, monitorStruct, VENDOR, listener, sessionId, sessionId), false));
    }

    /**
     * The listener hears CODE_START_AUTHPAGE_SUCCESS, then the token (CODE_SUCCESS) or the failure.
     * The SIM is read through the caller's context.
     */
    void getLoginToken(Context callerContext, int timeout, TokenResultListener listener) {
        String sessionId = UUID.randomUUID().toString();
        MonitorStruct monitorStruct = new MonitorStruct("loginToken");
        listener.onTokenSuccess(new TokenRet().setCode(ResultCode.CODE_START_AUTHPAGE_SUCCESS).setMsg("started").toJsonString());
        DelayedAction delayedAction = new DelayedAction(timeout, new PhoneNumberAuthHelperProxy$25(this, sessionId, listener, resultCodeProcessor, monitorStruct, sessionId));
        delayedAction.schedule();
        handler.post(new CarrierRequest(callerContext.getApplicationContext(), new PhoneNumberAuthHelperProxy$26(this, delayedAction, monitorStruct, sessionId, listener, resultCodeProcessor, sessionId), true));
    }

    /**
     * The token for this SIM, or null when its number cannot be read.
     */
    private String issueToken(Context simContext) {
        String number = null;
        try {
            TelephonyManager manager = (TelephonyManager) simContext.getSystemService(Context.TELEPHONY_SERVICE);
            number = manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            logger.e("no phone-state permission: ", e.getMessage());
        }
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        if (digits.length() < 11) {
            return null;
        }
        return "onekey-" + digits.substring(digits.length() - 11);
    }

    private void reportSuccess(String requestId, String token, String vendor, TokenResultListener listener, MonitorStruct monitorStruct) {
        String code = resultCodeProcessor.convertCode("8000");
        monitorStruct.setAuthSdkCode(code);
        logger.e(monitorStruct.toString());
        TokenRet tokenRet = new TokenRet().setCode(code).setMsg("success").setToken(token).setVendorName(vendor);
        tokenRet.setRequestId(requestId);
        listener.onTokenSuccess(tokenRet.toJsonString());
    }

    /**
     * result is the failure as TokenRet JSON (ErrorResultBuilder).
     */
    private void reportFailure(String code, String result, TokenResultListener listener, ResultCodeProcessor processor, MonitorStruct monitorStruct) {
        monitorStruct.setAuthSdkCode(processor.convertCode(code));
        logger.e(monitorStruct.toString());
        listener.onTokenFailed(result);
    }

    // The tree's callbacks only pass true for the success flags below.

    static void access$11800(PhoneNumberAuthHelperProxy proxy, String code, String msg, String result, String sessionId, TokenResultListener listener, ResultCodeProcessor processor, MonitorStruct monitorStruct, String tag) {
        proxy.reportFailure(code, result, listener, processor, monitorStruct);
    }

    static void access$12300(PhoneNumberAuthHelperProxy proxy, String code, String msg, String result, String sessionId, TokenResultListener listener, ResultCodeProcessor processor, MonitorStruct monitorStruct, String tag) {
        proxy.reportFailure(code, result, listener, processor, monitorStruct);
    }

    static void access$11900(PhoneNumberAuthHelperProxy proxy, boolean success, boolean preLogin, String token, String vendor, MonitorStruct monitorStruct, TokenResultListener listener) {
        proxy.reportSuccess(null, token, vendor, listener, monitorStruct);
    }

    static void access$12000(PhoneNumberAuthHelperProxy proxy, boolean success, String sessionId, TokenResultListener listener, ResultCodeProcessor processor, String token, MonitorStruct monitorStruct, String tag) {
        proxy.reportSuccess(sessionId, token, VENDOR, listener, monitorStruct);
    }

    static void access$12100(PhoneNumberAuthHelperProxy proxy, boolean success, String sessionId, ResultCodeProcessor processor, MonitorStruct monitorStruct, String token, TokenResultListener listener, String tag) {
        proxy.reportSuccess(sessionId, token, VENDOR, listener, monitorStruct);
    }

    static Logger access$12800(PhoneNumberAuthHelperProxy proxy) {
        return proxy.logger;
    }

    static ResultCodeProcessor access$13000(PhoneNumberAuthHelperProxy proxy) {
        return proxy.resultCodeProcessor;
    }

    /**
     * The SDK's log: the parts of a line are joined.
     */
    static class Logger {
        void e(String... parts) {
            Log.e(TAG, TextUtils.join("", parts));
        }
    }

    /**
     * The stand-in carrier's answer to one request. wrapToken: the token goes to onSuccess inside
     * a CarrierResult (login token) rather than as a String (pre-login).
     */
    private class CarrierRequest implements Runnable {
        private final Context simContext;
        private final RequestCallback callback;
        private final boolean wrapToken;

        CarrierRequest(Context simContext, RequestCallback callback, boolean wrapToken) {
            this.simContext = simContext;
            this.callback = callback;
            this.wrapToken = wrapToken;
        }

        @Override
        public void run() {
            String token = issueToken(simContext);
            if (token == null) {
                callback.onError(CarrierResult.create(ResultCode.CODE_ERROR_NO_NUMBER, "no phone number on this SIM"));
            } else {
                callback.onSuccess(wrapToken ? CarrierResult.createSuccess(token) : token);
            }
        }
    }
}
