/*
 * Checks the collect button of the vertical detail page for content 106, first with performClick
 * and then with a down and up touch pair dispatched at the button's centre. After each tap,
 * waitForRequests lets the request finish, and liked() builds a fresh person home, moves to its
 * second page and reports whether the title is listed there. Each test logs in with its own phone
 * number.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The short-video detail page against the stand-in: its collect button, tapped as a finger does
 * (VerDetailPlaybackTest opens it from the home feed).
 */
@RunWith(RobolectricTestRunner.class)
public class VerDetailActivityTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    /**
     * Compares whole trimmed texts, so a longer text that merely contains the name does not count.
     */
    private static boolean shows(Activity activity, String text) {
        return AppTests.visibleTexts(activity).stream().anyMatch(shown -> shown.trim().equals(text));
    }

    /** Whether the person home's "liked" page, the contents the user collected, lists the name. */
    private static boolean liked(String name) {
        PesonHomeAty home = Robolectric.buildActivity(PesonHomeAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PesonHomeAty.class).putExtra("isStart", 1)).setup().get();
        ((ViewPager) home.findViewById(R.id.page_person)).setCurrentItem(1);
        String empty = home.getString(R.string.person_no_like);
        // Ends the wait on either the name or the empty-list message, so a list without the name
        // still stops the wait before its 15000 ms limit.
        AppTests.runUntil(() -> shows(home, name) || shows(home, empty), 15000);
        // Checked again after the wait, because the wait may have ended on the empty message
        // rather than on the name.
        return shows(home, name);
    }

    @Test
    public void collectTogglesAndShowsInTheCollectList() {
        AppTests.loginBySms("13900000601");
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class, AppTests.forwarded("1", "", "", "106"))
                .setup().get();
        // The title showing means the page has loaded content 106, so the collect tap below acts
        // on that content.
        AppTests.runUntil(() -> shows(detail, "Saturn's rings up close"), 15000);

        detail.findViewById(R.id.iv_li_play_operation_collect).performClick();
        AppTests.waitForRequests();
        assertTrue(liked("Saturn's rings up close"));

        detail.findViewById(R.id.iv_li_play_operation_collect).performClick();
        // Letting the uncollect request finish first keeps liked() from reading a list that still
        // holds the earlier collect.
        AppTests.waitForRequests();
        assertFalse(liked("Saturn's rings up close"));
    }

    @Test
    public void aFingerTapReachesTheCollectButton() {
        AppTests.loginBySms("13900000602");
        // The one-time swipe help is already seen; while it shows, a first touch only closes it.
        PrefsHelper.getInstance().putBoolean("HELP_DETAIL_SWIPE", true);
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class, AppTests.forwarded("1", "", "", "106"))
                .setup().get();
        AppTests.runUntil(() -> shows(detail, "Saturn's rings up close"), 15000);

        View collect = detail.findViewById(R.id.iv_li_play_operation_collect);
        int[] at = new int[2];
        collect.getLocationInWindow(at);
        // The button's centre in window coordinates, e.g. a button 40 px wide whose left edge is
        // at x=300 gives x=320; dispatching on the activity sends the events down through every
        // view above the button.
        float x = at[0] + collect.getWidth() / 2f;
        float y = at[1] + collect.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and comes 50 ms later, making a short tap rather than
        // a long press.
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper's queued work so the click the view posts on ACTION_UP is handled
        // before the requests are awaited.
        ShadowLooper.idleMainLooper();
        AppTests.waitForRequests();
        assertTrue(liked("Saturn's rings up close"));
    }
}
