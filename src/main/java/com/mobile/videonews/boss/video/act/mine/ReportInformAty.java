/*
 * Lets the user report the item named by the intent extras: pick one of five reasons, enter a
 * contact and an optional description, and attach up to four pictures, then send it all to the
 * server. Picked pictures are decoded into bitmaps and kept in selectedImages. addImage and
 * removeImage edit that list, and refreshImages redraws the four slots from it. Submitting
 * validates the form, fetches upload configuration if needed, uploads the images and passes the
 * uploader's result string to submitReport, which finishes the screen on success. handleIntent
 * creates selectedImages, so it must run before any method that reads the list.
 */
package com.mobile.videonews.boss.video.act.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.upload.OssImageUploader;
import com.mobile.videonews.boss.video.upload.ReportUploadFile;
import com.mobile.videonews.boss.video.upload.UploadFile;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

import com.mobile.videonews.boss.video.util.UriPathUtils;
/**
 * 举报页
 */
public class ReportInformAty extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Shown only while reason code 3 is selected; selectReason hides it for every other reason.
     */
    private LinearLayout tortContentLayout;
    private LinearLayout bottomLayout;
    /**
     * Together with phoneTitle, phoneEdit, supContent, picTitle and bottomLayout, this group is
     * visible for every reason except code 3, which hides all six.
     */
    private RelativeLayout addContentLayout;
    private TextView phoneTitle;
    private TextView supContent;
    private TextView picTitle;
    private ImageView backButton;
    private TextView commitButton;
    private TextView contentSizeText;
    private LinearLayout reasonLayout1;
    private LinearLayout reasonLayout2;
    private LinearLayout reasonLayout3;
    private LinearLayout reasonLayout4;
    private LinearLayout reasonLayout5;
    private ImageView reasonIcon1;
    private ImageView reasonIcon2;
    private ImageView reasonIcon3;
    private ImageView reasonIcon4;
    private ImageView reasonIcon5;
    /**
     * Contact input. initListeners prefills it with the logged-in user's mobile number, and both
     * validators reject it when it is empty, whitespace-only or emoji-only.
     */
    private EditText phoneEdit;
    /**
     * Free-text description. submitReport sends it with emoji removed, and any text in it makes
     * back navigation ask for confirmation first.
     */
    private EditText contentEdit;
    /**
     * Reason code sent with the report; an empty value means no reason has been chosen.
     * selectReason stores "1", "2", "3", "99" or "4", depending on which row was tapped.
     */
    private String reasonCode = "";

    /**
     * Slot (0 to 3) that the pending image pick will fill; pickImage sets it and addImage reads it
     * when the picker returns.
     */
    protected int pickIndex;
    /**
     * Picked images in slot order; refreshImages draws at most the first four. It is created in
     * handleIntent, so every method that touches it needs handleIntent to have run first.
     */
    protected List<ImageItem> selectedImages;
    /**
     * Thumbnails that refreshImages loads from the file path through DraweeImageLoader when an
     * item has no bitmap; otherwise they stay hidden.
     */
    private SimpleDraweeView addImage1;
    private SimpleDraweeView addImage2;
    private SimpleDraweeView addImage3;
    private SimpleDraweeView addImage4;
    private LinearLayout addPictureLayout2;
    protected LinearLayout addPictureLayout;
    /**
     * Tap targets for each slot. Each shows the add_picture placeholder, or the item's bitmap
     * center-cropped once one is stored.
     */
    protected ImageView addImageSign1;
    protected ImageView addImageSign2;
    protected ImageView addImageSign3;
    protected ImageView addImageSign4;
    /**
     * Remove buttons, visible only on slots that hold an image.
     */
    protected ImageView removeImage1;
    protected ImageView removeImage2;
    protected ImageView removeImage3;
    protected ImageView removeImage4;


    /**
     * Built on first use in showCancelDialog and reused on every later call.
     */
    protected NetFlowDialog cancelDialog;
    private String objectType = "";
    private String objectId = "";
    /**
     * Handle of the in-flight report call. submit and submitReport each cancel the previous call
     * before replacing it, so at most one is pending.
     */
    private ProtocolCallback reportRequest;
    /**
     * Current image uploader. uploadImages cancels and replaces any earlier one, and leaving the
     * screen cancels it.
     */
    protected OssImageUploader imageUploader;
    /**
     * Target width in pixels for decoding picked images: a quarter of the screen width after a 39
     * dp margin. handleIntent sets it.
     */
    protected int imageWidth;
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry it.
     */
    protected final int pickRequestCode = 1;
    /**
     * Shows and hides the loading state over the page root during submission.
     */
    protected DefaultListPresenter loadingPage;

    /**
     * Limit shown beside the typed length in the description counter.
     */
    protected int maxContentLength = 800;

    @Override
    public void initView() {
        setContentView(R.layout.activity_reportinform);
    }

    @Override
    public void initData() {
        // Binds every view field. initListeners dereferences these fields, so this binding must
        // happen before it runs.
        tortContentLayout = (LinearLayout) findViewById(R.id.ll_tort_content);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_content);
        addContentLayout = (RelativeLayout) findViewById(R.id.rl_content_add);
        phoneTitle = (TextView) findViewById(R.id.tv_activity_report_phone_title);
        supContent = (TextView) findViewById(R.id.tv_activity_report_sup_content);
        picTitle = (TextView) findViewById(R.id.tv_tool_et_pic_title);
        backButton = (ImageView) findViewById(R.id.iv_back_close);
        commitButton = (TextView) findViewById(R.id.tv_report_commit);
        contentSizeText = (TextView) findViewById(R.id.tv_tool_et_emojicon);
        reasonLayout1 = (LinearLayout) findViewById(R.id.ll_report_reason1);
        reasonLayout2 = (LinearLayout) findViewById(R.id.ll_report_reason2);
        reasonLayout3 = (LinearLayout) findViewById(R.id.ll_report_reason3);
        reasonLayout4 = (LinearLayout) findViewById(R.id.ll_report_reason4);
        reasonLayout5 = (LinearLayout) findViewById(R.id.ll_report_reason5);
        reasonIcon1 = (ImageView) findViewById(R.id.iv_report_re_1);
        reasonIcon2 = (ImageView) findViewById(R.id.iv_report_re_2);
        reasonIcon3 = (ImageView) findViewById(R.id.iv_report_re_3);
        reasonIcon4 = (ImageView) findViewById(R.id.iv_report_re_4);
        reasonIcon5 = (ImageView) findViewById(R.id.iv_report_re_5);
        phoneEdit = (EditText) findViewById(R.id.et_activity_report_phone);
        contentEdit = (EditText) findViewById(R.id.et_activity_report_content);

        addImage1 = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
        addImage2 = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
        addImage3 = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
        addImage4 = (SimpleDraweeView) findViewById(R.id.iv_add_image4);
        addPictureLayout2 = (LinearLayout) findViewById(R.id.lv_add_picture2);
        addPictureLayout = (LinearLayout) findViewById(R.id.lv_add_picture);
        removeImage1 = (ImageView) findViewById(R.id.iv_remove_image1);
        removeImage2 = (ImageView) findViewById(R.id.iv_remove_image2);
        removeImage3 = (ImageView) findViewById(R.id.iv_remove_image3);
        removeImage4 = (ImageView) findViewById(R.id.iv_remove_image4);
        addImageSign1 = (ImageView) findViewById(R.id.iv_add_image_sign_1);
        addImageSign2 = (ImageView) findViewById(R.id.iv_add_image_sign_2);
        addImageSign3 = (ImageView) findViewById(R.id.iv_add_image_sign_3);
        addImageSign4 = (ImageView) findViewById(R.id.iv_add_image_sign_4);
    }

    @Override
    public void handleBackPress() {
        // Only the description text and picked images count as unsaved input. A typed phone number
        // alone lets the screen close without asking.
        if (contentEdit.getText().length() > 0 || selectedImages.size() > 0) {
            showCancelDialog();
        } else {
            // There is no input to protect, so any pending report or upload is stopped before the
            // screen closes.
            if (reportRequest != null) {
                reportRequest.cancel();
            }
            if (imageUploader != null) {
                imageUploader.cancel();
            }
            finish();
        }
    }

    @Override
    public void releaseResources() {
        // Recycles each decoded bitmap and nulls the reference, so no item keeps pointing at a
        // recycled bitmap; paths are left in place.
        for (ImageItem imageItem : selectedImages) {
            Bitmap bitmap = imageItem.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
                imageItem.bitmap = null;
            }
        }
    }

    @Override
    public void initListeners() {
        // Status overlay anchored on the page root. submit shows it, and each outcome of the
        // submission hides it again.
        loadingPage = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_report_activity_top_page);
            }
        };
        ScreenUtils.setStatusBarStyle(this, true, false);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust((Context) this, true, false);
        SwipeBackHelper.getCurrentPage(this).c(false);


        // All clicks go to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        reasonLayout1.setOnClickListener(this);
        reasonLayout2.setOnClickListener(this);
        reasonLayout3.setOnClickListener(this);
        reasonLayout4.setOnClickListener(this);
        reasonLayout5.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluates checkSubmittable on every edit, so the commit button switches between
            // the blue active style and the muted style.
            @Override
            public void afterTextChanged(Editable s) {
                if (checkSubmittable()) {
                    commitButton.setBackgroundResource(R.drawable.bg_login_blue);
                    commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_report_com);
                    commitButton.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter with the current length against maxContentLength; for
                // example, 12 typed characters give the format arguments "12" and "800".
                int currentLength = s.length();
                contentSizeText.setText(getString(R.string.content_size_max, currentLength + "", maxContentLength + ""));
                if (checkSubmittable()) {
                    commitButton.setBackgroundResource(R.drawable.bg_login_blue);
                    commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_report_com);
                    commitButton.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                }
            }
        });
        // Prefills the contact with the account's mobile number when the user is logged in and a
        // number is stored. Because the phone watcher is already registered, this setText also
        // restyles the commit button.
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            String phone = LiVideoApplication.getInstance2().getUserInfo2().getMobile();
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
        }

        // Starting state: slot 1 shows its sign and thumbnail, slots 2 to 4 are hidden, and no
        // remove button is visible.
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);

        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);

        addImage1.setVisibility(View.VISIBLE);
        addImage2.setVisibility(View.GONE);
        addImage3.setVisibility(View.GONE);
        addImage4.setVisibility(View.GONE);


        // Both the sign and the thumbnail of a slot open the picker for that slot, so tapping a
        // filled slot replaces its image.
        addImageSign1.setOnClickListener(this);
        addImageSign2.setOnClickListener(this);
        addImageSign3.setOnClickListener(this);
        addImageSign4.setOnClickListener(this);
        removeImage1.setOnClickListener(this);
        removeImage2.setOnClickListener(this);
        removeImage3.setOnClickListener(this);
        removeImage4.setOnClickListener(this);
        addImage1.setOnClickListener(this);
        addImage2.setOnClickListener(this);
        addImage3.setOnClickListener(this);
        addImage4.setOnClickListener(this);
        // The second picture row stays hidden until refreshImages finds three or more images.
        addPictureLayout2.setVisibility(View.GONE);
    }


    /**
     * True when any part of the upload configuration is absent: the cached loading protocol, its
     * config info, or the access key id, secret, bucket or endpoint text. submit checks it before
     * uploading and again after requesting fresh config.
     */
    protected boolean isUploadConfigMissing() {
        return LoadingConfigCache.getInstance().getLoadingProtocol() == null
                || LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getAliAccessKeySecret())
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageBucket())
                || TextUtils.isEmpty(LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo().getUgcImageEndpoint());
    }

    /**
     * 判断是否选择了原因
     *
     * @return
     */
    public boolean checkReasonValid() {
        // Checks run in order and stop at the first failure. Each failure shows its own toast,
        // except code 3, which returns false without a toast.
        if (TextUtils.isEmpty(reasonCode)) {
            showToast(getString(R.string.content_not_null_reason, AppUtils.getStringFormatted(R.string.report_aty_reason_tip)));
            return false;
        } else if (reasonCode.equals("3")) {
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.report_aty_reason_contact)));
            return false;
        } else if (TextUtils.isEmpty(AppUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.report_aty_reason_contact)));
            return false;
        } else if (TextUtils.isEmpty(AppUtils.removeEmoji(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, AppUtils.getStringFormatted(R.string.report_aty_reason_contact)));
            return false;
        }
        return true;
    }

    /**
     * Silent counterpart of checkReasonValid. It is used only to style the commit button; submit
     * relies on checkReasonValid.
     */
    public boolean checkSubmittable() {
        if (TextUtils.isEmpty(AppUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return false;
        } else if (TextUtils.isEmpty(AppUtils.removeEmoji(phoneEdit.getText().toString()))) {
            return false;
        } else if (TextUtils.isEmpty(reasonCode)) {
            return false;
        } else if (reasonCode.equals("3")) {/*如果举报的是侵犯内容，判断文本内容是否为空*/
            if (TextUtils.isEmpty(AppUtils.removeWhitespace(contentEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                return false;
            } else if (TextUtils.isEmpty(AppUtils.removeEmoji(contentEdit.getText().toString()))) {
            }
            // 侵犯内容类举报在此始终不可提交
            return false;
        }
        return true;
    }

    /**
     * Builds one ReportUploadFile per selected image, in list order, from each item's local path.
     * Items that already have a remoteName are included too.
     */
    public List<UploadFile> buildUploadList() {
        List<UploadFile> fileList = new ArrayList<UploadFile>();
        for (ImageItem imageInfo : selectedImages) {
            fileList.add(new ReportUploadFile(6, imageInfo.path));
        }
        return fileList;
    }

    protected void submit() {
        if (!checkReasonValid()) {
            return;
        }
        int textCount = AppUtils.removeEmoji(contentEdit.getText().toString()).length();
        // Hides the keyboard after a short delay, then shows the loading state. Every later branch
        // must end by hiding that state, either directly or through submitReport's callbacks.
        KeyboardUtils.hideKeyboardDelayed(this, 50);
        loadingPage.showRefreshing(true);
        // Drops a report call still pending from an earlier tap, so only one call is ever in
        // flight.
        if (reportRequest != null) {
            reportRequest.cancel();
            reportRequest = null;
        }
        // Counts images with no remote name, which still need uploading. addImage always stores an
        // empty remoteName, so with any picked image noUpload equals the list size and the upload
        // branch runs.
        int noUpload = 0;
        for (int i = 0; i < selectedImages.size(); i++) {
            if (TextUtils.isEmpty(selectedImages.get(i).remoteName)) {
                noUpload++;
            }
        }
        /*判断图片有没有，如果有图片并需要传，就需要先上传图片*/
        if (selectedImages.size() == 0 || noUpload == 0) {
            submitReport("");
        } else {
            // The configuration is absent, so it is fetched first and then checked again, because
            // a successful request can still leave fields empty.
            if (isUploadConfigMissing()) {
                LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
                    @Override
                    public void onResult(LoadingProtocol result) {
                        if (isUploadConfigMissing()) {
                            loadingPage.hideStatusView(false);
                            showToast("上传图片失败，请稍候重试");
                        } else {
                            uploadImages();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The configuration fetch failed; hides the loading state and shows the
                        // server's message.
                        loadingPage.hideStatusView(false);
                        showToast(errorMessage);
                    }

                    @Override
                    public void onStart() {

                    }
                });
            } else {
                uploadImages();
            }
        }
    }

    /**
     * 上传图片
     */
    protected void uploadImages() {
        // Relies on the caller having confirmed that the loading protocol exists; only its config
        // info is checked again here.
        if (LoadingConfigCache.getInstance().getLoadingProtocol().getConfigInfo() == null) {
            loadingPage.hideStatusView(false);
            showToast("上传图片失败，请稍候重试");
            return;
        }
        List<UploadFile> uploadFiles = buildUploadList();
        // Cancels an earlier uploader, so a repeated submit never runs two uploads at once.
        if (imageUploader != null) {
            imageUploader.cancel();
            imageUploader = null;
        }
        // Nothing to upload: hides the loading state and returns without sending a report.
        if (uploadFiles == null || uploadFiles.size() == 0) {
            loadingPage.hideStatusView(false);
            return;
        }

        imageUploader = new OssImageUploader();
        imageUploader.setUploadCallback(new OssImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String ids) {
                Logger2.error(className, "UPLOAD=" + ids);
                submitReport(ids);
            }

            @Override
            public void onFailure() {
                // Upload failed; no report is sent and the form stays open so the user can tap
                // commit again.
                loadingPage.hideStatusView(false);
                showToast("上传图片失败，请稍候重试");
            }
        });
        imageUploader.uploadImages(uploadFiles);
    }

    /**
     * These lifecycle hooks are empty; the screen has no background work to start, pause or stop.
     */
    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {

    }

    /**
     * Confirms discarding typed input. Button 0 only dismisses the dialog; button 1 dismisses it,
     * cancels any pending report and upload, and closes the screen.
     */
    protected void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new NetFlowDialog(this, null, getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_main_select), 6);
            cancelDialog.setListener(new NetFlowDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(View v, int where) {
                    switch (where) {
                        case 0:
                            cancelDialog.cancel();
                            break;
                        case 1:
                            cancelDialog.cancel();
                            if (reportRequest != null) {
                                reportRequest.cancel();
                            }
                            if (imageUploader != null) {
                                imageUploader.cancel();
                            }
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * Sends objectType and objectId from the intent, the reason code, the emoji-stripped
     * description, the raw contact text and res ("" when no upload ran). On success it hides the
     * loading state, shows the success toast and closes the screen; on error it hides the loading
     * state and shows the server message, leaving the form filled in for a retry.
     */
    public void submitReport(String res) {
        /*res是图片上传后返回的结果*/
        if (reportRequest != null) {
            reportRequest.cancel();
            reportRequest = null;
        }
        String contact = phoneEdit.getText().toString();
        String content = AppUtils.removeEmoji(contentEdit.getText().toString());
        reportRequest = ApiRequests.addReportDetail(objectType, objectId, reasonCode, content, contact, res,
                new ResultCallback<BaseProtocol>() {
                    @Override
                    public void onResult(BaseProtocol result) {
                        loadingPage.hideStatusView(false);
                        showToastRes(R.string.report_aty_reason_sucess);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        loadingPage.hideStatusView(false);
                        showToast(errorMessage);
                        Logger2.error("jktag==report", "==error==" + errorMessage);
                    }

                    @Override
                    public void onStart() {

                    }
                });

    }


    /**
     * Stores the code, resets all five icons and the default layout, then marks the chosen row.
     * The fourth row passes 99 and lights reasonIcon4, while the fifth row passes 4 and lights
     * reasonIcon5.
     */
    private void selectReason(int index) {
        reasonCode = index + "";
        reasonIcon1.setBackgroundResource(R.drawable.icon_repord_noch);
        reasonIcon2.setBackgroundResource(R.drawable.icon_repord_noch);
        reasonIcon3.setBackgroundResource(R.drawable.icon_repord_noch);
        reasonIcon4.setBackgroundResource(R.drawable.icon_repord_noch);
        reasonIcon5.setBackgroundResource(R.drawable.icon_repord_noch);
        contentEdit.setHint(R.string.report_aty_hint);
        tortContentLayout.setVisibility(View.GONE);

        phoneTitle.setVisibility(View.VISIBLE);
        phoneEdit.setVisibility(View.VISIBLE);
        supContent.setVisibility(View.VISIBLE);
        addContentLayout.setVisibility(View.VISIBLE);
        picTitle.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (index == 1) {
            reasonIcon1.setBackgroundResource(R.drawable.icon_repord_ch);
        } else if (index == 2) {
            reasonIcon2.setBackgroundResource(R.drawable.icon_repord_ch);
        } else if (index == 3) {
            // Code 3 swaps in the required-text hint, shows the tort layout, and hides the contact
            // fields, extra text, pictures and bottom bar.
            reasonIcon3.setBackgroundResource(R.drawable.icon_repord_ch);
            contentEdit.setHint(R.string.report_aty_must_hint);
            tortContentLayout.setVisibility(View.VISIBLE);

            phoneTitle.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            supContent.setVisibility(View.GONE);
            addContentLayout.setVisibility(View.GONE);
            picTitle.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else if (index == 99) {
            reasonIcon4.setBackgroundResource(R.drawable.icon_repord_ch);
        } else if (index == 4) {
            reasonIcon5.setBackgroundResource(R.drawable.icon_repord_ch);
        }
        // Restyles the commit button here, because changing the reason does not fire the text
        // watchers.
        if (checkSubmittable()) {
            commitButton.setBackgroundResource(R.drawable.bg_login_blue);
            commitButton.setTextColor(getResources().getColor(R.color.li_common_white));
        } else {
            commitButton.setBackgroundResource(R.drawable.bg_report_com);
            commitButton.setTextColor(getResources().getColor(R.color.li_assist_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Reason rows 4 and 5 map to codes 99 and 4. Both the sign and the thumbnail of each slot
        // call pickImage with that slot's zero-based index.
        switch (v.getId()) {
            case R.id.iv_back_close:
                handleBackPress();
                break;
            case R.id.ll_report_reason1:
                selectReason(1);
                break;
            case R.id.ll_report_reason2:
                selectReason(2);
                break;
            case R.id.ll_report_reason3:
                selectReason(3);
                break;
            case R.id.ll_report_reason4:
                selectReason(99);
                break;
            case R.id.ll_report_reason5:
                selectReason(4);
                break;
            case R.id.tv_report_commit:
                submit();
                break;
            case R.id.iv_add_image_sign_1:
                pickImage(0);
                break;
            case R.id.iv_add_image_sign_2:
                pickImage(1);
                break;
            case R.id.iv_add_image_sign_3:
                pickImage(2);
                break;
            case R.id.iv_add_image_sign_4:
                pickImage(3);
                break;
            case R.id.iv_remove_image1:
                removeImage(0);
                break;
            case R.id.iv_remove_image2:
                removeImage(1);
                break;
            case R.id.iv_remove_image3:
                removeImage(2);
                break;
            case R.id.iv_remove_image4:
                removeImage(3);
                break;
            case R.id.iv_add_image1:
                pickImage(0);
                break;
            case R.id.iv_add_image2:
                pickImage(1);
                break;
            case R.id.iv_add_image3:
                pickImage(2);
                break;
            case R.id.iv_add_image4:
                pickImage(3);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores an index with no image. Removing shifts later items down: with [A, B, C],
     * removeImage(0) leaves [B, C], and refreshImages then draws B in slot 1, C in slot 2 and a
     * placeholder in slot 3.
     */
    protected void removeImage(int index) {
        if (index >= selectedImages.size()) {
            return;
        }
        ImageItem removedInfo = selectedImages.get(index);
        selectedImages.remove(index);
        Bitmap bitmap = removedInfo.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        removedInfo.bitmap = null;
        refreshImages();
    }

    /**
     * 选择图片
     *
     * @param index 图片位置
     */
    protected void pickImage(int index) {
        // Without storage permission the tap only triggers the permission request and the picker
        // does not open, so the user has to tap again after granting.
        if (!PermissionUtil.hasStoragePermission(this)) {
            PermissionUtil.requestStoragePermission(this);
            return;
        }
        // Stored before launching the picker so onActivityResult knows which slot to fill.
        pickIndex = index;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 插入图片
            if (requestCode == pickRequestCode && data != null) {
                // Resolves the content Uri to a file path and decodes a bitmap sampled toward
                // imageWidth. If the bitmap is null, the list is left unchanged and a toast is
                // shown.
                String path = UriPathUtils.getFilePath(this, data.getData());
                Bitmap bitmap = ImageUtils.decodeSampledBitmapFile(path, imageWidth);
                /*从系统中获取照片时，需要加载bitmap*/
                if (bitmap != null) {
                    addImage(path, bitmap, "");
                } else {
                    showToast("图片加载异常，请重新选择");
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 存储权限申请结果
            case 2:
                // Any denied entry shows the storage explanation dialog. An empty grantResults
                // array passes the loop with no dialog.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showConfirmDialog(this,R.string.permission_storage_start,R.string.permission_storage_start_desc,null);
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Missing extras come back null, and TextUtils.isEmpty treats null as empty, so both
        // fields end up as "" rather than null.
        objectType = intent.getStringExtra("objectType");
        objectId = intent.getStringExtra("objectId");
        if (TextUtils.isEmpty(objectType)) {
            objectType = "";
        }
        if (TextUtils.isEmpty(objectId)) {
            objectId = "";
        }
        // Example: on a 1080 px wide screen where 39 dp is 117 px, (1080 - 117) / 4 = 240.75,
        // which is truncated to 240.
        imageWidth = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(39)) / 4f);
        selectedImages = new ArrayList<ImageItem>();
    }

    /**
     * 显示一副缩略图片
     *
     * @param path     图片地址
     * @param bitmap   图片
     * @param photoUrl 在服务器上的地址
     */
    protected void addImage(String path, Bitmap bitmap, String photoUrl) {
        // If the list already has an item at pickIndex, that item is updated in place and its old
        // bitmap is recycled after the new one is stored. Otherwise a new item is appended to the
        // end of the list rather than at the slot index; for example, with one image, picking slot
        // 1 appends at index 1.
        switch (pickIndex) {
            case 0:
                addImageSign1.setImageBitmap(bitmap);
                addImageSign1.setVisibility(View.VISIBLE);
                removeImage1.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.VISIBLE);
                if (selectedImages.size() <= 1) {
                    addImageSign2.setVisibility(View.VISIBLE);
                }
                if (selectedImages.size() > 0) {
                    ImageItem currentItem = selectedImages.get(0);
                    Bitmap oldBitmap = currentItem.bitmap;
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    ImageItem currentItem = new ImageItem();
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    selectedImages.add(currentItem);
                }
                break;
            case 1:
                addImageSign2.setImageBitmap(bitmap);
                addImageSign2.setVisibility(View.VISIBLE);
                removeImage2.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.VISIBLE);
                if (selectedImages.size() <= 2) {
                    addImageSign3.setVisibility(View.VISIBLE);
                }
                if (selectedImages.size() > 1) {
                    ImageItem currentItem = selectedImages.get(1);
                    Bitmap oldBitmap = currentItem.bitmap;
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    ImageItem currentItem = new ImageItem();
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    selectedImages.add(currentItem);
                }
                break;
            case 2:
                addImageSign3.setImageBitmap(bitmap);
                addImageSign3.setVisibility(View.VISIBLE);
                removeImage3.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.VISIBLE);
                if (selectedImages.size() <= 3) {
                    addImageSign4.setVisibility(View.VISIBLE);
                }
                if (selectedImages.size() > 2) {
                    ImageItem currentItem = selectedImages.get(2);
                    Bitmap oldBitmap = currentItem.bitmap;
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    ImageItem currentItem = new ImageItem();
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    selectedImages.add(currentItem);
                }
                break;
            case 3:
                addImageSign4.setImageBitmap(bitmap);
                addImageSign4.setVisibility(View.VISIBLE);
                removeImage4.setVisibility(View.VISIBLE);
                // The last slot has no following placeholder to reveal.
                if (selectedImages.size() > 3) {
                    ImageItem currentItem = selectedImages.get(3);
                    Bitmap oldBitmap = currentItem.bitmap;
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                } else {
                    ImageItem currentItem = new ImageItem();
                    currentItem.path = path;
                    currentItem.remoteName = photoUrl;
                    currentItem.bitmap = bitmap;
                    selectedImages.add(currentItem);
                }
                break;
            default:
                break;
        }
        // Redraws every slot from selectedImages and overrides the view changes made in the case
        // above, so the list alone decides the final layout.
        refreshImages();
    }

    /**
     * Resets all four slots to the empty placeholder, then fills one slot per list item. An item
     * with a bitmap is shown center-cropped in its sign view; an item without one is loaded from
     * its path into the thumbnail view instead. Each filled slot shows its remove button and
     * reveals the next slot's placeholder.
     */
    private void refreshImages() {
        addImage1.setVisibility(View.GONE);
        addImage2.setVisibility(View.GONE);
        addImage3.setVisibility(View.GONE);
        addImage4.setVisibility(View.GONE);
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);
        addImageSign1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign1.setImageResource(R.drawable.add_picture);
        addImageSign2.setImageResource(R.drawable.add_picture);
        addImageSign3.setImageResource(R.drawable.add_picture);
        addImageSign4.setImageResource(R.drawable.add_picture);
        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);
        for (int i = 0; i < selectedImages.size(); i++) {
            // Stops after four items; any further entries in the list are not drawn.
            if (i == 4) {
                break;
            }
            if (i == 0) {
                if (selectedImages.get(i).bitmap == null) {
                    DraweeImageLoader.loadCenterCropImage(addImage1, selectedImages.get(i).path, 4);
                    addImage1.setVisibility(View.VISIBLE);
                    addImageSign1.setVisibility(View.GONE);
                } else {
                    addImageSign1.setImageBitmap(selectedImages.get(0).bitmap);
                    addImageSign1.setVisibility(View.VISIBLE);
                    addImageSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImage1.setVisibility(View.GONE);
                }
                removeImage1.setVisibility(View.VISIBLE);
                addImage2.setVisibility(View.GONE);
                addImageSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                if (selectedImages.get(i).bitmap == null) {
                    DraweeImageLoader.loadCenterCropImage(addImage2, selectedImages.get(i).path, 4);
                    addImage2.setVisibility(View.VISIBLE);
                    addImageSign2.setVisibility(View.GONE);
                } else {
                    addImageSign2.setImageBitmap(selectedImages.get(1).bitmap);
                    addImageSign2.setVisibility(View.VISIBLE);
                    addImageSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImage2.setVisibility(View.GONE);
                }
                removeImage2.setVisibility(View.VISIBLE);
                addImage3.setVisibility(View.GONE);
                addImageSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                if (selectedImages.get(i).bitmap == null) {
                    DraweeImageLoader.loadCenterCropImage(addImage3, selectedImages.get(i).path, 4);
                    addImage3.setVisibility(View.VISIBLE);
                    addImageSign3.setVisibility(View.GONE);
                } else {
                    addImageSign3.setImageBitmap(selectedImages.get(2).bitmap);
                    addImageSign3.setVisibility(View.VISIBLE);
                    addImageSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImage3.setVisibility(View.GONE);
                }
                removeImage3.setVisibility(View.VISIBLE);
                addImage4.setVisibility(View.GONE);
                addImageSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                if (selectedImages.get(i).bitmap == null) {
                    DraweeImageLoader.loadCenterCropImage(addImage4, selectedImages.get(i).path, 4);
                    addImage4.setVisibility(View.VISIBLE);
                    addImageSign4.setVisibility(View.GONE);
                } else {
                    addImageSign4.setImageBitmap(selectedImages.get(3).bitmap);
                    addImageSign4.setVisibility(View.VISIBLE);
                    addImageSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImage4.setVisibility(View.GONE);
                }
                removeImage4.setVisibility(View.VISIBLE);

            }
        }

        // Three or more images show the second picture row; zero to two keep it hidden.
        if (selectedImages.size() < 3) {
            addPictureLayout2.setVisibility(View.GONE);
        } else {
            addPictureLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One picked image: its local path, the remote name after upload (addImage stores ""), and the
     * decoded bitmap.
     */
    public static class ImageItem {
        /**
         * 本地地址
         */
        public String path;
        /**
         * 上传后的远程地址
         */
        public String remoteName;
        /**
         * Null after releaseResources or removeImage; refreshImages then loads the image from path
         * instead.
         */
        public Bitmap bitmap;
    }
}
