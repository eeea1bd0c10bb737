package com.mobile.videonews.boss.video.prefs;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.mobile.videonews.boss.video.db.cache.RecordCache;
import com.mobile.videonews.li.sdk.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void valuesAreKeptInTheRecordTable() {
        DBHelper.setDatabaseName("prefs_test.db");
        RecordCache.getInstance().init(RuntimeEnvironment.getApplication());
        PrefsHelper prefs = PrefsHelper.getInstance();
        assertEquals("none", prefs.getString("CURRENT_SERVER", "none"));
        prefs.putInt("CURRENT_SERVER", 2);
        prefs.putString("name", "a");
        prefs.putString("name", "b");
        assertEquals(2, prefs.getInt("CURRENT_SERVER", 0));
        assertEquals("b", prefs.getString("name", null));
        assertEquals(2, RecordCache.getInstance().getAll().size());
    }
}
