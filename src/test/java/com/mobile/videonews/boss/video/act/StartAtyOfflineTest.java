package com.mobile.videonews.boss.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.cache.DbRecordCache;
import com.mobile.videonews.boss.video.net.http.protocol.classify.CategorysProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

/**
 * A start while the server can't be reached: the loading request fails, StartAty still goes on
 * within its maximum wait, and the home tabs come from the categories kept by the last run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAtyOfflineTest {

    @BeforeClass
    public static void serverUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("videonews.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    @AfterClass
    public static void serverBack() {
        AppTests.server();
        AppTests.newProcess();
    }

    @Test
    public void failedLoadingStillOpensHomeWithinTheMaximumWaitWithKeptCategories() {
        // the last run: agreement accepted, categories kept
        PrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", "1");
        CategorysProtocol kept = new CategorysProtocol();
        kept.setCategoryList(Arrays.asList(new CategoryInfo("1", "Science", ""), new CategoryInfo("3", "Tech", "")));
        DbRecordCache.saveProtocol(DbRecordCache.KEY_CATEGORY_INFO, kept);
        AppTests.newProcess();

        long started = SystemClock.uptimeMillis();
        StartAty start = Robolectric.buildActivity(StartAty.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = new Intent[1];
        AppTests.runUntil(() -> (next[0] = Shadows.shadowOf(start).getNextStartedActivity()) != null, 15000);
        long waited = SystemClock.uptimeMillis() - started;
        assertTrue("waited " + waited, waited >= 800 && waited <= 5000 + 100);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        List<String> texts = AppTests.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "关注", "Science", "Tech")));
        assertFalse(texts.toString(), texts.contains("Nature"));
    }
}
