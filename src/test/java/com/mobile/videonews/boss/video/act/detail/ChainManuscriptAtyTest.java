package com.mobile.videonews.boss.video.act.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.ReportInformAty;
import com.mobile.videonews.boss.video.jsbridge.WebJsInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The in-app web article page and the calls its page makes through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainManuscriptAtyTest {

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
        AppTests.runUntil(() -> (base + "/page/cont/111").equals(Shadows.shadowOf(web).getLastLoadedUrl()), 15000);

        WebJsInterface bridge = (WebJsInterface) Shadows.shadowOf(web).getJavascriptInterface("androidPearVedioJS");
        bridge.reportType("{\"id\":\"111\",\"type\":\"3\"}");

        Intent report = AppTests.nextStarted(article, ReportInformAty.class, 15000);
        assertEquals("111", report.getStringExtra("objectId"));
        assertEquals("3", report.getStringExtra("objectType"));
    }
}
