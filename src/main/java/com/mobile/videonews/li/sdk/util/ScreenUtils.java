/*
 * Keeps screen metrics in static fields that init fills and the getters read afterwards. Callers
 * must run one of the init forms before relying on sizes, density, measureTextWidth, isPad or
 * isLandscape. The window helpers change one activity's window flags or system-UI bits. The
 * bit-based ones read the current bits first so the other bits are kept. The translucent setting
 * chosen at init decides whether setStatusBarStyle and setTranslucentStatus do anything at all.
 * Insets and the fullscreen state are recorded for later queries.
 */
package com.mobile.videonews.li.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screen metrics (cached by init) and the window/status-bar operations of the activities.
 */
public class ScreenUtils {

    /**
     * Null until init runs. While null, isPad and isLandscape return false and measureTextWidth
     * throws.
     */
    private static Context appContext;
    private static WindowManager windowManager;
    /**
     * Stays 1 until init, so dp2px before then just rounds the dp value, e.g. 10.4 gives 10.
     */
    private static float density = 1f;
    private static int screenWidth;
    /**
     * Taken from the resource display metrics, which may leave out system bars, while
     * displayHeight holds the real display height.
     */
    private static int screenHeight;
    private static int displayHeight;
    private static int statusBarHeight;
    private static int navigationBarHeight;
    /**
     * Set only by init(Activity). It keeps the value from the last activity checked.
     */
    private static boolean navigationBarVisible;
    /**
     * True only when requested at init on API 19 or later.
     */
    private static boolean translucentStatusBar;
    /**
     * The last value passed to setFullScreen. It is not read back from the window.
     */
    private static boolean statusBarHidden;
    /**
     * Becomes true on the first setWindowInsets call and never goes back to false.
     */
    private static boolean insetsReady;
    /**
     * The cutout's safe top inset, 0 until insets with a cutout arrive.
     */
    private static int topInset;

    /**
     * Reads the screen size and the bar heights. translucent: the activities draw below a
     * translucent status bar (from KitKat on).
     */
    public static void init(Context context, WindowManager manager, boolean translucent) {
        // Prefers the application context, so the static field holds the application rather than
        // an activity that was passed in.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        windowManager = manager;
        translucentStatusBar = translucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Resources res = appContext.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Platform dimensions found by name. They are 0 when the resource does not exist.
        statusBarHeight = dimension(res, "status_bar_height");
        navigationBarHeight = dimension(res, "navigation_bar_height");
        // Must run after windowManager is assigned above, or it falls back to screenHeight.
        initScreenSize();
    }

    /**
     * Reads whether the navigation bar takes room in an activity's window; the metrics are read
     * here only when init has not run yet (sizes set since are kept).
     */
    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        // On the first call, the full init runs with the translucent status bar requested.
        if (appContext == null) {
            init(activity, activity.getWindowManager(), true);
        }
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        // The real size includes the navigation bar and the shown size does not. For example, a
        // real height of 2340 against a shown height of 2210 means the bar is visible. A bar at
        // the side shows up in the width difference instead.
        navigationBarVisible = real.heightPixels - shown.heightPixels > 0 || real.widthPixels - shown.widthPixels > 0;
    }

    /**
     * Reads the real height of the display.
     */
    public static void initScreenSize() {
        if (windowManager == null) {
            // Without a WindowManager the real height is unknown, so the metrics height stands in
            // for it.
            displayHeight = screenHeight;
            return;
        }
        DisplayMetrics real = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        displayHeight = real.heightPixels;
    }

    private static int dimension(Resources res, String name) {
        // getIdentifier returns 0 when there is no such resource, which maps to a size of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setScreenWidth(int width) {
        // Overrides the value read by init. A later init overwrites it again.
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void setWindowInsets(WindowInsets insets) {
        // Cutouts exist only from API 28 on. Insets without a cutout leave the previous topInset
        // in place instead of resetting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && insets.getDisplayCutout() != null) {
            topInset = insets.getDisplayCutout().getSafeInsetTop();
        }
        insetsReady = true;
    }

    public static boolean isInsetsReady() {
        return insetsReady;
    }

    public static boolean hasTopInset() {
        return topInset > 0;
    }

    public static int getTopInset() {
        return topInset;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public static boolean isNavigationBarVisible() {
        return navigationBarVisible;
    }

    public static int dp2px(float dp) {
        // Rounds half up for positive values, e.g. density 2.75 and 10 dp give 27.5 + 0.5, so 28.
        // Negative values are truncated toward zero, e.g. -10 dp gives -27.
        return (int) (dp * density + 0.5f);
    }

    public static float measureTextWidth(String text, int sp) {
        Paint paint = new Paint();
        // sp is converted with the app's current display metrics, so the user's font scale
        // applies. A new default Paint means the default typeface is measured.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                appContext.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    public static boolean isPad() {
        // The size classes are ordered, so both the large and the extra-large class count as a
        // pad.
        return appContext != null && (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape() {
        // Reads the application configuration, which follows the device's current orientation.
        return appContext != null && appContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTranslucentStatusBar() {
        return translucentStatusBar;
    }

    public static boolean isStatusBarHidden() {
        return statusBarHidden;
    }

    /**
     * Immersive status bar: the content is laid out under it (immersive), keeping a stable layout
     * when the system bars show or hide (stable).
     */
    public static void setStatusBarStyle(Activity activity, boolean immersive, boolean stable) {
        // Does nothing unless init enabled the translucent status bar.
        if (!translucentStatusBar) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the two layout bits are set or cleared. The other visibility bits read above are
        // written back unchanged.
        flags = immersive ? flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags = stable ? flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Dark (true) or light (false) status-bar text and icons.
     */
    public static void setStatusBarTextDark(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23, so older versions keep their icon
        // colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // dark sets LIGHT_STATUS_BAR, the flag that draws dark icons for a light bar.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Hides (true) or shows (false) the status bar of the activity window.
     */
    public static void setFullScreen(Context context, boolean fullScreen) {
        // A context that is not an activity is ignored, and statusBarHidden keeps its old value.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Recorded only here, so isStatusBarHidden reflects the last call to this method, not
        // changes made elsewhere.
        statusBarHidden = fullScreen;
    }

    /**
     * Makes the status bar transparent over the content (true) or gives it back its colour.
     */
    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        // Does nothing unless init enabled the translucent status bar.
        if (!translucentStatusBar) {
            return;
        }
        Window window = activity.getWindow();
        // Clears the translucent flag and asks the window to draw the bar background, so the
        // colour set next is the one shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // false paints the bar black, not a colour from the theme.
        window.setStatusBarColor(translucent ? Color.TRANSPARENT : Color.BLACK);
    }

    /**
     * Portrait, unless neither portrait nor a vertical video is asked for: then landscape.
     */
    public static void setScreenOrientation(Context context, boolean portrait, boolean vertical) {
        // Only portrait false with vertical false gives landscape. For example, (false, true)
        // still locks portrait. Contexts that are not activities are ignored.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(portrait || vertical
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Soft keyboard: the window resizes for it (resize) or pans; it shows when the screen opens
     * (visible) or stays hidden.
     */
    public static void setSoftInputAdjust(Context context, boolean resize, boolean visible) {
        // One adjust bit is combined with one state bit into the whole mode, replacing any mode
        // set before, e.g. (true, false) gives ADJUST_RESIZE together with STATE_HIDDEN.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode((resize ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) | (visible ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
        }
    }

    /**
     * Shows or hides the system bars over the window content.
     */
    public static void setSystemUiVisible(Activity activity, boolean visible) {
        // Uses the view-level fullscreen bit rather than setFullScreen's window flag, and does not
        // update statusBarHidden.
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(visible ? flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN : flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
