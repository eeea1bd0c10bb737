/*
 * Lets the user change their nickname. initListeners pre-fills the field from the cached user
 * info, and a text watcher restyles the commit button depending on whether the trimmed input is
 * empty. Tapping commit sends the trimmed name through ApiRequests.editUser. Success stores the
 * returned user info and closes the screen, while an error shows the server message under the
 * field. The request field holds at most one pending call, which is cancelled before a new submit
 * and in releaseResources.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class NameEditAty extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built in initListeners; its container is rv_mypage_username_modify. Here it is used only to
     * show the success string.
     */
    protected DefaultListPresenter pageHelper;
    private ImageView backIcon;
    private EditText nameInput;
    private TextView commitButton;
    private TextView errorText;
    /**
     * The pending edit call. releaseResources and submitName cancel it and clear it, so a late
     * callback from an older call is cancelled.
     */
    private ProtocolCallback request;

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_name);
    }

    @Override
    public void initData() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        nameInput = (EditText) findViewById(R.id.edtTxt_login_account);
        commitButton = (TextView) findViewById(R.id.tv_user_name_commit);
        errorText = (TextView) findViewById(R.id.tv_name_error);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initListeners() {
        ScreenUtils.setStatusBarStyle(this, true, true);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust(this, true, false);
        c_2.c(this).c(true);
        pageHelper = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) NameEditAty.this.findViewById(R.id.rv_mypage_username_modify);
            }
        };
        backIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // The watcher is attached before setText below, so the pre-filled nickname triggers
        // afterTextChanged and the button starts in the right style.
        textWatcher = new NameTextWatcher();
        nameInput.addTextChangedListener(textWatcher);
        // No cached user info leaves the field empty, and the watcher then shows the button in its
        // inactive style.
        UserInfo userInfo = LiVideoApplication.getInstance2().getUserInfo2();
        if (userInfo != null) {
            nameInput.setText(userInfo.getNickname());
        } else {
            nameInput.setText("");
        }
    }

    @Override
    public void releaseResources() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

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

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                handleBackPress();
                break;
            case R.id.tv_user_name_commit:
                // An empty or whitespace-only name is ignored. A styled button alone does not
                // block the click, so this check is what stops it. Input "  Al " is submitted as
                // "Al".
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    return;
                }
                submitName(nameInput.getText().toString().trim());
                break;
        }
    }

    private void submitName(String userName) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Only the name argument is passed; the remaining nine arguments are null.
        request = ApiRequests.editUser(userName, null, null, null, null, null, null, null, null, null, new ResultCallback<LoginProtocol>() {
            @Override
            public void onError(String errCode, String errMsg) {
                // The error stays visible, with the server's message, until a later call succeeds.
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(errMsg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(LoginProtocol loginProtocol) {
                errorText.setVisibility(View.GONE);
                pageHelper.showStringRes(R.string.use_name_sucesstip);
                // The cached user info is replaced with the server's reply, so later screens read
                // the updated nickname from getUserInfo2.
                LiVideoApplication.getInstance2().setUserInfo(loginProtocol.getUserInfo());
                finish();
            }
        });

    }

    /**
     * Assigned in initListeners and kept so the same watcher instance stays attached to nameInput.
     */
    private NameTextWatcher textWatcher;

    class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field again instead of using s. Both hold the same text, and trimming
            // means a space-only entry keeps the inactive style.
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                commitButton.setBackgroundResource(R.drawable.bg_login_intent);
            } else {
                commitButton.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_white));
                commitButton.setBackgroundResource(R.drawable.bg_login_blue);
            }
        }
    }
}
