package ad.li.project.jzw.com.liadlibrary.Util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, where Lua views and scripts live.
 */
public class LiLuaUIUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isOnUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (isOnUIThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnUIThreadDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
