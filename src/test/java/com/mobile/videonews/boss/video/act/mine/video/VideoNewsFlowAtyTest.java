/*
 * Covers the my-videos screen against ApiServer. The upload test logs in, goes through the person
 * home to my videos and taps the upload card. It answers the picker with a content URI that
 * DeviceMediaStore resolves to a file written here. It then lets VideoNewsV4Submit upload the file
 * until its progress bar is gone. The bytes stored under the files dir at the intent's bucket and
 * key must equal the written ones. Submitting a title and summary finishes the screen, and the
 * list then shows the title with its status. Other tests check that an empty title sends no
 * addUgcContent request, delete a video the server has reviewed, and check that an account without
 * a bound mobile is sent to MobileBindAty.
 */
package com.mobile.videonews.boss.video.act.mine.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.AppTests;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.MobileBindAty;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.http.protocol.common.OssUploadInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import stubs.server.ApiServer;

/**
 * My videos against the stand-in server: picking and uploading a video (VOD stand-in storage),
 * submitting it, deleting a rejected one, and the bound-mobile gate on uploading.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoNewsFlowAtyTest {

    /**
     * Shared summary of more than thirty characters, so the title is the field each submit test
     * turns on.
     */
    private static final String SUMMARY = "Thirty characters or more make a summary the form takes.";
    /**
     * Kept so the delete test can have the server review a video.
     */
    private static ApiServer server;

    @BeforeClass
    public static void server() {
        server = AppTests.server();
    }

    /** The device's media store as the video picker leaves it: every query finds the file set here. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has one value, so this fits a projection of exactly one column; MatrixCursor
            // rejects a row of another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        /**
         * Writes are not needed by the picker flow, so insert, delete and update do nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in and opens my videos from the person home, as the app goes there. */
    private static VideoNewsFlowAty openMyVideos(String phone) {
        PesonHomeAty person = AppTests.openStarted(AppTests.loginBySms(phone), PesonHomeAty.class);
        person.findViewById(R.id.rl_video).performClick();
        VideoNewsFlowAty screen = AppTests.openStarted(person, VideoNewsFlowAty.class);
        // Waits until the list container is visible, which the tests take as the first load being
        // done.
        AppTests.waitUntil(() -> screen.refreshLayout.getVisibility() == View.VISIBLE, 15000);
        return screen;
    }

    /** Taps the upload card, picks the file in the media store and returns the submit screen's intent. */
    private static Intent pickVideo(VideoNewsFlowAty videos, File video) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMediaStore.path = video.getPath();
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        videos.findViewById(R.id.iv_upvideo).performClick();
        // The upload card starts the picker for a result; the reply carries a media-store URI that
        // DeviceMediaStore serves.
        Intent picker = Shadows.shadowOf(videos).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(videos).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        // Returns only the intent for the submit screen; uploaded() builds the activity from it.
        return AppTests.nextStarted(videos, VideoNewsV4Submit.class, 15000);
    }

    private static File videoFile(byte[] bytes) throws Exception {
        // Seed 7 gives the same bytes on every run. The array is filled in place, so the caller
        // still holds the content for comparison.
        new Random(7).nextBytes(bytes);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        return video;
    }

    private static VideoNewsV4Submit uploaded(Intent intent) {
        // Building the submit screen from the intent starts the upload.
        VideoNewsV4Submit submit = Robolectric.buildActivity(VideoNewsV4Submit.class, intent).setup().get();
        View progress = submit.findViewById(R.id.pb_paike_manusc_progress);
        // The progress bar turning GONE marks the upload as finished.
        AppTests.waitUntil(() -> progress.getVisibility() == View.GONE, 15000);
        return submit;
    }

    @Test
    public void uploadWithTitleLandsInStorageAndTheListShowsItAfterTheRefresh() throws Exception {
        VideoNewsFlowAty videos = openMyVideos("13800000001");
        // 200 × 1024 = 204800 bytes of content.
        byte[] bytes = new byte[200 * 1024];
        Intent intent = pickVideo(videos, videoFile(bytes));
        VideoNewsV4Submit submit = uploaded(intent);

        OssUploadInfo info = (OssUploadInfo) intent.getSerializableExtra("OssUploadInfo");
        // The upload lands at "vod-upload/<bucket>/<key>" under the app's files dir, named by the
        // OssUploadInfo that the intent carried.
        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "vod-upload/" + info.getBucket() + "/" + info.getKey());
        assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));

        ((EditText) submit.findViewById(R.id.et_activity_feedback_title)).setText("Harbour at dawn");
        ((EditText) submit.findViewById(R.id.et_summary)).setText(SUMMARY);
        // The title bar's right-hand button submits the form.
        submit.findViewById(R.id.tv_title_bar_right).performClick();
        AppTests.waitUntil(submit::isFinishing, 15000);
        RecyclerView list = videos.findViewById(R.id.recycler_activity_newsgain);
        // Row texts are joined by " | ", so the title is followed by its status text.
        AppTests.waitUntil(() -> AppTests.itemTexts(list).toString().contains("Harbour at dawn | 已提交，待审核"), 15000);
    }

    @Test
    public void anEmptyTitleIsRefusedBeforeTheVideoIsSubmitted() throws Exception {
        VideoNewsFlowAty videos = openMyVideos("13800000001");
        VideoNewsV4Submit submit = uploaded(pickVideo(videos, videoFile(new byte[1024])));

        ((EditText) submit.findViewById(R.id.et_summary)).setText(SUMMARY);
        // Snapshot of the log size, so only requests sent after the tap are checked through
        // subList.
        int requests = ApiServer.requests().size();
        submit.findViewById(R.id.tv_title_bar_right).performClick();

        assertEquals("视频标题不能为空", ShadowToast.getTextOfLatestToast());
        // A fixed 500 ms sleep followed by draining the looper gives any request or finish time to
        // happen before the negative checks.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(submit.isFinishing());
        List<String> sent = ApiServer.requests();
        assertFalse(sent.subList(requests, sent.size()).toString().contains("/v1/addUgcContent.msp"));
    }

    @Test
    public void deleteRemovesARejectedVideo() {
        AppTests.loginBySms("13800000001");
        boolean[] added = new boolean[1];
        // Creates the content directly through the API as the logged-in user, skipping the upload.
        // Only onResult sets the flag, so an error leaves the wait below to time out.
        ApiRequests.addUgcContent("ugc-video", "ugc/u1/old.mp4", "Blurry pier", SUMMARY, new ResultCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Object result) {
                added[0] = true;
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        AppTests.waitUntil(() -> added[0], 15000);
        // Opens the screen directly with the "isStart" extra set to 1, without going through the
        // person home.
        VideoNewsFlowAty videos = Robolectric.buildActivity(VideoNewsFlowAty.class,
                new Intent().putExtra("isStart", 1)).setup().get();
        // The new video is read at index 1, so the count must exceed one.
        AppTests.waitUntil(() -> videos.adapter.getItemCount() > 1, 15000);
        // The server gives the video status "5" with "Out of focus" as the reason, which the
        // refreshed row shows at its end.
        server.review(((UGCContent) videos.adapter.getItem(1)).getUgcContId(), "5", "Out of focus");
        videos.refreshLayout.a();
        RecyclerView list = videos.findViewById(R.id.recycler_activity_newsgain);
        AppTests.waitUntil(() -> AppTests.itemTexts(list).get(1).contains("Blurry pier | 不适用 |"), 15000);
        assertTrue(AppTests.itemTexts(list).get(1).endsWith("Out of focus"));

        // getChildAt(1) is the second laid-out row, which matches adapter position 1 here because
        // the list has not been scrolled.
        list.getChildAt(1).findViewById(R.id.tv_delete_content_img).performClick();
        // The dialog's confirming view is found by tag 0 in its window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0).performClick();
        AppTests.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertFalse(AppTests.itemTexts(list).toString().contains("Blurry pier"));
        // A freshly built screen loads the list from the server again, showing the delete took
        // effect there and not only in the old list.
        VideoNewsFlowAty reopened = Robolectric.buildActivity(VideoNewsFlowAty.class,
                new Intent().putExtra("isStart", 1)).setup().get();
        AppTests.waitUntil(() -> reopened.refreshLayout.getVisibility() == View.VISIBLE, 15000);
        assertFalse(AppTests.itemTexts(reopened.recyclerView).toString().contains("Blurry pier"));
    }

    @Test
    public void uploadingWithoutABoundMobileLeadsToMobileBind() {
        // This WeChat login leaves the account without a bound mobile, so the upload is gated.
        AppTests.loginByWeChat("wx-cleo");
        VideoNewsFlowAty videos = Robolectric.buildActivity(VideoNewsFlowAty.class,
                new Intent().putExtra("isStart", 1)).setup().get();
        AppTests.waitUntil(() -> videos.refreshLayout.getVisibility() == View.VISIBLE, 15000);

        videos.findViewById(R.id.iv_upvideo).performClick();

        // Instead of the picker, the upload tap starts MobileBindAty for a result, with TAG "4".
        ShadowActivity.IntentForResult bind = Shadows.shadowOf(videos).getNextStartedActivityForResult();
        assertEquals(MobileBindAty.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals("4", bind.intent.getStringExtra("TAG"));
    }
}
