package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the phone-number auth SDK (not its code): the result of the SDK's set-up. The app only holds a field of this type.
 */
public class InitResult {
}
