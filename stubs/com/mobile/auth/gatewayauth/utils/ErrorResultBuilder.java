package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Stand-in for the phone-number auth SDK (not its code): a failure as the TokenRet JSON a listener gets.
 */
public class ErrorResultBuilder {

    public static String build(String code, String msg) {
        return new TokenRet().setCode(code).setMsg(msg).toJsonString();
    }
}
