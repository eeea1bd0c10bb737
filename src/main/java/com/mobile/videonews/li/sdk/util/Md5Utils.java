/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16 digest bytes as hex.
 */
package com.mobile.videonews.li.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * @return the MD5 of the UTF-8 bytes as 32 lower-case hex digits ("" for null)
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the byte into 0..255 and %02x pads it to two digits, e.g. 0x0a
                // becomes "0a", so the result is always 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch gives "" only if that is not
            // so.
            return "";
        }
    }
}
