/*
 * Drives MiPushAty as a notification tap delivers it, with a "body" extra holding JSON whose
 * custom field is a pipe-separated link. With the home screen up, link "1|101||0|" starts
 * VerDetailActivity with contId "101" and the push screen finishes. Link "7|1656249||0|" opens
 * WebTitleStyleAty, whose web view loads the server's post URL, and a real HTTP request to that
 * URL must return 200. Without a home screen, the push screen starts StartAty, and StartAty leads
 * on to the detail once its dialog is answered.
 */
package com.mobile.videonews.boss.video.act.push;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.StartAty;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.act.detail.WebTitleStyleAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.widget.ErrorWebLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A tap on a push notification (the push SDK opens MiPushAty with the message) whose link is a
 * content: the running app opens it; an app that is not running starts again through StartAty,
 * which leads on to it. A post link opens the post page.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushAtyTest {

    private static String base;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    /** The notification tap: the message's custom content is the link. */
    private static MiPushAty tap(String link) {
        // The link is put into the JSON unescaped, which works only for links without quotes or
        // backslashes, such as the ones used here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiPushAty.class)
                .putExtra("body", "{\"body\":{\"custom\":\"" + link + "\"}}");
        return Robolectric.buildActivity(MiPushAty.class, intent).setup().get();
    }

    @Test
    public void contentLinkOpensTheContentInTheRunningApp() {
        // A home screen exists in this test, unlike in the restart test.
        MainActivity main = AppTests.home();
        MiPushAty push = tap("1|101||0|");

        // The link's second field arrives as the detail's contId.
        assertEquals("101", AppTests.nextStarted(main, VerDetailActivity.class, 15000).getStringExtra("contId"));
        AppTests.waitUntil(push::isFinishing, 15000);
    }

    @Test
    public void postLinkOpensThePostPageTheServerServes() throws Exception {
        MainActivity main = AppTests.home();
        tap("7|1656249||0|");
        WebTitleStyleAty post = AppTests.openStarted(main, WebTitleStyleAty.class);

        // Reads the URL last loaded by the WebView inside the page's ErrorWebLayout.
        String url = Shadows.shadowOf(((ErrorWebLayout) post.findViewById(R.id.layout_pullweb)).getWebView()).getLastLoadedUrl();
        assertEquals(base + "/post_1656249", url);
        // A real HTTP request confirms the server serves the page the app loaded.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void contentLinkRestartsTheAppThroughStartAtyWhenItIsNotRunning() {
        // No home screen is built here, so the push screen starts StartAty instead of the detail.
        Intent restart = AppTests.nextStarted(tap("1|102||0|"), StartAty.class, 15000);

        StartAty start = Robolectric.buildActivity(StartAty.class, restart).setup().get();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_h_right).performClick();
        AppTests.nextFromStart(start);
        // The contId from the original link survives the restart.
        assertEquals("102", AppTests.nextStarted(start, VerDetailActivity.class, 15000).getStringExtra("contId"));
    }
}
