/*
 * Tests the replies screen against ApiServer through two logins. In the first test, one user
 * replies to a row in his own list. The addressed user then logs in, and her unread at-me mark
 * reads "1". When she opens her replies, the new reply is at the top, older replies are still
 * listed, and the mark is "0". In the second test, the screen's ViewPager moves to its second page
 * and a message row found by its text is tapped. The tap must start ChainManuscriptAty with the
 * server's page link. Every test reaches the screen the same way: login, then person home, then
 * messages.
 */
package com.mobile.videonews.boss.video.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The replies to the user's comments, as the person home opens them, against the stand-in server,
 * and the pushed messages beside them, whose web link opens inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageAtyTest {

    /**
     * Server base URL, read once so link assertions can be built from it.
     */
    private static String base;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    /** Opens the replies from the person home the login screen went on to. */
    private static MyMessageAty openMessages(LoginAty login) {
        // The login screen's next activity is the person home; openStarted brings up that started
        // screen.
        PesonHomeAty person = AppTests.openStarted(login, PesonHomeAty.class);
        person.findViewById(R.id.rl_mess).performClick();
        return AppTests.openStarted(person, MyMessageAty.class);
    }

    private static List<String> replies(MyMessageAty screen) {
        return AppTests.itemTexts((RecyclerView) screen.findViewById(R.id.recycler_frag_main));
    }

    @Test
    public void aReplyPostedHereIsListedToItsAddresseeAndClearsHerUnreadMark() {
        // Ben answers Ada's "Thanks!" from his own replies.
        MyMessageAty ben = openMessages(AppTests.loginBySms("13800000002"));
        AppTests.waitUntil(() -> String.join("", replies(ben)).contains("Thanks!"), 15000);
        RecyclerView list = (RecyclerView) ben.findViewById(R.id.recycler_frag_main);
        // Walks the laid-out children rather than adapter items, so only rows already on screen
        // can be matched and tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTests.visibleTexts(list.getChildAt(i)).contains("Thanks!")) {
                list.getChildAt(i).findViewById(R.id.tv_reply_user_click).performClick();
            }
        }
        // Lets the reply editor opened by the tap appear before its field is filled.
        ShadowLooper.idleMainLooper();
        ((EditText) ben.findViewById(R.id.et_emojicon)).setText("Glad you liked it");
        ben.findViewById(R.id.tv_submite_new).performClick();
        AppTests.waitUntil(() -> AppTests.visibleTexts(ben).contains("评论成功"), 15000);

        // Ada's login asks for her marks: the reply is unread until her replies list loads.
        LoginAty login = AppTests.loginBySms("13800000001");
        // The mark comes from UnreadMarkManager after login; "1" shows the server reported the new
        // reply as unread.
        AppTests.waitUntil(() -> "1".equals(UnreadMarkManager.getInstance().getAtMeMark2()), 15000);
        MyMessageAty ada = openMessages(login);
        AppTests.waitUntil(() -> String.join("\n", replies(ada)).contains("Glad you liked it"), 15000);
        // Index 0 is the newest reply; the assertion below expects its row texts joined by " | ".
        String newest = replies(ada).get(0);
        assertTrue(newest, newest.startsWith("Ben | ") && newest.contains("Glad you liked it | @Ada : Thanks!"));
        assertTrue(replies(ada).toString(), String.join("\n", replies(ada)).contains("How deep was the camera?"));
        // Loading the list has reset the mark to "0".
        assertEquals("0", UnreadMarkManager.getInstance().getAtMeMark2());
    }

    @Test
    public void aWebMessageOpensItsPageInTheApp() {
        MyMessageAty screen = openMessages(AppTests.loginBySms("13800000003"));
        ((ViewPager) screen.findViewById(R.id.page_person)).setCurrentItem(1);
        // Both pages use the id recycler_frag_main, so the list is looked up inside the second
        // fragment's view rather than through the activity.
        RecyclerView list = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_frag_main);
        // A one-element array lets the polling lambda store the found row.
        View[] row = new View[1];
        AppTests.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppTests.visibleTexts(list.getChildAt(i)).contains("Reading: batteries")) {
                    row[0] = list.getChildAt(i).findViewById(R.id.rl_frag_msg_contain);
                }
            }
            return row[0] != null;
        }, 15000);
        row[0].performClick();

        // Waits up to 15000 ms for the screen to start ChainManuscriptAty, then returns that
        // intent.
        Intent page = AppTests.nextStarted(screen, ChainManuscriptAty.class, 15000);
        assertEquals(base + "/page/cont/111", page.getStringExtra("link"));
    }
}
