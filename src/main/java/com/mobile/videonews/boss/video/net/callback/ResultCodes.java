/*
 * Codes that ProtocolCallback compares against the HTTP status and a reply's result code, plus the
 * code it reports for local failures.
 */
package com.mobile.videonews.boss.video.net.callback;

public class ResultCodes {

    public static final int CODE_OK = 200;
    public static final String CODE_NET_ERROR = "-10086";
    //  网络超时或被重定向
    public static final String RESULT_SUCCESS = "1";            //业务成功
    public static final String RESULT_RETRY = "3";                //session过期
    public static final String RESULT_CODE_5 = "5";
}
