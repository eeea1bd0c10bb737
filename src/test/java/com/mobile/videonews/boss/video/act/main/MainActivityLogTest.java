package com.mobile.videonews.boss.video.act.main;

import static org.junit.Assert.assertNotNull;

import com.mobile.li.mobilelog.MobileLog;
import com.mobile.li.mobilelog.core.db.LogDatabase;
import com.mobile.li.mobilelog.core.db.model.LogEntry;
import com.mobile.videonews.boss.video.AppTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

/**
 * The usage log of the home screen: once the agreement is accepted, showing the home stores a page
 * view, which the log SDK uploads to the log server (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLogTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    private static String homePageView() {
        for (LogEntry entry : LogDatabase.getInstance().queryAll()) {
            if (entry.getData().contains("\"pid\":\"MainActivity\"")) {
                return entry.getData();
            }
        }
        return null;
    }

    @Test
    public void homePageViewIsStoredAndUploadedToTheLogServer() {
        AppTests.launchHome();
        String pageView = homePageView();
        assertNotNull(pageView);

        MobileLog.flush();
        AppTests.waitUntil(() -> ApiServer.receivedLogs().contains(pageView) && homePageView() == null, 15000);
    }
}
