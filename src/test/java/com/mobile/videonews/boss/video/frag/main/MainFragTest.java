package com.mobile.videonews.boss.video.frag.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

/**
 * The home feed as StartAty opens it: pulling refreshes the first page, scrolling to the end
 * appends the nextUrl pages and stops once nextUrl is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    private static long homeRequests() {
        return ApiServer.requests().stream().filter(r -> r.startsWith("/jsp/v1/home.jsp")).count();
    }

    @Test
    public void refreshReloadsAndLoadMoreAppendsNextUrlPagesUntilEmpty() {
        MainActivity main = AppTests.home();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        PtrFrameLayout frame = main.findViewById(R.id.frame_frag_main);
        // 11 contents, 4 a page: the play card and 3 cards, then 4, then 3, plus the footer
        AppTests.waitUntil(() -> feed.getAdapter().getItemCount() == 5, 15000);
        feed.scrollBy(0, 100000);
        AppTests.runUntil(() -> feed.getAdapter().getItemCount() == 9, 15000);
        feed.scrollBy(0, 100000);
        AppTests.runUntil(() -> feed.getAdapter().getItemCount() == 12, 15000);
        assertTrue(AppTests.itemTexts(feed).get(11).contains("没有更多内容"));

        long asked = homeRequests();
        feed.scrollBy(0, -100);
        feed.scrollBy(0, 100000);
        AppTests.runUntil(() -> true, 1000);
        assertEquals(asked, homeRequests());
        assertEquals(12, feed.getAdapter().getItemCount());

        feed.scrollToPosition(0);
        frame.a();
        AppTests.runUntil(() -> feed.getAdapter().getItemCount() == 5 && !frame.j(), 15000);
        assertEquals(asked + 1, homeRequests());
    }
}
