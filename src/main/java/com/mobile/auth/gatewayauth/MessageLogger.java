/*
 * Interface for receiving text, either as a single string or as a pair of strings.
 */
package com.mobile.auth.gatewayauth;

public interface MessageLogger {
    void logMessage(String str);

    void logPair(String str, String str2);
}
