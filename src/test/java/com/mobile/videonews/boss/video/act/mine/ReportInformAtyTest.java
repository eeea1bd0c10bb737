/*
 * Exercises the report flow that a web page's script starts through WebJsInterface.reportType,
 * whose JSON gives the reported object's id and type. Contact and text are typed into the
 * ReportInformAty that follows. A first submit without a reason is refused with a toast. Then a
 * reason and a picture are chosen, and the second submit reaches ApiServer. The test checks that
 * exactly one report was recorded, checks its fields, checks that its imageUrl names an object
 * uploaded under "ugc-image/", and checks that the screen finishes.
 */
package com.mobile.videonews.boss.video.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubs.server.ApiServer;

/**
 * A report as a page's script asks for it, with a picture uploaded to the stand-in's OSS route.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportInformAtyTest {

    @BeforeClass
    public static void server() {
        AppTests.server();
    }

    private static Uri picture() throws Exception {
        // A 40×30 single-colour bitmap is enough to produce a real PNG file for the picker result.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        // The same name is reused, so each call overwrites the previous file in the cache dir.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.png");
        // Closing the stream before the URI is returned makes sure the PNG is fully written when
        // the screen reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static boolean reported(String objectId) {
        // Reports are recorded as maps of the sent form fields; matches any with this objectId.
        return ApiServer.reports().stream().anyMatch(r -> objectId.equals(r.get("objectId")));
    }

    @Test
    public void aReportNeedsAReasonThenReachesTheServerWithItAndItsPicture() throws Exception {
        // Grants storage and image-reading permissions up front, so the image picker is not held
        // up by a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        // A bare FragmentActivity serves as the page that hosts the script bridge.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The id "108" and type "3" come back below as objectId and objectType.
        new WebJsInterface(page).reportType("{\"id\":\"108\",\"type\":\"3\"}");
        ReportInformAty report = AppTests.openStarted(page, ReportInformAty.class);
        ((EditText) report.findViewById(R.id.et_activity_report_phone)).setText("ben@example.com");
        ((EditText) report.findViewById(R.id.et_activity_report_content)).setText("Misleading title");

        report.findViewById(R.id.tv_report_commit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        // This reason row is sent as reason "4", as asserted below.
        report.findViewById(R.id.ll_report_reason5).performClick();
        report.findViewById(R.id.iv_add_image_sign_1).performClick();
        // The add-image tap starts a picker. Its intent is answered with RESULT_OK and the PNG's
        // file URI, as a picker would answer.
        Intent pick = Shadows.shadowOf(report).getNextStartedActivity();
        Shadows.shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
        report.findViewById(R.id.tv_report_commit).performClick();

        AppTests.waitUntil(() -> reported("108"), 15000);
        Map<String, String> sent = ApiServer.reports().stream().filter(r -> "108".equals(r.get("objectId"))).findFirst().get();
        // Exactly one report for "108": the refused first submit sent none, and the second sent
        // only one.
        assertEquals(1, ApiServer.reports().stream().filter(r -> "108".equals(r.get("objectId"))).count());
        assertEquals("3", sent.get("objectType"));
        assertEquals("4", sent.get("reason"));
        assertEquals("Misleading title", sent.get("msg"));
        assertEquals("ben@example.com", sent.get("contact"));
        // The stored upload key is "ugc-image/" plus the imageUrl the report carried; the URL
        // itself is the failure message.
        assertTrue(sent.get("imageUrl"), ApiServer.uploads().containsKey("ugc-image/" + sent.get("imageUrl")));
        AppTests.waitUntil(report::isFinishing, 15000);
    }
}
