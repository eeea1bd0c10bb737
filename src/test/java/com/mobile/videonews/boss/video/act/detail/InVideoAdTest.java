package com.mobile.videonews.boss.video.act.detail;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.frag.detail.DrawerDetailFrag2;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import f.b.a.g.LuaView;
import stubs.server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * In-video ads on the detail page: the stand-in's ad for content 103 runs its Lua script over the
 * playing video (PlayerLayoutManager drives the SDK's controller), and an MQTT message reaches
 * that script (Debian's mosquitto is the broker on loopback).
 */
@RunWith(RobolectricTestRunner.class)
public class InVideoAdTest {

    private static final String CAPTION = "Sponsored: build your own rocket";

    private static String base;
    private VerDetailActivity detail;
    private Process broker;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    @After
    public void finish() {
        // Leaving the video lets its ad go (and the ad's MQTT connection with it).
        if (detail != null) {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DrawerDetailFrag2) {
                    ((DrawerDetailFrag2) fragment).refreshFirstFragment();
                }
            }
            ShadowLooper.idleMainLooper();
        }
        ApiServer.setMqttBroker(null, 0);
        if (broker != null) {
            broker.destroy();
        }
    }

    /** Opens content 103 as a feed card does and waits for the ad over its video. */
    private void openContent103() {
        AppTests.media(20000, base + "/media/video/cont103.mp4");
        detail = Robolectric.buildActivity(VerDetailActivity.class, AppTests.forwarded("1", "", "", "103")).setup().get();
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().isPlaying(), 15000);
        AppTests.waitUntil(() -> AppTests.visibleTexts(detail).contains(CAPTION), 15000);
    }

    @Test
    public void inVideoAdScriptFromTheServerShowsOverTheVideo() {
        openContent103();
        // The caption is a view the script made in its LuaView.
        ArrayList<View> captions = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(captions, CAPTION, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(captions.get(0).getParent() instanceof LuaView);
        AppTests.waitUntil(() -> ApiServer.receivedAdLogs().toString().contains("\"act\":\"exp\",\"lid\":\"vp\""), 15000);
    }

    @Test
    public void mqttMessageOnTheBrokerReachesTheAdScript() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        broker = new ProcessBuilder(mosquitto(), "-p", String.valueOf(port)).redirectErrorStream(true).start();
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "test-publisher", new MemoryPersistence());
        connectWhenUp(publisher);
        ApiServer.setMqttBroker("127.0.0.1", port);

        openContent103();
        // Retained, so the ad's subscription gets it whenever it is made.
        publisher.publish("ad/vp/103", "{\"text\":\"Touchdown in 10 s\"}".getBytes(StandardCharsets.UTF_8), 1, true);
        publisher.disconnect();
        AppTests.waitUntil(() -> AppTests.visibleTexts(detail).contains("Touchdown in 10 s"), 15000);
    }

    private static String mosquitto() {
        for (String dir : (System.getenv("PATH") + ":/usr/sbin:/usr/local/sbin").split(":")) {
            if (new File(dir, "mosquitto").canExecute()) {
                return new File(dir, "mosquitto").getPath();
            }
        }
        fail("mosquitto (the MQTT broker) is not installed: apt-get install mosquitto");
        return null;
    }

    private static void connectWhenUp(MqttClient client) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                client.connect();
                return;
            } catch (MqttException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
