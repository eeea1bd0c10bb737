package com.mobile.auth.gatewayauth.manager.base;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.utils.ErrorResultBuilder;

/**
 * Stand-in for the phone-number auth SDK (not its code): what the carrier answered: a code and message, and on success its data (the token).
 */
public class CarrierResult {
    private final String code;
    private final String message;
    private String carrierResultData;

    private CarrierResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static CarrierResult create(String code, String message) {
        return new CarrierResult(code, message);
    }

    /**
     * A carrier success with its data, under the carrier's success code "8000".
     */
    public static CarrierResult createSuccess(String carrierResultData) {
        CarrierResult result = new CarrierResult("8000", "success");
        result.carrierResultData = carrierResultData;
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The answer as the TokenRet JSON a listener gets.
     */
    public String getResult() {
        return ErrorResultBuilder.build(code, message);
    }

    public String getCarrierResultData() {
        return carrierResultData;
    }

    public String getDetail() {
        return code + " " + message;
    }

    /**
     * This stand-in keeps no cache of tokens.
     */
    public boolean isCached() {
        return false;
    }

    /**
     * The stand-in's carrier has no masked-number query, so there is none.
     */
    public LoginPhoneInfo getLoginPhoneInfo() {
        return null;
    }
}
