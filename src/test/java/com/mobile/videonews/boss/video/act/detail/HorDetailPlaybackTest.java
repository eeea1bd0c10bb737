/*
 * Each test opens HorDetailActivity for live content 110 on an active wifi network and waits until
 * PlayerFactory's main player is playing. AppTests.media gets 2000 and the live stream URL before
 * the screen is built. One test drives the full-screen button and back through the orientations
 * they request. The other moves the clock past the end of the stream and checks for the replay
 * cover.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/**
 * The live player on the horizontal detail page (content 110, live now), which plays by itself on
 * wifi; the stand-in's live stream runs 2 s here.
 */
@RunWith(RobolectricTestRunner.class)
public class HorDetailPlaybackTest {

    private static String base;
    /**
     * Kept next to the activity so that the test can deliver a configuration change to it.
     */
    private ActivityController<HorDetailActivity> screen;
    private HorDetailActivity detail;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    @Before
    public void openLiveOnWifi() {
        // Called before the screen is built, with 2000 and the same live URL that the page plays.
        AppTests.media(2000, base + "/media/video/live110.m3u8");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports connected wifi as the active network, the condition under which the page plays
        // by itself.
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen = Robolectric.buildActivity(HorDetailActivity.class, AppTests.forwarded("2", "", "", "110")).setup();
        detail = screen.get();
        // Each test starts with the player already playing.
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().isPlaying(), 15000);
    }

    @Test
    public void fullScreenButtonTurnsToLandscapeAndBackTurnsBack() {
        detail.findViewById(R.id.iv_full_screen).performClick();
        // The button only requests landscape; the configuration stays portrait until the
        // qualifiers change below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // the device turns: the page's player goes full screen and keeps landscape
        RuntimeEnvironment.setQualifiers("+land");
        // Delivers the new landscape configuration to the running activity.
        screen.configurationChange();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        // Back while in full screen requests portrait instead of closing the page, which the next
        // two asserts check.
        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void completionShowsTheReplayCover() {
        // 3 s is past the 2 s stream, so the player reaches its end.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The replay view is looked up until it exists, then checked for being shown.
        AppTests.waitUntil(() -> detail.findViewById(R.id.ll_replay) != null, 15000);

        assertTrue(detail.findViewById(R.id.ll_replay).isShown());
        assertTrue(!PlayerFactory.getMainPlayer().isPlaying());
    }
}
