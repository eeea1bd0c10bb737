package com.mobile.videonews.boss.video.prefs;

import static org.junit.Assert.assertEquals;

import com.mobile.videonews.boss.video.db.cache.RecordCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void valuesAreKeptInTheRecordTableOneRowPerKey() {
        RuntimeEnvironment.getApplication();
        PrefsHelper prefs = PrefsHelper.getInstance();
        int rows = RecordCache.getInstance().getAll().size();
        assertEquals("none", prefs.getString("test_name", "none"));
        prefs.putString("test_name", "a");
        prefs.putString("test_name", "b");
        prefs.putInt("test_count", 2);
        assertEquals("b", prefs.getString("test_name", null));
        assertEquals(2, prefs.getInt("test_count", 0));
        assertEquals(rows + 2, RecordCache.getInstance().getAll().size());
    }
}
