/*
 * Exercises the login screen: SMS login begun from the home's user tab, an empty phone and a wrong
 * code that are both refused, one-key login with a line number set on the shadow telephony
 * manager, and a login through AppTests.loginByWeChat. Request counts come from
 * ApiServer.requests() and are compared before and after a tap, so requests from earlier tests on
 * the shared server do not affect them. Login state and user details are read from
 * LiVideoApplication.getInstance2().
 */
package com.mobile.videonews.boss.video.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.app.LiVideoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import stubs.server.ApiServer;

/**
 * Logging in on the login screen against the stand-in server: by SMS code from the home's user
 * icon, the refused inputs, and the one-key and WeChat sign-ins through their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    /** The login screen as ActivityRouter.checkLogin opens it for the given tag. */
    private static LoginAty openLogin(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class);
        // With a null tag the intent carries no TAG extra at all, which is how the one-key test
        // opens the screen.
        if (tag != null) {
            intent.putExtra("TAG", tag);
        }
        return Robolectric.buildActivity(LoginAty.class, intent).setup().get();
    }

    @Test
    public void smsLoginFromTheHomeUserIconShowsTheNicknameInPersonHome() {
        MainActivity main = AppTests.launchHome();
        main.findViewById(R.id.btn_tab_user).performClick();
        LoginAty login = AppTests.openStarted(main, LoginAty.class);
        AppTests.loginBySms(login, "13800000001");

        PesonHomeAty person = AppTests.openStarted(login, PesonHomeAty.class);
        // After a successful login the screen finishes and starts the person home, whose title
        // shows the nickname tied to this number.
        assertTrue(login.isFinishing());
        assertEquals("Ada", ((TextView) person.findViewById(R.id.tv_activity_title)).getText().toString());
    }

    @Test
    public void anEmptyPhoneSendsNothingAndAWrongCodeIsRefused() {
        LoginAty login = openLogin("1");
        login.findViewById(R.id.v_login_check).performClick();
        TextView tips = login.findViewById(R.id.tv_login_error_tips);
        // Counting before the tap means only requests sent by that tap can change the number.
        int codesAsked = Collections.frequency(ApiServer.requests(), "/v1/getVerCode.msp");
        login.findViewById(R.id.tv_code_reacquire).performClick();
        assertEquals(login.getString(R.string.error_input_mobile_null), tips.getText().toString());
        // An unchanged count shows the empty phone was refused in the app, with no code request
        // sent.
        assertEquals(codesAsked, Collections.frequency(ApiServer.requests(), "/v1/getVerCode.msp"));

        String code = AppTests.smsCode(login, "13800000002");
        // Only the first digit changes, 1 to 2 and any other digit to 1, e.g. 4821 becomes 1821
        // and 1234 becomes 2234, so the length stays and just the value is wrong.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        ((EditText) login.findViewById(R.id.edtTxt_login_password)).setText(wrong);
        login.findViewById(R.id.tv_user_login_commit).performClick();
        AppTests.waitUntil(() -> tips.getText().toString().equals("Wrong or expired verification code"), 15000);
        // A refused code must leave the user logged out and the screen open for another try.
        assertFalse(LiVideoApplication.getInstance2().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void oneKeyLoginSendsTheSimsTokenToTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow gives the device a line number, and the phone-state permission is granted, so
        // the one-key path has a number it may read.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+86 138 0000 0002");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginAty login = openLogin(null);
        login.findViewById(R.id.v_login_check).performClick();
        int oneKeyLogins = Collections.frequency(ApiServer.requests(), "/v1/loginByAliyun.msp");
        login.findViewById(R.id.iv_user_login_mobile).performClick();
        AppTests.waitUntil(() -> LiVideoApplication.getInstance2().isLoggedIn(), 15000);
        // Exactly one more one-key request shows the tap reached the server once.
        assertEquals(oneKeyLogins + 1, Collections.frequency(ApiServer.requests(), "/v1/loginByAliyun.msp"));
        assertEquals("Ben", LiVideoApplication.getInstance2().getUserInfo2().getNickname());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginReachesTheServerAndAsksToBindAMobile() {
        LoginAty login = AppTests.loginByWeChat("wx-cleo");
        Intent bind = AppTests.nextStarted(login, MobileBindAty.class, 15000);
        assertEquals("Cleo", LiVideoApplication.getInstance2().getUserInfo2().getNickname());
        // This login records login type 3, and the bind screen it starts receives TAG "1".
        assertEquals(3, LiVideoApplication.getInstance2().getLoginType());
        assertEquals("1", bind.getStringExtra("TAG"));
    }
}
