/*
 * Finds a package by walking the installed-package list instead of asking the package manager for
 * that one name.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class PackageUtils {

    /**
     * Looks the package up in the list of installed packages.
     */
    public static boolean isPackageInstalledByList(Context context, String packageName) {
        try {
            // On newer Android versions this list holds only the packages the app is allowed to
            // see, so a hidden package reads as not installed.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
