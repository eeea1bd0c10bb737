package com.mobile.li.mobilelog.core.log;

import android.util.Log;

/**
 * The central logging facility.
 */
public class Logger2 {

	// Log levels in ascending order
	private enum LogLevel {
		/**
		 * Ordered by ascending severity, but log only acts on ERROR.
		 */
		VERBOSE, DEBUG, INFO, WARN, ERROR, PRINT
	}

	/**
	 * Global switch, on by default; when false every call returns at once, errors included.
	 */
	private static boolean enabled = true;
	
	public static void setEnabled(boolean enabled) {
		Logger2.enabled = enabled;
	}
	
	/**
	 * Log error message
	 */
	public static void error(String tag, String message) {
		log(LogLevel.ERROR, tag, message);
	}

	/**
	 * Log information message
	 */
	public static void info(String tag, String message) {
		log(LogLevel.INFO, tag, message);
	}

	/**
	 * Log print message
	 */
	public static void print(String tag, String message) {
		log(LogLevel.PRINT, tag, message);
	}

	/**
	 * Log verbose message
	 */
	public static void verbose(String tag, String message) {
		log(LogLevel.VERBOSE, tag, message);
	}

	/**
	 * Log warning message
	 */
	public static void warn(String tag, String message) {
		log(LogLevel.WARN, tag, message);
	}

	/**
	 * Log debug message
	 */
	public static void debug(String tag, String message) {
		log(LogLevel.DEBUG, tag, message);
	}

	// Only error messages are actually written to the system log
	private static void log(LogLevel messageLevel, String tag, String message) {
		if (!enabled) {
			return;
		}
		switch (messageLevel) {
        // Only ERROR reaches the Android system log; every other level is dropped.
        case ERROR:
            Log.e(tag, message);
            break;
        case VERBOSE:
        case DEBUG:
        case INFO:
        case WARN:
        case PRINT:
        default:
            break;
		}
	}

}
