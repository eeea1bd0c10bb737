/*
 * Walks the app's start-up screen by screen. run builds StartAty, then for each screen it lets the
 * app's clock run, prints the screen, answers a newly shown dialog and polls for the next started
 * activity, which becomes the next screen. Screens are read by a recursive walk over on-screen
 * views, and lists are read through their adapters.
 */
package com.mobile.videonews.boss.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.act.StartAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/**
 * The README's start command (not a test: run it by name). Starts the stand-in API server unless
 * one answers at the videonews.server setting (default http://127.0.0.1:8090), points the app at
 * it, launches StartAty through the manifest's Application, accepts the privacy agreement and
 * prints what each screen that opens shows: its texts and, page by page, its list items.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRunner {

    @BeforeClass
    public static void server() {
        String setting = System.getProperty("videonews.server", "http://127.0.0.1:8090");
        if (!answers(setting)) {
            ApiServer server;
            try {
                server = ApiServer.start(URI.create(setting).getPort());
            } catch (IllegalStateException portTaken) {
                // A taken port makes start throw IllegalStateException, and the start is retried
                // with port 0, as AppTests does.
                server = ApiServer.start(0);
            }
            setting = server.getBaseUrl();
        }
        // This is set in @BeforeClass so the property is in place before the test's application is
        // made.
        System.setProperty("videonews.server", setting);
        print("server " + setting);
    }

    private static boolean answers(String server) {
        try {
            // Only an HTTP 200 counts, within 1 s to connect and 3 s to read; a refusal, a timeout
            // or any exception reads as no server.
            HttpURLConnection connection = (HttpURLConnection) URI.create(server + "/jsp/v1/getCategorys.jsp").toURL().openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(3000);
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void run() throws Exception {
        print("application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = Robolectric.buildActivity(StartAty.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // ShadowDialog.getLatestDialog keeps returning the last dialog on later screens, so the
        // one already handled is remembered and is not reported or clicked twice.
        Dialog shown = null;
        while (screen != null) {
            // Two seconds of app clock let the screen's requests come back before it is read.
            pass(2000);
            show(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                print("  dialog " + dialog.getClass().getSimpleName() + ": " + AppTests.visibleTexts(dialog.getWindow().getDecorView()));
                View agree = dialog.findViewById(R.id.btn_h_right);
                if (agree != null) {
                    print("  -> accept the agreement");
                    agree.performClick();
                }
            }
            Intent next = null;
            // Polls every 500 ms, at most 12 times (6 s of app clock), and stops as soon as a
            // start is seen or the screen is finishing; a screen that finishes with no start ends
            // the walk.
            for (int waited = 0; next == null && !screen.isFinishing() && waited < 6000; waited += 500) {
                pass(500);
                next = Shadows.shadowOf(screen).getNextStartedActivity();
            }
            // The next screen is built from the started intent itself, so it sees the extras the
            // app put in.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** What is on the screen: texts and list items; a pager's pages one by one. */
    private static void show(Activity activity) {
        print("screen " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class);
        // Without a pager, or with one lacking an adapter, the loop runs once and reads the screen
        // as it is.
        int pages = pager == null || pager.getAdapter() == null ? 1 : pager.getAdapter().getCount();
        for (int page = 0; page < pages; page++) {
            if (pages > 1) {
                pager.setCurrentItem(page, false);
                pass(2000);
                print("  page \"" + pager.getAdapter().getPageTitle(page) + "\"");
            }
            List<String> texts = new ArrayList<>();
            List<RecyclerView> lists = new ArrayList<>();
            onScreen(root, texts, lists);
            print("  texts: " + texts);
            for (RecyclerView list : lists) {
                for (String item : AppTests.itemTexts(list)) {
                    if (!item.isEmpty()) {
                        print("    - " + item);
                    }
                }
            }
        }
    }

    private static void onScreen(View view, List<String> texts, List<RecyclerView> lists) {
        // getGlobalVisibleRect is false for a view clipped entirely out of view, which keeps
        // off-screen pager pages out of the current page's texts.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A list is not descended into: its rows are read through its adapter, so rows that are
        // not laid out are printed too.
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onScreen(((ViewGroup) view).getChildAt(i), texts, lists);
            }
        } else {
            texts.addAll(AppTests.visibleTexts(view));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app's clock run for ms while its requests come back. */
    private static void pass(long ms) {
        // The end is measured on SystemClock, which Robolectric's looper clock moves, so runUntil
        // reaches it by idling the looper 20 ms per step rather than by waiting in real time.
        long end = SystemClock.uptimeMillis() + ms;
        // The real-time limit scales with the span, so pass(2000) may take up to 15000 ms before
        // it fails.
        AppTests.runUntil(() -> SystemClock.uptimeMillis() >= end, ms * 5 + 5000);
    }

    private static void print(String line) {
        System.out.println("== " + line);
    }
}
