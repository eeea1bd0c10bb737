package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.LoginAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The user page against the stand-in: the user's contents, and a follow tapped by a guest that is
 * sent once she has logged in and comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    @Test
    public void userPageListsTheUsersContentsAndAGuestsFollowIsSentAfterLogin() {
        ActivityController<UserActivity> page = Robolectric.buildActivity(UserActivity.class,
                AppTests.forwarded("12", "", "", "u3")).setup();
        UserActivity user = page.get();
        RecyclerView list = user.findViewById(R.id.recycler_frag_main);
        AppTests.runUntil(() -> {
            String rows = String.join("\n", AppTests.itemTexts(list));
            return rows.contains("Robot arm learns to cook") && rows.contains("How batteries store energy");
        }, 15000);
        assertFalse(String.join("\n", AppTests.itemTexts(list)).contains("Deep sea lights"));

        TextView follow = user.findViewById(R.id.btn_tag_follow);
        String followed = user.getString(R.string.followed);
        AppTests.runUntil(() -> user.getString(R.string.follow).contentEquals(follow.getText()), 15000);
        follow.performClick();
        assertEquals("3", AppTests.nextStarted(user, LoginAty.class, 15000).getStringExtra("TAG"));

        page.pause();
        AppTests.loginBySms("13800000031");
        page.resume();
        AppTests.runUntil(() -> followed.contentEquals(follow.getText()), 15000);
    }
}
