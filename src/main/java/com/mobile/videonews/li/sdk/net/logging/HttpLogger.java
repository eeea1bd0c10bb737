package com.mobile.videonews.li.sdk.net.logging;

import android.util.Log;

/**
 * A simple logging facility which writes to the Android system log via
 * {@link android.util.Log} with the tag "OkHttp", only while logging is enabled.
 * Logging is disabled by default.
 */
public class HttpLogger {


    /**
     * Log at the error level.
     *
     * @param message the string to log
     */
    public static void logError(String message) {
         // While enabled is false, messages are dropped and nothing reaches the system log.
         if (enabled){
             Log.e("OkHttp", message);
         }
    }

    /**
     * Private, so only this class can change it; starting false keeps logError silent by default.
     */
    private static boolean enabled = false;

}
