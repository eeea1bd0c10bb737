/*
 * Reads one manifest meta-data value through the package manager, giving an empty string for a
 * missing bundle, a missing key or an unknown package.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

    /**
     * @return the manifest meta-data value of the key, or "" when absent
     */
    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string values are converted, so an integer entry of 5 gives "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
