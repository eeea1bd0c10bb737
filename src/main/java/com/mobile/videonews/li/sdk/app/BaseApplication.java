/*
 * Application base that runs setup only in the main process: it publishes itself as the shared
 * instance, sets up screen metrics, runs the subclass init hooks in a fixed order and starts
 * tracking activities. onAfterCreate runs in every process after that. Tracked activities are kept
 * in creation order and dropped when destroyed. Foreground and background changes are inferred
 * from a counter that rises on each resume and falls on each stop. Each change is reported once,
 * through onAppForeground or onEnterBackground. The debug flag drives both log switches when
 * initLogger runs.
 */
package com.mobile.videonews.li.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import lib.logger.core.LogFilter;
import lib.logger.core.NetLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {

    protected boolean debugMode;
    /**
     * Set only in the main process, so getInstance returns null in other processes and before
     * onCreate. NetHttpClient2 and DefaultPresenter dereference it directly.
     */
    private static BaseApplication instance;
    public final String tag = this.getClass().getSimpleName();
    /**
     * Number of resumes minus number of stops.
     */
    private int activityCount;

    /**
     * Starts false, so the first resume after launch does not call onAppForeground.
     */
    private boolean inBackground = false;
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    public void initLogger() {
        // The NetLogger filter reads debugMode on every log call, so later changes to the flag
        // apply there. Logger2 only gets the value current at this call.
        NetLogger.addFilter(new LogFilter() {
            @Override
            public boolean isLoggable(int level, @Nullable String logContent) {
                return debugMode;
            }
        });

        Logger2.setEnabled(debugMode);
    }

    /**
     * @return the activities created and not yet destroyed, oldest first
     */
    public List<Activity> getActivities() {
        // Returns a copy, so callers can iterate or modify it without touching the tracked list.
        return new ArrayList<>(activities);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes skip all setup below, including the shared instance and the lifecycle
        // callbacks.
        if (isMainProcess()) {
            hideApiWarnings();
            instance = this;
            ScreenUtils.init(this.getApplicationContext(), (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE), true);
            // The init hooks run in this order, so a hook can count only on the hooks above it
            // having already run.
            initDatabase();
            initNetwork();
            initLogger();
            initImageLoader();
            initPermissions();
            initUpdate();
            initStatistics();
            initPush();
            initRouter();
            initShare();
            initThirdParty();
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Runs in every process, after the main-process setup where that applies.
        onAfterCreate();
    }

    /**
     * Uses reflection on framework internals; the second block sets the current ActivityThread's
     * mHiddenApiWarningShown field to true. Each block has its own try, so a failure in one is
     * only printed and does not skip the other.
     */
    private void hideApiWarnings() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created at construction by the field initializer but registered only from onCreate in the
     * main process.
     */
    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            Logger2.error("onActivityCreated", activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger2.error("onActivityCreated", activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resume while flagged as background switches back to foreground and passes the
            // resumed activity to the hook.
            activityCount++;
            if (inBackground) {
                inBackground = false;
                onAppForeground(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // Background is entered when the count reaches zero or when AppUtils reports another
            // app on top. The inBackground check makes repeated stops report only once. Example:
            // count 1, its activity stops, count becomes 0, inBackground is false, so
            // onEnterBackground runs once.
            if (activityCount == 0 || AppUtils.isOtherAppOnTop(BaseApplication.this)) {
                if (!inBackground) {
                    inBackground = true;
                    onEnterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removal is by equality, so an activity that was never added, such as one created
            // before registration, is simply ignored.
            activities.remove(activity);

        }

    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards to the subclass hook after the framework handling.
        onLowMemoryHandle();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onTerminated();
    }


    public abstract void initDatabase();

    public abstract void initNetwork();

    /**
     * NetHttpClient2 reads headers and the user agent from this for every request it builds.
     */
    public abstract AppConfig getAppConfig();

    public abstract void initImageLoader();

    public abstract void initPermissions();

    public abstract void initUpdate();

    public abstract void initStatistics();

    public abstract void initPush();

    public abstract void initRouter();

    public abstract void initShare();

    public abstract void initThirdParty();

    public abstract void onAfterCreate();

    public abstract void onAppForeground(Activity activity);

    public abstract void onEnterBackground();

    public abstract void onTerminated();

    public abstract void onLowMemoryHandle();

    /**
     * Checked in onCreate to decide whether the full setup and activity tracking run.
     */
    public abstract boolean isMainProcess();
}
