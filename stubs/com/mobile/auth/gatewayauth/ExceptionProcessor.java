package com.mobile.auth.gatewayauth;

import android.util.Log;

/**
 * Stand-in for the phone-number auth SDK (not its code): what the SDK does with a caught Throwable: it is logged and goes no further.
 */
public class ExceptionProcessor {

    public static void processException(Throwable throwable) {
        Log.e("PhoneNumberAuth", "caught", throwable);
    }
}
