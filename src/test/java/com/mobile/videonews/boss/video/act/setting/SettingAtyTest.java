/*
 * Covers three settings-screen behaviours under Robolectric: the push switch, cache clearing and
 * the privacy policy row. Each test builds a fresh settings activity through open(), so anything
 * kept between screens has to come from the application or from storage. The push test relies on
 * this to show the switch state outlives a destroyed screen. The cache test writes a 2 MiB file
 * into the image folder and waits for the size label. It then confirms the clear from the option
 * dialog and checks that the folder is empty and the cleared message shows.
 */
package com.mobile.videonews.boss.video.act.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.util.PushUtils;
import com.mobile.videonews.boss.video.storage.StoragePaths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * The settings screen: the push switch kept over a restart of the screen, clearing the cache, and
 * the privacy policy row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAtyTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    /**
     * setup() takes the activity through create, start and resume, so callers get a screen that is
     * already showing.
     */
    private static ActivityController<SettingAty> open() {
        return Robolectric.buildActivity(SettingAty.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingAty.class)).setup();
    }

    @Test
    public void thePushSwitchTurnsPushOffAndIsKeptOverARestartOfTheScreen() {
        // Push starts as the start page starts it once the privacy agreement is accepted.
        LiVideoApplication.getInstance2().initAgreedServices();
        // The screen opens only after the push state leaves STATE_NONE, so the switch reads a
        // started push state.
        AppTests.waitUntil(() -> PushUtils.getPushState() != PushUtils.STATE_NONE, 15000);
        ActivityController<SettingAty> first = open();
        Switch push = (Switch) first.get().findViewById(R.id.sw_push);
        assertTrue(push.isChecked());
        push.performClick();
        AppTests.waitUntil(() -> PushUtils.getPushState() == PushUtils.STATE_OFF, 15000);
        // The first screen is fully destroyed before the second opens, so the unchecked switch
        // below can come only from the kept push state.
        first.pause().stop().destroy();

        assertFalse(((Switch) open().get().findViewById(R.id.sw_push)).isChecked());
    }

    @Test
    public void clearCacheShowsTheSizeThenEmptiesTheCacheFolder() throws Exception {
        File cached = new File(StoragePaths.getImageDir(), "cached.jpg");
        // 2 * 1024 * 1024 gives 2097152 zero bytes, which the size label must show as 2.0M.
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        SettingAty settings = open().get();
        TextView size = (TextView) settings.findViewById(R.id.tv_clear_text);
        AppTests.waitUntil(() -> "2.0M".equals(size.getText().toString()), 15000);

        settings.findViewById(R.id.rl_clear_text).performClick();
        // optionDialog is read as a field of the activity, and tv_clar5 is the option clicked in
        // it to confirm clearing.
        settings.optionDialog.getContentView().findViewById(R.id.tv_clar5).performClick();

        AppTests.waitUntil(() -> "0.0M".equals(size.getText().toString()), 15000);
        // list() counts every entry left in the image folder, so any file there, not only the one
        // written above, fails this assertion.
        assertEquals(0, new File(StoragePaths.getImageDir()).list().length);
        assertTrue(AppTests.visibleTexts(settings).contains("缓存已清除"));
    }

    @Test
    public void thePrivacyRowOpensThePrivacyPolicyUnderItsName() {
        SettingAty settings = open().get();
        settings.findViewById(R.id.rl_sec_poli).performClick();

        // The row starts the web page with urlType Privacy_policy and a title extra naming the
        // policy.
        Intent page = AppTests.nextStarted(settings, CommonWebViewAty.class, 15000);
        assertEquals("Privacy_policy", page.getStringExtra("urlType"));
        assertEquals("隐私政策", page.getStringExtra("title"));
    }
}
