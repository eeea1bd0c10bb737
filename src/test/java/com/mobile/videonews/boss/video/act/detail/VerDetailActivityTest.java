package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The short-video detail page against the stand-in: its collect button (VerDetailPlaybackTest
 * opens it from the home feed).
 */
@RunWith(RobolectricTestRunner.class)
public class VerDetailActivityTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    private static boolean shows(Activity activity, String text) {
        return AppTests.visibleTexts(activity).stream().anyMatch(shown -> shown.trim().equals(text));
    }

    /** Whether the person home's "liked" page, the contents the user collected, lists the name. */
    private static boolean liked(String name) {
        PesonHomeAty home = Robolectric.buildActivity(PesonHomeAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PesonHomeAty.class).putExtra("isStart", 1)).setup().get();
        ((ViewPager) home.findViewById(R.id.page_person)).setCurrentItem(1);
        String empty = home.getString(R.string.person_no_like);
        AppTests.runUntil(() -> shows(home, name) || shows(home, empty), 15000);
        return shows(home, name);
    }

    @Test
    public void collectTogglesAndShowsInTheCollectList() {
        AppTests.loginBySms("13900000601");
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class, AppTests.forwarded("1", "", "", "106"))
                .setup().get();
        AppTests.runUntil(() -> shows(detail, "Saturn's rings up close"), 15000);

        detail.findViewById(R.id.iv_li_play_operation_collect).performClick();
        AppTests.waitForRequests();
        assertTrue(liked("Saturn's rings up close"));

        detail.findViewById(R.id.iv_li_play_operation_collect).performClick();
        AppTests.waitForRequests();
        assertFalse(liked("Saturn's rings up close"));
    }
}
