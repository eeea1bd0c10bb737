package com.mobile.videonews.boss.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.widget.AgreementDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    @Before
    public void newProcess() {
        AppTests.newProcess();
    }

    private static StartAty launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartAty.class, launcher).setup().get();
    }

    @Test
    public void acceptingTheAgreementOpensHomeWithTheServersCategoriesAndFirstPage() {
        StartAty start = launch();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_h_right).performClick();
        Intent[] next = new Intent[1];
        AppTests.runUntil(() -> (next[0] = Shadows.shadowOf(start).getNextStartedActivity()) != null, 15000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        AppTests.waitUntil(() -> feed.getAdapter().getItemCount() > 1, 10000);
        List<String> texts = AppTests.visibleTexts(main);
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
        StartAty start = launch();
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.btn_h_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        View quit = confirm.getWindow().getDecorView().findViewWithTag(0);
        quit.performClick();
        long end = SystemClock.uptimeMillis() + 6000;
        AppTests.runUntil(() -> SystemClock.uptimeMillis() > end, 15000);
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
    }
}
