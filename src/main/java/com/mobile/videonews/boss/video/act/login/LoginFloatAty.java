/*
 * A full-screen, title-less activity that runs one social authorization chosen by the "TAG" extra
 * and then closes itself. "1" uses TencentLogin, only if isAppInstalled, and "2" uses
 * SinaAuthHandler; other values start nothing. authListener hides the loading overlay and finishes
 * the activity on success, error or cancel. On success it first closes the one-key page and calls
 * OneKeyLogin.onLoginSuccess. onActivityResult passes results to both authHelper and OneKeyLogin.
 */
package com.mobile.videonews.boss.video.act.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.cache.OneKeyLogin;
import com.mobile.videonews.boss.video.cache.SinaAuthHandler;
import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.mobile.videonews.boss.video.cache.TencentLogin;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger2;

/**
 * 登录注册
 */
public class LoginFloatAty extends BaseFragmentActivity {

    private SocialLogin authHelper;
    protected DefaultListPresenter loadingHelper;
    private String loginTag = "";

    @Override
    public void initView() {
        // Android requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_float);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Overlay used only by authListener; it places its status views inside rl_login_content.
        loadingHelper = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rl_login_content);
            }
        };
        com.jude.swipbackhelper.c_2.c(this).c(false);
        // isEmpty guards the null that getStringExtra gives for a missing tag.
        if (!TextUtils.isEmpty(loginTag)) {
            if (loginTag.equals("1")) {
                authHelper = new TencentLogin(this);
                if (authHelper.isAppInstalled()) {
                    authHelper.authorizeLogin(authListener);
                }
            } else if (loginTag.equals("2")) {
                authHelper = new SinaAuthHandler(this);
                authHelper.authorizeLogin(authListener);
            }
        }
    }

    SocialLogin.LoginCallback authListener = new SocialLogin.LoginCallback() {
        @Override
        public void onSuccess() {
            loadingHelper.hideStatusView(false);
            Logger2.error("jktag==", "float===Auth==onSuccess");
            OneKeyLogin.getInstance().quitLoginPage();
            // The one-key page is closed before OneKeyLogin.onLoginSuccess runs, and this activity
            // finishes last.
            OneKeyLogin.getInstance().onLoginSuccess(LoginFloatAty.this);
            LoginFloatAty.this.finish();
        }

        @Override
        public void onError(String error) {
            Logger2.error("jktag==", "float===Auth==onError");
            loadingHelper.hideStatusView(false);
            AppUtils.showToast(error);
            LoginFloatAty.this.finish();
        }

        @Override
        public void onCancel() {
            Logger2.error("jktag==", "float===Auth==onCancel");
            loadingHelper.hideStatusView(false);
            LoginFloatAty.this.finish();
        }

        @Override
        public void onPreLoad() {
            loadingHelper.showRefreshing(true);
        }
    };

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void resumeWork() {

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
    public void handleIntent(Intent intent) {
        // Read here and then used in initListeners to choose which handler to start.
        loginTag = intent.getStringExtra("TAG");
        Logger2.error("jktag", "LoginFloat==TAG==" + loginTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
        OneKeyLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
