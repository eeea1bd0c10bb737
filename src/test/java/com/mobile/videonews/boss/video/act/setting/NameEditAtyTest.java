/*
 * Exercises the profile screen under Robolectric against ApiServer. One test edits the nickname
 * and the other replaces the avatar with an album picture. The nickname test counts userEdit
 * requests around each commit. A blank name must leave that count unchanged, while a padded name
 * must be stored trimmed in the application's user info and shown once the profile resumes. The
 * avatar test grants permissions, writes a small PNG to the cache folder and answers the album
 * pick with it. It then waits for the stored picture URL to name a file ApiServer received as an
 * upload.
 */
package com.mobile.videonews.boss.video.act.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubs.server.ApiServer;

/**
 * The profile screen against the stand-in server: the nickname edit, and a picture picked from the
 * album, cropped, uploaded and saved as the avatar.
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
        // The controller is kept, not just the activity, so the profile can later be paused and
        // resumed to show the changed name.
        ActivityController<PersonInfoAty> profile = Robolectric.buildActivity(PersonInfoAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoAty.class)).setup();
        profile.get().findViewById(R.id.lv_mypage_modify_name).performClick();
        NameEditAty edit = AppTests.openStarted(profile.get(), NameEditAty.class);
        EditText name = edit.findViewById(R.id.edtTxt_login_account);

        // The count before the blank commit is the baseline, and any rise after it would mean the
        // blank name was sent.
        int edits = Collections.frequency(ApiServer.requests(), "/v1/userEdit.msp");
        // A name of spaces only must be rejected before any request, leaving both the request
        // count and the open edit screen unchanged.
        name.setText("   ");
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        assertEquals(edits, Collections.frequency(ApiServer.requests(), "/v1/userEdit.msp"));
        assertFalse(edit.isFinishing());

        // The leading and trailing spaces are expected to be trimmed, so the saved nickname has
        // neither.
        name.setText(" Dora Lee ");
        edit.findViewById(R.id.tv_user_name_commit).performClick();
        AppTests.waitUntil(edit::isFinishing, 15000);
        assertEquals("Dora Lee", LiVideoApplication.getInstance2().getUserInfo2().getNickname());
        // Pausing and resuming the profile lets it show the updated nickname among its visible
        // texts.
        profile.pause().resume();
        assertTrue(AppTests.visibleTexts(profile.get()).contains("Dora Lee"));
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndSavedAsTheAvatar() throws Exception {
        // Permissions and a mounted external storage are set before the profile is built, so the
        // avatar flow finds them already in place.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTests.launchHome();
        AppTests.loginBySms("13900000103");
        PersonInfoAty profile = Robolectric.buildActivity(PersonInfoAty.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonInfoAty.class)).setup().get();
        profile.findViewById(R.id.lv_mypage_modify_userinfo).performClick();
        // The avatar menu is a popup, and tv_clar2 is the option in it that leads to the album
        // pick.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_clar2).performClick();

        // A 60 by 40 bitmap of one solid colour, saved as PNG, gives the crop and upload a real
        // image that can be decoded.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff996633);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The one-element array lets the lambda keep the started intent for use after the wait.
        Intent[] pick = new Intent[1];
        // Each try takes the next started activity, so any intents started before the pick are
        // consumed and skipped until one has ACTION_PICK.
        AppTests.waitUntil(() -> Intent.ACTION_PICK.equals((pick[0] = Shadows.shadowOf(profile).getNextStartedActivity()).getAction()), 15000);
        // The album result comes back as RESULT_OK with the file's Uri as its data, the way a
        // picker returns a chosen image.
        Shadows.shadowOf(profile).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The wait ends only once the saved picture exists and holds /oss/, which marks an
        // uploaded URL.
        AppTests.waitUntil(() -> LiVideoApplication.getInstance2().getUserInfo2().getPic() != null
                && LiVideoApplication.getInstance2().getUserInfo2().getPic().contains("/oss/"), 15000);
        String pic = LiVideoApplication.getInstance2().getUserInfo2().getPic();
        // The upload key is the part after /oss/. For a pic ending in /oss/abc.png, indexOf finds
        // the 5-character marker and substring(index + 5) gives abc.png, which must be a key of
        // ApiServer's uploads. The pic itself serves as the failure message.
        assertTrue(pic, ApiServer.uploads().containsKey(pic.substring(pic.indexOf("/oss/") + 5)));
    }
}
