/*
 * Shows the login screen and drives four ways to sign in: one-key login through OneKeyLogin, three
 * social handlers (TencentLogin, SinaAuthHandler, WeixinAuthHandler) that share authListener, and
 * an account form that requests an SMS code and then checks it through ApiRequests. Each of these
 * routes first requires the agreement toggle agreementCheck to be selected. Successful routes meet
 * in onLoginSuccess, which closes the one-key page, posts "LOGIN_IN" on RxBus and chooses the next
 * screen from loginTag. pendingRequest holds at most one network call and handler runs the resend
 * countdown; releaseResources cancels both. initListeners reads loginTag, so it relies on
 * handleIntent having filled it.
 */
package com.mobile.videonews.boss.video.act.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.li.mobilelog.core.log.Logger2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.MyMessageAty;
import com.mobile.videonews.boss.video.act.setting.AccountEditAty;
import com.mobile.videonews.boss.video.act.setting.CommonWebViewAty;
import com.mobile.videonews.boss.video.act.setting.SettingAty;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.OneKeyLogin;
import com.mobile.videonews.boss.video.cache.SinaAuthHandler;
import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.mobile.videonews.boss.video.cache.TencentLogin;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.cache.WeixinAuthHandler;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.PermissionUtil;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.Md5Utils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 登录注册
 */
public class LoginAty extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backView;
    private RelativeLayout settingLayout;
    private RelativeLayout userLoginLayout, forwardLoginLayout;
    private RelativeLayout messLayout;
    private ImageView settingPoint;
    private ImageView messPoint;
    private EditText accountInput, passwordInput;
    private TextView codeButton;
    private TextView loginErrorTips;
    private TextView loginCommit, userAgreementView, privacyAgreementView;
    /**
     * One watcher instance is attached to both inputs, so an edit in either field re-evaluates
     * both buttons.
     */
    private LoginInputWatcher passwordWatcher;

    private LinearLayout wxLayout, qqLayout, wbLayout, mobileLayout;
    private View loginCheckView;
    private TextView agreementCheck;

    /**
     * The social handler created by the latest tap; it is kept so onActivityResult can pass
     * results back to it.
     */
    private SocialLogin authHelper;
    /**
     * Progress and message overlay shown inside rl_login_content; it is also registered with
     * OneKeyLogin as its auth listener.
     */
    protected DefaultListPresenter loadingHelper;
    private InitResult initResult;
    private String extraInfo;
    /**
     * Copied from the "TAG" extra and may become null there. "1" or "1001" shows the account form
     * and picks the screen opened after login, and "2" adds a toast before mobile binding.
     */
    private String loginTag = "";
    /**
     * When this is "1", the mobile button just closes the screen instead of starting one-key
     * login.
     */
    private String aliyunTag = "";
    /**
     * The one in-flight code or login request; a new request cancels it first so that only one set
     * of callbacks stays live.
     */
    private ProtocolCallback pendingRequest;

    @Override
    public void initView() {
        // Views are looked up in initData, which only works after this layout is set.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        backView = (ImageView) findViewById(R.id.iv_back);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_set);
        messPoint = (ImageView) findViewById(R.id.iv_mess_point);
        userLoginLayout = (RelativeLayout) findViewById(R.id.rl_user_login);
        forwardLoginLayout = (RelativeLayout) findViewById(R.id.rl_forward_login);
        // closeView is declared further down with the tips fields but is bound here like the other
        // views.
        closeView = (ImageView) findViewById(R.id.iv_back_close);
        messLayout = (RelativeLayout) findViewById(R.id.rl_mess);
        settingPoint = (ImageView) findViewById(R.id.iv_set_point);
        accountInput = (EditText) findViewById(R.id.edtTxt_login_account);
        passwordInput = (EditText) findViewById(R.id.edtTxt_login_password);
        codeButton = (TextView) findViewById(R.id.tv_code_reacquire);
        loginErrorTips = (TextView) findViewById(R.id.tv_login_error_tips);
        loginCommit = (TextView) findViewById(R.id.tv_user_login_commit);
        wxLayout = (LinearLayout) findViewById(R.id.iv_user_login_wx);
        qqLayout = (LinearLayout) findViewById(R.id.iv_user_login_qq);
        wbLayout = (LinearLayout) findViewById(R.id.iv_user_login_wb);
        mobileLayout = (LinearLayout) findViewById(R.id.iv_user_login_mobile);
        userAgreementView = (TextView) findViewById(R.id.tv_mypage_user_login_agreement);
        privacyAgreementView = (TextView) findViewById(R.id.tv_mypage_user_priva_agreement);
        agreementCheck = (TextView) findViewById(R.id.btn_login_check);
        loginCheckView = findViewById(R.id.v_login_check);

        // Starts one-key login setup as soon as the views are bound; the mobile button calls it
        // again right before startLogin.
        OneKeyLogin.getInstance().startOneKeyLogin(this);
    }

    @Override
    public void initListeners() {
        // Needed for the @Subscribe methods to receive events; releaseResources unregisters, so
        // the bus keeps no reference to a finished activity.
        RxBus.get().register(this);
        // Anonymous presenter whose only override puts its status views into rl_login_content.
        loadingHelper = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rl_login_content);
            }
        };

        // releaseResources sets this back to null, so OneKeyLogin stops calling a presenter whose
        // screen is gone.
        OneKeyLogin.getInstance().setAuthListener(loadingHelper);

        ScreenUtils.setStatusBarStyle(this, true, true);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust((Context) this, true, false);

        com.jude.swipbackhelper.c_2.c(this).c(true);

        mobileLayout.setVisibility(View.VISIBLE);
        mobileLayout.setOnClickListener(this);

        settingLayout.setOnClickListener(this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        // isEmpty is checked before equals because the extra may be null. Tag "1" or "1001" shows
        // userLoginLayout, and any other value, including null, shows forwardLoginLayout.
        if (!TextUtils.isEmpty(loginTag) && (loginTag.equals("1") || loginTag.equals("1001"))) {
            userLoginLayout.setVisibility(View.VISIBLE);
            forwardLoginLayout.setVisibility(View.GONE);
        } else {
            userLoginLayout.setVisibility(View.GONE);
            forwardLoginLayout.setVisibility(View.VISIBLE);
        }
        codeButton.setOnClickListener(this);
        loginCommit.setOnClickListener(this);
        messLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyAgreementView.setOnClickListener(this);
        loginCheckView.setOnClickListener(this);

        //输入控件的监听
        passwordWatcher = new LoginInputWatcher();
        accountInput.addTextChangedListener(passwordWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);

        // A mark of exactly "0" hides the message dot; any other string shows it.
        if (UnreadMarkManager.getInstance().getAtMeMark2().equals("0")) {
            messPoint.setVisibility(View.INVISIBLE);
        } else {
            messPoint.setVisibility(View.VISIBLE);
        }
        // The settings dot stays hidden only when the suggestion mark is "0" and no update is
        // available.
        if (UnreadMarkManager.getInstance().getSuggestMark2().equals("0") && !AppUtils.isUpdateAvailable(this, false)) {
            settingPoint.setVisibility(View.INVISIBLE);
        } else {
            settingPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onRequestPermissionsResult when a login permission is denied; it shows a confirm
     * dialog and does not request again.
     */
    protected void requestPhonePermission() {
        AppUtils.showConfirmDialog(this, R.string.permission_phone_start, R.string.permission_phone_start_desc,
                null);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void releaseResources() {
        RxBus.get().unregister(this);
        OneKeyLogin.getInstance().setAuthListener(null);
        // Removing every callback stops a running countdown and any pending post-login navigation,
        // so neither touches views after teardown.
        handler.removeCallbacksAndMessages(null);
        if (pendingRequest != null) {
            // Cancelling keeps a late network callback from updating this screen.
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    @Override
    public void resumeWork() {
        Logger2.error("jktag", "LoginAty=onActResume==");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a social handler or OneKeyLogin may have launched the activity that returns here,
        // so the result goes to both.
        if (authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
        OneKeyLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_login_mobile:
            // The flow button inside the tips layout shares the mobile button's path.
            case R.id.v_flow_click:
                // Every login route stops with a toast until the agreement toggle is selected.
                if (!agreementCheck.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                if (!TextUtils.isEmpty(aliyunTag) && aliyunTag.equals("1")) {
                    finish();
                } else {
                    // With permission, one-key setup runs again and the spinner appears before
                    // startLogin. Without it, the request goes out and onRequestPermissionsResult
                    // resumes the login for request code 5.
                    if (PermissionUtil.hasLoginPermission(this)) {
                        OneKeyLogin.getInstance().startOneKeyLogin(this);
                        loadingHelper.showRefreshing(true);
                        OneKeyLogin.getInstance().startLogin(this, loginTag);
                    } else {
                        PermissionUtil.requestLoginPermission(this);
                    }
                }
                break;
            case R.id.iv_user_login_qq:
                if (!agreementCheck.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                // A new handler replaces authHelper on each tap, so onActivityResult reaches the
                // handler that started the current flow.
                authHelper = new TencentLogin(this);
                // When isAppInstalled is false, this method starts no authorization and the tap
                // ends here.
                if (authHelper.isAppInstalled()) {
                    authHelper.authorizeLogin(authListener);
                }
                break;
            case R.id.iv_user_login_wb:
                if (!agreementCheck.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                authHelper = new SinaAuthHandler(this);
                // Unlike the other two social routes, this one authorizes without an installed
                // check.
                authHelper.authorizeLogin(authListener);
                break;
            case R.id.iv_user_login_wx:
                if (!agreementCheck.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                authHelper = new WeixinAuthHandler(this);
                if (authHelper.isAppInstalled()) {
                    authHelper.authorizeLogin(authListener);
                }
                break;
            case R.id.rl_set:
                Intent settingAty = new Intent(this, SettingAty.class);
                startActivity(settingAty);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                // The dot is hidden as soon as settings opens, without rechecking the marks.
                settingPoint.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_mess:
                Intent messAty = new Intent(this, MyMessageAty.class);
                startActivity(messAty);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                messPoint.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_code_reacquire:
                // A code is requested only for a non-blank account after trimming; otherwise the
                // error tip asks for a mobile number.
                if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                    sendVerifyCode();
                } else {
                    loginErrorTips.setText(R.string.error_input_mobile_null);
                    loginErrorTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_user_login_commit:
                // The account must be non-blank after trimming, but the code field is only checked
                // for emptiness and is passed on untrimmed. When either is empty the tap returns
                // silently, matching the grey button style set by the watcher.
                if (accountInput != null && passwordInput != null && accountInput.getText() != null && !TextUtils.isEmpty(accountInput.getText().toString().trim())
                        && passwordInput.getText() != null && !TextUtils.isEmpty(passwordInput.getText().toString())) {
                    if (!agreementCheck.isSelected()) {
                        showToastRes(R.string.mypage_login_scan_mess);
                        return;
                    }
                    // The second field holds the SMS code; loginWithPassword checks it through
                    // checkVerCode.
                    loginWithPassword(accountInput.getText().toString().trim(), passwordInput.getText().toString());
                } else {
                    return;
                }
                break;
            case R.id.tv_mypage_user_login_agreement:
                Intent userIntent = new Intent(this, CommonWebViewAty.class);
                userIntent.putExtra("urlType", "User_agreement");
                userIntent.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree4));
                startActivity(userIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.tv_mypage_user_priva_agreement:
                Intent privaIntent = new Intent(this, CommonWebViewAty.class);
                privaIntent.putExtra("urlType", "Privacy_policy");
                privaIntent.putExtra("title", AppUtils.getStringFormatted(R.string.about_user_agree6));
                startActivity(privaIntent);
                break;
            case R.id.v_login_check:
                // The selected state of agreementCheck is the only record of consent that the
                // login routes read.
                agreementCheck.setSelected(!agreementCheck.isSelected());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            // One denied permission is enough to show the dialog and abandon this login attempt.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    requestPhonePermission();
                    return;
                }
            }
            loadingHelper.showRefreshing(true);
            OneKeyLogin.getInstance().startLogin(this, loginTag);
        }
    }

    @Subscribe(tags = @Tag("ALIYUNLOGIN_ONSHOT_PRELOGIN"))
    public void preLoginForAliyunShot(String tag) {
        PrefsHelper.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false).booleanValue();
    }


    /**
     * When this event arrives, the content is hidden and the window alpha is set to 0, so nothing
     * is visible during the 50 ms before the activity finishes with no animation.
     */
    @Subscribe(tags = @Tag("MAIN_FRAG_HOME"))
    public void rxBusLoginOut(Object object) {
        findViewById(R.id.rl_login_content).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.rl_login_content).setVisibility(View.GONE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.0f;
        getWindow().setAttributes(lp);
        backView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        }, 50);
    }

    @Override
    public void handleIntent(Intent intent) {
        // getStringExtra returns null for a missing extra, which is why every read of these tags
        // checks isEmpty first.
        loginTag = intent.getStringExtra("TAG");
        aliyunTag = intent.getStringExtra("aliyunTag");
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

    /**
     * Recolours the code and login buttons on every edit of either input.
     */
    class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // remainingSeconds equals reacquireSeconds only while no countdown runs; during a
            // countdown the countdown sets the code button colour.
            if (remainingSeconds == reacquireSeconds) {
                updateCodeButtonColor();
            }
            // The login button is grey when the trimmed account or the raw code is empty, and blue
            // only when both have text.
            if (TextUtils.isEmpty(LoginAty.this.accountInput.getText().toString().trim()) || TextUtils.isEmpty(LoginAty.this.passwordInput.getText().toString())) {
                loginCommit.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                loginCommit.setBackgroundResource(R.drawable.bg_login_intent);
            } else {
                loginCommit.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                loginCommit.setBackgroundResource(R.drawable.bg_login_blue);
            }
        }
    }

    /**
     * Grey when the trimmed account is empty, normal text colour otherwise.
     */
    private void updateCodeButtonColor() {
        if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            codeButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
        } else {
            codeButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_text_color));
        }
    }

    // 触发短信验证码倒数
    private int reacquireSeconds = 60;
    /**
     * Reset to reacquireSeconds when a countdown ends, so equality with it marks the idle state.
     */
    private int remainingSeconds = reacquireSeconds;
    /**
     * Bound to the looper of the thread that builds the activity; it runs the countdown ticks and
     * the post-login navigation.
     */
    private Handler handler = new Handler();
    private Runnable countdownTask;

    /**
     * Trace: the first tick runs after 1 ms, drops 60 to 59, shows 59 and disables the button.
     * Ticks repeat every 1000 ms, and on the 60th tick the value reaches 0. The 0 text is posted
     * first and the reset text second, so the reset text stays, the button becomes clickable and
     * the counter goes back to 60 with no further tick.
     */
    private void startCountdown() {
        countdownTask = new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;
                codeButton.post(new Runnable() {
                    @Override
                    public void run() {
                        codeButton.setText(AppUtils.getStringFormatted(R.string.reacquire_code, remainingSeconds + ""));
                        codeButton.setClickable(false);
                        codeButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                    }
                });
                if (remainingSeconds < 1) {
                    codeButton.post(new Runnable() {
                        @Override
                        public void run() {
                            codeButton.setText(AppUtils.getStringFormatted(R.string.acquire_invite_code_recall));
                            codeButton.setClickable(true);
                            updateCodeButtonColor();
                        }
                    });
                    remainingSeconds = reacquireSeconds;
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(countdownTask, 1);
    }

    /**
     * Triggered only by the code button with a non-blank account; the countdown starts only after
     * the server accepts the request.
     */
    private void sendVerifyCode() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = ApiRequests.getVerCode(accountInput.getText().toString().trim(), 5, new ResultCallback<BaseProtocol>() {
            @Override
            public void onStart() {
                loadingHelper.showRefreshing(true);
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                loadingHelper.hideStatusView(false);
                loginErrorTips.setText(errorInfo);
                loginErrorTips.setVisibility(View.VISIBLE);
                // Blocking the button for 1000 ms after an error stops rapid repeat taps.
                ViewDelayUtils.disableViewForDelay(codeButton, 1000);
            }

            @Override
            public void onResult(BaseProtocol result) {
                loadingHelper.hideStatusView(false);
                // On success, focus moves to the code field with a phone keypad and the soft
                // keyboard is opened so the code can be typed at once.
                passwordInput.setFocusable(true);
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.requestFocus();
                passwordInput.setInputType(InputType.TYPE_CLASS_PHONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput, 0);
                showToastRes(R.string.vercode_sendphone);
                loginErrorTips.setVisibility(View.INVISIBLE);
                startCountdown();
            }
        });
    }

    /**
     * onStart is empty here, so the spinner is shown before the request is made.
     */
    private void loginWithPassword(final String accountName, final String password) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        loadingHelper.showRefreshing(true);
        pendingRequest = ApiRequests.checkVerCode(accountName, password, 5, new ResultCallback<LoginProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                loadingHelper.hideStatusView(false);
                loginErrorTips.setText(errorInfo);
                loginErrorTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(LoginProtocol result) {
                // Stores the session with login type 4, the account and the MD5 of the entered
                // code, before onLoginSuccess reads the user info.
                LiVideoApplication.getInstance2().saveLoginInfo(result, 4, accountName, Md5Utils.md5(password));
                onLoginSuccess();
                loginErrorTips.setVisibility(View.INVISIBLE);
                // These lines run after onLoginSuccess returns, which is why its navigation is
                // posted rather than run inline.
                com.mobile.videonews.li.sdk.util.AppUtils.hideKeyboard(LoginAty.this);
            }
        });
    }


    /**
     * True only for login types 1, 2 or 3 with user info present and an empty mobile number. Type
     * 4, saved by the form login, therefore never asks for binding.
     */
    public static boolean needBindMobile() {
        int loginType = LiVideoApplication.getInstance2().getLoginType();
        return (loginType == 1 || loginType == 2 || loginType == 3) && LiVideoApplication.getInstance2().getUserInfo2() != null
                && TextUtils.isEmpty(LiVideoApplication.getInstance2().getUserInfo2().getMobile());
    }

    /**
     * Shared by all three social handlers. onPreLoad shows the spinner, error and cancel hide it,
     * and success hands off to onLoginSuccess.
     */
    SocialLogin.LoginCallback authListener = new SocialLogin.LoginCallback() {
        @Override
        public void onSuccess() {
            Logger2.error(className, "onSuccess");
            LoginAty.this.onLoginSuccess();
        }


        @Override
        public void onError(String error) {
            Logger2.error(className, "onError:" + error);
            loadingHelper.hideStatusView(false);
            showToast(error);
        }

        @Override
        public void onCancel() {
            Logger2.error(className, "onCancel");
            loadingHelper.hideStatusView(false);
        }

        @Override
        public void onPreLoad() {
            Logger2.error(className, "onPreLoad");
            loadingHelper.showRefreshing(true);
        }

    };

    /**
     * Runs after any successful route. The one-key page is closed and marks are refreshed before
     * "LOGIN_IN" is posted, then a message is shown: a toast when appType is "0", and the overlay
     * message otherwise or when no user info exists.
     */
    private void onLoginSuccess() {
        //关闭一键登录页面
        OneKeyLogin.getInstance().quitLoginPage();
        UnreadMarkManager.getInstance().refreshMarks();
        RxBus.get().post("LOGIN_IN", new Object());
        if (LiVideoApplication.getInstance2().getUserInfo2() != null) {
            String appType = LiVideoApplication.getInstance2().getUserInfo2().getAppType();
            if (!TextUtils.isEmpty(appType) && appType.equals("0")) {
                showToastRes(R.string.login_pear);
            } else {
                loadingHelper.showMessage(R.string.login_success);
            }
        } else {
            loadingHelper.showMessage(R.string.login_success);
        }

        // Accounts that still need a mobile number go to the bind screen with loginTag, and this
        // screen closes; "2" adds a toast before that.
        if (needBindMobile()) {
            if (!TextUtils.isEmpty(loginTag) && loginTag.equals("2")) {
                AppUtils.showToast(AppUtils.getStringFormatted(R.string.bind_mobile_comment));
            }
            ActivityRouter.openMobileBindFromTag(this, loginTag);
            handleBackPress();
        } else {
            // A zero delay still defers navigation until the calling callback has finished, and
            // releaseResources removes it if the screen is torn down first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(loginTag)) {
                        // "1" opens the person home, "1001" opens AccountEditAty, and any other
                        // tag or no tag just closes the screen.
                        if (loginTag.equals("1")) {
                            ActivityRouter.openPersonHome(LoginAty.this);
                            handleBackPress();
                        } else if (loginTag.equals("1001")) {
                            Intent AccountEditIntent = new Intent(LoginAty.this, AccountEditAty.class);
                            startActivity(AccountEditIntent);
                            handleBackPress();
                        } else {
                            handleBackPress();
                        }
                    } else {
                        handleBackPress();
                    }
                }
            }, 0);
        }
    }

    /**
     * The three fields below belong to the tips layout positioned by initDownloadTips.
     */
    private ImageView animTipsView;
    private ImageView closeView;
    private View tipsLayout;

    private void initDownloadTips() {
        tipsLayout = findViewById(R.id.layout_video_download_tips);
        animTipsView = (ImageView) tipsLayout.findViewById(R.id.iv_anim_tips);
        tipsLayout.findViewById(R.id.v_flow_click).setOnClickListener(this);
        // The listener is never removed, so the layout is repositioned before every draw;
        // returning true lets each draw go ahead.
        tipsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //顶部偏移量（相对整个屏幕）
                float y = -ScreenUtils.dp2px(11);
                //左侧偏移量（相对整个屏幕）
                float x = getViewBounds(mobileLayout)[0] + ScreenUtils.dp2px(11);
                // The left margin is mobileLayout's screen x plus 11dp and the top margin is
                // -11dp, so the tips sit over the mobile button.
                ViewLayoutUtils.setMarginsAndSizeAll(tipsLayout, -1, -1, (int) x, 0, 0, (int) y);
                return true;
            }
        });
    }

    /**
     * Returns screen x, screen y, width and height. The size comes from measuring with UNSPECIFIED
     * specs, so it is the view's wanted size, not its laid-out size.
     */
    public int[] getViewBounds(View view) {
        int[] location = new int[4];
        int[] XYs = new int[2];
        view.getLocationOnScreen(XYs);
        location[0] = XYs[0];
        location[1] = XYs[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        location[2] = view.getMeasuredWidth();
        location[3] = view.getMeasuredHeight();
        return location;
    }

}
