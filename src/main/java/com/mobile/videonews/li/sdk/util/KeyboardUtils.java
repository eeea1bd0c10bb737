/*
 * Soft-keyboard helpers for an activity. The delayed forms post to a static main-looper handler,
 * so they run on the main thread after the delay and keep a reference to the activity until then.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Shared by both delayed helpers. Posts are never removed, so a pending one runs even if the
     * activity has closed meanwhile.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without the input service or a view, because the view's window token is
        // what the call needs.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardDelayed(final Activity activity, int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through AppUtils.hideKeyboard, so focus is read when the delay ends, not
                // when the call was made.
                AppUtils.hideKeyboard(activity);
            }
        }, delayMillis);
    }

    public static void toggleKeyboardDelayed(final Activity activity, int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // Toggles rather than shows, so the result depends on whether the keyboard is
                    // up at the moment the delay ends.
                    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, delayMillis);
    }
}
