/*
 * Opens ChainManuscriptAty on the server's article page for content 111 and waits for its WebView
 * to load. It then calls the object registered as androidPearVedioJS the way the page's script
 * would. reportType must lead to ReportInformAty with the object's id and type. startOnNative with
 * mode 1 must open AtlasAty at the given index, with the counter and caption following the pager.
 * A long press followed by the save entry must write the image to the offline image directory.
 */
package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.ReportInformAty;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.li.sdk.util.Md5Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The in-app web article page and the calls its page makes through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainManuscriptAtyTest {

    /**
     * Server base URL from the class setup; every page and image URL in these tests is built from
     * it.
     */
    private static String base;

    @BeforeClass
    public static void server() {
        base = AppTests.server().getBaseUrl();
    }

    @Test
    public void pagesReportCallOpensTheReportPage() {
        ChainManuscriptAty article = Robolectric.buildActivity(ChainManuscriptAty.class,
                AppTests.forwarded("3", "0", base + "/page/cont/111", "111")).setup().get();
        WebView web = article.findViewById(R.id.wv_chain_manuscript);
        // Waits for this exact article URL, so that the bridge is called only after its own page
        // has loaded.
        AppTests.runUntil(() -> (base + "/page/cont/111").equals(Shadows.shadowOf(web).getLastLoadedUrl()), 15000);

        // The bridge is taken from the shadow WebView by the name it was added under; the cast
        // relies on the activity having registered a WebJsInterface.
        WebJsInterface bridge = (WebJsInterface) Shadows.shadowOf(web).getJavascriptInterface("androidPearVedioJS");
        // The id and type in the JSON become the objectId and objectType extras checked below.
        bridge.reportType("{\"id\":\"111\",\"type\":\"3\"}");

        Intent report = AppTests.nextStarted(article, ReportInformAty.class, 15000);
        assertEquals("111", report.getStringExtra("objectId"));
        assertEquals("3", report.getStringExtra("objectType"));
    }

    @Test
    public void pagesAtlasCallOpensItsImagesAtTheGivenOne() {
        ChainManuscriptAty article = Robolectric.buildActivity(ChainManuscriptAty.class,
                AppTests.forwarded("3", "0", base + "/page/cont/111", "111")).setup().get();
        WebView web = article.findViewById(R.id.wv_chain_manuscript);
        AppTests.runUntil(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 15000);

        WebJsInterface bridge = (WebJsInterface) Shadows.shadowOf(web).getJavascriptInterface("androidPearVedioJS");
        // index is zero-based: 1 picks the second of three images, so the counter must read 2/3
        // and the caption Cell two.
        bridge.startOnNative("{\"mode\":1,\"parameter\":{\"index\":1,\"lists\":["
                + "{\"url\":\"" + base + "/media/pic/cont101.png\",\"alt\":\"Cell one\"},"
                + "{\"url\":\"" + base + "/media/pic/cont102.png\",\"alt\":\"Cell two\"},"
                + "{\"url\":\"" + base + "/media/pic/cont103.png\",\"alt\":\"Cell three\"}]}}");

        // The captured intent is replayed into a real AtlasAty; visible() attaches its window so
        // that the pager's pages are laid out.
        AtlasAty atlas = Robolectric.buildActivity(AtlasAty.class, AppTests.nextStarted(article, AtlasAty.class, 15000))
                .setup().visible().get();
        AppTests.runUntil(() -> "2/3".contentEquals(((TextView) atlas.findViewById(R.id.tv_page_index)).getText()), 15000);
        assertEquals("Cell two", ((TextView) atlas.findViewById(R.id.text_alt)).getText().toString());
        ((ViewPager) atlas.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Paging to index 2 moves the counter to 3/3, the one-based position over the list size.
        AppTests.runUntil(() -> "3/3".contentEquals(((TextView) atlas.findViewById(R.id.tv_page_index)).getText()), 15000);
    }

    @Test
    public void atlasImageWithoutAltShowsNoCaption() {
        ChainManuscriptAty article = Robolectric.buildActivity(ChainManuscriptAty.class,
                AppTests.forwarded("3", "0", base + "/page/cont/111", "111")).setup().get();
        WebView web = article.findViewById(R.id.wv_chain_manuscript);
        AppTests.runUntil(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 15000);

        WebJsInterface bridge = (WebJsInterface) Shadows.shadowOf(web).getJavascriptInterface("androidPearVedioJS");
        // The second image has an empty alt, to check that the caption is cleared rather than left
        // showing the first one.
        bridge.startOnNative("{\"mode\":1,\"parameter\":{\"index\":0,\"lists\":["
                + "{\"url\":\"" + base + "/media/pic/cont101.png\",\"alt\":\"Cell one\"},"
                + "{\"url\":\"" + base + "/media/pic/cont102.png\",\"alt\":\"\"}]}}");

        AtlasAty atlas = Robolectric.buildActivity(AtlasAty.class, AppTests.nextStarted(article, AtlasAty.class, 15000))
                .setup().visible().get();
        TextView alt = atlas.findViewById(R.id.text_alt);
        // The first caption is awaited first, so the later empty text shows it was replaced rather
        // than never set.
        AppTests.runUntil(() -> "Cell one".contentEquals(alt.getText()), 15000);
        ((ViewPager) atlas.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppTests.runUntil(() -> "2/2".contentEquals(((TextView) atlas.findViewById(R.id.tv_page_index)).getText()), 15000);
        assertEquals("", alt.getText().toString());
    }

    /**
     * Native graphics mode decodes and writes real bitmaps, which the saved file needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void atlasSavesAnImageNotYetCachedAndSaysWhere() {
        AppTests.javaImages();
        // The save writes to external storage, so the write permission is granted on the
        // application first.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChainManuscriptAty article = Robolectric.buildActivity(ChainManuscriptAty.class,
                AppTests.forwarded("3", "0", base + "/page/cont/111", "111")).setup().get();
        WebView web = article.findViewById(R.id.wv_chain_manuscript);
        AppTests.runUntil(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 15000);

        // An image that no other test in this class opens.
        String url = base + "/media/pic/cont104.png";
        WebJsInterface bridge = (WebJsInterface) Shadows.shadowOf(web).getJavascriptInterface("androidPearVedioJS");
        bridge.startOnNative("{\"mode\":1,\"parameter\":{\"index\":0,\"lists\":[{\"url\":\"" + url + "\",\"alt\":\"Cell four\"}]}}");
        AtlasAty atlas = Robolectric.buildActivity(AtlasAty.class, AppTests.nextStarted(article, AtlasAty.class, 15000))
                .setup().visible().get();
        AppTests.runUntil(() -> "1/1".contentEquals(((TextView) atlas.findViewById(R.id.tv_page_index)).getText()), 15000);
        // Saved before the image is in any cache, so the save fetches it itself.
        Fresco.getImagePipeline().clearCaches();

        ((ViewPager) atlas.findViewById(R.id.viewpager)).getChildAt(0).performLongClick();
        // The long press shows a popup window; the entry tagged 1 in its content is the save
        // action.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewWithTag(1).performClick();
        // Any toast ends the wait; the assertion then requires the success text at its start,
        // followed by where the file went.
        AppTests.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(atlas.getString(R.string.pic_save_success)));
        // The file name is the MD5 of the image URL plus .jpg, inside StoragePaths' offline image
        // directory.
        assertTrue(new File(StoragePaths.getOfflineImageDir(), Md5Utils.md5(url) + ".jpg").exists());
    }
}
