/*
 * Static helpers, most of which reach the app through BaseApplication.getInstance(), so they need
 * the application to exist. The three advertising ids are static state: setDeviceIds writes them
 * and fillUrlMacros reads them, so URLs filled before that call get empty values. The version and
 * device-id lookups return 0 or "" instead of null when nothing is found.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.util.List;

public class AppUtils {

    /**
     * Empty until setDeviceIds runs. Never null afterwards either, because setDeviceIds maps null
     * to "".
     */
    private static String oaid = "";
    private static String vaid = "";
    private static String aaid = "";

    public static String getString(int id) {
        // Resolves through the application context, so the text follows the app's current locale
        // configuration.
        return BaseApplication.getInstance().getString(id);
    }

    public static int getColor2(int id) {
        return ContextCompat.getColor(BaseApplication.getInstance(), id);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package manager cannot find this package.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Flag 0 asks only for the basic PackageInfo fields, which include the version code and name.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        // Settings.Secure.ANDROID_ID. A null result becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Reading the subscriber id needs phone-state permission. The SecurityException that can
     * follow, like any other exception, is turned into "".
     */
    public static String getSubscriberId2(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager == null ? null : manager.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The advertising ids that fillUrlMacros puts into ad and push URLs.
     */
    public static void setDeviceIds(String oaid, String vaid, String aaid) {
        // Nulls are stored as "", because String.replace in fillUrlMacros throws on a null
        // replacement.
        AppUtils.oaid = oaid == null ? "" : oaid;
        AppUtils.vaid = vaid == null ? "" : vaid;
        AppUtils.aaid = aaid == null ? "" : aaid;
    }

    /**
     * Fills the device macros of a monitor URL: __IMEI__ (md5 of the device id), __OAID__,
     * __VAID__, __AAID__, __TS__ (ms) and __OS__ (0 = Android).
     */
    public static String fillUrlMacros(String url) {
        // Null and "" are returned unchanged, without touching the device id.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Each replace changes every occurrence of its macro. For example, "a?os=__OS__&ts=__TS__"
        // becomes "a?os=0&ts=" followed by the current milliseconds. A missing device id is still
        // hashed, so __IMEI__ always becomes 32 hex digits.
        return url.replace("__IMEI__", Md5Utils.md5(getDeviceId(BaseApplication.getInstance())))
                .replace("__OAID__", oaid)
                .replace("__VAID__", vaid)
                .replace("__AAID__", aaid)
                .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                .replace("__OS__", "0");
    }

    /**
     * Cuts text to maxBytes, counting a non-ASCII character as two, and adds "..." when cut and
     * ellipsis is set.
     */
    public static String truncateByByteLength(String text, int maxBytes, boolean ellipsis) {
        if (text == null) {
            return "";
        }
        // For example, "ab中文" with maxBytes 4 counts 1, 2, 4, then 6 at index 3, so it returns
        // "ab中" plus the ellipsis.
        int bytes = 0;
        for (int i = 0; i < text.length(); i++) {
            bytes += text.charAt(i) < 0x80 ? 1 : 2;
            if (bytes > maxBytes) {
                // The cut happens before the character that crosses the limit. The "..." is added
                // beyond maxBytes, and maxBytes 0 leaves only the ellipsis (or "") for any
                // non-empty text.
                return text.substring(0, i) + (ellipsis ? "..." : "");
            }
        }
        // Text within the limit is returned as it is, with no ellipsis.
        return text;
    }

    /**
     * @return true when this app's process is not the foreground one
     */
    public static boolean isOtherAppOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // When the process list is unavailable the app is taken to be on top, so this returns
        // false.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts, so processes with another name are
            // ignored.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Reached when this package's process is not in the list. That is treated as another app
        // being in front.
        return true;
    }

    /**
     * Finishes the open activities of the given class, so a new one replaces them.
     */
    public static void finishActivityByName(String className) {
        for (Activity activity : BaseApplication.getInstance().getActivities()) {
            // Compares the fully qualified class name. Activities already finishing are skipped,
            // so finish is not called twice.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // hide the keyboard from.
        KeyboardUtils.hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }
}
