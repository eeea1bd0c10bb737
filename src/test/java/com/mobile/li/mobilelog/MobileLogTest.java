/*
 * Runs MobileLog against a local MockWebServer under Robolectric. setUp starts the server,
 * initialises logging with the application, aims uploads at the server's port and then starts
 * logging. One test checks that a refused upload leaves the event in LogDatabase. The other checks
 * that a serialized event carries the device's carrier name.
 */
package com.mobile.li.mobilelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mobile.li.mobilelog.bean.PVLog;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.core.db.LogDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MobileLogTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        MobileLog.init(RuntimeEnvironment.getApplication());
        // The port is only known after start(), so the server has to be started before this line.
        MobileLog.setServerUrl("http://127.0.0.1:" + server.getPort());
        MobileLog.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void failedUploadKeepsTheEvent() throws Exception {
        // The single queued reply is a 500, so the upload is refused.
        server.enqueue(new MockResponse().setResponseCode(500));
        PVLog log = new PVLog();
        log.setPageInfo(new PageInfo("req1", "pv1", "home"));
        MobileLog.serializeLog(log);

        MobileLog.flush();
        // takeRequest returns null after 15 s without a request, which would mean flush sent
        // nothing.
        assertNotNull(server.takeRequest(15, TimeUnit.SECONDS));
        // lets the upload finish after the failed reply
        Thread.sleep(200);
        // There is one stored event and one request: the refused upload kept the event, and no
        // second attempt arrived during the wait.
        assertEquals(1, LogDatabase.getInstance().queryAll().size());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void eventCarriesTheNetworkCarrier() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("Orbit Mobile");
        PVLog log = new PVLog();
        log.setPageInfo(new PageInfo("req2", "pv2", "home"));

        JSONObject event = new JSONObject(MobileLog.serializeLog(log));
        assertEquals("Orbit Mobile", event.getJSONObject("nbi").getString("pro"));
    }
}
