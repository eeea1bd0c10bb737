package com.mobile.videonews.boss.video.act.detail;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tag page against the stand-in: its contents and its follow ("collect") button.
 */
@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    @Test
    public void tagPageListsItsContentsAndFollowToggles() {
        AppTests.loginBySms("13900000801");
        TagActivity tag = Robolectric.buildActivity(TagActivity.class, AppTests.forwarded("5", "", "", "t4")).setup().get();
        RecyclerView list = tag.findViewById(R.id.recycler_frag_main);
        AppTests.runUntil(() -> {
            String rows = String.join("\n", AppTests.itemTexts(list));
            return rows.contains("Ancient forest canopy") && rows.contains("Coral reef at night");
        }, 15000);

        TextView follow = tag.findViewById(R.id.btn_tag_follow);
        String followed = tag.getString(R.string.collected);
        String notFollowed = tag.getString(R.string.person_home_collect);
        AppTests.runUntil(() -> notFollowed.contentEquals(follow.getText()), 15000);
        follow.performClick();
        AppTests.runUntil(() -> followed.contentEquals(follow.getText()), 15000);
        follow.performClick();
        AppTests.runUntil(() -> notFollowed.contentEquals(follow.getText()), 15000);
    }
}
