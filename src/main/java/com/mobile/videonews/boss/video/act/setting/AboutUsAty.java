/*
 * Drives the About page. initData binds the views, and initListeners, which dereferences those
 * views and so needs initData first, creates the page loader, styles the status bar, routes clicks
 * to onClick, and fills the version row. onClick opens CommonWebViewAty with a urlType and title
 * pair for four entries, or starts the update flow. The update dialog's ProgressListener stores
 * its value in pendingAction. onRequestPermissionsResult later reads that value to choose between
 * a fresh download and a resumed one.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.player2.ProgressListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.UpdateUtils;
import com.mobile.videonews.boss.video.widget.NetFlowDialog2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 关于我们的界面
 */
public class AboutUsAty extends BaseFragmentActivity implements View.OnClickListener {

    private TextView privacyText;
    private TextView userAgreementText;
    private RelativeLayout versionUpdateLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout followUsLayout;
    private ImageView backButton;
    private TextView versionText;
    private TextView versionTipsText;
    private ImageView versionUpdateIcon;
    private ImageView versionInstallIcon;
    /**
     * Holds the dialog returned by UpdateUtils.showUpdateDialog; it is replaced on each update
     * click and may be null.
     */
    private NetFlowDialog2 updateDialog;

    protected DefaultListPresenter pageLoader;
    /**
     * Holds the last value reported by the update dialog's listener and is 0 until a callback
     * fires; only 1 (enqueue a download) and 2 (resume one) lead to any action.
     */
    private int pendingAction;

    @Override
    public void initView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initData() {
        versionText = (TextView) findViewById(R.id.tv_mypage_about_us_version);
        contactLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_contact_mehtod);
        versionUpdateLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_version_update);
        followUsLayout = (RelativeLayout) findViewById(R.id.rv_mypage_about_follow_us);
        versionTipsText = (TextView) findViewById(R.id.tv_mypage_abput_version_tips);


        privacyText = (TextView) findViewById(R.id.tv_mypage_about_privacy);
        versionUpdateIcon = (ImageView) findViewById(R.id.iv_mypage_abput_version_update);
        versionInstallIcon = (ImageView) findViewById(R.id.iv_mypage_abput_version_update_install);
        userAgreementText = (TextView) findViewById(R.id.tv_mypage_about_user);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initListeners() {
        // The anonymous subclass supplies the page's root layout rv_activity_about_us as the
        // presenter's container; the second constructor argument is null.
        pageLoader = new DefaultListPresenter(AboutUsAty.this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) AboutUsAty.this.findViewById(R.id.rv_activity_about_us);
            }
        };
        //沉浸式
        ScreenUtils.setStatusBarStyle(AboutUsAty.this, true, true);
        // 状态栏字色
        ScreenUtils.setStatusBarTextDark(AboutUsAty.this, false);
        // 状态栏背景色
        ScreenUtils.setTranslucentStatus(AboutUsAty.this, true);
        // 软键盘适配
        ScreenUtils.setSoftInputAdjust((Context) AboutUsAty.this, true, false);
        c_2.c(AboutUsAty.this).c(true);
        // Every clickable row goes to the single onClick below, which dispatches on the view id.
        backButton.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        followUsLayout.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        // The fully qualified name picks the SDK AppUtils for the version name, because the
        // imported AppUtils is the app's own class.
        versionText.setText(com.mobile.videonews.li.sdk.util.AppUtils.getVersionName((Context) this));
        // The update icon and the "no update" tips text are exclusive. For example, if an update
        // is available and a complete apk exists, the update and install icons show and the tips
        // are hidden. With no update, both icons are hidden and only the tips show.
        if (AppUtils.isUpdateAvailable((Context) this, false)) {
            versionUpdateIcon.setVisibility(View.VISIBLE);
            versionTipsText.setVisibility(View.GONE);
            if (AppUtils.hasCompleteFlowApk()) {
                versionInstallIcon.setVisibility(View.VISIBLE);
            } else {
                versionInstallIcon.setVisibility(View.GONE);
            }
        } else {
            versionUpdateIcon.setVisibility(View.GONE);
            versionInstallIcon.setVisibility(View.GONE);
            versionTipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {

    }

    protected void requestStoragePermission() {
        // The dialog is passed a null listener, so it only informs and triggers no follow-up
        // action.
        AppUtils.showConfirmDialog(this, R.string.permission_storage_start, R.string.permission_storage_start_desc, null);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        // The four web entries differ only in the urlType extra and the title string; all of them
        // open with a slide-from-right animation.
        switch (view.getId()) {
            case R.id.iv_back:
                handleBackPress();
                break;
            case R.id.rv_mypage_about_contact_mehtod:
                Intent contact = new Intent(this, CommonWebViewAty.class);
                contact.putExtra("urlType", "Contact_us");
                contact.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree1));
                startActivity(contact);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rv_mypage_about_follow_us:
                Intent follow = new Intent(this, CommonWebViewAty.class);
                follow.putExtra("urlType", "About_us");
                follow.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree2));
                startActivity(follow);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rv_mypage_about_version_update:
                // If needsUpdate is false, the click does nothing. If startUpdateFlow returns
                // true, handling ends with no dialog. Otherwise a dialog is built and shown only
                // when it is non-null.
                if (UpdateUtils.needsUpdate(this, false)) {
                    if (UpdateUtils.startUpdateFlow(this)) {
                        break;
                    }
                    // The callback does not display progress; it saves the reported value in
                    // pendingAction for onRequestPermissionsResult to act on.
                    updateDialog = UpdateUtils.showUpdateDialog(this, false, new ProgressListener() {
                        @Override
                        public void onProgressChanged(int progress) {
                            AboutUsAty.this.pendingAction = progress;
                        }
                    });
                    if (updateDialog != null) {
                        updateDialog.show();
                    }
                }
                break;
            case R.id.tv_mypage_about_privacy:
                Intent privacy = new Intent(this, CommonWebViewAty.class);
                privacy.putExtra("urlType", "Copyright_declar");
                privacy.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree3));
                startActivity(privacy);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.tv_mypage_about_user:
                Intent userAgree = new Intent(this, CommonWebViewAty.class);
                userAgree.putExtra("urlType", "User_agreement");
                userAgree.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree4));
                startActivity(userAgree);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. One denied result shows the storage dialog and stops, so
        // nothing is downloaded. An empty result array returns without acting on
        // pendingAction.
        if (requestCode == 2) {
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                    return;
                }
            }
            // A value of 1 enqueues a download of the version address taken from the cached
            // loading config. A value of 2 resumes the apk download. Any other value, including 0
            // when no callback has fired, does nothing.
            if (pendingAction == 1) {
                UpdateUtils.enqueueDownload(this, LoadingConfigCache.getInstance().getLoadingProtocol().getVersionInfo().getAddress());
            } else if (pendingAction == 2) {
                UpdateUtils.resumeApkDownload();
            }
        }
    }
}
