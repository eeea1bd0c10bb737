/*
 * Runs a single-file video upload through the VOD upload client and passes its callbacks on to one
 * UploadListener. startUpload stores the path and credentials, sets the uploading flag and calls
 * beginUpload. beginUpload drops any earlier client, builds a new one with initClient and starts
 * it with the file queued. Failures, token expiry, retries and retry resumes all reach the
 * listener through onUploadError, tagged with an UploadState.
 */
package com.mobile.videonews.boss.video.upload2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.net.http.protocol.common.OssUploadInfo;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger2;

public class VideoUploader {
    private final String TAG = VideoUploader.class.getSimpleName();
    private VODUploadClient client;
    private UploadListener listener;
    private OssUploadInfo uploadInfo;
    /**
     * Set by startUpload and cleared only by the success callback or by cancelUpload; while it is
     * set, a second startUpload is refused, and pause and resume are allowed only while it is set.
     */
    private boolean uploading;
    /**
     * Token-expiry and retry callbacks get no file info, so they report this stored path.
     */
    private String path;

    /**
     * Reason handed to onUploadError; retry states also arrive there, so a listener cannot treat
     * every call as final.
     */
    public enum UploadState {
        HaveNoUploadInfo,
        OssUploadRetry,
        OssUploadRetryResume,
        OssUploadError
    }

    public interface UploadListener {
        /*
         * 上传成功
         */
        void onUploadSucceed(String path);

        /*
         * 上传进度
         */
        void onUploadProgress(String path, long current, long total);

        /*
         *上传失败
         * @param state 失败状态，具体见UploadState
         */
        void onUploadError(String path, UploadState state);

    }

    /**
     * Must run after uploadInfo is set, because init reads its access key and secret.
     */
    private void initClient() {
        client = new VODUploadClientImpl(BaseApplication.getInstance());
        VODUploadCallback listener2 = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Logger2.error("jktag=Vodclient", "onUploadSucceed==");

                // 上传成功
                uploading = false;
                // The flag is cleared before the listener is told, so a startUpload called from
                // inside this callback is not refused as already uploading.
                if (listener != null){
                    listener.onUploadSucceed( info.getFilePath());
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Logger2.error("jktag=Vodclient", "onUploadFailed==");

                // 上传失败
                if (listener != null) {
                    // The uploading flag stays set here, so a new startUpload is refused until
                    // cancelUpload runs.
                    listener.onUploadError(info.getFilePath(), UploadState.OssUploadError);
                }

            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Logger2.error("jktag=Vodclient", "onUploadProgress==percent==");

                // 上传进度更新
                if (listener != null) {
                    listener.onUploadProgress(info.getFilePath(), uploadedSize, totalSize);
                }
            }

            @Override
            public void onUploadTokenExpired() {
                Logger2.error("jktag=Vodclient", "onUploadTokenExpired====");

                if (listener != null)
                    listener.onUploadError(path, UploadState.OssUploadError);

            }

            // 上传失败重试
            @Override
            public void onUploadRetry(String code, String message) {
                Log.e("XXXX", "onUploadRetry--");

                Logger2.error("jktag=Vodclient", "onUploadRetry====");

                if (listener != null)
                    listener.onUploadError(path, UploadState.OssUploadRetry);
            }

            // 上传重试恢复进行
            @Override
            public void onUploadRetryResume() {
                Log.e("XXXX", "onUploadRetryResume--");

                Logger2.error("jktag=Vodclient", "onUploadRetryResume====");

                if (listener != null)
                    listener.onUploadError(path, UploadState.OssUploadRetryResume);
            }

            // 上传文件开始
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                Log.e("XXXX", "onUploadStarted--");

                Logger2.error("jktag=Vodclient", "onUploadStarted====");

                // The tip shows at most once per process, and only on a mobile network. The
                // flag is cleared before the toast.
                if (LiVideoApplication.networkType == NetworkUtils.TYPE_MOBILE
                        && LiVideoApplication.debugFlagB) {
                    // 提示只显示一次
                    LiVideoApplication.debugFlagB = false;
                    AppUtils.showToastRes(R.string.video_submit_tips);
                }

            }
        };
        // The callbacks read the listener field only when an event fires, so setListener can
        // change where later events go.
        client.init(uploadInfo.getAccessKey(), uploadInfo.getAccessSecret(), listener2);
    }

    /**
     * Each upload gets a new client; any old one has its queue cleared and is stopped before it is
     * dropped.
     */
    private void beginUpload() {
        if (client != null) {
            client.clearFiles();
            client.stop();
            client = null;
        }
        initClient();
        // addFile has to follow initClient, which replaces client; start then sends the single
        // queued file.
        client.addFile(path, uploadInfo.getEndpoint(), uploadInfo.getBucket(), uploadInfo.getKey());
        client.start();
    }

    public void pauseUpload() {
        if (null != client && uploading) {
            client.pause();
        }
    }

    public void resumeUpload() {
        if (null != client && uploading) {
            client.resume();
        }
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * An empty path, or a call while the flag is set, is logged and returns without telling the
     * listener; otherwise the fields are set before beginUpload reads them.
     */
    public void startUpload(final String path, OssUploadInfo uploadInfo) {
        if (TextUtils.isEmpty(path)) {
            Logger2.error(TAG, "startUpload path cannot null");
            return;
        }
        if (uploading) {
            Logger2.error(TAG, "startUpload is UpLoading");
            return;
        }
        this.uploadInfo = uploadInfo;
        uploading = true;
        this.path = path;
        beginUpload();
    }

    /**
     * Clears the flag even when there is no client; dropping the client makes pause and resume do
     * nothing until the next startUpload.
     */
    public void cancelUpload() {
        uploading = false;
        if (client != null) {
            client.clearFiles();
            client.stop();
            client = null;
        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }
}
