package com.mobile.auth.gatewayauth.manager.compat;

import com.mobile.auth.gatewayauth.ResultCode;

/**
 * Stand-in for the phone-number auth SDK (not its code): turns a carrier code into the SDK's code; the carrier's success "8000" is
 * ResultCode.CODE_SUCCESS, other codes stay as they are.
 */
public class ResultCodeProcessor {

    public String convertCode(String code) {
        return "8000".equals(code) ? ResultCode.CODE_SUCCESS : code;
    }
}
