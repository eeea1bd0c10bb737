/*
 * Runs the screen for binding a phone number or changing the bound one, confirmed with an SMS
 * verification code. handleIntent stores the "TAG" extra in sourceTag, and initListeners reads it
 * to pick a layout and to decide what the back, close and skip controls do. The reacquire button
 * asks the server to send a code and starts a 60-second countdown run by a Handler on the button.
 * The commit button sends the phone number and code, saves the returned user info and closes the
 * screen. Each request goes through the one pendingRequest field, which is cancelled before a new
 * request and in releaseResources.
 */
package com.mobile.videonews.boss.video.act.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.setting.AccountEditAty;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.NetFlowDialog;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

/**
 * 手机号绑定
 */
public class MobileBindAty extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private ImageView backCloseButton;
	private TextView jumpCloseView;
	private TextView titleView;

	private RelativeLayout modifyPhoneLayout;
	private RelativeLayout bindPhoneLayout;

	private EditText accountInput;
	private EditText passwordInput;
	private TextView reacquireButton;
	private TextView titleTipView;

	private TextView errorTipView;
	private TextView commitButton;

	private ProtocolCallback pendingRequest;

	private BindTextWatcher textWatcher;
	protected NetFlowDialog actionSheet;
	protected DefaultListPresenter progressHelper;
	private String sourceTag = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_page_mobile_binding);
	}

	@Override
	public void initData() {
		ScreenUtils.setStatusBarStyle(this, true, true);
		ScreenUtils.setStatusBarTextDark(this, false);
		ScreenUtils.setTranslucentStatus(this, true);
		ScreenUtils.setSoftInputAdjust(this, true, false);
		c_2.c(this).c(true);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backCloseButton = (ImageView) findViewById(R.id.iv_back_close);
		jumpCloseView = (TextView) findViewById(R.id.tv_jump_close);
		titleTipView = (TextView) findViewById(R.id.tv_mypage_mobile_binding_title_tip);
		accountInput = (EditText) findViewById(R.id.edtTxt_login_account);
		passwordInput = (EditText) findViewById(R.id.edtTxt_login_password);
		reacquireButton = (TextView) findViewById(R.id.tv_code_reacquire);
		errorTipView = (TextView) findViewById(R.id.tv_login_error_tips);
		commitButton = (TextView) findViewById(R.id.tv_user_login_commit);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.rl_bind_phone);
		modifyPhoneLayout = (RelativeLayout) findViewById(R.id.rl_modify_phone);
		titleView = (TextView) findViewById(R.id.tv_mypage_mobile_binding_title);

	}

	@Override
	public void handleBackPress() {
		// Only tag "2" asks for confirmation before leaving. Every other tag, including null,
		// closes at once.
		if (!TextUtils.isEmpty(sourceTag) && sourceTag.equals("2")) {
			showCancelDialog();
		} else {
			finish();
		}
	}

	@Override
	public void initListeners() {
		// Overrides getContainer so the loading indicator and messages are drawn inside the
		// binding page's root layout.
		progressHelper = new DefaultListPresenter(this, null) {
			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) MobileBindAty.this.findViewById(R.id.rv_mypage_mobile_binding);
			}
		};
		// Both layouts start hidden, and exactly one is shown below.
		bindPhoneLayout.setVisibility(View.GONE);
		modifyPhoneLayout.setVisibility(View.GONE);
		// With no TAG, the screen acts as tag "1", so the check below always passes.
		if(TextUtils.isEmpty(sourceTag)){
			sourceTag = "1";
		}
		if (!TextUtils.isEmpty(sourceTag)) {
			// Tags "4" and "1002" show the change-number layout. If the user already has a mobile
			// number, it is filled into the phone field and the title tip is hidden.
			if (sourceTag.equals("4") || sourceTag.equals("1002")) {
				modifyPhoneLayout.setVisibility(View.VISIBLE);
				String mobileNum = LiVideoApplication.getInstance2().getUserInfo2().getMobile();
				if(TextUtils.isEmpty(mobileNum)){
					titleView.setText(R.string.mobi_name_successtip);
				}else{
					accountInput.setText(mobileNum);
					titleView.setText(R.string.mobile_nameedit_success_tip);
					titleTipView.setVisibility(View.INVISIBLE);

				}
			} else {
				bindPhoneLayout.setVisibility(View.VISIBLE);
				titleView.setText(R.string.mobi_name_successtip);
				// Tags "1", "3" and "1001" show the skip text. Tag "2" repeats the initData call
				// with false, shows the close icon and hides the skip text. Any other tag shows
				// the bind layout without changing either control.
				if (sourceTag.equals("1") || sourceTag.equals("3") || sourceTag.equals("1001")) {

					jumpCloseView.setVisibility(View.VISIBLE);
					backCloseButton.setVisibility(View.GONE);
				} else if (sourceTag.equals("2")) {

					c_2.c(this).c(false);
					jumpCloseView.setVisibility(View.GONE);
					backCloseButton.setVisibility(View.VISIBLE);
				}
			}
		}

		backButton.setOnClickListener(this);
		backCloseButton.setOnClickListener(this);
		jumpCloseView.setOnClickListener(this);
		reacquireButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		// One watcher serves both fields, so an edit in either field restyles the same buttons.
		textWatcher = new BindTextWatcher();
		accountInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
	}

	protected void showCancelDialog() {
		// The dialog is built once and reused. Index 0 only dismisses it. Index 1 also cancels any
		// running request and closes the screen.
		if (null == actionSheet) {
			actionSheet = new NetFlowDialog(this, null, getResources()
					.getString(R.string.if_cancel_take_video_text),
					getResources().getStringArray(R.array.btn_main_select),
					6);
			actionSheet.setListener(new NetFlowDialog.ButtonClickListener() {
				@Override
				public void onButtonClick(View v, int index) {
					switch (index) {
					case 0:
						actionSheet.cancel();
						break;
					case 1:
						actionSheet.cancel();
						if (pendingRequest != null) {
							pendingRequest.cancel();
						}
						finish();
						break;
					}
				}
			});
		}
		actionSheet.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow always closes the screen, without the tag-"2" confirmation used by the
		// close icon and the system back.
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_back_close:
			if (!TextUtils.isEmpty(sourceTag) && sourceTag.equals("2")) {
				showCancelDialog();
			} else {
				// Tag "1001" opens the account edit screen before closing.
				if(!TextUtils.isEmpty(sourceTag) && sourceTag.equals("1001")){
					Intent intent = new Intent(this, AccountEditAty.class);
					startActivity(intent);
				}
				finish();
			}
			break;
		case R.id.tv_jump_close:
			// Tag "1" opens the personal home before closing, and tag "1001" opens account edit.
			// Any other tag only closes the screen.
			if (!TextUtils.isEmpty(sourceTag) && sourceTag.equals("1")) {
				ActivityRouter.openPersonHome(this);
			}
			if(!TextUtils.isEmpty(sourceTag) && sourceTag.equals("1001")){
				Intent intent = new Intent(this, AccountEditAty.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.tv_code_reacquire:
			// A code is requested only when the trimmed phone field is not empty.
			if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
				requestVerifyCode();
			}else{
				showToastRes(R.string.error_input_mobile_null);
			}
			break;
		case R.id.tv_user_login_commit:
			// If either field is empty after trimming, commit does nothing and shows no message.
			if (TextUtils.isEmpty(accountInput.getText().toString().trim()))
				return;
			if (TextUtils
					.isEmpty(passwordInput.getText().toString().trim()))
				return;

			submitBind();
			break;
		}
	}

	// 发送验证码
	private void requestVerifyCode() {
		// Cancelling the earlier request first stops an old callback from updating this screen.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		pendingRequest = ApiRequests.getVerCode(accountInput.getText().toString().trim(),
				4, new ResultCallback<BaseProtocol>() {

					@Override
					public void onStart() {
						progressHelper.showRefreshing(true);
					}

					@Override
					public void onError(String errCode, String errMsg) {
						progressHelper.hideStatusView(false);
						showToast(errMsg);
						// After an error, the reacquire button is blocked for one second so
						// repeated taps cannot send a burst of requests.
						ViewDelayUtils.disableViewForDelay(reacquireButton,
								1000L);
					}

					@Override
					public void onResult(BaseProtocol result) {
						progressHelper.hideStatusView(false);
						// On success, focus moves to the code field, the phone keypad is shown for
						// it and the countdown starts.
						passwordInput.setFocusable(true);
						passwordInput.setFocusableInTouchMode(true);
						passwordInput.requestFocus();
						passwordInput.setInputType(InputType.TYPE_CLASS_PHONE);
						InputMethodManager imm = (InputMethodManager) MobileBindAty.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(passwordInput, 0);
						showToastRes(R.string.vercode_sendphone);
						startCountdown();
					}
				});
	}

	/**
	 * remainingSeconds equal to codeDuration means no countdown is running. BindTextWatcher relies
	 * on this.
	 */
	private int codeDuration = 60;
	private int remainingSeconds = codeDuration;
	private Handler handler = new Handler();
	private Runnable reacquireTask;

	private void startCountdown() {
		// Each tick first decrements the count, then posts a label update. The first tick runs
		// about 1 ms after start and shows 59. At one tick per second, the 60th tick brings the
		// count to 0.
		reacquireTask = new Runnable() {

			@Override
			public void run() {
				remainingSeconds--;
				reacquireButton.post(new Runnable() {

					@Override
					public void run() {
						reacquireButton.setText(AppUtils
								.getStringFormatted(R.string.reacquire_code,
										new Object[] { remainingSeconds + "" }));
						reacquireButton.setClickable(false);
						reacquireButton.setTextColor(BaseApplication.getInstance()
								.getResources()
								.getColor(R.color.li_secondary_assist_text_color));
					}
				});
				// When the count reaches 0, the "0" label is posted first and the reset label
				// second, so the reset label is the one that stays. The count is then set back to
				// 60, and the task is not posted again.
				if (remainingSeconds < 1) {
					reacquireButton.post(new Runnable() {
						@Override
						public void run() {
							reacquireButton
									.setText(AppUtils.getStringFormatted(
											R.string.acquire_invite_code_recall,
											new Object[] {}));
							reacquireButton.setClickable(true);
							updateReacquireColor();

						}
					});
					remainingSeconds = codeDuration;
				} else {
					handler.postDelayed(this, 1000);
				}
			}
		};
		handler.postDelayed(reacquireTask, 1);
	}

	/**
	 * The reacquire text is grey while the phone field is empty and uses the normal text color
	 * otherwise.
	 */
	private void updateReacquireColor() {
		if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
			reacquireButton.setTextColor(BaseApplication.getInstance().getResources()
					.getColor(R.color.li_secondary_assist_text_color));
		} else {
			reacquireButton.setTextColor(BaseApplication.getInstance().getResources()
					.getColor(R.color.li_common_text_color));
		}
	}

	/**
	 * 提交验证码 验证绑定
	 */
	private void submitBind() {
		// The progress view is shown here rather than in onStart, which is left empty.
		progressHelper.showRefreshing(true);
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		pendingRequest = ApiRequests.checkVerCode(accountInput.getText()
						.toString().trim(), passwordInput.getText().toString()
						.trim(), 4, new ResultCallback<LoginProtocol>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onError(String errCode, String errMsg) {
						progressHelper.hideStatusView(false);
						// The server's error message appears in the inline tip and also triggers a
						// failure toast.
						errorTipView.setVisibility(View.VISIBLE);
						errorTipView.setText(errMsg);
						showToastRes(R.string.edit_message_fail);
					}

					@Override
					public void onResult(LoginProtocol result) {
						progressHelper.hideStatusView(false);
						errorTipView.setVisibility(View.GONE);
						// The returned user info replaces the stored one, so isMobileUnbound
						// reflects the new number afterwards.
						LiVideoApplication.getInstance2().setUserInfo(
								result.getUserInfo());

						progressHelper
								.showMessage(R.string.edit_message_success);
						finish();
						com.mobile.videonews.li.sdk.util.AppUtils.hideKeyboard(MobileBindAty.this);
					}
				});
	}

	class BindTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The reacquire color is refreshed only when no countdown is running, so typing does
			// not override the grey countdown style.
			if (remainingSeconds == codeDuration) {
				updateReacquireColor();
			}
			// The commit button gets the active blue style only when the trimmed phone and the
			// code are both non-empty.
			if (!TextUtils.isEmpty(accountInput.getText().toString().trim())
					&& !TextUtils.isEmpty(passwordInput.getText().toString())) {
				commitButton.setTextColor(BaseApplication.getInstance().getResources()
						.getColor(R.color.li_common_white));
				commitButton.setBackgroundResource(R.drawable.bg_login_blue);
			} else {
				commitButton
						.setTextColor(BaseApplication.getInstance().getResources().getColor(
								R.color.li_secondary_assist_text_color));
				commitButton.setBackgroundResource(R.drawable.bg_login_intent);
			}
		}

	}

	/**
	 * 判断是否为未绑定手机登录
	 */
	public static boolean isMobileUnbound() {
		// Returns false when there is no user info. Returns true only when user info exists and
		// its mobile is null or empty.
		if (LiVideoApplication.getInstance2().getUserInfo2() != null
				&& TextUtils.isEmpty(LiVideoApplication.getInstance2().getUserInfo2().getMobile())) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void resumeWork() {
	}

	@Override
	public void pauseWork() {
	}

	@Override
	public void stopWork() {
	}

	@Override
	public void releaseResources() {
		// Cancelling the request and removing every Handler callback stops late responses and
		// countdown ticks from reaching views after release.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void startWork() {
	}

	@Override
	public void restartWork() {
	}

	@Override
	public void handleIntent(Intent intent) {
		// getStringExtra returns null when the extra is missing. The TextUtils.isEmpty checks
		// treat that case the same as an empty tag.
		sourceTag = intent.getStringExtra("TAG");
	}

}
