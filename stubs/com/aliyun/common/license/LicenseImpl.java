package com.aliyun.common.license;

import android.content.Context;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code). There is no licence server here and no licence key, so this check refuses every
 * time: checkLicense always throws, and whatever calls it (ImportImpl.init) stops there.
 */
public class LicenseImpl implements LicenseInterface {
    private static LicenseImpl instance;

    private LicenseImpl() {
    }

    public static synchronized LicenseInterface getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseImpl();
        }
        return instance;
    }

    @Override
    public void checkLicense(Context context) {
        throw new SecurityException("Aliyun SDK licence refused: no valid licence");
    }
}
