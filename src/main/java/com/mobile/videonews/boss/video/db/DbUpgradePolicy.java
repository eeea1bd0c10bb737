/*
 * Decides whether a schema upgrade may skip rebuilding the tables.
 */
package com.mobile.videonews.boss.video.db;

import com.j256.ormlite.support.ConnectionSource;

/**
 * <p>
 * Description: 数据库升级策略Helper。
 * </p>
 */
public class DbUpgradePolicy {
    private static final int MAX_VERSION_GAP = 10;

    public static boolean canUpgradeIncrementally(ConnectionSource connectionSource,
                                                  int oldVersion, int newVersion) {
        // Example: versions 3 to 13 give a gap of 10, which is allowed, while 3 to 14 gives 11,
        // which is refused. A downgrade gives a negative gap and is allowed.
        return newVersion - oldVersion <= MAX_VERSION_GAP;
    }
}
