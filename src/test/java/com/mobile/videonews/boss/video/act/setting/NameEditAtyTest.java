package com.mobile.videonews.boss.video.act.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.PersonInfoAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubs.server.ApiServer;

/**
 * The nickname edit of the profile screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NameEditAtyTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    @Test
    public void aBlankNicknameIsNotSentAndANewOneIsSavedAndShown() {
        AppTests.loginBySms("13900000101");
        ActivityController<PersonInfoAty> profile = Robolectric.buildActivity(PersonInfoAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoAty.class)).setup();
        profile.get().findViewById(R.id.lv_mypage_modify_name).performClick();
        NameEditAty edit = AppTests.openStarted(profile.get(), NameEditAty.class);
        EditText name = edit.findViewById(R.id.edtTxt_login_account);

        int edits = Collections.frequency(ApiServer.requests(), "/v1/userEdit.msp");
        name.setText("   ");
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        assertEquals(edits, Collections.frequency(ApiServer.requests(), "/v1/userEdit.msp"));
        assertFalse(edit.isFinishing());

        name.setText(" Dora Lee ");
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        AppTests.waitUntil(edit::isFinishing, 15000);
        assertEquals("Dora Lee", LiVideoApplication.getInstance2().getUserInfo2().getNickname());
        profile.pause().resume();
        assertTrue(AppTests.visibleTexts(profile.get()).contains("Dora Lee"));
    }
}
