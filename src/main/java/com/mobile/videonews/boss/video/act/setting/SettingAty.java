/*
 * Runs the settings screen: it holds a push toggle, a cache size with a clear option, and rows for
 * account, sharing, about, help and the privacy policy. One onClick handles every row, and it
 * tells them apart by view id. Cache sizing and cache clearing run on new threads, and those
 * threads send their results as messages to handler, which updates the views and shows notices
 * through loadingHelper. The push switch stores the choice in VideoSettings and calls PushUtils,
 * depending on the current push state. initListeners wires everything using the views that
 * initData found, so initData must run first.
 */
package com.mobile.videonews.boss.video.act.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.HelpAndFeedbackAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.PushUtils;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow;
import com.mobile.videonews.boss.video.widget.ClarityPopup;
import com.mobile.videonews.boss.video.widget.share.ShareHandler;
import com.mobile.videonews.boss.video.widget.share.SharePopupWindow;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.File;

public class SettingAty extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * what codes for handler messages; the worker threads in refreshCacheSize and the clear-cache
	 * option send MSG_CLEAR_CACHE and MSG_CACHE_SIZE.
	 */
	private static final int MSG_CLEAR_CACHE = 1;
	private static final int MSG_CACHE_SIZE = 2;
	private static final int MSG_LOGOUT = 3;


	private final static String LOGIN_REQUEST_CODE = "1001";
	private String loginClassName = "com.mobile.videonews.boss.video.act.login.PesonHomeAty";


	private ImageView backButton;
	private Switch pushSwitch;
	private RelativeLayout accountRow;// 账号设置
	private RelativeLayout clearCacheRow;
	private TextView cacheSizeText;
	private RelativeLayout recommendRow;// 向朋友推荐
	private RelativeLayout aboutRow;// 关于我们
	private RelativeLayout helpRow;// 帮助反馈
	private RelativeLayout policyRow;// 隐私政策
	protected DefaultListPresenter loadingHelper;
	protected ChoicePopupWindow optionDialog;
	private ImageView aboutRedDot,helpRedDot;
	private String[] cacheOptions = null;
	private SocialLogin resultHandler = null;
	private ClarityPopup loadingDialog;
	private SharePopupWindow shareDialog;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity; messages sent from the worker threads run there, which lets them touch
	 * the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_CLEAR_CACHE:
					loadingHelper.showMessage(R.string.clear_success);
					// After a clear, the size is measured again so that the row shows the new
					// figure.
					refreshCacheSize();
					break;

				case MSG_LOGOUT:
					loadingHelper.showMessage(R.string.logout_success);
					break;

				case MSG_CACHE_SIZE:
					// msg.obj holds the formatted size string built in refreshCacheSize.
					cacheSizeText.setText(String.valueOf(msg.obj));
					break;
			}
		}
	};

	@Override
	public void releaseResources() {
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

	/**
	 * Measures the image cache on a new thread, because walking the directory can be slow, and
	 * passes the formatted size back through handler.
	 */
	private void refreshCacheSize() {
		new Thread(new Runnable() {
			public void run() {
				StringBuilder imgCachePath = new StringBuilder(StoragePaths.getSdRootPath());
				// The measured folder is the storage root plus "LiGlobal" and "image", joined with
				// the platform separator. Only that folder counts toward the shown size.
				imgCachePath.append(File.separator).append("LiGlobal").append(File.separator).append("image");

				File cacheFiles = new File(imgCachePath.toString());
				long cacheSize = FileUtils.getDirectorySize(cacheFiles);
				String title = FileUtils.formatSize((double) cacheSize);
				Message msg = handler.obtainMessage(MSG_CACHE_SIZE);
				msg.obj = title;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Returns true when a user is logged in. Otherwise it hands off to ActivityRouter.checkLogin
	 * with the request code and returns false, so the caller skips its action.
	 */
	private boolean checkLogin(String requestCode) {
		if (LiVideoApplication.getInstance2().isLoggedIn()) {
			return true;
		}
		ActivityRouter.checkLogin(this, requestCode);
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.actvity_setting);
	}

	@Override
	public void initData() {
		aboutRedDot = (ImageView)findViewById(R.id.tv_about_point);
		helpRedDot = (ImageView)findViewById(R.id.tv_help_point);
		backButton = (ImageView) findViewById(R.id.iv_back);
		pushSwitch = (Switch) findViewById(R.id.sw_push);
		clearCacheRow = (RelativeLayout) findViewById(R.id.rl_clear_text);
		accountRow = (RelativeLayout) findViewById(R.id.rl_account_set);
		cacheSizeText = (TextView) findViewById(R.id.tv_clear_text);
		recommendRow = (RelativeLayout) findViewById(R.id.rl_recomd_friends);
		aboutRow = (RelativeLayout) findViewById(R.id.rl_about_us);
		helpRow = (RelativeLayout) findViewById(R.id.rl_help_feed);
		policyRow = (RelativeLayout) findViewById(R.id.rl_sec_poli);

	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void initListeners() {
		loadingHelper = new DefaultListPresenter(this, null) {

			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) SettingAty.this.findViewById(R.id.rv_mypage_settings);
			}
		};

		ScreenUtils.setStatusBarStyle(this, true, true);
		ScreenUtils.setStatusBarTextDark(this, false);

		ScreenUtils.setTranslucentStatus(this, true);
		ScreenUtils.setSoftInputAdjust((Context) this, true, false);
		c_2.c(this).c(true);
		backButton.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		accountRow.setOnClickListener(this);
		recommendRow.setOnClickListener(this);
		policyRow.setOnClickListener(this);
		helpRow.setOnClickListener(this);

		// Fills in the cache size as soon as the screen is set up.
		refreshCacheSize();
		// The saved state is applied before the listener is attached, so setting it does not fire
		// a push enable or disable call.
		pushSwitch.setChecked(VideoSettings.getInstance().isCanPush());
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The choice is saved first; PushUtils is then called only for certain push
				// states.
				VideoSettings.getInstance().setCanPush(isChecked);
				if (isChecked) {
					// On enable, state 0 calls initPushAutoResume and states 2, 3 and 4 call
					// enablePush; any other state only saves the setting.
					if (PushUtils.getPushState() == 0) {
						PushUtils.initPushAutoResume(BaseApplication.getInstance(), true);
					} else if (PushUtils.getPushState() == 2
							|| PushUtils.getPushState() == 4 || PushUtils.getPushState() == 3) {
						PushUtils.enablePush();
					}
				} else {
					// On disable, only states 1, 2 and 5 call disablePush.
					if (PushUtils.getPushState() == 2
							|| PushUtils.getPushState() == 1 || PushUtils.getPushState() == 5) {
						PushUtils.disablePush();
					}
				}
			}
		});
		getResources().getStringArray(R.array.video_bit);

		// The about row shows a red dot when AppUtils reports an update.
		if(AppUtils.isUpdateAvailable((Context) this,false)){
			aboutRedDot.setVisibility(View.VISIBLE);
		}else{
			aboutRedDot.setVisibility(View.INVISIBLE);
		}

		// The help row's dot is hidden only when the suggestion mark equals "0"; any other value
		// shows it.
		if(UnreadMarkManager.getInstance().getSuggestMark2().equals("0")){
			helpRedDot.setVisibility(View.INVISIBLE);
		}else{
			helpRedDot.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {

		// ShareUtils sees every result first, then super runs, then resultHandler if one is set.
		ShareUtils.handleActivityResult(this, requestCode, responseCode, data);

		super.onActivityResult(requestCode, responseCode, data);
		if (resultHandler != null) {
			resultHandler.onActivityResult(requestCode, responseCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

			case R.id.iv_back:
				handleBackPress();
				break;
			case R.id.rl_account_set:
				// The account page opens only for a logged-in user; otherwise checkLogin starts
				// the login flow with code "1001".
				if (checkLogin(LOGIN_REQUEST_CODE)) {
					intent = new Intent(this, AccountEditAty.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_clear_text: {
				// A fresh choice popup is built on each tap from the btn_main_select array.
				cacheOptions = getResources().getStringArray(R.array.btn_main_select);
				String title = getString(R.string.cache_title);
				optionDialog = new ChoicePopupWindow(this, title, cacheOptions, -1);
				optionDialog.setItemClickListener(new ChoicePopupWindow.OnItemClickListener() {
					@Override
					public boolean onItemClick(View view, int position) {
						// Only the item at position 1 clears the cache. It shows the loader and
						// then clears on a new thread; MSG_CLEAR_CACHE shows the notice and
						// triggers a new size check.
						if (position == 1) {
							loadingHelper.showRefreshing(true);
							new Thread(new Runnable() {
								public void run() {
									LiVideoApplication.getInstance2().clearAllCaches();
									handler.sendEmptyMessage(MSG_CLEAR_CACHE);
								}
							}).start();
						}
						return false;
					}
				});
				optionDialog.showWithDim(findViewById(R.id.rv_mypage_settings), Gravity.CENTER, 0, 0);
				break;
			}
			case R.id.rl_recomd_friends:
				// 分享
				if (shareDialog == null) {
					// The share popup is created once with share type 2 and reused on later taps.
					shareDialog = new SharePopupWindow(this);
					shareDialog.setShareType(2);
				}
				// The listener is replaced on every tap, so only the latest one gets called.
				shareDialog.setShareListener(new ShareHandler.ShareListener() {
					@Override
					public void onSuccess() {
						loadingHelper.showRefreshing(true);
						loadingHelper.showMessage(R.string.share_success);
					}

					@Override
					public void onShareTypeSelected(int type) {
						// Choosing a share target routes through checkLogin with an empty request
						// code.
						ActivityRouter.checkLogin(SettingAty.this, "");
					}
				});

					// When the share text is missing, the loading config is fetched first and the
					// popup is shown only from its callback.
					if (AppUtils.isAppShareInfoMissing()) {
						LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
							@Override
							public void onStart() {
							}
							@Override
							public void onError(String errorCode, String errorMessage) {
								showToast(errorMessage);
							}
							@Override
							public void onResult(LoadingProtocol result) {
								// Checked again after the fetch, because the response may still
								// lack share info; in that case a failure tip is shown instead.
								if (!AppUtils.isAppShareInfoMissing()) {
									String title = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getTitle();
									String summary = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getSummary();
									String logo = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getLogo();
									String url = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getUrl();
									shareDialog.showContent(SettingAty.this.findViewById(R.id.rv_mypage_settings), title, summary, logo, url);
								} else {
									showToastRes(R.string.videonew_load_failtip);
								}
							}
						});
					} else {
						// Share info is already cached, so the popup opens right away.
						String title = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getTitle();
						String summary = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getSummary();
						String logo = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getLogo();
						String url = LoadingConfigCache.getInstance().getLoadingProtocol().getAppShareInfo().getUrl();
						shareDialog.showContent(findViewById(R.id.rv_mypage_settings), title, summary, logo, url);
					}
				break;

			case R.id.rl_about_us:
				startActivity(new Intent(this, AboutUsAty.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				// The about dot is hidden once the page has been opened; it is only re-evaluated
				// in initListeners.
				aboutRedDot.setVisibility(View.INVISIBLE);
				break;

			case R.id.rl_sec_poli:
				intent = new Intent(this, CommonWebViewAty.class);
				intent.putExtra("urlType", "Privacy_policy");
				intent.putExtra("title", AppUtils.getStringFormatted(R.string.set_user_agree));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				break;

			case R.id.rl_help_feed:
				startActivity(new Intent(this, HelpAndFeedbackAty.class));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				// The help dot is hidden the same way when the help page opens.
				helpRedDot.setVisibility(View.INVISIBLE);
				break;
		}
	}


	@Override
	public void handleIntent(Intent intent) {
	}

}
