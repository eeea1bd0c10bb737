package com.aliyun.qupai.import_core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The import is reached only from its own package (no factory, no screen): it stops at the
 * licence check, which the stand-in licence always refuses, before any project is made.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportImplTest {

    @Test
    public void theImportStopsAtTheLicenceCheck() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            new ImportImpl(app);
            fail("the import passed the licence check");
        } catch (SecurityException refused) {
            assertFalse(new File(app.getExternalFilesDir(null), "project_json").exists());
        }
    }
}
