package com.mobile.li.mobilelog.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mobile.li.mobilelog.core.log.Logger2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

/**
 * Device, network and id helpers for the log records.
 */
public class DeviceUtil {

    private static final String TAG = "MobileLog";
    private static final String ALPHANUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random random = new Random();

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * @return "wifi", "mobile", another connection's type name, or "none"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName().toLowerCase();
    }

    /**
     * @return the first IPv4 address of a network interface that is not loopback, or ""
     */
    public static String getIpAddress2(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "ip: " + e);
        }
        return "";
    }

    /**
     * A new random id: 32 hex digits.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A new id that starts with the tag, e.g. "home_" + generateId().
     */
    public static String generateTaggedId(String tag) {
        return tag + "_" + generateId();
    }

    /**
     * A request id from a name and the current time, e.g. "home_1700000000000".
     */
    public static String generateRequestId(String name) {
        return name + "_" + System.currentTimeMillis();
    }

    public static String randomDigits(int length) {
        return random(length, 10);
    }

    public static String randomAlphanumeric(int length) {
        return random(length, ALPHANUMERIC.length());
    }

    private static String random(int length, int range) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(ALPHANUMERIC.charAt(random.nextInt(range)));
        }
        return builder.toString();
    }

    /**
     * Writes a line of the log framework's own trace (shown in debug mode).
     */
    public static void log(Context context, String message) {
        Logger2.error(TAG, message);
    }
}
