package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.LoginAty;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user page against the stand-in: the user's contents, a follow tapped by a guest that is
 * sent once she has logged in and comes back, and a follow after a refresh lost to a dropped
 * network. The app reaches the stand-in through a link the test can cut (Network).
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    private static Network network;

    @BeforeClass
    public static void server() throws IOException {
        network = new Network(AppTests.server().getPort());
        network.up();
        System.setProperty("videonews.server", "http://127.0.0.1:" + network.port);
    }

    @Test
    public void userPageListsTheUsersContentsAndAGuestsFollowIsSentAfterLogin() {
        ActivityController<UserActivity> page = Robolectric.buildActivity(UserActivity.class,
                AppTests.forwarded("12", "", "", "u3")).setup();
        UserActivity user = page.get();
        RecyclerView list = user.findViewById(R.id.recycler_frag_main);
        AppTests.runUntil(() -> {
            String rows = String.join("\n", AppTests.itemTexts(list));
            return rows.contains("Robot arm learns to cook") && rows.contains("How batteries store energy");
        }, 15000);
        assertFalse(String.join("\n", AppTests.itemTexts(list)).contains("Deep sea lights"));

        TextView follow = user.findViewById(R.id.btn_tag_follow);
        String followed = user.getString(R.string.followed);
        AppTests.runUntil(() -> user.getString(R.string.follow).contentEquals(follow.getText()), 15000);
        follow.performClick();
        assertEquals("3", AppTests.nextStarted(user, LoginAty.class, 15000).getStringExtra("TAG"));

        page.pause();
        AppTests.loginBySms("13800000031");
        page.resume();
        AppTests.runUntil(() -> followed.contentEquals(follow.getText()), 15000);
    }

    @Test
    public void aFollowAfterARefreshFailedOfflineShowsTheUserFollowed() throws IOException {
        AppTests.loginBySms("13800000032");
        UserActivity user = Robolectric.buildActivity(UserActivity.class, AppTests.forwarded("12", "", "", "u3")).setup().get();
        TextView follow = user.findViewById(R.id.btn_tag_follow);
        AppTests.runUntil(() -> user.getString(R.string.follow).contentEquals(follow.getText()), 15000);

        // offline, a pull-to-refresh (a first page again) fails and the page offers to reload
        network.down();
        ((PtrFrameLayout) user.findViewById(R.id.frame_frag_main)).a();
        AppTests.waitForRequests();
        assertTrue(AppTests.visibleTexts(user).contains(user.getString(R.string.click_page_to_load)));

        // back online, the follow is sent and its result shown
        network.up();
        follow.performClick();
        AppTests.runUntil(() -> user.getString(R.string.followed).contentEquals(follow.getText()), 15000);
    }

    /**
     * The device's way to the stand-in: a loopback relay on a port of its own. Cut, it refuses
     * connections and drops those open, as a lost network does.
     */
    private static final class Network {
        private final int serverPort;
        private final List<Closeable> open = new CopyOnWriteArrayList<>();
        private int port;

        Network(int serverPort) {
            this.serverPort = serverPort;
        }

        void up() throws IOException {
            ServerSocket entry = new ServerSocket();
            entry.setReuseAddress(true);
            entry.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            port = entry.getLocalPort();
            open.add(entry);
            daemon(() -> {
                while (true) {
                    Socket app = entry.accept();
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort);
                    open.add(app);
                    open.add(server);
                    daemon(() -> copy(app, server), app, server);
                    daemon(() -> copy(server, app), app, server);
                }
            }, entry);
        }

        void down() throws IOException {
            for (Closeable c : open) {
                c.close();
            }
            open.clear();
        }

        private static void copy(Socket from, Socket to) throws IOException {
            byte[] buf = new byte[8192];
            for (int n; (n = from.getInputStream().read(buf)) > 0; ) {
                to.getOutputStream().write(buf, 0, n);
            }
        }

        private interface Io {
            void run() throws IOException;
        }

        /** Runs the work on a daemon thread; when it ends (or its sockets close) the sockets are closed. */
        private static void daemon(Io work, Closeable... sockets) {
            Thread thread = new Thread(() -> {
                try {
                    work.run();
                } catch (IOException closed) {
                    // cut or ended
                }
                for (Closeable c : sockets) {
                    try {
                        c.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }
}
