/*
 * Drives StartAty as a returning user and checks its splash ad slot, R.id.layout_ad, in two cases.
 * In the first, ApiServer serves an ad, which shows with a Skip control and sends a log with act
 * exp and lid splash. That ad keeps the screen past the maximum wait until Skip is tapped. In the
 * second, ApiServer's ads are down, so the request fails, the slot stays empty and StartAty opens
 * MainActivity before the wait ends. finish resets the ads switch after each test.
 */
package com.mobile.videonews.boss.video.act;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.AdView.LiAdView;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LIDItemObject;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdInterface;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK as the Application starts it, seen through the splash slot of StartAty: the
 * stand-in's "splash" ad and an ad server that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    /**
     * Set by startAgain and read by finish, so every test has to call startAgain.
     */
    private ActivityController<StartAty> controller;

    @After
    public void finish() {
        // Turns off the failure switch that adServerErrorGivesFailureStatusAndStartGoesOn sets, so
        // the next test gets ads again.
        ApiServer.setAdsDown(false);
        // Destroying the screen lets its splash ad go, as leaving it does in the app.
        controller.destroy();
    }

    /** A returning user: the agreement is stored, so StartAty asks for its splash ad. */
    private StartAty startAgain() {
        PrefsHelper.getInstance().putString("APP_PRI_USER_VERSION_AGREE", "1");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(StartAty.class, launch).setup();
        return controller.get();
    }

    /**
     * Collects depth first, in child order, every view in the tree that has a click listener,
     * starting with view itself; the test reads taps by index, so this order matters.
     */
    private static void clickable(View view, List<View> found) {
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void splashAdFromTheServerStaysUntilSkipped() {
        final StartAty start = startAgain();
        ViewGroup slot = start.findViewById(R.id.layout_ad);

        // The Skip text showing is the sign that the ad has rendered into the slot.
        AppTests.runUntil(() -> AppTests.visibleTexts(start).contains("Skip"), 15000);
        assertTrue(slot.getChildAt(0) instanceof LiAdView);
        assertTrue(AppTests.visibleTexts(start).contains("Science videos: a new clip every day"));
        // Waits until ApiServer has received a log entry with act exp for the splash ad id.
        AppTests.waitUntil(() -> ApiServer.receivedAdLogs().toString().contains("\"act\":\"exp\",\"lid\":\"splash\""), 15000);

        // Past the 5 s maximum wait the shown ad holds the screen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Nothing has been started, so the shown ad held back the move to MainActivity.
        assertNull(shadowOf(start).getNextStartedActivity());

        // The ad's views that take taps: the ad itself, then its Skip.
        List<View> taps = new ArrayList<>();
        clickable(slot, taps);
        // Index 1 relies on the depth-first order of clickable; a new clickable view earlier in
        // the tree would shift it.
        taps.get(1).performClick();
        // Runs the posted work so that the start of MainActivity is recorded before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adServerErrorGivesFailureStatusAndStartGoesOn() {
        // ApiServer now fails ad requests for this test only; finish turns this off again.
        ApiServer.setAdsDown(true);
        final List<Integer> codes = new ArrayList<>();
        // Asks the SDK directly for a 640 by 360 feed ad with its own listener, so that the status
        // codes it reports on failure can be recorded.
        LiAdSDK.getLiAdView(RuntimeEnvironment.getApplication(), "feed", 640, 360, new LiAdInterface() {
            @Override
            public void onAdsClicked(String url) {
            }

            @Override
            public void onAdsClose() {
            }

            @Override
            public void onAdsLoadCode(LIDItemObject item) {
                codes.add(item.getCode());
            }
        });
        // Taken before the launch, so the elapsed time covers StartAty's whole wait.
        long began = SystemClock.uptimeMillis();
        final StartAty start = startAgain();

        AppTests.runUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 15000);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Staying under 5000 ms shows that StartAty moved on because of the failure and not
        // because the maximum wait ran out.
        assertTrue("went on before the 5 s maximum wait", SystemClock.uptimeMillis() - began < 5000);
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.layout_ad)).getChildCount());
        // Request failed, then the SDK let the view go.
        assertEquals(Arrays.asList(LIDItemObject.AD_REQUEST_ERROR, LIDItemObject.AD_DESTROY), codes);
    }
}
