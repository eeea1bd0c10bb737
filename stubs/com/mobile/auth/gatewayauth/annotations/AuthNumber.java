package com.mobile.auth.gatewayauth.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the phone-number auth SDK (not its code): marks a type of the SDK's number-auth API.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AuthNumber {
}
