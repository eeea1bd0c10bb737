/*
 * Computes a request signature: the map's entries are joined as key=value pairs separated by &, in
 * ascending key order, and that string is hashed with SHA-1 to lowercase hex. sign is the entry
 * point, and buildParamString returns the joined string without hashing.
 */
package com.mobile.videonews.boss.video.util;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SignUtils {

    public static String sign(Map<String, String> map) throws DigestException {
        return sha1Hex(buildParamString(map));
    }

    /**
     * Example: {b=2, a=1} gives "a=1&b=2"; an empty map gives an empty string.
     */
    public static String buildParamString(Map<String, String> map) {
        return joinParams(sortKeys(collectKeys(map)), map);
    }

    private static List<String> collectKeys(Map<String, String> map) {
        List<String> list = new ArrayList<String>();
        Set<Entry<String, String>> entrys = map.entrySet();
        for (Entry<String, String> entry : entrys)
            list.add(entry.getKey());
        return list;
    }

    public static String sha1Hex(String src) throws DigestException {
        MessageDigest md;
        byte[] stringBytes;
        try {
            md = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII values can hash differently
            // under another charset.
            md.update(src.getBytes());
            stringBytes = md.digest();

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < stringBytes.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255; a one-digit result such as "a"
                // for 10 is padded to "0a", so the 20 digest bytes give 40 characters.
                String temp = Integer.toHexString(stringBytes[i] & 0Xff);
                if (temp.length() < 2)
                    buffer.append(0);
                buffer.append(temp);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable.
        throw new DigestException("签名错误！");
    }

    private static List<String> sortKeys(List<String> list) {
        // Sorts in place in natural String order, which is case-sensitive: "Z" comes before "a".
        Collections.sort(list);
        return list;
    }

    private static String joinParams(List<String> list, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        Set<Entry<String, String>> entrys;
        for (String key : list) {
            if (sb.length() == 0)
                sb.append(key);
            else {
                sb.append("&");
                sb.append(key);
            }
            // Each key's value is found by scanning all entries; a null value is appended as the
            // text "null".
            entrys = map.entrySet();
            for (Entry<String, String> entry : entrys) {
                if (key.equals(entry.getKey())) {
                    sb.append("=");
                    sb.append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }
}
