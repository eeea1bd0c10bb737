/*
 * Interface of two string predicates; the rules they apply come from implementations.
 */
package com.mobile.auth.gatewayauth;

public interface StringChecker {
    boolean isAllowed(String str);

    boolean isValid(String str);
}
