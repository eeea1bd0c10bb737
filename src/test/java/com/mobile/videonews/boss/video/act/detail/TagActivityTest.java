/*
 * Drives the tag page for tag t4 as a logged-in user: it waits for two known contents in the list,
 * taps the follow button and checks that its label switches between the two string resources. It
 * then opens the person home, where tapping the followed tag's header row must start TagActivity
 * with tagId t4. The last tap, made back on the tag page that is still open, undoes the follow and
 * checks the label returns to not followed.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The tag page against the stand-in: its contents and its follow ("collect") button; a followed tag's
 * row on the person home opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shared server once for the class; unlike the detail tests, this class needs
        // no URL from it.
        AppTests.server();
    }

    @Test
    public void tagPageListsItsContentsAndFollowToggles() {
        AppTests.loginBySms("13900000801");
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, AppTests.forwarded("5", "", "", "t4")).setup().get();
        RecyclerView list = tag.findViewById(R.id.recycler_frag_main);
        // runUntil repeats the check until both titles are found or 15000 ms pass; joining every
        // row's text lets each title sit in any row.
        AppTests.runUntil(() -> {
            String rows = String.join("\n", AppTests.itemTexts(list));
            return rows.contains("Ancient forest canopy") && rows.contains("Coral reef at night");
        }, 15000);

        TextView follow = tag.findViewById(R.id.btn_tag_follow);
        String followed = tag.getString(R.string.collected);
        String notFollowed = tag.getString(R.string.person_home_collect);
        // Waiting for the not-followed label first means the tap below starts from a known state,
        // so the change that follows can only come from the tap.
        AppTests.runUntil(() -> notFollowed.contentEquals(follow.getText()), 15000);
        follow.performClick();
        AppTests.runUntil(() -> followed.contentEquals(follow.getText()), 15000);
        // the person home lists the followed tag; its row opens the tag page
        PesonHomeAty person = Robolectric.buildActivity(PesonHomeAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PesonHomeAty.class).putExtra("isStart", 1)).setup().get();
        // The header row is polled for until it is non-null, because clicking it any earlier would
        // throw on a null view.
        AppTests.runUntil(() -> person.findViewById(R.id.rl_head_follow_tag) != null, 15000);
        person.findViewById(R.id.rl_head_follow_tag).performClick();
        assertEquals("t4", AppTests.nextStarted(person, TagActivity.class, 15000).getStringExtra("tagId"));
        follow.performClick();
        AppTests.runUntil(() -> notFollowed.contentEquals(follow.getText()), 15000);
    }
}
