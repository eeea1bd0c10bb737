/*
 * Checks that NetHttpClient2 reports a failed reply and an unparsable reply through the callback's
 * error path with CODE_NET_ERROR. Each test starts a fresh MockWebServer and queues one reply.
 * request() then sends a GET to the server through a ProtocolCallback whose ResultCallback records
 * either the protocol or the error code in results. The first recorded entry is taken as the
 * outcome.
 */
package com.mobile.videonews.li.sdk.net.client;

import static org.junit.Assert.assertEquals;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.net.callback.ResultCodes;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NetHttpClient2Test {

    /**
     * JUnit makes a new instance for each test, so each test has its own server and results list,
     * started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Sends a GET through the client and waits for what reaches the ResultCallback: the protocol,
     * or the error code.
     */
    private Object request(MockResponse reply) {
        // The reply is queued before dispatch, so the server has it ready when the GET arrives.
        server.enqueue(reply);
        NetHttpClient2.dispatchRequest(new ProtocolCallback<>(ApiRequest.TYPE_GET, server.url("/v1/name").toString(),
                BaseProtocol.class, new ResultCallback<BaseProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(BaseProtocol protocol) {
                results.add(protocol);
            }

            @Override
            public void onError(String errorCode, String msg) {
                results.add(errorCode);
            }
        }));
        // Dispatch does not return the outcome, so the test waits until the callback has recorded
        // it and returns only the first entry.
        AppTests.waitUntil(() -> !results.isEmpty(), 15000);
        return results.get(0);
    }

    @Test
    public void failedRequestIsAnError() throws Exception {
        // A 500 status never reaches onResult and comes back as the net error code.
        assertEquals(ResultCodes.CODE_NET_ERROR, request(new MockResponse().setResponseCode(500)));
    }

    @Test
    public void badReplyIsAnError() throws Exception {
        // A successful status whose body is not a protocol is reported with the same code as a
        // failed request.
        assertEquals(ResultCodes.CODE_NET_ERROR, request(new MockResponse().setBody("<html>")));
    }
}
