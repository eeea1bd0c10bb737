/*
 * Application subclass that fills in BaseApplication's start-up hooks and keeps app-wide state.
 * initDatabase opens the caches and preferences, applies the server property and loads the stored
 * session, which initNetwork turns back into the request client's token cookie. The UMeng full
 * init, push and the usage log start only when an agreement version is stored in preferences,
 * through initAgreedSdk and initAgreedServices. The session in loginInfo is written by
 * saveLoginInfo and setUserInfo, mirrored to the database record and preferences, and cleared
 * together with all cookies by clearUserSession.
 */
package com.mobile.videonews.boss.video.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;
import ad.li.project.jzw.com.liadlibrary.LiOSConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mobile.li.mobilelog.MobileLog;
import com.mobile.videonews.boss.video.api.path.ApiPaths;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.NetChangeBean;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.cache.DbRecordCache;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.db.cache.PlayPositionCache;
import com.mobile.videonews.boss.video.db.cache.RecordCache;
import com.mobile.videonews.boss.video.image.pipeline.ImagePipelineConfigFactory;
import com.mobile.videonews.boss.video.net.callback.ClientInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.storage.StoragePaths;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.util.PushUtils;
import com.mobile.videonews.li.sdk.app.AppConfig;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.db.DBHelper;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.http.HttpManager;
import com.mobile.videonews.li.sdk.net.http.cookie.store.CookieCache;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The application: opens the database, the request client, the image pipeline, logs, ads and the
 * share/push/statistics SDKs, and holds the login session, the network state and a pending
 * third-party message. The JVM system property "videonews.server" (a base URL) points the API,
 * the log and the ad requests at that server.
 */
public class LiVideoApplication extends BaseApplication {

    /**
     * Read through getServerSetting in initDatabase, initStatistics and initThirdParty, so it
     * takes effect only if it is set before those hooks run.
     */
    public static final String SERVER_PROPERTY = "videonews.server";

    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String SINA_REDIRECT_URL = "YOUR_SINA_REDIRECT_URL";
    private static final String LI_AD_KEY = "YOUR_LIAD_KEY";

    /**
     * Preference keys for the last login; clearUserSession resets all three, with type 0 meaning
     * nobody is logged in.
     */
    private static final String KEY_LOGIN_TYPE = "LOGIN_TYPE";
    private static final String KEY_LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    private static final String KEY_LOGIN_PASSWORD = "LOGIN_PASSWORD";
    private static final String KEY_CURRENT_SERVER = "CURRENT_SERVER";
    /**
     * Name of the cookie that carries the session token, both in the request client and in WebView
     * pages.
     */
    private static final String TOKEN_COOKIE = "token";

    /**
     * 0 no network, 1 mobile, 2 error, 3 wifi.
     */
    public static int networkType = 0;
    public static boolean debugFlagA = true;
    public static boolean debugFlagB = true;
    public static boolean needShowMobileTips = true;
    public static boolean showMobileNetTips = true;
    public static List<Object> pendingList;

    private LoginProtocol loginInfo;
    private ThirdMessageBean thirdMessageBean;
    private boolean startingUp;
    private boolean appInBackground;
    private long backgroundTime;
    private boolean agreedSdkReady;

    /**
     * Casts BaseApplication's instance, so this throws ClassCastException if that instance is of
     * another class.
     */
    public static LiVideoApplication getInstance2() {
        return (LiVideoApplication) BaseApplication.getInstance();
    }

    /**
     * The broadcast stays inside the app: action NET_CHANGE, with the bean under the extra
     * netChangeBean; receivers added by registerNetReceiver get it.
     */
    public static void sendNetChange(NetChangeBean netChangeBean) {
        Intent intent = new Intent("NET_CHANGE");
        intent.putExtra("netChangeBean", netChangeBean);
        LocalBroadcastManager.getInstance(getInstance2()).sendBroadcast(intent);
    }

    public static void registerNetReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getInstance2()).registerReceiver(receiver, new IntentFilter("NET_CHANGE"));
    }

    public static void unregisterNetReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getInstance2()).unregisterReceiver(receiver);
    }

    // ------------------------------------------------------------------ BaseApplication hooks

    @Override
    public void initDatabase() {
        DBHelper.setDatabaseName(StoragePaths.DATABASE_NAME);
        DBHelper.setDatabaseVersion(StoragePaths.DATABASE_VERSION);
        // An application created before in this process (as in a test run) leaves its database
        // helper behind: it is let go, so the caches open this application's database.
        RecordCache.getInstance().onDestroyTables();
        PlayPositionCache.getInstance().onDestroyTables();
        // The caches are initialised only after their old table helpers are dropped and the
        // database name and version are set.
        RecordCache.getInstance().init(this);
        PlayPositionCache.getInstance().init(this);
        DbRecordCache.prepare();
        // PrefsHelper is initialised before applyServerSetting, which writes the chosen server
        // index through it.
        PrefsHelper.getInstance().init(this);
        applyServerSetting();
        // Brings back the session saved by saveLoginInfo or setUserInfo; with nothing stored it is
        // null and isLoggedIn is false.
        loginInfo = (LoginProtocol) DbRecordCache.loadProtocol(DbRecordCache.KEY_CURRENT_USER_INFO, LoginProtocol.class);
    }

    /**
     * With the "videonews.server" property set, its URL is added to ApiPaths.hostUrls (unless it
     * is one of them) and that index is stored as the current server.
     */
    private void applyServerSetting() {
        String server = getServerSetting();
        // When the property is unset or empty, hostUrls and the stored index stay unchanged.
        if (TextUtils.isEmpty(server)) {
            return;
        }
        int index = Arrays.asList(ApiPaths.hostUrls).indexOf(server);
        // Example: with three hosts and an unknown server, the array grows to four, the server
        // goes to index 3 and 3 is stored; a known server at index 1 just stores 1.
        if (index < 0) {
            String[] hosts = Arrays.copyOf(ApiPaths.hostUrls, ApiPaths.hostUrls.length + 1);
            index = hosts.length - 1;
            hosts[index] = server;
            ApiPaths.hostUrls = hosts;
        }
        PrefsHelper.getInstance().putInt(KEY_CURRENT_SERVER, index);
    }

    public static String getServerSetting() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    @Override
    public void initNetwork() {
        ClientInfo.getInstance().init(this);
        networkType = NetworkUtils.getNetworkType(this);
        // Reads loginInfo as initDatabase left it; without a stored user with an id, no cookie is
        // restored.
        if (isLoggedIn()) {
            restoreSessionCookie(loginInfo.getToken());
        }
    }

    /**
     * The stored session goes back into the request client's cookies as "token".
     */
    private void restoreSessionCookie(String token) {
        // The cookie is bound to the host of the API base URL; an unparsable URL or an empty token
        // leaves the cookies unchanged.
        HttpUrl url = HttpUrl.parse(ApiRequests.buildUrl("/"));
        if (url == null || TextUtils.isEmpty(token)) {
            return;
        }
        CookieCache cookies = HttpManager.getInstance().getCookieCache();
        // A cookie named token for that domain with path /, so it matches every path of the API
        // host.
        cookies.add(url, Collections.singletonList(
                new Cookie.Builder().name(TOKEN_COOKIE).value(token).domain(url.host()).path("/").build()));
    }

    @Override
    public AppConfig getAppConfig() {
        // A new AppConfig on each call; its getters ask ApiRequests and ClientInfo on every call
        // instead of holding values.
        return new AppConfig() {
            @Override
            public String getBaseUrl() {
                return ApiRequests.buildUrl("");
            }

            @Override
            public Map<String, String> getHeaders() {
                return ClientInfo.getInstance().buildHeaders();
            }

            @Override
            public String getUserAgent() {
                return ClientInfo.getInstance().getUserAgent();
            }
        };
    }

    @Override
    public void initImageLoader() {
        // The image disk cache goes into the image folder under the external root directory; the
        // location is set before Fresco starts with the config built from it.
        ImagePipelineConfigFactory.setDiskCacheLocation(
                new File(StoragePaths.getSdRootPath() + File.separator + StoragePaths.ROOT_DIR_NAME),
                StoragePaths.IMAGE_DIR_NAME);
        Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));
    }

    @Override
    public void initPermissions() {
        // Creates each of the app's folders under the external root directory.
        FileUtils.createExternalDirs(StoragePaths.getSdRootPath() + File.separator + StoragePaths.ROOT_DIR_NAME,
                StoragePaths.ALL_DIR_NAMES);
    }

    @Override
    public void initUpdate() {
    }

    @Override
    public void initStatistics() {
        // Only UMeng's preInit runs here; its full init waits for the agreement in initAgreedSdk.
        UMConfigure.preInit(this, UMENG_APPKEY, getMarket());
        MobileLog.init(this);
        MobileLog.setChannel(getMarket());
        String server = getServerSetting();
        // The usage log is pointed at the property's server only when the property is set.
        if (!TextUtils.isEmpty(server)) {
            MobileLog.setServerUrl(server);
        }
    }

    @Override
    public void initPush() {
        if (isAgreementAccepted()) {
            initAgreedServices();
        }
    }

    @Override
    public void initRouter() {
    }

    @Override
    public void initShare() {
        PlatformConfig.setWeixin(WECHAT_APP_ID, WECHAT_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);
    }

    @Override
    public void initThirdParty() {
        String server = getServerSetting();
        if (!TextUtils.isEmpty(server)) {
            // Set before initWithKey so the overridden loading URL is already in place when the ad
            // SDK starts.
            LiOSConfig.LoadingUrl = server + "/loading";
        }
        LiAdSDK.initWithKey(this, LiOSConfig.ServerType.ServerProduct, LI_AD_KEY);
    }

    @Override
    public void onAfterCreate() {
        // Without a stored agreement nothing starts here; initAgreedSdk is public and can be
        // called later.
        if (isAgreementAccepted()) {
            initAgreedSdk();
        }
    }

    @Override
    public void onAppForeground(Activity activity) {
        Logger2.error(tag, "foreground " + activity.getClass().getSimpleName());
    }

    @Override
    public void onEnterBackground() {
        // Marks the app as backgrounded and stamps the time; onSplashStart and setAppInBackground
        // clear the flag.
        appInBackground = true;
        recordBackgroundTime();
    }

    @Override
    public void onTerminated() {
        // Releases the two caches' table helpers, as initDatabase also does before opening them
        // again.
        RecordCache.getInstance().onDestroyTables();
        PlayPositionCache.getInstance().onDestroyTables();
    }

    @Override
    public void onLowMemoryHandle() {
        // Only the image memory caches are emptied; the disk caches stay.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public boolean isMainProcess() {
        // Compares this process's name with the package name, so a secondary process such as
        // package:push gets false.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        // When the process list is unavailable or this pid is not in it, the process counts as the
        // main one.
        return true;
    }

    // ------------------------------------------------------------------ StartAty hooks

    private boolean isAgreementAccepted() {
        // Any non-empty stored agreement version counts as accepted; its value is not compared
        // with anything.
        return !TextUtils.isEmpty(PrefsHelper.getInstance().getString("APP_PRI_USER_VERSION_AGREE", ""));
    }

    public void onSplashStart() {
        startingUp = false;
        appInBackground = false;
    }

    /**
     * A new version runs for the first time: a pending download of an update apk is dropped.
     */
    public void onVersionChanged() {
        PrefsHelper.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0L);
    }

    /**
     * Runs on a worker thread after an upgrade.
     */
    public void cleanCacheOnUpgrade() {
        clearOfflineApk();
        FileUtils.deleteDirectoryContents(StoragePaths.getVideoDir());
    }

    public void initAfterLoading(Activity activity) {
        Logger2.error(tag, "loading done in " + activity.getClass().getSimpleName());
    }

    public void onAgreementAccepted() {
        Logger2.error(tag, "agreement accepted");
    }

    /**
     * The statistics and share SDKs start only once the privacy agreement is accepted.
     */
    public void initAgreedSdk() {
        // Repeated calls return here, so UMeng's full init runs at most once per application
        // instance.
        if (agreedSdkReady) {
            return;
        }
        agreedSdkReady = true;
        UMConfigure.init(this, UMENG_APPKEY, getMarket(), UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
    }

    /**
     * Push and the usage log start only once the privacy agreement is accepted.
     */
    public void initAgreedServices() {
        // Push is started only when PushUtils reports state 0, with auto-resume taken from the
        // user's push setting.
        if (PushUtils.getPushState() == 0) {
            PushUtils.initPushAutoResume(this, VideoSettings.getInstance().isCanPush());
        }
        MobileLog.start();
    }

    public void onPhoneStateGranted() {
        // ClientInfo is read again now that the phone-state permission is granted, and the ad SDK
        // gets the device id it yields.
        ClientInfo.getInstance().init(this);
        LiAdSDK.resetDeviceId(ClientInfo.getInstance().getDeviceId());
    }

    // ------------------------------------------------------------------ session

    public boolean isLoggedIn() {
        // Logged in means a stored user with a non-empty id; a session holding only a token counts
        // as logged out.
        return getUserInfo2() != null && !TextUtils.isEmpty(getUserInfo2().getUserId());
    }

    public UserInfo getUserInfo2() {
        return loginInfo == null ? null : loginInfo.getUserInfo();
    }

    public String getUserId2() {
        // An empty string, never null, when logged out, so isCurrentUser can call equals on it.
        return isLoggedIn() ? getUserInfo2().getUserId() : "";
    }

    /**
     * Replaces the user of the current session and stores it; the token is kept.
     */
    public void setUserInfo(UserInfo userInfo) {
        // A null user is ignored and leaves the session as it is.
        if (userInfo == null) {
            return;
        }
        // Without a session, a new one takes the token carried by the user; an existing session
        // keeps its own token.
        if (loginInfo == null) {
            loginInfo = new LoginProtocol();
            loginInfo.setToken(userInfo.getToken());
        }
        loginInfo.setUserInfo(userInfo);
        DbRecordCache.saveProtocol(DbRecordCache.KEY_CURRENT_USER_INFO, loginInfo);
    }

    public boolean isMobileBound() {
        // True only for a logged-in user with a non-empty phone number.
        return isLoggedIn() && !TextUtils.isEmpty(getUserInfo2().getMobile());
    }

    /**
     * 1 QQ, 2 Sina, 3 WeChat, 4 phone; 0 when nobody is logged in.
     */
    public int getLoginType() {
        return PrefsHelper.getInstance().getInt(KEY_LOGIN_TYPE, 0);
    }

    public void saveLoginInfo(LoginProtocol loginProtocol, int loginType, String account, String md5Password) {
        loginInfo = loginProtocol;
        // loginProtocol must not be null. When the user lacks a token, the session token is copied
        // into it, so the stored user and the session carry the same token.
        if (loginProtocol.getUserInfo() != null && TextUtils.isEmpty(loginProtocol.getUserInfo().getToken())) {
            loginProtocol.getUserInfo().setToken(loginProtocol.getToken());
        }
        // Stored under the key that initDatabase reads at the next start.
        DbRecordCache.saveProtocol(DbRecordCache.KEY_CURRENT_USER_INFO, loginProtocol);
        PrefsHelper.getInstance().putInt(KEY_LOGIN_TYPE, loginType);
        PrefsHelper.getInstance().putString(KEY_LOGIN_ACCOUNT, account);
        // The account and the password value as handed in stay in preferences until
        // clearUserSession empties them.
        PrefsHelper.getInstance().putString(KEY_LOGIN_PASSWORD, md5Password);
    }

    public void clearUserSession() {
        loginInfo = null;
        DbRecordCache.removeProtocol(DbRecordCache.KEY_CURRENT_USER_INFO);
        PrefsHelper.getInstance().putInt(KEY_LOGIN_TYPE, 0);
        PrefsHelper.getInstance().putString(KEY_LOGIN_ACCOUNT, "");
        PrefsHelper.getInstance().putString(KEY_LOGIN_PASSWORD, "");
        // Both cookie stores are emptied, the request client's and the WebView's; the WebView
        // removal is started without a callback.
        HttpManager.getInstance().getCookieCache().removeAll();
        CookieManager.getInstance().removeAllCookies(null);
    }

    public boolean isCurrentUser(UserInfo userInfo) {
        // False when logged out or for a null user; otherwise the two user ids are compared.
        return isLoggedIn() && userInfo != null && getUserId2().equals(userInfo.getUserId());
    }

    /**
     * Hands the session token to the page's cookies, so the page sees the same user as the app.
     */
    public void syncCookies(WebView webView, String url) {
        // A null or empty URL, or one without a host such as about:blank, is skipped.
        if (TextUtils.isEmpty(url) || Uri.parse(url).getHost() == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are allowed for this WebView as well.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String token = loginInfo == null ? "" : loginInfo.getToken();
        // When logged out or the token is null, token= is written with an empty value, replacing a
        // token the page held before; flush then writes the store to disk.
        cookieManager.setCookie(url, TOKEN_COOKIE + "=" + (isLoggedIn() && token != null ? token : ""));
        cookieManager.flush();
    }

    // ------------------------------------------------------------------ routing and state

    public ThirdMessageBean getThirdMessageBean() {
        return thirdMessageBean;
    }

    public void setThirdMessageBean(ThirdMessageBean thirdMessageBean) {
        this.thirdMessageBean = thirdMessageBean;
    }

    public void setStartingUp(boolean startingUp) {
        this.startingUp = startingUp;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public void setAppInBackground(boolean appInBackground) {
        this.appInBackground = appInBackground;
    }

    public void recordBackgroundTime() {
        // Wall-clock milliseconds of the last move to the background.
        backgroundTime = System.currentTimeMillis();
    }

    /**
     * The channel from the manifest's UMENG_CHANNEL meta-data ("" when absent).
     */
    public String getMarket() {
        return SystemUtils.getMetaDataString(this, "UMENG_CHANNEL");
    }

    public void clearOfflineApk() {
        FileUtils.deleteDirectoryContents(StoragePaths.getOfflineApkDir());
    }

    /**
     * Runs on a worker thread: the image caches (memory and disk) and the saved images.
     */
    public void clearAllCaches() {
        Fresco.getImagePipeline().clearCaches();
        FileUtils.deleteDirectoryContents(StoragePaths.getImageDir());
    }
}
