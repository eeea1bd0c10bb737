/*
 * Checks that VideoPlayAty plays the rendition matching the saved quality setting. A UGCContent
 * with an "hd" and an "sd" VideoInfo is converted by PlayInfoConverter and opened through
 * ActivityRouter, with VideoSettings set to bit 2. The test waits until the main player plays,
 * then asserts that the underlying MediaPlayer shadow holds the sd URL and is in state STARTED.
 */
package com.mobile.videonews.boss.video.act.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.boss.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.util.ActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/**
 * The full-screen player as "my videos" opens it for an uploaded video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayAtyTest {

    /**
     * The tag is what distinguishes the renditions in the assertion below.
     */
    private static VideoInfo video(String url, String tag) {
        VideoInfo info = new VideoInfo();
        info.setUrl(url);
        info.setFormat("mp4");
        info.setTag(tag);
        return info;
    }

    private static String base;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    @Test
    public void playsTheGivenVideoInTheChosenQuality() {
        String hd = base + "/media/video/cont105.mp4";
        String sd = base + "/media/video/cont106.mp4";
        AppTests.media(20000, hd, sd);
        // With bit 2 saved, the assertion below expects the "sd" rendition.
        VideoSettings.getInstance().setVideoBit(2);
        UGCContent content = new UGCContent();
        content.setUgcContId("g1");
        content.setVideos(Arrays.asList(video(hd, "hd"), video(sd, "sd")));

        // A bare host activity only records the intent that openVideoPlay starts; the next line
        // builds VideoPlayAty from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openVideoPlay(host, PlayInfoConverter.ugcToPlayDetail(content));
        Robolectric.buildActivity(VideoPlayAty.class, Shadows.shadowOf(host).getNextStartedActivity()).setup();
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().isPlaying(), 15000);

        ShadowMediaPlayer engine = Shadows.shadowOf(AppTests.mainEngine());
        // toDataSource wraps the URL so it compares equal with the shadow's data source.
        assertEquals(DataSource.toDataSource(sd), engine.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, engine.getState());
    }
}
