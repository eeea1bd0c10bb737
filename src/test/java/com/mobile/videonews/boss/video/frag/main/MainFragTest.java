/*
 * Drives the two pages of the home activity under Robolectric against ApiServer and counts
 * requests by path prefix. The feed test checks the item count after the first page, after each
 * load-more and at the end footer. A further scroll at the end must send no home request, and a
 * refresh must send exactly one and bring the list back to the first page. The follow test
 * switches the ViewPager to its second page, and tagRow finds hot-tag rows by name while
 * scrolling. A tag is then followed after logging in from that row.
 */
package com.mobile.videonews.boss.video.frag.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.HorDetailActivity;
import com.mobile.videonews.boss.video.act.detail.TagActivity;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

/**
 * The home feed as StartAty opens it: its top card opens the live item, pulling refreshes the first
 * page, scrolling to the end appends the nextUrl pages and stops once nextUrl is empty. The follow
 * page shows a guest the hot tags (a row opens its tag), reloads at a login from its follow button,
 * and after a follow shows the followed tag's contents.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    private static long homeRequests() {
        // A prefix match counts each home request whatever its query part holds.
        return ApiServer.requests().stream().filter(r -> r.startsWith("/jsp/v1/home.jsp")).count();
    }

    private static long followLoads() {
        return ApiServer.requests().stream().filter(r -> r.startsWith("/jsp/v1/myFollowTagConts.jsp")).count();
    }

    @Test
    public void refreshReloadsAndLoadMoreAppendsNextUrlPagesUntilEmpty() {
        MainActivity main = AppTests.home();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        PtrFrameLayout frame = main.findViewById(R.id.frame_frag_main);
        // 11 contents, 4 a page: the play card and 3 cards, then 4, then 3, plus the footer
        AppTests.waitUntil(() -> feed.getAdapter().getItemCount() == 5, 15000);
        // The first child is the play card, and its card opens the horizontal detail of content
        // 110.
        feed.getChildAt(0).findViewById(R.id.layout_card).performClick();
        assertEquals("110", AppTests.nextStarted(main, HorDetailActivity.class, 15000).getStringExtra("contId"));
        // Each scroll far past the end loads the next page. The list of 5 items grows to 9 with 4
        // more contents and then to 12 with the last 3, while the footer stays last.
        feed.scrollBy(0, 100000);
        AppTests.runUntil(() -> feed.getAdapter().getItemCount() == 9, 15000);
        feed.scrollBy(0, 100000);
        AppTests.runUntil(() -> feed.getAdapter().getItemCount() == 12, 15000);
        // Index 11 is the footer, which shows the end-of-list text once nextUrl is empty.
        assertTrue(AppTests.itemTexts(feed).get(11).contains("没有更多内容"));

        // The count before the extra scroll is the baseline, and scrolling back and down again
        // must not raise it once nextUrl is empty.
        long asked = homeRequests();
        feed.scrollBy(0, -100);
        feed.scrollBy(0, 100000);
        // A condition that is always true gives the scroll's work a chance to run before the count
        // is checked.
        AppTests.runUntil(() -> true, 1000);
        assertEquals(asked, homeRequests());
        assertEquals(12, feed.getAdapter().getItemCount());

        feed.scrollToPosition(0);
        frame.a();
        // The list must go from 12 items back to the first page's 5, and asked + 1 below allows
        // exactly one home request for it.
        AppTests.runUntil(() -> feed.getAdapter().getItemCount() == 5 && !frame.j(), 15000);
        assertEquals(asked + 1, homeRequests());
    }

    /** The view of the given id in the hot-tag row named name, scrolled to. */
    private static View tagRow(RecyclerView list, String name, int id) {
        View[] found = new View[1];
        // Each try scans the attached rows for a tag name containing name and scrolls 200 pixels
        // on when none matches, so rows further down are reached over later tries. Because
        // contains is used, a name also matches any longer tag that holds it.
        AppTests.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tag = list.getChildAt(i).findViewById(R.id.tv_head_follow_tag_name);
                if (tag != null && tag.getText().toString().contains(name)) {
                    found[0] = list.getChildAt(i).findViewById(id);
                }
            }
            if (found[0] == null) {
                list.scrollBy(0, 200);
            }
            return found[0] != null;
        }, 15000);
        return found[0];
    }

    @Test
    public void followPageShowsHotTagsToAGuestAndTheFollowedTagsContentsAfterLoginAndFollow() {
        MainActivity main = AppTests.home();
        ((ViewPager) main.findViewById(R.id.content_viewpager)).setCurrentItem(1);
        RecyclerView follow = main.findViewById(R.id.recycler_frag_subscribe_list);
        PtrFrameLayout frame = main.findViewById(R.id.frame_recycler_frag_subscribe_list);
        // The guest page counts as ready once a content title appears, and the same list also
        // holds the hot tags, shown with a leading #.
        AppTests.runUntil(() -> String.join("\n", AppTests.itemTexts(follow)).contains("Walking robot dog"), 15000);
        assertTrue(String.join("\n", AppTests.itemTexts(follow)).contains("#space"));
        tagRow(follow, "space", R.id.rl_head_follow_tag).performClick();
        // The space row opens the tag page with tagId t2.
        assertEquals("t2", AppTests.nextStarted(main, TagActivity.class, 15000).getStringExtra("tagId"));

        tagRow(follow, "robots", R.id.tv_head_follow_tag_follow).performClick();
        // As a guest, the follow button starts login with TAG 3 instead of following.
        assertEquals("3", AppTests.nextStarted(main, LoginAty.class, 15000).getStringExtra("TAG"));
        // The load count is taken before login, so the reload that login causes can be told apart
        // from the guest load.
        long guestLoads = followLoads();
        AppTests.loginBySms("13800000021");
        // the page reloads as the user's own follow page
        AppTests.runUntil(() -> followLoads() > guestLoads && !frame.j(), 15000);
        // Once logged in, the same button sends the follow request.
        tagRow(follow, "robots", R.id.tv_head_follow_tag_follow).performClick();
        AppTests.waitForRequests();
        assertTrue(ApiServer.requests().stream().anyMatch(r -> r.startsWith("/v1/optMyFollowTag.msp")));

        follow.scrollToPosition(0);
        frame.a();
        // The wait ends when the refresh is over and no #robots tag row remains. The shown text
        // must then hold both robot contents and not the third one.
        AppTests.runUntil(() -> !frame.j() && !String.join("\n", AppTests.itemTexts(follow)).contains("#robots"), 15000);
        String shown = String.join("\n", AppTests.itemTexts(follow));
        assertTrue(shown, shown.contains("Walking robot dog") && shown.contains("Robot arm learns to cook"));
        assertTrue(shown, !shown.contains("Deep sea lights"));
    }
}
