/*
 * Uploads a local video to object storage as soon as the screen opens, then, once the upload has
 * succeeded, lets the user submit a title and summary that point at the uploaded bucket and key.
 * handleIntent supplies the video path and upload info, initData binds the views, and
 * initListeners wires listeners and then calls startUpload, so views must be bound before that
 * call. VideoUploader callbacks write two int state fields that validateInput, handleBackPress and
 * togglePause read, and their UI changes go through runOnUiThread. A network-change receiver is
 * registered in startUpload and released in releaseResources.
 */
package com.mobile.videonews.boss.video.act.mine.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.BaseDelayAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.upload2.VideoUploader;
import com.mobile.videonews.boss.video.net.http.protocol.common.OssUploadInfo;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.CustomTitleBar2;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class VideoNewsV4Submit extends BaseDelayAty implements VideoUploader.UploadListener, View.OnClickListener {

    private RelativeLayout progressArea;

    private LinearLayout contentPart;

    private EditText titleInput;

    private EditText summaryInput;

    private ProgressBar progressBar;

    private TextView clearTitleText;

    private TextView tipsText;

    private ImageView statusImage;

    private ImageView placeholderImage;

    private SimpleDraweeView playPreview;

    /**
     * Kept so that a back press or the exit dialog can cancel an in-flight submit request.
     */
    protected ProtocolCallback uploadRequest;

    /**
     * Comes from the launching intent and supplies the bucket and key sent in submit; it is also
     * passed to the uploader.
     */
    private OssUploadInfo uploadInfo;

    private VideoUploader uploadTask;

    /**
     * Upload outcome: -1 not started, 1 uploading (set on each progress callback), 2 failed, 0
     * succeeded. validateInput accepts only 0, and any value other than -1 makes back press ask
     * for confirmation.
     */
    private int uploadState = -1;

    private SubmitTextWatcher textWatcher;

    /**
     * Replaced by the intent extra in handleIntent, so it becomes null if the extra is absent.
     */
    private String videoPath = "";

    /**
     * Pause button state: 1 uploading (pause icon), 2 paused (resume icon), 3 failed (retry icon),
     * -1 none. togglePause switches on it, and the upload callbacks reset it.
     */
    private int playState = -1;

    /**
     * Built lazily on the first confirmExit and reused afterwards.
     */
    protected NetFlowDialog actionSheet;

    protected CustomTitleBar2 titleBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_videonew_v4submit_upload;
    }

    @Override
    public void handleIntent(Intent mIntent) {
        // Both extras are read before initListeners starts the upload, which needs them.
        uploadInfo = (OssUploadInfo) mIntent.getSerializableExtra("OssUploadInfo");
        videoPath = mIntent.getStringExtra("videoPath");
    }

    @Override
    public void initData() {
        titleBar = (CustomTitleBar2) this.findViewById(R.id.title_bar_gain);
        progressArea = (RelativeLayout) findViewById(R.id.rl_progress_manucri_area);
        contentPart = (LinearLayout) findViewById(R.id.ll_content_part_one);
        titleInput = (EditText) findViewById(R.id.et_activity_feedback_title);
        summaryInput = (EditText) findViewById(R.id.et_summary);
        progressBar = (ProgressBar) findViewById(R.id.pb_paike_manusc_progress);
        clearTitleText = (TextView) findViewById(R.id.tv_clear_title);
        tipsText = (TextView) findViewById(R.id.tv_video_downyun_tips);
        statusImage = (ImageView) findViewById(R.id.iv_video_dowmyun_img);
        placeholderImage = (ImageView) findViewById(R.id.iv_smallup_place_holder);
        playPreview = (SimpleDraweeView) findViewById(R.id.iv_small_manuscript_play);
    }

    @Override
    public void initListeners() {
        // Paired with the unregister call in releaseResources.
        RxBus.get().register(this);
        SwipeBackHelper.c(this).c(false);
        ScreenUtils.setStatusBarStyle(this, true, true);

        titleBar.setTitleText(R.string.video_baseinfo_title);
        titleBar.setRightText(R.string.video_baseinfo_commit);
        titleBar.setLeftText(R.string.video_baseinfo_cancle);
        titleBar.setTitleBold();
        titleBar.setRightTextType(1);
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));

        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);
        clearTitleText.setOnClickListener(this);
        progressArea.setOnClickListener(this);

        // One watcher is shared by both fields, so any edit to either one re-evaluates the submit
        // button state.
        textWatcher = new SubmitTextWatcher();
        titleInput.addTextChangedListener(textWatcher);
        summaryInput.addTextChangedListener(textWatcher);
        statusImage.setOnClickListener(this);
        // The anonymous presenter only supplies the root layout as the container, so the loading
        // views from showRefreshing and endLoading attach to this screen.
        presenter = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) VideoNewsV4Submit.this.findViewById(R.id.rl_activity_gain_manage_submit);
            }
        };
        // Called last, because startUpload sets the icon on statusImage, which must already be
        // bound in initData.
        startUpload();

    }


    /**
     * Acts only on states 1, 2 and 3 and ignores -1 after success. The uploader is paused or
     * resumed at once, while the icon swap and the state change are posted 100 ms later on a
     * Handler. From 3 (failed) a tap resumes the upload and goes back to 1. Progress callbacks
     * also write playState = 1 directly.
     */
    private void togglePause() {
        if (playState == 1) {
            uploadTask.pauseUpload();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusImage.setImageResource(R.drawable.iv_upload_go);
                    playState = 2;
                }
            }, 100);
        } else if (playState == 2) {
            uploadTask.resumeUpload();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusImage.setImageResource(R.drawable.iv_upload_pause);
                    playState = 1;
                }
            }, 100);
        } else if (playState == 3) {
            uploadTask.resumeUpload();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusImage.setImageResource(R.drawable.iv_upload_pause);
                    playState = 1;
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, such as the clear-title text or the progress area, falls through
        // with no action.
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                handleBackPress();
                break;
            case R.id.tv_title_bar_right:
                submit();
                break;
            case R.id.iv_video_dowmyun_img:
                Log.e("XXXX", "-----");
                togglePause();
                break;
        }
    }

    /**
     * validateInput gates the request, so a submit is only sent after the video upload has
     * reported success.
     */
    private void submit() {
        if (validateInput() == false) {
            return;
        }

        String title = titleInput.getText().toString();
        String summary = summaryInput.getText().toString();
        KeyboardUtils.hideKeyboardDelayed(this, 50);
        // The result callback shows a loading state on start. On success it posts "REFRESH_DATA"
        // on RxBus so that subscribers can reload, then closes the screen. On error it shows the
        // message and leaves the screen open for another try.
        uploadRequest = ApiRequests.addUgcContent(uploadInfo.getBucket(), uploadInfo.getKey(), title, summary, new ResultCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                presenter.showRefreshing(false);
            }

            @Override
            public void onResult(BaseProtocol base) {
                presenter.endLoading();
                RxBus.get().post("REFRESH_DATA", "");
                finish();
            }

            @Override
            public void onError(String errType, String error) {
                showToast(error);
                presenter.endLoading();
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, with a toast for each. Both fields must
     * be non-empty and must still be non-empty after the AppUtils whitespace and emoji removal.
     * The title may have at most 20 chars and the summary must have 30 to 100, so a 25-char
     * summary fails here. The upload must then have succeeded: -1, 1 and 2 each have their own
     * toast.
     */
    public boolean validateInput() {
        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.video_submit_title)));
            return false;
        }
        if (TextUtils.isEmpty(AppUtils.removeWhitespace(titleInput.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.video_submit_title)));
            return false;
        }
        if (TextUtils.isEmpty(AppUtils.removeEmoji(titleInput.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.video_submit_title)));
            return false;
        }
        if (titleInput.getText().toString().length() > 20) {
            showToast("标题不能超过20字");
            return false;
        }
        if (TextUtils.isEmpty(summaryInput.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.video_submit_summary)));
            return false;
        }
        if (TextUtils.isEmpty(AppUtils.removeWhitespace(summaryInput.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.video_submit_summary)));
            return false;
        }
        if (TextUtils.isEmpty(AppUtils.removeEmoji(summaryInput.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.video_submit_summary)));
            return false;
        }
        // The lengths are Java String lengths (UTF-16 units), counted on the raw text before any
        // removal.
        if (!(summaryInput.getText().toString().length() >= 30 && summaryInput.getText().toString().length() <= 100)) {
            showToast("摘要为30-100字");
            return false;
        }
        if (uploadState == -1) {
            showToast("请先上传视频");
            return false;
        }
        if (uploadState == 1) {
            showToast("视频上传中，请稍后再试");
            return false;
        }
        if (uploadState == 2) {
            showToast("视频上传失败，请重新上传");
            return false;
        }
        return true;
    }

    /**
     * Looser than validateInput: it repeats the length and whitespace rules but skips the emoji
     * check and the upload state. It only drives the submit button style, so the button can look
     * enabled while submit still refuses.
     */
    public boolean isSubmitEnabled() {
        if (titleInput.getText() == null) {
            return false;
        }
        String title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title) || title.length() > 20) {
            return false;
        }
        if (TextUtils.isEmpty(AppUtils.removeWhitespace(title))) {
            return false;
        }
        if (summaryInput.getText() == null) {
            return false;
        }
        String content = summaryInput.getText().toString();
        if (TextUtils.isEmpty(content) || content.length() > 100 || content.length() < 30) {
            return false;
        }
        if (TextUtils.isEmpty(AppUtils.removeWhitespace(content))) {
            return false;
        }
        return true;
    }


    class SubmitTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Type 2 is set when the fields pass isSubmitEnabled and type 1 otherwise, which
            // matches the initial type 1 set in initListeners.
            if (isSubmitEnabled()) {
                titleBar.setRightTextType(2);
            } else {
                titleBar.setRightTextType(1);
            }
        }
    }


    protected boolean isNetworkAvailable() {
        // Delegates to the Wi-Fi check, so it reports Wi-Fi connectivity rather than any
        // connection.
        return NetworkUtils.isWifiConnected(this);
    }


    @Override
    public void handleBackPress() {
        // Confirmation is needed once anything could be lost: typed text in either field, or an
        // upload that has started, finished or failed.
        if (titleInput.getText().length() > 0 || uploadState != -1 || summaryInput.getText().length() > 0) {
            confirmExit();
        } else {
            if (uploadRequest != null) {
                uploadRequest.cancel();
            }
            finish();
        }
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void releaseResources() {
        // Cancelling the uploader here stops a running upload from calling back into a closed
        // screen.
        RxBus.get().unregister(this);
        LiVideoApplication.unregisterNetReceiver(netChangeReceiver);
        if (uploadTask != null) {
            uploadTask.cancelUpload();
        }
    }

    @Override
    public void resumeWork() {

    }


    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }


    protected void confirmExit() {
        if (actionSheet == null) {
            String title = getResources().getString(R.string.if_cancel_input_text);

            // The dialog's buttons come from the R.array.btn_select resource; the handler below
            // treats position 0 as confirm and 1 as dismiss.
            actionSheet = new NetFlowDialog(this, null, title, getResources().getStringArray(R.array.btn_select));
            actionSheet.setListener(new NetFlowDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(View view, int position) {
                    switch (position) {
                        case 0://确定退出
                            // Confirm cancels both the upload and any pending submit before the
                            // screen closes, and finish is posted 100 ms later.
                            actionSheet.cancel();
                            if (uploadTask != null) {
                                uploadTask.cancelUpload();
                            }
                            if (uploadRequest != null) {
                                uploadRequest.cancel();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 100);
                            break;
                        case 1://取消退出
                            actionSheet.cancel();
                            break;
                    }
                }
            });
        }
        actionSheet.show();
    }

    /**
     * The uploader reports back through this activity's UploadListener methods. The pause icon is
     * shown at once because the upload is assumed to be running, and the network receiver is
     * registered only after the upload has been started.
     */
    public void startUpload() {
        Log.e("XXXX", "startGetData--");
        uploadTask = new VideoUploader();
        uploadTask.setListener(this);
        uploadTask.startUpload(videoPath, uploadInfo);
        statusImage.setImageResource(R.drawable.iv_upload_pause);
        LiVideoApplication.registerNetReceiver(netChangeReceiver);
    }

    @Override
    public void onUploadSucceed(String videoPath) {
        // Setting playState to -1 makes togglePause ignore later taps, and the hidden status icon
        // cannot be tapped anyway.
        uploadState = 0;
        playState = -1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                statusImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onUploadProgress(String videoPath, final long current, final long total) {
        uploadState = 1;
        playState = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                // The multiply runs in long before the int cast, then the value is clamped to
                // 0..100. For example, current 512 and total 2048 give 51200 / 2048 = 25.
                int progress = (int) (current * 100 / total);
                progress = progress < 0 ? 0 : progress;
                progress = progress > 100 ? 100 : progress;
                progressBar.setProgress(progress);
                Log.e("XXXX", "uploadProgress" + progress);
            }
        });
    }

    @Override
    public void onUploadError(String videoPath, VideoUploader.UploadState state) {
        // Every error marks the upload failed for validateInput, even the retry states. Only the
        // final case changes playState, to 3, so a tap on the failure icon resumes through
        // togglePause. The two retry states keep the pause icon and leave playState as it was.
        uploadState = 2;
        if (state.equals(VideoUploader.UploadState.OssUploadRetry)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("网络异常");
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.drawable.iv_upload_pause);
                }
            });
        } else if (state.equals(VideoUploader.UploadState.OssUploadRetryResume)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.drawable.iv_upload_pause);
                }
            });
        } else {
            playState = 3;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("上传失败，请点击重试");
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.drawable.iv_upload_nodata);
                }
            });
        }
    }

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Broadcasts with any other action are ignored.
                if (!"NET_CHANGE".equals(action)) return;
                // The warning applies only on a mobile connection while the uploader reports an
                // active upload.
                if (LiVideoApplication.networkType == NetworkUtils.TYPE_MOBILE) {
                    if (uploadTask != null && uploadTask.isUploading()) {
                        // the tip is shown only once until the flag is set again
                        if (LiVideoApplication.showMobileNetTips) {
                            LiVideoApplication.showMobileNetTips = false;
                            showToast(getResources().getString(R.string.video_submit_tips));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
