package com.mobile.videonews.boss.video.app;

import android.provider.Settings;

import com.mobile.videonews.boss.video.AppTests;

/**
 * The application as Robolectric runs it (Robolectric picks a "Test"-named subclass of the
 * manifest's application on its own): each test starts as a new process (AppTests.newProcess
 * forgets the static state earlier tests left in this JVM), and the emulated device first gets
 * the ANDROID_ID every real device has, so ClientInfo sends an X-Client-ID and the ".msp" uuid
 * check can pass. Each test's application is a device of its own, so a session the server keeps
 * for one test's device is not seen by the next test.
 */
public class TestLiVideoApplication extends LiVideoApplication {

    private static int devices;

    @Override
    public void onCreate() {
        AppTests.newProcess();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric" + (++devices));
        super.onCreate();
    }
}
