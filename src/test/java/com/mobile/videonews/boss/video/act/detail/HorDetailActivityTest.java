/*
 * Opens HorDetailActivity for content 110 with type "2" and checks the live page. The status title
 * must show the living status text. The detail fragment's ErrorWebLayout must load base plus
 * /page/live/110. Tapping the player area must add a view to the player slot after a liveStatus
 * request for 110 has reached ApiServer.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.widget.ErrorWebLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.ApiServer;

/**
 * The live detail page against the stand-in, whose item 110 went live half an hour before the
 * server started.
 */
@RunWith(RobolectricTestRunner.class)
public class HorDetailActivityTest {

    private static String base;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    @Test
    public void livePageShowsTheServersLiveStatusAndPlaysAfterTheStatusCheck() {
        HorDetailActivity live = Robolectric.buildActivity(HorDetailActivity.class, AppTests.forwarded("2", "", "", "110"))
                .setup().get();
        TextView status = live.findViewById(R.id.tv_video_status_title);
        // Waits until the title is both shown and non-empty before its text is compared.
        AppTests.runUntil(() -> status.isShown() && status.getText().length() > 0, 15000);
        assertEquals(live.getString(R.string.live_status_living), status.getText().toString());
        ErrorWebLayout page = live.findViewById(R.id.layout_live_detail_frag).findViewById(R.id.layout_pullweb);
        assertEquals(base + "/page/live/110", Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());

        ViewGroup playerSlot = live.findViewById(R.id.layout_temp_video);
        // The child count before the tap is the baseline; playback has started once a child is
        // added.
        int before = playerSlot.getChildCount();
        ((View) playerSlot.getParent()).performClick();
        AppTests.runUntil(() -> playerSlot.getChildCount() > before, 15000);
        // The path and query must match exactly, including contId 110.
        assertTrue(ApiServer.requests().contains("/jsp/v1/liveStatus.jsp?contId=110"));
        // The status check leaves the title at the living text.
        assertEquals(live.getString(R.string.live_status_living), status.getText().toString());
    }
}
