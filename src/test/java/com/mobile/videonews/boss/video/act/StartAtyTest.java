/*
 * Runs the first launch of StartAty, with no stored agreement, through the AppTests helpers
 * against the server that AppTests.server starts. After the agreement is accepted, MainActivity's
 * tab row must hold the server's categories in order. Its feed must show the first page's titles
 * and not a title the page lacks. Refusing and then confirming quit must leave StartAty without
 * starting any activity.
 */
package com.mobile.videonews.boss.video.act;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.widget.AgreementDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The first start from the launcher, against the stand-in server: the privacy agreement, then
 * the home screen with the server's categories and first feed page; refusing stays out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAtyTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    @Test
    public void acceptingTheAgreementOpensHomeWithTheServersCategoriesAndFirstPage() {
        MainActivity main = AppTests.launchHome();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        // Waits until the adapter holds more than one item before the titles are read.
        AppTests.waitUntil(() -> feed.getAdapter().getItemCount() > 1, 15000);
        List<String> texts = AppTests.visibleTexts(main);
        // indexOfSubList requires the five tabs to be next to each other in this order, not just
        // somewhere on screen.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts,
                Arrays.asList("首页", "关注", "Science", "Nature", "Tech")) >= 0);
        String items = AppTests.itemTexts(feed).toString();
        for (String title : new String[]{"Live: launch pad camera", "Deep sea lights", "Coral reef at night", "How a rocket lands"}) {
            assertTrue(items, items.contains(title));
        }
        assertTrue(items, !items.contains("Walking robot dog"));
    }

    @Test
    public void refusingTheAgreementDoesNotOpenHome() {
        StartAty start = AppTests.launch();
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        // btn_h_left refuses, which opens a second confirm dialog that becomes the latest one.
        agreement.findViewById(R.id.btn_h_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The quit control is found by tag 0 in the confirm dialog's window.
        View quit = confirm.getWindow().getDecorView().findViewWithTag(0);
        quit.performClick();
        // Requests are drained, the clock is moved 6 s on, past the 5 s wait, and requests are
        // drained again, so any delayed start would have happened before the check.
        AppTests.waitForRequests();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        AppTests.waitForRequests();
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
    }
}
