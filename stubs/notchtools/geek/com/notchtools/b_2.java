package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.view.WindowManager;

import notchtools.geek.com.notchtools.c.c_2;
import notchtools.geek.com.notchtools.c.d_2;

/**
 * Stand-in for the notch helper library (notchtools, obfuscated name, not served): a plain
 * version for screens without a notch. d(activity, callback) makes the window full screen and
 * reports a screen without a notch; f(activity) makes it full screen again; a(boolean) (the
 * library's log switch) is ignored.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public b_2 a(boolean debug) {
        return this;
    }

    public void d(Activity activity, d_2 callback) {
        f(activity);
        if (callback != null) {
            callback.a(new c_2());
        }
    }

    public void f(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
