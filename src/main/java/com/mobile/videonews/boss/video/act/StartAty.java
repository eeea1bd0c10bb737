/*
 * Runs the splash screen: it waits for a loading-config request, an 800 ms minimum and a 5000 ms
 * maximum timer, an optional startup ad and a possible privacy-agreement dialog, then opens
 * MainActivity once. Timer expiries and loading results arrive as handler messages, and ad results
 * arrive as RxBus events. Each of them sets a flag and calls checkProceed, which re-evaluates
 * every flag to choose between waiting, showing the ad banner and calling navigateNext. Deep-link
 * or push data from the launch intent is stored on the application as a ThirdMessageBean and
 * forwarded after MainActivity starts.
 */
package com.mobile.videonews.boss.video.act;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.adapter.base.d.AdCardHolder;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ADCacheBaseBean;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.cache.AdCacheManager;
import com.mobile.videonews.boss.video.cache.CategoryCache;
import com.mobile.videonews.boss.video.cache.LoadingConfigCache;
import com.mobile.videonews.boss.video.cache.PrivacyAgreement;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.net.http.protocol.active.ActiveProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.boss.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.HashMap;

import notchtools.geek.com.notchtools.b_2;
import notchtools.geek.com.notchtools.c.d_2;

public class StartAty extends BaseFragmentActivity implements d_2 {
    private static final String SCHEME_LINK = "bossvideolink://";
    private static final String SCHEME_LINK_ALT = "bossvideolink://";

    /**
     * Handler message codes. Each of these codes except MSG_FINISH sets its matching flag and
     * re-runs checkProceed, so the order in which messages arrive does not matter.
     */
    private final int MSG_LOADING_READY = 1;
    private final int MSG_MIN_DELAY = 2;
    private final int MSG_MAX_WAIT = 3;
    private final int MSG_FINISH = 4;
    private final int MSG_LOADING_FAILED = 5;

    private ViewGroup adContainer;
    private AdLocInfo adLocInfo;
    private int startAppType;
    private View splashView;

    private int screenWidth;
    private int screenHeight;

    private ADCacheBaseBean adCacheBean;

    /**
     * showAd needs layoutMeasured, adLocReady and a false splashPending before it requests an ad.
     */
    private boolean layoutMeasured = false;
    private boolean adLocReady = false;
    private boolean splashPending = false;
    private boolean welcomeShown;

    private Handler handler;
    private boolean loadingReady;
    private boolean loadingFailed;
    private boolean minDelayPassed;
    private boolean maxWaitPassed;
    private boolean adLoaded;
    private boolean adFailed;
    /**
     * navigationDone records that navigation was asked for even while it is held back; jumpDone
     * makes sure MainActivity is started at most once.
     */
    private boolean navigationDone;
    /**
     * When true, navigateNext only records navigationDone; the agreement callback or the
     * permission result calls it again later.
     */
    private boolean waitingForAgreement;
    private boolean jumpDone;

    private Runnable maxWaitTask;
    private Runnable minDelayTask;

    public StartAty() {
        // Built without an explicit Looper, so messages run on the thread that constructs the
        // activity. Returning false also lets the Handler's own empty handleMessage run.
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_LOADING_READY:
                        loadingReady = true;
                        checkProceed();
                        break;
                    case MSG_MIN_DELAY:
                        minDelayPassed = true;
                        checkProceed();
                        break;
                    case MSG_MAX_WAIT:
                        maxWaitPassed = true;
                        checkProceed();
                        break;
                    case MSG_FINISH:
                        navigateNext();
                        break;
                    case MSG_LOADING_FAILED:
                        loadingFailed = true;
                        checkProceed();
                        break;
                }
                return false;
            }
        });
        maxWaitTask = new Runnable() {
            public void run() {
                handler.sendEmptyMessage(MSG_MAX_WAIT);
            }
        };
        minDelayTask = new Runnable() {
            public void run() {
                handler.sendEmptyMessage(MSG_MIN_DELAY);
            }
        };
    }

    /**
     * Used when starting the ad request throws. It cancels the 5 s timer so that no second
     * navigation is queued.
     */
    private void abortAdAndEnter() {
        adFailed = true;
        adLoaded = false;
        handler.removeCallbacks(maxWaitTask);
        navigateNext();
    }

    @Override
    public void handleIntent(Intent intent) {
        // A launcher MAIN intent that reaches a non-root splash means the app task already exists,
        // so this copy closes instead of starting MainActivity again.
        if (!isTaskRoot()) {
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        if (intent != null) {
            // Push-style launches carry a serialized bean under this exact key; it is kept on the
            // application object for navigateNext.
            if (intent.getSerializableExtra("ThridMessageBean") != null) {
                ThirdMessageBean thirdMessageBean = (ThirdMessageBean) intent.getSerializableExtra("ThridMessageBean");
                LiVideoApplication.getInstance2().setThirdMessageBean(thirdMessageBean);
            }
        }
        startAppType = intent.getIntExtra("StartAppType", 0);
        Uri uri = intent.getData();
        if (uri != null) {
            String dataString = intent.getDataString();
            Logger2.error(className,
                    "path:" + uri.getPath() + ":" + dataString + ":" + uri.getHost());
            if (!TextUtils.isEmpty(dataString) && dataString.startsWith("bossvideolink://")) {
                ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(dataString
                        .replace("bossvideolink://", ""));
                LiVideoApplication.getInstance2().setThirdMessageBean(thirdMessageBean);
            } else if (!TextUtils.isEmpty(dataString)
                    && dataString.startsWith("bossvideolink://")) {
                Logger2.error(className, "parameterString:" + dataString);
                ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(dataString
                        .replace("bossvideolink://", ""));
                LiVideoApplication.getInstance2().setThirdMessageBean(thirdMessageBean);
            }
        }
    }

    /**
     * Ad-aware decision, reached through checkProceed. When both the minimum delay and loading are
     * done, it navigates on timeout, failure or no ad slot, and shows the banner once the ad is
     * loaded. Before that point only the 5 s timeout or a loading failure after the minimum delay
     * ends the splash.
     */
    private void prepareAdBanner() {
        if (navigationDone) return;
        if (minDelayPassed && loadingReady) {
            if (maxWaitPassed) {
                navigateNext();
            } else if (adFailed || adLocInfo == null) {
                handler.removeCallbacks(maxWaitTask);
                navigateNext();
            } else if (adLoaded && adLocInfo != null) {
                // The banner is used only when the cached bean belongs to this slot's lid and has
                // a view; otherwise the else branch navigates straight away.
                if (adCacheBean != null && adCacheBean.getcId().equals(adLocInfo.getLid()) && adCacheBean.getBanner() != null) {
                    // checkProceed can run again after the banner is shown, for example when
                    // MSG_MIN_DELAY arrives later. Clearing the container and detaching the view
                    // from its old parent lets addView succeed on a repeat call.
                    adContainer.removeAllViews();
                    if (adCacheBean.getBanner().getParent() != null) {
                        ((ViewGroup) adCacheBean.getBanner().getParent()).removeView(adCacheBean.getBanner());
                    }
                    adCacheBean.setmADActionInterface(new AdCardHolder.OnAdActionListener() {
                        @Override
                        public void onAction(String json) {
                            final ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(json);
                            if (thirdMessageBean != null) {
                                // Taps whose forward type is "32" or "33" are ignored, so the
                                // splash and banner stay up.
                                if (thirdMessageBean.getFwType().equals("32")
                                        || thirdMessageBean.getFwType().equals("33")) {
                                    return;
                                }
                            }

                            LiVideoApplication.getInstance2().setThirdMessageBean(thirdMessageBean);
                            if (thirdMessageBean != null && !TextUtils.isEmpty(thirdMessageBean.getExtra())) {
                                // The extra URL has its macros filled by AppUtils.fillUrlMacros
                                // and is fired as a GET with no parameters before leaving the
                                // splash.
                                thirdMessageBean.setExtra(AppUtils.fillUrlMacros(thirdMessageBean.getExtra()));
                                NetHttpClient2.getWithParams(thirdMessageBean.getExtra(), new HashMap<String, String>());
                            }
                            navigateNext();
                        }
                    });
                    // The ad area includes the navigation bar, matching the height passed to
                    // getAdWithSize in showAd.
                    int adAreaHeight = screenHeight + ScreenUtils.getNavigationBarHeight();

                    RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(adCacheBean.getcWidth(), adCacheBean.getcHeight());
                    // Centers the banner with integer division. With screenWidth 1080 and an ad
                    // width of 1080, leftMargin is 0. With an area of 2340+126=2466 and an ad
                    // height of 2000, topMargin is 233.
                    adLayoutParams.leftMargin = (screenWidth - adCacheBean.getcWidth()) / 2;
                    adLayoutParams.topMargin = (adAreaHeight - adCacheBean.getcHeight()) / 2;
                    adContainer.addView(adCacheBean.getBanner(), adLayoutParams);
                } else {
                    navigateNext();
                }
            }
        } else if (maxWaitPassed) {
            navigateNext();
        } else if (minDelayPassed && loadingFailed) {
            handler.removeCallbacks(maxWaitTask);
            navigateNext();
        }
    }

    /**
     * Entry point after every flag change. The welcomeShown flag chooses between the ad-aware path
     * and the plain timer path.
     */
    private void checkProceed() {
        if (welcomeShown) prepareAdBanner();
        else checkProceedWithoutAd();
    }

    /**
     * Called both from the layout listener and from the loading result. Whichever runs last finds
     * every gate open and sends the request for the "AD_START" slot. The result comes back through
     * the AD_IS_READY or AD_IS_ERROR bus events.
     */
    private void showAd() {
        try {
            if (!layoutMeasured) return;
            // 异步抓取广告信息
            if (!adLocReady) return;
            //不能跳过隐私协议
            if (splashPending) return;

            if (!welcomeShown) return;

            AdCacheManager.getInstance().getAdWithSize(this, "AD_START", adLocInfo, screenWidth, (screenHeight + ScreenUtils.getNavigationBarHeight()));
        } catch (Exception e) {
            Logger2.error(className, "getAdInfo init error");
            // If starting the ad request throws, the ad is dropped and the app is entered
            // immediately instead of waiting for the timers.
            abortAdAndEnter();
        }
    }

    @Override
    public void initView() {
        Logger2.error(className, "StartActivity  start :" + startAppType);
        setContentView(R.layout.activity_start);

        adContainer = (ViewGroup) findViewById(R.id.layout_ad);
        splashView = findViewById(R.id.fv_start);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void releaseResources() {
        Logger2.error(className, "Start onActDestroy");
        // Passing null removes every pending message and both timer runnables, so nothing can call
        // navigateNext after destruction.
        handler.removeCallbacksAndMessages(null);
        AdCacheManager.getInstance().clearCache("AD_START");
        // Matches the register call in initData; without it the bus would keep delivering ad
        // events to a destroyed activity.
        RxBus.get().unregister(this);
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void resumeWork() {
        // Clears the application's background flag when the splash returns to the foreground.
        if (LiVideoApplication.getInstance2().isAppInBackground()) {
            LiVideoApplication.getInstance2().setAppInBackground(false);
        }
    }

    public void onActLowMemory() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void stopWork() {
        // Leaving the screen before loading and the 800 ms delay are both done cancels the timers
        // and closes the splash. For example, pressing Home at 500 ms finishes it. Once both are
        // done, the pending navigation is left to run.
        if (!loadingReady || !minDelayPassed) {
            handler.removeCallbacks(minDelayTask);
            handler.removeCallbacks(maxWaitTask);
            finish();
        }
    }

    @Override
    public void initData() {
        RxBus.get().register(this);
        c_2.c(this).c(false);

        LiVideoApplication.getInstance2().onSplashStart();

        b_2.a().a(false).d(this, this);

        // The stored code is 0 on a first install. It differs from the current version code after
        // an upgrade, which triggers the version-change hooks and a cache clean on a background
        // thread.
        int currentWelcomeCode = PrefsHelper.getInstance().getInt("CURRENT_SHOW_WELCOME_CODE", 0);

        if (AppUtils.getVersionCode(this) == currentWelcomeCode) {
            welcomeShown = true;
        } else {
            welcomeShown = false;
            LiVideoApplication.getInstance2().onVersionChanged();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LiVideoApplication.getInstance2().cleanCacheOnUpgrade();
                }
            }).start();
            // Stores the previous welcome code, not the new version code, under the help key.
            PrefsHelper.getInstance().putInt("CURRENT_SHOW_HELP_CODE", currentWelcomeCode);
        }
        // welcomeShown ends true whichever branch ran, so later calls to checkProceed take
        // prepareAdBanner and navigateNext starts MainActivity.
        welcomeShown = true;

        // Activation is retried on each launch until one request succeeds, because the flag is
        // only written in onResult.
        boolean isActive = PrefsHelper.getInstance().getBoolean("APP_IS_ACTIVE", false);

        //激活
        if (!isActive) {
            ApiRequests.activate(new ResultCallback<ActiveProtocol>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    Logger2.error(className, "IS ACTIVE FALSE");
                }

                @Override
                public void onResult(ActiveProtocol responseInfo) {
                    Logger2.error(className, "IS ACTIVE TRUE");
                    PrefsHelper.getInstance().putBoolean("APP_IS_ACTIVE", true);
                }
            });
        }
        LoadingConfigCache.getInstance().requestLoadingConfig(new ResultCallback<LoadingProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
                Logger2.error(className, "LoadingCache IS READY");
                // A failure is reported only if neither a success nor the 5 s timeout came first.
                // Either way, unread marks and post-loading initialization still run.
                if (!loadingReady && !maxWaitPassed) handler.sendEmptyMessage(MSG_LOADING_FAILED);
                UnreadMarkManager.getInstance().refreshMarks();
                LiVideoApplication.getInstance2().initAfterLoading(StartAty.this);
            }

            @Override
            public void onResult(LoadingProtocol loadingProtocol) {
                Logger2.error(className, "LoadingCache IS READY");
                if (!loadingReady && !maxWaitPassed) handler.sendEmptyMessage(MSG_LOADING_READY);
                UnreadMarkManager.getInstance().refreshMarks();
                LiVideoApplication.getInstance2().initAfterLoading(StartAty.this);
                // adLocInfo is set only when the config carries a startup slot with a non-empty
                // lid. Otherwise it stays null and prepareAdBanner navigates as soon as the 800 ms
                // delay and loading are done.
                if (loadingProtocol != null && loadingProtocol.getStartupAdLocInfo() != null
                        && !TextUtils.isEmpty(loadingProtocol.getStartupAdLocInfo().getLid())) {
                    adLocInfo = loadingProtocol.getStartupAdLocInfo();
                    adLocReady = true;
                    showAd();
                }
            }
        });

        com.mobile.videonews.boss.video.util.AppUtils.fetchLoginInfo(null);
        CategoryCache.getInstance();
        if (startAppType == 3) {
        }

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // Sets the minimum and maximum splash times: the app is not entered before 800 ms, and the
        // ad and loading wait is cut off at 5000 ms unless rxBusADIsReady removes maxWaitTask
        // first.
        handler.postDelayed(minDelayTask, 800L);
        handler.postDelayed(maxWaitTask, 5000L);

        PrivacyAgreement agreement = PrivacyAgreement.getInstance();
        // The returned value is stored as splashPending. When it is true, waitingForAgreement
        // holds back navigation until onAgreed runs.
        splashPending = agreement.showAgreementIfNeeded(this, new PrivacyAgreement.AgreeCallback() {
            @Override
            public void onAgreed() {
                // Writing the version code here marks the agreement as handled for this version
                // before the SDKs and services that depend on it are initialized.
                PrefsHelper.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", AppUtils.getVersionCode(StartAty.this));
                LiVideoApplication.getInstance2().onAgreementAccepted();
                LiVideoApplication.getInstance2().initAgreedSdk();
                LiVideoApplication.getInstance2().initAgreedServices();
                waitingForAgreement = false;
                // Replays a navigation that was requested while the dialog was still open.
                if (navigationDone) navigateNext();
            }
        });
        if (splashPending) waitingForAgreement = true;

        // Window insets exist only after the window is attached, so ScreenUtils initialization is
        // deferred until then. The insets are passed only on API 28 and higher.
        if (!ScreenUtils.isInsetsReady()) {
            adContainer.getViewTreeObserver().addOnWindowAttachListener(
                    new ViewTreeObserver.OnWindowAttachListener() {
                        public void onWindowAttached() {
                            adContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
                                if (insets != null
                                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    ScreenUtils.setWindowInsets(insets);
                                }
                            }
                            ScreenUtils.init(StartAty.this);
                        }

                        @Override
                        public void onWindowDetached() {

                        }
                    }
            );
        } else {
            ScreenUtils.init(this);
        }

        // A one-shot listener. If the splash view measures taller than the screen height
        // ScreenUtils reports, its measured size replaces the stored screen size. Only the
        // screenHeight field is refreshed here; the screenWidth field keeps the value read earlier
        // in initData.
        splashView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        splashView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (splashView.getMeasuredHeight() > ScreenUtils.getScreenHeight()) {
                            ScreenUtils.setScreenHeight(splashView.getMeasuredHeight());
                            ScreenUtils.setScreenWidth(splashView.getMeasuredWidth());
                        }
                        screenHeight = ScreenUtils.getScreenHeight();
                        layoutMeasured = true;
                        showAd();
                    }
                }
        );
    }

    /**
     * Plain timer path. After the 800 ms delay and a successful load, it cancels the 5 s timer and
     * navigates; otherwise only the timeout ends the wait.
     */
    private void checkProceedWithoutAd() {
        if (minDelayPassed && loadingReady) {
            handler.removeCallbacks(maxWaitTask);
            navigateNext();
        } else if (maxWaitPassed) {
            navigateNext();
        }
    }

    private void navigateNext() {
        // Set before the agreement check so that callers replaying navigation can tell that a jump
        // was requested.
        navigationDone = true;
        if (!waitingForAgreement) {
            if (jumpDone) return;
            jumpDone = true;

            // Saves the current version code so that the upgrade branch in initData does not run
            // again for this version.
            PrefsHelper.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE", AppUtils.getVersionCode(this));

            if (welcomeShown) {
                startActivity(new Intent(StartAty.this, MainActivity.class));
                if (LiVideoApplication.getInstance2().getThirdMessageBean() != null) {
                    if (LiVideoApplication.getInstance2().getThirdMessageBean() != null && !TextUtils.isEmpty(LiVideoApplication.getInstance2().getThirdMessageBean().getFwType())) {
                        // External forward types are opened on top of MainActivity and the bean is
                        // cleared. Internal types are left on the application object, and a bean
                        // with an empty forward type is dropped.
                        if (!ActivityRouter.isInternalForwordType(LiVideoApplication.getInstance2().getThirdMessageBean().getFwType())) {
                            ActivityRouter.forwardByType(StartAty.this, LiVideoApplication.getInstance2().getThirdMessageBean().getFwType(),
                                    LiVideoApplication.getInstance2().getThirdMessageBean().getLinkType(), LiVideoApplication.getInstance2().getThirdMessageBean().getUrl(),
                                    LiVideoApplication.getInstance2().getThirdMessageBean().getId(), false, true, LiVideoApplication.getInstance2().getThirdMessageBean().getBundle());
                            LiVideoApplication.getInstance2().setThirdMessageBean((ThirdMessageBean) null);
                        }
                    } else {
                        LiVideoApplication.getInstance2().setThirdMessageBean((ThirdMessageBean) null);
                    }
                }

                finish();
            }
        }
        // Runs on every call, including calls that were held back or repeated, not only when
        // MainActivity is started.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void a(notchtools.geek.com.notchtools.c.c_2 property) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // permission request started during the splash
            case 4:
                // Request code 4 releases the navigation hold in the same way as agreeing, and
                // replays a pending navigateNext.
                waitingForAgreement = false;
                if (navigationDone) navigateNext();
                // Results are read only when both arrays are non-empty and the same length, since
                // they are matched by index.
                if (grantResults == null
                        || permissions == null
                        || grantResults.length == 0
                        || permissions.length == 0
                        || grantResults.length != permissions.length) {
                    break;
                }
                for (int i = 0; i < grantResults.length; i++) {
                    // 0 is PackageManager.PERMISSION_GRANTED. Of the granted permissions, only
                    // READ_PHONE_STATE triggers further work; a granted coarse location is
                    // skipped.
                    if (grantResults[i] == 0) {
                        if (!permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                                AppUtils.setDeviceIds("", "", "");
                                LiVideoApplication.getInstance2().onPhoneStateGranted();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            b_2.a().a(false).f(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Bus callback for a closed ad: it leaves the splash only when the event belongs to the
     * current startup slot.
     */
    @Subscribe(tags = {@Tag("AD_IS_CLOSE")})
    public void rxBusADIsClOSE(Object object) {
        Logger2.error("******", "rxBusADIsClOSE");
        ADCacheBaseBean cacheBean = (ADCacheBaseBean) object;
        if (adLocInfo != null) {
            if (cacheBean.getcId().equals(adLocInfo.getLid())) {
                navigateNext();
            }
        }
    }

    /**
     * 广告资源获取失败
     */
    @Subscribe(tags = {@Tag("AD_IS_ERROR")})
    public void rxBusADIsError(Object object) {
        Logger2.error("******", "rxBusADIsError");
        ADCacheBaseBean cacheBean = (ADCacheBaseBean) object;
        if (adLocInfo != null) {
            if (cacheBean.getcId().equals(adLocInfo.getLid())) {
                // Marks the ad as failed. prepareAdBanner then navigates once the 800 ms delay and
                // loading are done, without waiting for the 5 s timeout.
                adFailed = true;
                checkProceed();
            }
        }
    }

    /**
     * 广告资源获取成功
     */
    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object object) {
        Logger2.error("******", "rxBusADIsReady");
        if (!(object instanceof ADCacheBaseBean)) {
            return;
        }
        if (adLocInfo != null) {
            ADCacheBaseBean cacheBean = (ADCacheBaseBean) object;
            if (cacheBean.getcId().equals(adLocInfo.getLid())) {
                // Cancelling the 5 s timer means a loaded ad is not cut off. From here on, the
                // splash ends through the banner action, the close event, stopWork or back.
                handler.removeCallbacks(maxWaitTask);
                adLoaded = true;
                // For example, if the ad is ready at 600 ms, the MSG_MIN_DELAY message at 800 ms
                // re-runs checkProceed, which then adds this bean's banner.
                adCacheBean = cacheBean;
                checkProceed();
            }
        }
    }
}
