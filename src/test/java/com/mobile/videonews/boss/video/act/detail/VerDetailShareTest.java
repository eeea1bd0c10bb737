/*
 * Opens the detail page, taps its share button and takes the latest popup window's content view as
 * the share menu. One test installs a package in the shadow package manager, taps the menu's first
 * entry and checks the package, subject and text of the intent that starts. The other scrolls the
 * home feed until a given title shows, opens its detail, taps the poster entry, waits for the JPEG
 * in the image directory and decodes the QR code in it with ZXing.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.util.PlaybillShare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.ApiServer;

/**
 * Sharing from the short-video detail page against the stand-in: a channel of the share menu is
 * handed the content's title, summary and link; the poster's QR code holds the link of the content
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VerDetailShareTest {

    private static ApiServer server;

    @BeforeClass
    public static void server() {
        server = AppTests.server();
    }

    private static boolean shows(Activity activity, String text) {
        return AppTests.visibleTexts(activity).stream().anyMatch(shown -> shown.trim().equals(text));
    }

    /** Taps the page's share button; returns the share menu that opens. */
    private static View shareMenu(VerDetailActivity detail) {
        detail.findViewById(R.id.iv_li_play_operation_share).performClick();
        // Robolectric records each popup window shown, so the latest one is the menu the tap has
        // just opened.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void weChatIsHandedTheContentsTitleSummaryAndLink() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With the package installed in the shadow package manager, the app finds it present, so
        // its share entry starts an intent aimed at it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class, AppTests.forwarded("1", "", "", "101"))
                .setup().get();
        AppTests.runUntil(() -> shows(detail, "Deep sea lights"), 15000);

        shareMenu(detail).findViewById(R.id.ll_ppw_share_first).performClick();
        Intent[] sent = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; getNextStartedActivity
        // takes it off the queue, so the first non-null result is the one kept.
        AppTests.waitUntil(() -> (sent[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null, 15000);

        assertEquals("com.tencent.mm", sent[0].getPackage());
        assertEquals("Deep sea lights", sent[0].getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the summary, a newline, then the server's base URL followed by
        // /page/cont/101?st=1.
        assertEquals("Glowing animals two kilometres down\n" + server.getBaseUrl() + "/page/cont/101?st=1",
                sent[0].getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterQrCodeHoldsTheLinkOfTheContentOnScreen() throws Exception {
        AppTests.javaImages();
        MainActivity main = AppTests.home();
        RecyclerView feed = main.findViewById(R.id.recycler_frag_main);
        View[] card = new View[1];
        AppTests.runUntil(() -> {
            // Each round searches the visible rows for the title and, if it is missing, scrolls
            // 200 px so a later round can find the card once it comes into view.
            for (int i = 0; i < feed.getChildCount(); i++) {
                TextView name = feed.getChildAt(i).findViewById(R.id.tv_item_main_play_name);
                if (name != null && "How a rocket lands".contentEquals(name.getText())) {
                    card[0] = feed.getChildAt(i).findViewById(R.id.iv_item_main_play_pic);
                }
            }
            if (card[0] == null) {
                feed.scrollBy(0, 200);
            }
            return card[0] != null;
        }, 15000);
        card[0].performClick();
        VerDetailActivity detail = Robolectric.buildActivity(VerDetailActivity.class,
                AppTests.nextStarted(main, VerDetailActivity.class, 15000)).setup().get();
        AppTests.runUntil(() -> shows(detail, "How a rocket lands"), 15000);

        shareMenu(detail).findViewById(R.id.ll_ppw_share_seventh).performClick();
        // The poster is looked for under PlaybillShare.SHARE_PLAYBILL_NAME with a .jpg suffix in
        // the image directory.
        File poster = new File(StoragePaths.getImageDir(), PlaybillShare.SHARE_PLAYBILL_NAME + ".jpg");
        AppTests.runUntil(poster::exists, 15000);

        Bitmap image = BitmapFactory.decodeFile(poster.getPath());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // getPixels fills one int per pixel row by row, with a stride equal to the width, which is
        // the layout RGBLuminanceSource reads.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader; decode throws
        // when no code is found, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The link names content 103, the one the card titled "How a rocket lands" opened, with
        // st=8 where the other test's link has st=1.
        assertEquals(server.getBaseUrl() + "/page/cont/103?st=8", link);
    }
}
