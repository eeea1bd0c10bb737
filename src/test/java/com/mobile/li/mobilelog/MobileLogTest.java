package com.mobile.li.mobilelog;

import static org.junit.Assert.assertEquals;

import com.mobile.li.mobilelog.bean.PVLog;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.core.db.LogDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MobileLogTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        MobileLog.init(RuntimeEnvironment.getApplication());
        MobileLog.setServerUrl("http://127.0.0.1:" + server.getPort());
        MobileLog.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String logPageView() {
        PVLog log = new PVLog();
        log.setPageInfo(new PageInfo("req1", "pv1", "home"));
        return MobileLog.serializeLog(log);
    }

    /**
     * Uploads now and waits until the server has had the request and the upload is over.
     */
    private RecordedRequest upload() throws InterruptedException {
        MobileLog.flush();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        Thread.sleep(200);
        return request;
    }

    @Test
    public void eventIsStoredThenUploaded() throws Exception {
        server.enqueue(new MockResponse().setBody("GIF89a"));
        String json = logPageView();
        assertEquals(1, LogDatabase.getInstance().queryAll().size());

        HttpUrl url = upload().getRequestUrl();
        assertEquals("/log.gif", url.encodedPath());
        assertEquals(json, url.queryParameter("data"));
        assertEquals(0, LogDatabase.getInstance().queryAll().size());
    }

    @Test
    public void failedUploadKeepsTheEvent() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        logPageView();
        upload();
        assertEquals(1, LogDatabase.getInstance().queryAll().size());
        assertEquals(1, server.getRequestCount());
    }
}
