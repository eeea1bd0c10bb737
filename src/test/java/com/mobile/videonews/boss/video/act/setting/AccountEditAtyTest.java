package com.mobile.videonews.boss.video.act.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.LoginAty;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.app.LiVideoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.ApiServer;

/**
 * Ending the session from the account settings against the stand-in server: logout, and
 * cancelling the account after the server's check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditAtyTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    @Test
    public void logoutEndsTheSessionAndTheUserIconOpensLoginAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        AppTests.loginBySms("13800000001");
        main.findViewById(R.id.btn_tab_user).performClick();
        PesonHomeAty person = Robolectric.buildActivity(PesonHomeAty.class,
                AppTests.nextStarted(main, PesonHomeAty.class, 5000)).setup().get();
        person.findViewById(R.id.rl_set).performClick();
        SettingAty settings = Robolectric.buildActivity(SettingAty.class,
                AppTests.nextStarted(person, SettingAty.class, 5000)).setup().get();
        settings.findViewById(R.id.rl_account_set).performClick();
        AccountEditAty account = Robolectric.buildActivity(AccountEditAty.class,
                AppTests.nextStarted(settings, AccountEditAty.class, 5000)).setup().get();

        account.findViewById(R.id.tv_login_out).performClick();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewWithTag(1).performClick();
        AppTests.waitUntil(() -> !LiVideoApplication.getInstance2().isLoggedIn(), 5000);
        AppTests.runUntil(person::isFinishing, 5000);
        assertTrue(account.isFinishing());
        assertTrue(ApiServer.requests().contains("/v1/logout.msp"));

        main.findViewById(R.id.btn_tab_user).performClick();
        assertEquals("1", AppTests.nextStarted(main, LoginAty.class, 5000).getStringExtra("TAG"));
    }

    @Test
    public void cancellingTheAccountShowsTheServersCheckAndEndsTheSession() {
        AppTests.loginBySms("13900000102");
        AccountEditAty account = Robolectric.buildActivity(AccountEditAty.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEditAty.class)).setup().get();
        account.findViewById(R.id.lv_acc_off).performClick();
        OffAccountAty check = Robolectric.buildActivity(OffAccountAty.class,
                AppTests.nextStarted(account, OffAccountAty.class, 5000)).setup().get();
        AppTests.waitUntil(() -> AppTests.visibleTexts(check).contains("下一步"), 5000);
        List<String> texts = AppTests.visibleTexts(check);
        assertEquals(2, Collections.frequency(texts, "已通过"));

        check.findViewById(R.id.tv_check_button).performClick();
        Intent agreement = AppTests.nextStarted(check, CommonWebViewAty.class, 5000);
        assertEquals("Destroy_agreement", agreement.getStringExtra("urlType"));
        CommonWebViewAty page = Robolectric.buildActivity(CommonWebViewAty.class, agreement).setup().get();
        page.findViewById(R.id.tv_check_button2).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lv_dialog_button).findViewWithTag(1).performClick();
        AppTests.waitUntil(() -> !LiVideoApplication.getInstance2().isLoggedIn(), 5000);
        assertTrue(ApiServer.requests().contains("/v1/destroy.msp"));
        assertTrue(check.isFinishing());
        assertTrue(account.isFinishing());
        assertFalse(page.isFinishing());
    }
}
