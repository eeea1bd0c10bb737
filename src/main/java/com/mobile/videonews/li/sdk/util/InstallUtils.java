/*
 * Reports whether the package with the hard-coded name is installed, using PackageUtils; it also
 * gives false when that lookup fails.
 */
package com.mobile.videonews.li.sdk.util;

import android.content.Context;

public class InstallUtils {

    public static boolean isQqInstalled(Context context) {
        return PackageUtils.isPackageInstalledByList(context, "com.tencent.mobileqq");
    }
}
