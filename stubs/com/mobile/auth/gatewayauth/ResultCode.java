package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the phone-number auth SDK (not its code): the codes in TokenRet.getCode().
 */
public class ResultCode {
    /** The token is in TokenRet.getToken(). */
    public static final String CODE_SUCCESS = "600000";
    /** getLoginToken began (this stand-in shows no page of its own and goes straight on). */
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    /** The SIM's number could not be read (no SIM number, or no phone-state permission). */
    public static final String CODE_ERROR_NO_NUMBER = "600011";
    /** The user left the login page (never sent by this stand-in, which has no page). */
    public static final String CODE_ERROR_USER_CANCEL = "700000";
}
