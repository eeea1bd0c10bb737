/*
 * Points the app at a loopback port where nothing listens. It then stores the agreement flag and a
 * two-category list in DbRecordCache, launches StartAty and times its handover to MainActivity.
 * The home screen built from that intent has to show the fixed tabs plus only the stored
 * categories. The system property outlives the class, so serverBack sets the usual server again
 * through AppTests.
 */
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
        // Binding port 0 takes a free port; once the try closes the socket, that port has no
        // listener, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("videonews.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    @AfterClass
    public static void serverBack() {
        AppTests.server();
    }

    @Test
    public void failedLoadingStillOpensHomeWithinTheMaximumWaitWithKeptCategories() {
        // the last run: agreement accepted, categories kept
        PrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", "1");
        CategorysProtocol kept = new CategorysProtocol();
        kept.setCategoryList(Arrays.asList(new CategoryInfo("1", "Science", ""), new CategoryInfo("3", "Tech", "")));
        // Stored in DbRecordCache so that MainActivity has these two categories to show without
        // the server.
        DbRecordCache.saveProtocol(DbRecordCache.KEY_CATEGORY_INFO, kept);

        long started = SystemClock.uptimeMillis();
        Intent next = AppTests.nextFromStart(AppTests.launch());
        long waited = SystemClock.uptimeMillis() - started;
        // Accepts between 800 ms and the 5000 ms maximum wait plus 100 ms of slack; for example
        // 900 ms passes and 5200 ms fails.
        assertTrue("waited " + waited, waited >= 800 && waited <= 5000 + 100);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        List<String> texts = AppTests.visibleTexts(main);
        // 首页 and 关注 are tabs that also appear with the server's list; Science and Tech come from
        // the stored list.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "关注", "Science", "Tech")));
        // Nature is in the server's category list but not in the stored one, so its absence shows
        // the tabs did not come from the network.
        assertFalse(texts.toString(), texts.contains("Nature"));
    }
}
