/*
 * Inflates each layout XML under src/main/res/layout through its R.layout id, in an Activity
 * themed with AppTheme, so a layout whose views can't be built fails the test and names the
 * layout. Fresco is initialized first because its drawee views need it when they inflate.
 */
package com.mobile.videonews.boss.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Every layout of the app inflates, with its custom views, through the app's own R.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Another test in the same process may already have initialized Fresco.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int count = 0;
        // Reflects over the R.layout constants; each field's static int value is the resource id
        // that is inflated.
        for (Field field : R.layout.class.getFields()) {
            // R.layout also holds the libraries' layouts; only the app's own are inflated here.
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) {
                continue;
            }
            count++;
            try {
                // The FrameLayout parent with attachToRoot false gives the root its layout params
                // without adding it anywhere.
                assertNotNull(inflater.inflate(field.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + field.getName(), e);
            }
        }
        // Stops the file check from passing by matching nothing, as when the working directory is
        // not the module root.
        assertTrue(count > 100);
    }
}
