/*
 * A fragment that hosts a feedback editor (InputHelpView) collecting a title, text and picked
 * pictures. On submit it uploads any pictures, posts the feedback and asks the hosting
 * HelpAndFeedbackAty to close it. The submit path is submitContent, which, when pictures are
 * present, may first refetch the cached loading config. uploadPictures then sends the pictures
 * through OssImageUploader, and postFeedback sends the text with the returned image path. A
 * global-layout listener derives the soft keyboard height, and together with the line-change
 * callback it resizes the input layout so it sits above the keyboard. The close paths share
 * apiRequest and ossUploader and cancel whichever is non-null before closing.
 */
package com.mobile.videonews.boss.video.frag.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.HelpAndFeedbackAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.face.Emojicon;
import com.mobile.videonews.boss.video.face.EmojiconGridFragment;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.upload.OssImageUploader;
import com.mobile.videonews.boss.video.upload.SuggestUploadFile;
import com.mobile.videonews.boss.video.upload.UploadFile;
import com.mobile.videonews.boss.video.net.http.protocol.comment.CommentProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.widget.InputHelpView;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import com.mobile.videonews.li.sdk.util.KeyboardUtils;
/**
 * 意见反馈
 */
public class RichTextDetailFrag extends BaseFragment implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickListener {

    private InputHelpView inputHelpView;
    private NetFlowDialog cancelDialog;
    private ProtocolCallback apiRequest;
    /**
     * Character limits given to the editor in initData: at most 800 and at least 2.
     */
    private int defaultMaxSize = 800;
    private int maxSize = defaultMaxSize;
    private int minSize = 2;
    private DefaultListPresenter loadingView;
    /**
     * Extra height that measureInputHeight adds. onLineChanged sets it to the editor's inputHeight
     * while the text spans more than one line, and to 0 otherwise.
     */
    private int inputBottomOffset = 0;
    private int extraOffset = 0;
    /**
     * Last keyboard height computed by the layout listener. It is compared on each layout pass so
     * unchanged heights are skipped, and it is added to the input layout height.
     */
    private int keyboardHeight;
    /**
     * True when the last computed keyboard height was above 180 px; onLineChanged only resizes
     * while this holds.
     */
    private boolean keyboardVisible;
    private OssImageUploader ossUploader;

    /**
     * True when the cached loading config, its config info, or any of the four upload settings
     * (access key id, secret, image bucket, endpoint) is null or empty. Picture upload needs all
     * of them.
     */
    private boolean isUploadConfigMissing() {
        return LoadingConfigCache.getInstance().getLoadingProtocol() == null
                || LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeySecret())
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageBucket())
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageEndpoint());
    }

    /**
     * Closes without asking the host to refresh.
     */
    private void closeEditor() {
        closeRichText(false);
    }

    /**
     * Measures the input layout with unconstrained width and height, so the result is its natural
     * content height whatever size it currently has, then adds inputBottomOffset. Example: a
     * natural height of 120 with a 60 px multi-line offset gives 180.
     */
    private int measureInputHeight() {
        extraOffset = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputHelpView.getInputLayout().measure(widthSpec, heightSpec);
        return inputHelpView.getInputLayout().getMeasuredHeight() + inputBottomOffset + extraOffset;
    }

    /**
     * The confirm dialog is built once and reused. Button 0 only dismisses it. Button 1 dismisses
     * it, cancels any pending request and upload, then closes the editor and discards the input.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new NetFlowDialog(getActivity(), null,
                    getActivity().getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_main_select), 6);
            cancelDialog.setListener(new NetFlowDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(View view, int uniqueId) {
                    if (uniqueId == 0) {
                        cancelDialog.cancel();
                    } else if (uniqueId == 1) {
                        cancelDialog.cancel();
                        if (apiRequest != null) {
                            apiRequest.cancel();
                        }
                        if (ossUploader != null) {
                            ossUploader.cancel();
                        }
                        closeEditor();
                    }
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void initView() {

    }

    /**
     * Finds the editor and hooks its emoji panel to the activity's fragment manager; initData uses
     * inputHelpView, so this has to run first.
     */
    @Override
    public void initListener() {
        inputHelpView = (InputHelpView) findViewById(R.id.inputView);
        inputHelpView.initFaceView(getActivity().getSupportFragmentManager());
        inputHelpView.configureEditor(false, null);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initData() {
        // Loading and status presenter drawn inside the rv_test container, which is also the view
        // whose layout passes drive keyboard detection below.
        loadingView = new DefaultListPresenter(getActivity(), null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_test);
            }
        };
        inputHelpView.setMaxSize(maxSize);
        inputHelpView.setMinSize(minSize);
        // Prefills the phone field from the logged-in user's mobile number, only when that number
        // is non-empty.
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            String mobile = LiVideoApplication.getInstance2().getUserInfo2().getMobile();
            if (!TextUtils.isEmpty(mobile))
                inputHelpView.setPhoneNumber(mobile);
        }
        inputHelpView.setInputViewListener(new InputHelpView.SubmitListener() {

            @Override
            public void onSubmit(String title, String content, List<InputHelpView.SelectedPic> pics) {
                submitContent(title, content, pics);
            }

            // The editor's close action comes here. With checkInput true, any typed content brings
            // up the discard confirmation.
            @Override
            public void onInputClicked() {
                handleClose(true);
            }

            // Resizes only while the keyboard is up. With more than one line the layout also grows
            // by inputHeight: keyboard 700, layout 120 and inputHeight 60 give 880, while a single
            // line gives 820. inputBottomOffset is reset first so the measurement does not count a
            // stale offset, then set for later measurements.
            @Override
            public void onLineChanged(int lineCount, int inputHeight) {
                inputBottomOffset = 0;
                if (keyboardVisible) {
                    int inputLayoutHeight = measureInputHeight();
                    int height;
                    boolean canScroll = lineCount > 1;
                    if (canScroll) {
                        height = keyboardHeight + inputLayoutHeight + inputHeight;
                        inputBottomOffset = inputHeight;
                    } else {
                        height = keyboardHeight + inputLayoutHeight;
                        inputBottomOffset = 0;
                    }
                    ViewLayoutUtils.setSize(inputHelpView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
            }
        });
        inputHelpView.showInput();


        final RelativeLayout container = (RelativeLayout) loadingView.getContainer();
        // Runs on every layout pass of the container. The keyboard height is the container height
        // minus the navigation bar height minus the visible window frame height. Example:
        // container 2000, navigation bar 100 and visible frame 1200 give 700, which is above 180,
        // so the keyboard counts as shown.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                container.getWindowVisibleDisplayFrame(r);
                int containerHeight = container.getHeight();
                int screenHeight = ScreenUtils.getScreenHeight();
                extraOffset = 0;
                int navigationBarHeight = 0;
                // The navigation bar is only subtracted on KitKat and later; below that it counts
                // as 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    navigationBarHeight = ScreenUtils.getNavigationBarHeight();
                }
                int contentHeight = r.bottom - r.top;
                int keyboardHeightNew = containerHeight - extraOffset - navigationBarHeight - contentHeight;

                // An unchanged height returns early, so the resize below, which itself causes
                // another layout pass, is not repeated.
                if (keyboardHeight == keyboardHeightNew) {
                    return;
                }
                keyboardHeight = keyboardHeightNew;

                int screen16 = screenHeight / 16;
                int inputMargin = extraOffset;
                int inputLayoutHeight = measureInputHeight();

                // 高度差超过 180 视为软键盘已弹出
                if (keyboardHeightNew > 180) {
                    // Keyboard shown: the input layout is made tall enough to cover the keyboard
                    // height plus its own natural height.
                    keyboardVisible = true;
                    ViewLayoutUtils.setSize(inputHelpView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight + inputLayoutHeight);
                } else {
                    // Keyboard hidden or below the threshold: the layout goes back to its natural
                    // height.
                    keyboardVisible = false;
                    ViewLayoutUtils.setSize(inputHelpView.getInputLayout(), ViewGroup.LayoutParams.MATCH_PARENT, inputLayoutHeight - extraOffset);
                }
            }
        });
        // Toggles the soft keyboard after 100 ms; the layout change that follows is picked up by
        // the listener above.
        KeyboardUtils.toggleKeyboardDelayed(getActivity(), 100);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor handles picture picking, so picker results and permission results are
        // forwarded to it.
        inputHelpView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        inputHelpView.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_text_help;
    }

    public static RichTextDetailFrag newInstance(String inputType) {
        Bundle bundle = new Bundle();
        bundle.putString("inputType", inputType);
        RichTextDetailFrag richtextDetailAty = new RichTextDetailFrag();
        richtextDetailAty.setArguments(bundle);
        return richtextDetailAty;
    }

    /**
     * With checkInput true and text entered, asks for confirmation first. Otherwise it cancels any
     * pending request and upload and closes without a host refresh.
     */
    public void handleClose(boolean checkInput) {
        if (checkInput && inputHelpView.hasContent()) {
            showCancelDialog();
        } else {
            if (apiRequest != null) {
                apiRequest.cancel();
            }
            if (ossUploader != null) {
                ossUploader.cancel();
            }
            closeEditor();
        }
    }

    /**
     * Wraps each selected picture path as an upload file and starts a fresh uploader. On success
     * it posts the feedback with the path the uploader reports; on failure it ends loading and
     * shows a retry toast.
     */
    private void uploadPictures(final String title, final String content, final List<InputHelpView.SelectedPic> pics) {
        if (LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo() == null) {
            loadingView.hideStatusView(false);
            showToast("上传图片失败，请稍候重试");
            return;
        }

        List<UploadFile> imageList = new ArrayList<>();
        for (InputHelpView.SelectedPic pic : pics) {
            SuggestUploadFile file = new SuggestUploadFile(6, pic.path);
            imageList.add(file);
        }

        // Only one uploader is kept; any earlier one is cancelled before it is replaced.
        if (ossUploader != null) {
            ossUploader.cancel();
            ossUploader = null;
        }
        ossUploader = new OssImageUploader();
        ossUploader.setUploadCallback(new OssImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imagePath) {
                Logger2.error(tag, "UPLOAD=" + imagePath);
                postFeedback(title, content, imagePath);
            }

            @Override
            public void onFailure() {
                loadingView.endLoading();
                showToast("上传图片失败，请稍候重试");
            }
        });
        ossUploader.uploadImages(imageList);


    }

    /**
     * Acts only when hosted by HelpAndFeedbackAty. shouldUpdate is true after a successful submit
     * and false when the editor is closed or the input discarded.
     */
    private void closeRichText(boolean shouldUpdate) {
        if (getActivity() != null && getActivity() instanceof HelpAndFeedbackAty) {
            ((HelpAndFeedbackAty) getActivity()).closeRichText(shouldUpdate);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputHelpView.insertEmoji(emojicon);
    }

    /**
     * Shows the loading state and drops any earlier request. With no pictures it posts right away
     * with an empty image path. With pictures it first refetches the loading config if any upload
     * setting is missing, and checks again after the fetch before uploading.
     */
    private void submitContent(final String title, final String content, final List<InputHelpView.SelectedPic> pics) {
        loadingView.showRefreshing(true);
        if (apiRequest != null) {
            apiRequest.cancel();
            apiRequest = null;
        }
        if (pics.size() == 0) {
            postFeedback(title, content, "");
        } else {
            if (isUploadConfigMissing()) {
                LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
                    @Override
                    public void onResult(LoadingProtocol result) {
                        if (isUploadConfigMissing()) {
                            loadingView.endLoading();
                            showToast("上传图片失败，请稍候重试");
                        } else {
                            uploadPictures(title, content, pics);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        loadingView.endLoading();
                        showToast(errMsg);
                    }

                    @Override
                    public void onStart() {

                    }
                });
            } else {
                uploadPictures(title, content, pics);
            }
        }
    }

    /**
     * Sends the title, content, image path and the active network's type as a string, or "-1" when
     * there is no active network. On success it shows the success message and closes with a host
     * refresh after 200 ms. On error it hides the status view and toasts the server message.
     */
    private void postFeedback(String title, String content, String imagePaths) {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        ApiRequests.addSuggest(title, content, imagePaths, "" + (info != null ? info.getType() : -1), new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object result) {
                loadingView.showMessage(R.string.feed_success);
                inputHelpView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeRichText(true);
                    }
                }, 200);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                loadingView.hideStatusView(false);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Handles only CommentProtocol results. A status of "3" shows the input_verify notice, and a
     * result without comment info shows its result message.
     */
    private void checkCommentStatus(BaseProtocol result) {
        if (result != null && result instanceof CommentProtocol) {
            CommentProtocol resultImpl = (CommentProtocol) result;
            if (resultImpl.getCommentInfo() != null) {
                String status = resultImpl.getCommentInfo().getStatus();
                if (!TextUtils.isEmpty(status) && "3".equals(status)) {
                    // 回复要进入审核
                    showToastResId(R.string.input_verify);
                }
            } else {
                showToast(result.getResultMsg());
            }
        }

    }
}
