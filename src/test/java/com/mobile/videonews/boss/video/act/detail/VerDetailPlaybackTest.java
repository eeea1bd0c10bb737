/*
 * Plays nine clips, contents 101 to 109, each registered at 20000 ms, and opens the vertical
 * detail page either from a home feed card or from a forwarded intent, then waits until the main
 * player reports playing. Tests read Robolectric's shadow of the main MediaPlayer for its data
 * source, state and position, and read the play button's tag to see which icon it shows. They
 * cover pausing and resuming, seeking by tapping the middle of the seek bar, resuming a stored
 * position, and the no-network view after an engine error or a source that cannot be opened.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.db.cache.PlayPositionCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Short-video playback on the vertical detail page, over the stand-in's clips (20 s each here).
 */
@RunWith(RobolectricTestRunner.class)
public class VerDetailPlaybackTest {

    private static String base;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    @Before
    public void clips() {
        // Nine URLs, cont101.mp4 to cont109.mp4, are registered before each test, so every content
        // a test opens has media of 20000 ms.
        String[] urls = new String[9];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = video(String.valueOf(101 + i));
        }
        AppTests.media(20000, urls);
    }

    private static String video(String contId) {
        return base + "/media/video/cont" + contId + ".mp4";
    }

    private static MediaPlayer engine() {
        return AppTests.mainEngine();
    }

    /**
     * Builds the same forwarded intent the other detail tests use to open a content by its id.
     */
    private VerDetailActivity open(String contId) {
        return play(AppTests.forwarded("1", "", "", contId));
    }

    private VerDetailActivity play(Intent intent) {
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class, intent).setup().get();
        // setup() only creates the page, so this waits for playback to begin; the engine
        // assertions that follow depend on that wait.
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().isPlaying(), 15000);
        return detail;
    }

    @Test
    public void homeCardOpensTheDetailThatShowsItsTitleAndPlaysItsVideo() {
        MainActivity main = AppTests.home();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        // Waits for at least two children because the view at index 1 is the one used as the card.
        AppTests.runUntil(() -> feed.getChildCount() > 1, 15000);
        View card = feed.getChildAt(1);
        String title = ((TextView) card.findViewById(R.id.tv_item_main_play_name)).getText().toString();
        card.findViewById(R.id.iv_item_main_play_pic).performClick();
        Intent intent = AppTests.nextStarted(main, VerDetailActivity.class, 15000);

        VerDetailActivity detail = play(intent);

        DataSource playing = Shadows.shadowOf(engine()).getDataSource();
        // Reading contId from the started intent ties the playing source to the tapped card,
        // whichever content the feed put there.
        assertEquals(DataSource.toDataSource(video(intent.getStringExtra("contId"))), playing);
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(engine()).getState());
        assertEquals(R.drawable.pause, detail.findViewById(R.id.iv_seek_bar_play).getTag());
        AppTests.runUntil(() -> AppTests.visibleTexts(detail).stream().anyMatch(shown -> shown.trim().equals(title)), 15000);
    }

    @Test
    public void playButtonPausesAndResumesAndTheSeekBarSeeks() {
        VerDetailActivity detail = open("102");
        // Advancing the looper one second lets playback move past its start before the controls
        // are used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View button = detail.findViewById(R.id.iv_seek_bar_play);

        button.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, Shadows.shadowOf(engine()).getState());
        // The button's tag holds the drawable it shows: play while paused, pause while playing.
        assertEquals(R.drawable.play, button.getTag());
        button.performClick();
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().isPlaying(), 15000);
        assertEquals(R.drawable.pause, button.getTag());

        View bar = detail.findViewById(R.id.seek_bar_control_container);
        // Tapping at half the bar's width should seek to half of the 20000 ms clip, about 10000
        // ms; the checks accept 9500 ms up to just under 11000 ms, leaving room for playback
        // moving on after the seek.
        float middle = bar.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 1, 0));
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().getCurrentPosition() >= 9500, 15000);
        assertTrue(engine().getCurrentPosition() < 11000);
    }

    @Test
    public void reopeningAContentResumesWhereItWasLeft() {
        VerDetailActivity detail = open("103");
        // Five seconds of looper time gives a position of about 5000 ms, which leaving the page
        // with back should store in PlayPositionCache.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        detail.onBackPressed();
        // The cache is polled rather than read at once, so its write after leaving the page has
        // time to land.
        AppTests.waitUntil(() -> PlayPositionCache.getInstance().getPosition("103") >= 5000, 15000);
        long stored = PlayPositionCache.getInstance().getPosition("103");

        open("103");

        assertEquals(DataSource.toDataSource(video("103")), Shadows.shadowOf(engine()).getDataSource());
        // A position at or past the stored value shows playback picked up from the cache instead
        // of starting from 0.
        assertTrue(engine().getCurrentPosition() >= stored);
    }

    @Test
    public void engineErrorShowsTheNoNetViewAndATapPlaysAgain() {
        VerDetailActivity detail = open("104");

        // Raises an engine error through the shadow's error listener, as a real playback failure
        // would.
        Shadows.shadowOf(engine()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.container_no_net).getVisibility());
        assertTrue(!PlayerFactory.getMainPlayer().isPlaying());

        // Tapping the player cover is the retry; playback must start again and the no-network view
        // must hide.
        detail.findViewById(R.id.cover_player).performClick();
        AppTests.waitUntil(() -> PlayerFactory.getMainPlayer().isPlaying(), 15000);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.container_no_net).getVisibility());
    }

    @Test
    public void sourceThatFailsToOpenShowsTheNoNetViewAtOnce() {
        // ShadowMediaPlayer throws the given IOException when this data source is set, so the clip
        // for 105 never opens.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video("105")), new IOException("unreachable"));

        // The page is built directly rather than through play(), whose wait for playing would
        // never be met here.
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class,
                AppTests.forwarded("1", "", "", "105")).setup().get();

        // The main looper's clock stays put, so the view's own 10 s loading timeout cannot fire.
        AppTests.waitUntil(() -> detail.findViewById(R.id.container_no_net).getVisibility() == View.VISIBLE, 5000);
        assertTrue(!PlayerFactory.getMainPlayer().isPlaying());
    }
}
