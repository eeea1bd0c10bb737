/*
 * Identifies the device vendor, ROM and screen notch from android.os.Build fields, system features
 * and reflective probes of vendor-only classes, and toggles dark status bar text through a
 * reflective window flag. The reflective probes catch their exceptions and yield false or do
 * nothing. isMiuiDevice records its outcome in the static miuiChecked and miuiDetected flags.
 */
package com.mobile.videonews.li.sdk.util;

import android.os.Build;
import android.view.Window;

import com.mobile.videonews.li.sdk.app.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class RomUtils {

    public static boolean isFlyme() {
        return Build.DISPLAY.startsWith("Flyme");
    }

    public static boolean isFlymeVersion2() {
        return Build.DISPLAY.startsWith("Flyme 2");
    }

    public static boolean isFlymeOs4() {
        return Build.DISPLAY.startsWith("Flyme OS 4");
    }

    public static boolean isHtc() {
        // All three of brand, manufacturer and model must contain the token, ignoring case; any
        // null field gives false.
        if (Build.BRAND != null && Build.BRAND.toLowerCase().contains("htc") && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("htc") && Build.MODEL != null && Build.MODEL.toLowerCase().contains("htc")) {
            return true;
        }
        return false;
    }

    public static boolean hasHuaweiNotch() {
        boolean ret = false;
        try {
            // Loads the class through the application's class loader and invokes its static
            // method, for which the receiver argument is ignored; where the class is absent, the
            // Throwable is swallowed and false is returned.
            ClassLoader cl = BaseApplication.getInstance().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {}
        return ret;
    }

    public static boolean isHuawei() {
        return null != Build.MANUFACTURER && Build.MANUFACTURER.toUpperCase().contains("HUAWEI");
    }

    public static boolean isLg() {
        // Brand or manufacturer must equal the token exactly, ignoring case, and the model must
        // also contain "lg".
        if (!"lge".equalsIgnoreCase(Build.BRAND) && !"lge".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        } else {
            return Build.MODEL != null && Build.MODEL.toLowerCase().contains("lg");
        }
    }

    public static boolean isLenovo() {
        if (!"lenovo".equalsIgnoreCase(Build.BRAND) && !"lenovo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMeizu() {
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, so the substring
        // match behaves the same everywhere.
        return Build.BRAND.toLowerCase(Locale.ENGLISH).indexOf("meizu") > -1;
    }

    public static boolean isMx3() {
        if (isMeizu()) {
            // Checked only when the brand test passes; the device code must equal "mx3", ignoring
            // case.
            return "mx3".equalsIgnoreCase(Build.DEVICE);
        }
        return false;
    }

    public static boolean isMiuiDevice() {
        try {
            // Class.forName throws when the class is absent, so reaching the next line means it
            // exists; the catch still marks the check done and returns the current detected value.
            Class<?> clMIUI = Class.forName("miui.os.Build");
            if (clMIUI != null) {
                miuiDetected = true;
            }

            miuiChecked = true;
            return miuiDetected;
        } catch (Exception e) {
            // The MIUI build class is missing on other ROMs
            miuiChecked = true;
            return miuiDetected;
        }
    }

    private static boolean miuiChecked = false;

    private static int cachedLevel = -1;

    private static int cachedCount = 0;

    private static String cachedName;
    private static boolean miuiDetected = false;


    public static boolean isOppo() {
        return null != Build.MANUFACTURER && Build.MANUFACTURER.toUpperCase().contains("OPPO");
    }

    public static boolean isOnePlus() {
        // Exact, case-sensitive brand match, and only on API 21 or later.
        return Build.BRAND.equals("ONEPLUS")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasOppoNotch() {
        // Queries a vendor system feature through the application's PackageManager.
        return BaseApplication.getInstance().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.BRAND) || "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungG3608() {
        return isSamsung() && Build.DISPLAY.contains("G3608ZMU1AOA4");
    }

    public static boolean isSamsungKlte() {
        if (isSamsung()) {
            Build.VERSION.RELEASE.startsWith("4.4.4");
            // True only for release 4.4.2 on a device code starting with "klte".
            if (Build.VERSION.RELEASE.startsWith("4.4.2") && Build.DEVICE.startsWith("klte")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSamsungAndroid5() {
        return isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isVivo() {
        return null != Build.MANUFACTURER && Build.MANUFACTURER.toUpperCase().contains("VIVO");
    }

    public static boolean isFtFeatureSupported() {
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            if (FtFeature == null)
                return false;
            Method mtd = FtFeature.getMethod("isFeatureSupport", new Class[] { int.class});
            // Reflection errors, including an absent class, are printed and reported as false.
            return (boolean) mtd.invoke(null, new Object[] { 0x00000020 });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasMiuiNotch() {
        boolean ret = false;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // Reads the system property through the hidden SystemProperties.get; only the exact
            // value "1" counts as a notch, and reflection errors give false.
            String rog = (String) get.invoke(null, "ro.miui.notch");
            if (rog != null && rog.equals("1")) {
                return true;
            }
        } catch (Exception e) {}
        return ret;
    }


    /**
     * 修改miui手机 statusbar字体颜色
     *
     * @param darkmode
     */
    public static void setStatusBarDarkMode(boolean darkmode, Window window) {
        try {
            Class<?> clazz = window.getClass();

            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

            // The flag is a static field, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);

            Method setExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);

            // setExtraFlags(value, mask) with the mask equal to the flag changes only that bit:
            // true sets it and false clears it, leaving other extra flags untouched. Where these
            // members are absent, the exception is printed and the window is unchanged.
            setExtraFlagsMethod.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
