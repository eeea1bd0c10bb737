package com.mobile.videonews.boss.video.act.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The short-video detail page against the stand-in: opened from the home feed, and its collect
 * button.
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

    @Test
    public void homeCardOpensTheShortVideoWithItsTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        View[] card = new View[1];
        AppTests.runUntil(() -> {
            for (int i = 0; i < feed.getChildCount(); i++) {
                TextView name = feed.getChildAt(i).findViewById(R.id.tv_item_main_play_name);
                if (name != null && "Whale song explained".contentEquals(name.getText())) {
                    card[0] = feed.getChildAt(i).findViewById(R.id.iv_item_main_play_pic);
                }
            }
            if (card[0] == null) {
                feed.scrollBy(0, 200);
            }
            return card[0] != null;
        }, 10000);
        card[0].performClick();

        Intent intent = AppTests.nextStarted(main, VerDetailActivity.class, 5000);
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class, intent).setup().get();

        AppTests.runUntil(() -> shows(detail, "Whale song explained") && shows(detail, "ocean"), 10000);
    }

    /** Whether the person home's "liked" page, the contents the user collected, lists the name. */
    private static boolean liked(Activity host, String name) {
        PesonHomeAty home = Robolectric.buildActivity(PesonHomeAty.class,
                new Intent(host, PesonHomeAty.class).putExtra("isStart", 1)).setup().get();
        ((ViewPager) home.findViewById(R.id.page_person)).setCurrentItem(1);
        String empty = home.getString(R.string.person_no_like);
        AppTests.runUntil(() -> shows(home, name) || shows(home, empty), 5000);
        return shows(home, name);
    }

    @Test
    public void collectTogglesAndShowsInTheCollectList() {
        AppTests.loginBySms("13900000601");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.forwardByType(host, "1", "", "", "106", false, false, "");
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        AppTests.runUntil(() -> shows(detail, "Saturn's rings up close"), 10000);

        detail.findViewById(R.id.iv_li_play_operation_collect).performClick();
        AppTests.runUntil(() -> liked(host, "Saturn's rings up close"), 10000);

        detail.findViewById(R.id.iv_li_play_operation_collect).performClick();
        AppTests.runUntil(() -> !liked(host, "Saturn's rings up close"), 10000);
    }
}
