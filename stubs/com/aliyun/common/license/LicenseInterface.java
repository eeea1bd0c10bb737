package com.aliyun.common.license;

import android.content.Context;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the SDK's licence check.
 */
public interface LicenseInterface {
    /**
     * Returns only when the app holds a valid licence; otherwise throws.
     */
    void checkLicense(Context context);
}
