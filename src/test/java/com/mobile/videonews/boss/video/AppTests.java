package com.mobile.videonews.boss.video;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.li.libaseplayer.base.StreamSelector;
import com.melsanor.player.PrimaryVideoPlayer;
import com.melsanor.player.SecondaryVideoPlayer;
import com.melsanor.player.VideoPlayer;
import com.melsanor.player.util.PlayerFactory;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.videonews.boss.video.act.StartAty;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.cache.CategoryCache;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.OneKeyLogin;
import com.mobile.videonews.boss.video.cache.PaikeVideoListManager;
import com.mobile.videonews.boss.video.cache.PrivacyAgreement;
import com.mobile.videonews.boss.video.image.pipeline.RedirectNetworkFetcher;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.PushUtils;
import com.mobile.videonews.li.sdk.net.http.HttpManager;
import com.mobile.videonews.li.sdk.net.tracker.RequestTracker;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import stubs.server.ApiServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Shared support for the app's job tests: one stand-in API server per test JVM, the setting that
 * points the app at it, and waiting for the app's background requests to come back.
 */
public final class AppTests {

    private static ApiServer server;

    private AppTests() {
    }

    /**
     * Starts the stand-in server once, or puts it back to its seed state, and points the app at it;
     * call in @BeforeClass, before the app is created, so each test class starts from the seed.
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        } else {
            server.reset();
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
     * Opens the screen of the class the app starts next from the given one, as the system would,
     * and lets it load (waitForRequests).
     */
    public static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        T opened = Robolectric.buildActivity(screen, nextStarted(from, screen, 15000)).setup().get();
        waitForRequests();
        return opened;
    }

    /**
     * Runs the main looper until the app's API requests are all answered and their results handed
     * to the screens, as a user sees a screen once it has loaded. Acting sooner races the loads
     * (e.g. a late user-info reply stores the user again after a logout).
     */
    public static void waitForRequests() {
        Dispatcher calls = HttpManager.getInstance().getClient().dispatcher();
        waitUntil(() -> {
            if (calls.runningCallsCount() > 0) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            return calls.runningCallsCount() == 0;
        }, 15000);
    }

    /** Starts the app from the launcher: StartAty, which shows the privacy agreement on a first run. */
    public static StartAty launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartAty.class, launcher).setup().get();
    }

    /** A first run from the launcher: accepts the privacy agreement and opens the home StartAty goes on to. */
    public static MainActivity launchHome() {
        StartAty start = launch();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_h_right).performClick();
        Intent next = nextFromStart(start);
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("StartAty went on to " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * The first screen StartAty starts (left in its list of started screens). Once the start's
     * requests are answered its clock runs on in half seconds, as its minimum and maximum waits (up
     * to 5 s) need no real time.
     */
    public static Intent nextFromStart(StartAty start) {
        waitForRequests();
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return (next[0] = Shadows.shadowOf(start).peekNextStartedActivity()) != null;
        }, 15000);
        return next[0];
    }

    /** The home screen, opened as StartAty opens it. */
    public static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * The intent ActivityRouter.forwardByType starts for a link of the type (a feed card, a push or
     * a message link) to the id, or to the url for web links.
     */
    public static Intent forwarded(String type, String outOpen, String url, String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.forwardByType(host, type, outOpen, url, id, false, false, "");
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    /**
     * Logs in on the SMS login screen as the home's user icon opens it (tag "1"); returns the
     * screen, which goes on to the person home.
     */
    public static LoginAty loginBySms(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class).putExtra("TAG", "1");
        LoginAty login = Robolectric.buildActivity(LoginAty.class, intent).setup().get();
        loginBySms(login, phone);
        return login;
    }

    /** Logs in on the login screen with the code the stand-in sends to the phone, agreement ticked. */
    public static void loginBySms(LoginAty login, String phone) {
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(smsCode(login, phone));
        login.findViewById(R.id.v_login_check).performClick();
        login.findViewById(R.id.tv_user_login_commit).performClick();
        waitUntil(() -> LiVideoApplication.getInstance2().isLoggedIn(), 15000);
        waitForRequests();
    }

    /** Types the phone on the login screen, asks for a code and returns the new code the stand-in sent. */
    public static String smsCode(LoginAty login, String phone) {
        ((EditText) login.findViewById(R.id.edtTxt_login_account)).setText(phone);
        String earlier = ApiServer.lastCode(phone);
        login.findViewById(R.id.tv_code_reacquire).performClick();
        waitUntil(() -> ApiServer.lastCode(phone) != null && !ApiServer.lastCode(phone).equals(earlier), 15000);
        return ApiServer.lastCode(phone);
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
        waitUntil(() -> LiVideoApplication.getInstance2().isLoggedIn(), 15000);
        waitForRequests();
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
     * Forgets what the process keeps in static fields, as a new process starts without it: the
     * caches the start builds (categories, loading config, agreement prompt, splash and feed ads),
     * the unread marks, video list and one-key login managers, the request client with its cookies
     * and calls (their late results are dropped), the players, the swipe-back page stack (the
     * screens it takes as open), the event buses, the push, share and one-key stand-ins and the
     * app's process-wide flags. TestLiVideoApplication calls it before each test's application is
     * made; call it again where a test needs the start to build its caches anew from the database.
     */
    public static void newProcess() {
        for (Class<?> type : new Class<?>[]{CategoryCache.class, LoadingConfigCache.class, PrivacyAgreement.class,
                AdCacheManager.class, UnreadMarkManager.class, PaikeVideoListManager.class, OneKeyLogin.class,
                PushAgent.class, UMShareAPI.class, PhoneNumberAuthHelper.class}) {
            forget(type, "instance", null);
        }
        HttpManager client = (HttpManager) forget(HttpManager.class, "instance", null);
        if (client != null) {
            client.getClient().dispatcher().cancelAll();
        }
        synchronized (RequestTracker.class) {
            ((Set<?>) read(RequestTracker.class, null, "active")).clear();
        }
        for (Class<?> type : new Class<?>[]{PrimaryVideoPlayer.class, SecondaryVideoPlayer.class}) {
            VideoPlayer player = (VideoPlayer) forget(type, "instance", null);
            if (player != null) {
                ((ExecutorService) read(VideoPlayer.class, player, "executor")).shutdownNow();
            }
        }
        ((List<?>) read(SwipeBackHelper.class, null, "pages")).clear();
        ((List<?>) read(SwipeBackHelper.class, null, "fragmentPages")).clear();
        forget(RxBus.class, "sBus", null);
        forget(LocalBroadcastManager.class, "mInstance", null);
        forget(PushUtils.class, "pushState", PushUtils.STATE_NONE);
        forget(PushUtils.class, "deviceToken", "");
        StreamSelector.tierIndex = 0;
        LiVideoApplication.needShowMobileTips = true;
        LiVideoApplication.showMobileNetTips = true;
        LiVideoApplication.pendingList = null;
    }

    /** Sets the static field to the value; returns the value it had. */
    private static Object forget(Class<?> type, String field, Object value) {
        Object had = read(type, null, field);
        try {
            Field declared = type.getDeclaredField(field);
            declared.setAccessible(true);
            declared.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return had;
    }

    private static Object read(Class<?> type, Object owner, String field) {
        try {
            Field declared = type.getDeclaredField(field);
            declared.setAccessible(true);
            return declared.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The test host's media engine (Robolectric's MediaPlayer): each URL becomes a clip of the given
     * length that prepares at once.
     */
    public static void media(int durationMs, String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
    }

    /** The engine (Robolectric's MediaPlayer) the app's main player plays on now; null between two videos. */
    public static MediaPlayer mainEngine() {
        Object engine = read(VideoPlayer.class, PlayerFactory.getMainPlayer(), "player");
        return engine == null ? null : (MediaPlayer) read(IjkMediaPlayer.class, engine, "player");
    }

    /**
     * The test JVM has none of Fresco's native parts (image memory, transcoder), so no image ever
     * loads: Fresco starts again on its Java ones (memory-type-java), with the app's network
     * fetcher. Call before opening a screen that waits for an image (e.g. the share poster).
     */
    public static void javaImages() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setNetworkFetcher(new RedirectNetworkFetcher())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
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
