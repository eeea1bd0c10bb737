/*
 * Drives the account settings screen under Robolectric against ApiServer through two flows that
 * end a session. The first is logout, reached through the user tab, the personal page and
 * settings. The second is account cancellation, reached from an account screen built on its own.
 * Each test logs in first and clicks through the screens. It then checks that the login state is
 * gone, that ApiServer recorded the logout or destroy request, and which of the opened activities
 * finish.
 */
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

import java.util.Collections;

import stubs.server.ApiServer;

/**
 * Ending the session from the account settings against the stand-in server: logout, and
 * cancelling the account after the server's check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditAtyTest {

    /**
     * Runs once for the class, so both tests use the server that AppTests.server() started.
     */
    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    @Test
    public void logoutEndsTheSessionAndTheUserIconOpensLoginAgain() {
        // The home activity is built before the login so that the later user-tab click starts the
        // personal page from it with a session already in place.
        MainActivity main = AppTests.home();
        AppTests.loginBySms("13800000001");
        main.findViewById(R.id.btn_tab_user).performClick();
        // Each openStarted takes the activity the previous click started. The chain of main,
        // personal page, settings and account follows the user's path, so the test can later check
        // that screens above the account screen close.
        PesonHomeAty person = AppTests.openStarted(main, PesonHomeAty.class);
        person.findViewById(R.id.rl_set).performClick();
        SettingAty settings = AppTests.openStarted(person, SettingAty.class);
        settings.findViewById(R.id.rl_account_set).performClick();
        AccountEditAty account = AppTests.openStarted(settings, AccountEditAty.class);

        account.findViewById(R.id.tv_login_out).performClick();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The logout confirmation is a popup window, not a dialog, and its confirm button is the
        // view tagged 1 inside the popup's content view.
        confirm.getContentView().findViewWithTag(1).performClick();
        AppTests.waitUntil(() -> !LiVideoApplication.getInstance2().isLoggedIn(), 15000);
        // Logout must finish the personal page the account screen was reached through, so the wait
        // is on that earlier screen and the account screen is asserted afterwards.
        AppTests.runUntil(person::isFinishing, 15000);
        assertTrue(account.isFinishing());
        assertTrue(ApiServer.requests().contains("/v1/logout.msp"));

        // After logout the user tab starts the login screen instead of the personal page, with a
        // TAG extra of 1.
        main.findViewById(R.id.btn_tab_user).performClick();
        assertEquals("1", AppTests.nextStarted(main, LoginAty.class, 15000).getStringExtra("TAG"));
    }

    @Test
    public void cancellingTheAccountShowsTheServersCheckAndEndsTheSession() {
        // The account screen is built directly from a plain intent, and the home activity plays no
        // part in this flow.
        AppTests.loginBySms("13900000102");
        AccountEditAty account = Robolectric.buildActivity(AccountEditAty.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEditAty.class)).setup().get();
        account.findViewById(R.id.lv_acc_off).performClick();
        OffAccountAty check = AppTests.openStarted(account, OffAccountAty.class);
        // The check screen fills in the server's verdict later, so the flow goes on only once the
        // text 已通过 appears exactly twice among its visible texts.
        AppTests.waitUntil(() -> Collections.frequency(AppTests.visibleTexts(check), "已通过") == 2, 15000);

        check.findViewById(R.id.tv_check_button).performClick();
        // Continuing starts the web page chosen by the urlType extra. Robolectric does not start
        // activities by itself, so that intent is then used to build the page.
        Intent agreement = AppTests.nextStarted(check, CommonWebViewAty.class, 15000);
        assertEquals("Destroy_agreement", agreement.getStringExtra("urlType"));
        CommonWebViewAty page = Robolectric.buildActivity(CommonWebViewAty.class, agreement).setup().get();
        // Agreeing opens a dialog whose confirm control is the child tagged 1 of its button row,
        // and clicking it sends the destroy request.
        page.findViewById(R.id.tv_check_button2).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lv_dialog_button).findViewWithTag(1).performClick();
        AppTests.waitUntil(() -> !LiVideoApplication.getInstance2().isLoggedIn(), 15000);
        assertTrue(ApiServer.requests().contains("/v1/destroy.msp"));
        assertTrue(check.isFinishing());
        assertTrue(account.isFinishing());
        // On success the check and account screens close, while the agreement page stays open.
        assertFalse(page.isFinishing());
    }
}
