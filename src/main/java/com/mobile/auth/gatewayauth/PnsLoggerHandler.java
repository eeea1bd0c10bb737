/*
 * Interface of six methods, each taking one string. The methods are named by log level, plus
 * monitor, and the type is annotated @AuthNumber.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.annotations.AuthNumber;

@AuthNumber
public interface PnsLoggerHandler {
    void debug(String str);

    void error(String str);

    void info(String str);

    void monitor(String str);

    void verbose(String str);

    void warning(String str);
}
