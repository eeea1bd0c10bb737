package com.mobile.videonews.boss.video;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.cache.CategoryCache;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.PrivacyAgreement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubs.server.ApiServer;

/**
 * Shared support for the app's job tests: one stand-in API server per test JVM, the setting that
 * points the app at it, and waiting for the app's background requests to come back.
 */
public final class AppTests {

    private static ApiServer server;

    private AppTests() {
    }

    /** Starts the stand-in server once and points the app at it; call before the app is created. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("videonews.server", server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in " + timeoutMs + " ms");
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * As waitUntil, but the main looper's clock moves on with the wait, so delayed tasks (a
     * screen's minimum and maximum waits) run too.
     */
    public static void runUntil(Callable<Boolean> condition, long timeoutMs) {
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.call();
        }, timeoutMs);
    }

    /**
     * Runs the main looper until the app starts a screen of the given class (other starts are
     * passed over) and returns its intent.
     */
    public static Intent nextStarted(Activity from, Class<? extends Activity> screen, long timeoutMs) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /**
     * Logs in on the SMS login screen as the home's user icon opens it (tag "1"), with the code the
     * stand-in sent; returns the screen, which goes on to the person home.
     */
    public static LoginAty loginBySms(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class).putExtra("TAG", "1");
        LoginAty login = Robolectric.buildActivity(LoginAty.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_login_account)).setText(phone);
        String earlier = ApiServer.lastCode(phone);
        login.findViewById(R.id.tv_code_reacquire).performClick();
        waitUntil(() -> ApiServer.lastCode(phone) != null && !ApiServer.lastCode(phone).equals(earlier), 5000);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(ApiServer.lastCode(phone));
        login.findViewById(R.id.v_login_check).performClick();
        login.findViewById(R.id.tv_user_login_commit).performClick();
        waitUntil(() -> LiVideoApplication.getInstance2().isLoggedIn(), 5000);
        return login;
    }

    /**
     * Gives the device WeChat, signed in as the platform user uid, and logs in with it on the login
     * screen (tag "1", agreement ticked); returns the screen.
     */
    public static LoginAty loginByWeChat(String uid) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account(uid, weChat.packageName));
        Intent intent = new Intent(app, LoginAty.class).putExtra("TAG", "1");
        LoginAty login = Robolectric.buildActivity(LoginAty.class, intent).setup().get();
        login.findViewById(R.id.v_login_check).performClick();
        login.findViewById(R.id.iv_user_login_wx).performClick();
        waitUntil(() -> LiVideoApplication.getInstance2().isLoggedIn(), 5000);
        return login;
    }

    /** The texts of the visible TextViews on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under the view (e.g. a dialog's decor view), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** What each row of the list shows: its texts, bound as the list binds it, joined by " | ". */
    public static List<String> itemTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /**
     * Forgets the singletons the start builds (category and loading-config caches, the agreement
     * prompt, the splash and feed ad cache), as a new process would: the next start builds them
     * again from the database.
     */
    public static void newProcess() {
        for (Class<?> type : new Class<?>[]{CategoryCache.class, LoadingConfigCache.class, PrivacyAgreement.class,
                AdCacheManager.class}) {
            try {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The test host's media engine (Robolectric's MediaPlayer): each URL becomes a clip of the given
     * length that prepares at once. The app's main player lets go of its engine, so the engines it
     * makes from now on are collected in order (the last one is playing).
     */
    public static List<MediaPlayer> media(int durationMs, String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        List<MediaPlayer> engines = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((engine, shadow) -> engines.add(engine));
        PlayerFactory.getMainPlayer().stopPlayback();
        return engines;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
