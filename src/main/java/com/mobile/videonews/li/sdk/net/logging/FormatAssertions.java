package com.mobile.videonews.li.sdk.net.logging;

/**
 * Assorted helpers for throwing IAE with formatting.
 */
public class FormatAssertions {

    /**
     * Always throws and never returns, so callers still need their own return or throw for the
     * compiler's flow checks.
     */
    public static void throwIllegalArgument(String formatString, Object ... formatArgs) {
        // If the format string and arguments do not match, String.format throws an
        // IllegalFormatException instead of the IllegalArgumentException.
        throw new IllegalArgumentException(String.format(formatString, formatArgs));
    }

}
