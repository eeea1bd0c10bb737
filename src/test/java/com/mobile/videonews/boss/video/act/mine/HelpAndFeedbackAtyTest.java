/*
 * Drives the feedback flow in Robolectric: each test opens the settings screen, follows its
 * help-and-feedback row to HelpAndFeedbackAty, opens the editor and types a contact, then submits.
 * One test expects the submitted text to appear in the screen's list after the server answers, and
 * the editor to be gone. The other expects whitespace-only text to be stopped by a toast before
 * any addSuggest request is sent. ApiServer's request log is shared by the tests, so that test
 * compares request counts taken before and after the submit.
 */
package com.mobile.videonews.boss.video.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.setting.SettingAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/**
 * Writing a feedback from help and feedback, as the settings open it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackAtyTest {

    @BeforeClass
    public static void server() {
        // Runs once before the class's tests, so the screens' requests have a server to reach.
        AppTests.server();
    }

    /** Opens the screen from the settings and the feedback editor on it, with a contact typed. */
    private static HelpAndFeedbackAty openEditor() {
        SettingAty settings = Robolectric.buildActivity(SettingAty.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingAty.class)).setup().get();
        settings.findViewById(R.id.rl_help_feed).performClick();
        // Under Robolectric the click only records the started intent, so AppTests.openStarted is
        // used to reach the HelpAndFeedbackAty that the settings screen started.
        HelpAndFeedbackAty help = AppTests.openStarted(settings, HelpAndFeedbackAty.class);
        help.findViewById(R.id.rl_layout_topic_publish).performClick();
        // Drains the main looper so the editor opened by the click exists before its fields are
        // looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) help.findViewById(R.id.et_emojicon_phone)).setText("ada@example.com");
        return help;
    }

    private static long suggestRequests() {
        // startsWith matches the route whatever follows the path.
        return ApiServer.requests().stream().filter(r -> r.startsWith("/v1/addSuggest.msp")).count();
    }

    @Test
    public void aFeedbackWithTextIsListedBack() {
        HelpAndFeedbackAty help = openEditor();
        ((EditText) help.findViewById(R.id.et_emojicon)).setText("Please add subtitles");
        help.findViewById(R.id.tv_submite).performClick();

        RecyclerView list = (RecyclerView) help.findViewById(R.id.recycler_frag_help_and_feedback);
        // Polls for up to 15000 ms until the submitted text is listed, which needs the server
        // round trip and the list reload.
        AppTests.runUntil(() -> AppTests.itemTexts(list).contains("Please add subtitles"), 15000);
        assertNull("the editor closed", help.findViewById(R.id.et_emojicon));
    }

    @Test
    public void anEmptyFeedbackIsRefusedBeforeAnyRequest() {
        HelpAndFeedbackAty help = openEditor();
        // Snapshot taken before the submit, because earlier tests may already have sent
        // suggestions.
        long before = suggestRequests();
        ((EditText) help.findViewById(R.id.et_emojicon)).setText("   ");
        help.findViewById(R.id.tv_submite).performClick();

        long end = System.currentTimeMillis() + 500;
        // Waits 500 ms of wall time, bounded at 5000 ms, so a request fired by the click would
        // have time to be recorded.
        AppTests.runUntil(() -> System.currentTimeMillis() > end, 5000);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the refusal happened in the app, before any network call.
        assertEquals(before, suggestRequests());
    }
}
