/*
 * Acts as the singleton entry point for the log framework. init stores the context, initialises
 * prefs and the database, and fills LogConfig's static fields. logEvent and logError turn a bean
 * into JSON through LogJsonBuilder, insert it into LogDatabase as a LogEntry and return the
 * string. setConfig must precede startUploadTimer, setRetryInterval and resetConfig.
 * startUploadTimer must precede flushLogs, because it creates the ReportTask that flushLogs calls.
 * stop cancels the timer and drops the singleton, so the next getInstance returns a fresh object
 * with no config or context.
 */
package com.mobile.li.mobilelog.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mobile.li.mobilelog.MobileLog;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.info.baseinfo.DeviceBasicInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.core.db.LogDatabase;
import com.mobile.li.mobilelog.core.db.model.LogEntry;
import com.mobile.li.mobilelog.core.log.Logger2;
import com.mobile.li.mobilelog.core.net.NetHttpClient2;
import com.mobile.li.mobilelog.core.net.ResultListener;
import com.mobile.li.mobilelog.prefs.PrefsManager;
import com.mobile.li.mobilelog.report.ReportTask;
import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.li.sdk.util.Md5Utils;

import java.util.Date;
import java.util.Timer;

/**
 * 埋点cmd日志记录管理类
 *
 */
public class LogManager2 {

    // 单例模式的实例
    private static LogManager2 instance;
    // 日志配置间
    private LogConfig config;
    // 定时器任务
    private Timer timer;
    // 定时器任务
    private ReportTask uploadTask;
    // 调试模式
    private boolean debug;
    // 上下文
    private Context context;


    /**
     * 构造函数
     */
    private LogManager2() {
        // hide constructor
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public synchronized static LogManager2 getInstance() {

        // Created lazily; the synchronized method ensures concurrent first calls share one
        // instance.
        if (LogManager2.instance == null) {
            LogManager2.instance = new LogManager2();
        }

        return LogManager2.instance;
    }

    /**
     * 获取发送日志的配置参数
     *
     * @return 配置参数对象
     */
    public LogConfig getConfig() {
        // Null until setConfig has been called.
        return this.config;
    }

    /**
     * 立刻写入log
     */
    public void flushLogs() {
        // Requires startUploadTimer to have run, since uploadTask is only created there.
        uploadTask.sendNow();
    }

    /**
     * 重置配置对象
     */
    public void resetConfig() {
        // 将配置对象还原为默认配置
        this.config.reset();
    }

    /**
     * 初始化日志框架
     *
     * @param context 上下文对象
     */
    public void init(Context context, String appName, String channel, String userKey) {
        // This context is later handed to LogJsonBuilder, DeviceUtil.log and ReportTask.
        this.context = context;
        //prefs 初始化
        PrefsManager.getInstance().init(context, LogConfig.sharedPrefsName);
        //数据库初始化
        LogDatabase.getInstance().init(context, LogConfig.dbName);

        LogConfig.channel = channel;
        // Appends to the current value. With appName "shop", the result becomes "appshop", and a
        // second init gives "appshopshop".
        LogConfig.appName = LogConfig.appName + appName;
        LogConfig.userKey = userKey;
        if (!TextUtils.isEmpty(userKey)) {
            // An empty userKey leaves any previously encoded value in place.
            LogConfig.userKeyEncoded = Md5Utils.md5(LogConfig.userKey);
        }

        // Gives a brand_model string.
        LogConfig.deviceTag = DeviceUtil.getBrand() + "_" + DeviceUtil.getDeviceModel();
        // Appends the OS version to the "android-" prefix; calling init again appends a second
        // time.
        LogConfig.osTag = LogConfig.osTag + DeviceUtil.getOsVersion();
        try {
            // If the package lookup fails in any way, appVersion becomes an empty string.
            LogConfig.appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            LogConfig.appVersion = "";
        }
        try {
            // 创建一个WebView获取UserAgent信息
            WebView webView = new WebView(this.context);
            // The WebView exists only to read the default user-agent string; it is stopped and
            // destroyed right after. Any failure leaves the user agent empty.
            LogConfig.userAgent = webView.getSettings().getUserAgentString();
            webView.stopLoading();
            webView.destroy();
        } catch (Exception ex) {
            LogConfig.userAgent = "";
        }

    }

    /**
     * 结束定时器任务
     */
    public void stop() {

        // Later getInstance calls build a new manager, but references to this object remain
        // usable.
        instance = null;

        if (timer != null) {
            // Cancelling discards the scheduled ReportTask runs.
            timer.cancel();
        }

        DeviceUtil.log(context, "LogFrameWork Stop");

    }

    public void setRetryInterval(long time) {
        // Needs setConfig to have set config first.
        config.setRetryInterval(time);
    }

    public void clearAllLogs() {
        DeviceUtil.log(context, "LogFrameWork clearAllLog");
        // The cutoff is the current time in milliseconds, so entries stored up to this moment fall
        // before it.
        long time = new Date().getTime();
        LogDatabase.getInstance().deleteOlderThan(time);
    }

    public void setEnvMode(MobileLog.EnvMode envMode) {
        // Any value other than TEST or TEST2, null included, selects the production server.
        if (envMode == MobileLog.EnvMode.TEST) {
            LogConfig.serverUrl = LogConfig.testServerUrl;
        } else if (envMode == MobileLog.EnvMode.TEST2) {
            LogConfig.serverUrl = LogConfig.testServer2Url;
        } else {
            LogConfig.serverUrl = LogConfig.productionServerUrl;
        }
    }

    public void setDebug(boolean debugFlag) {
        this.debug = debugFlag;
        // Also switches Logger2 output on or off.
        Logger2.setEnabled(debugFlag);
    }

    public void setCustomParam(String customParam) {
        LogConfig.customParam = customParam;
    }

    /**
     * 新增事件，自动补充内容
     *
     * @param localMessage 日志对象
     * @return 处理后的日志内容JSON字符串
     */
    public synchronized String logEvent(BaseLog localMessage) {
        // synchronized serialises access to LogJsonBuilder's static state and the database inserts
        // for calls made through this manager.
        String result = LogJsonBuilder.buildLog(context, localMessage).toString();

        DeviceUtil.log(context, "onEvent msg=" + result);

        LogEntry entry = new LogEntry(result);
        LogDatabase.getInstance().insert(entry);

        return result;
    }

    /**
     * 新增事件，自动补充内容
     *
     * @param localMessage 错误日志对象
     * @return 处理后的日志内容JSON字符串
     */
    public synchronized String logError(ErrorLog localMessage) {
        // Uses the same store-and-return path as logEvent, but through the error builder.
        String result = LogJsonBuilder.buildErrorLog(context, localMessage).toString();

        DeviceUtil.log(context, "onEvent msg=" + result);

        LogEntry entry = new LogEntry(result);
        LogDatabase.getInstance().insert(entry);

        return result;
    }

    /**
     * 设置上报日志参数
     *
     * @param config 日志上报的参数对象
     */
    public void setConfig(LogConfig config) {

        // 记录日志上报参数对象
        this.config = config;

    }

    /**
     * 启动定时器任务
     *
     * @param timerInterval 设定的任务间隔毫秒数
     */
    public void startUploadTimer(long timerInterval) {

        // 设置定时器
        config.setTimerInterval(timerInterval);

        // 停止定时器
        if (timer != null) {
            // The old timer is cancelled first so that two timers never report at once.
            timer.cancel();
        }
        timer = null;
        // The period is read back through getTimerInterval, so startUploadTimer(5000) actually
        // runs every 60000 ms. The first run starts immediately, with a delay of 0.
        uploadTask = null;

        // 创建定时器
        timer = new Timer();

        // 创建任务对象
        uploadTask = new ReportTask(this.context);

        // 启动定时任务，初始启动间隔为 0，定时间隔为参数设定
        timer.schedule(uploadTask, 0, config.getTimerInterval());
    }

    /**
     * 发送日志
     */
    private void sendLog(LogEntry entry) {
        String url = LogConfig.serverUrl + LogConfig.gifPath;
        // The entry's stored JSON text is appended directly after "data=".
        final String params = "data=" + entry.getData();
        // A GET with no headers. The listener only writes the outcome through DeviceUtil.log and
        // does not resend or delete the entry.
        NetHttpClient2.sendWithoutHeaders(NetHttpClient2.HttpMethod.GET, url, params, new ResultListener() {
            @Override
            public void onPreLoad() {
                DeviceUtil.log(context, "start get log message");

            }

            @Override
            public void onResult(String response) {
                DeviceUtil.log(context, "start get log message result:success");

            }

            @Override
            public void onError() {
                DeviceUtil.log(context, "start get log message result:fail");

            }
        });
    }


    public static void setUserKey(String userKey) {
        LogConfig.userKey = userKey;
        // An empty key keeps the previous encoded value, matching init.
        if (!TextUtils.isEmpty(userKey)) {
            LogConfig.userKeyEncoded = Md5Utils.md5(LogConfig.userKey);
        }

        // Resets DeviceBasicInfo's log settings after the key changes.
        DeviceBasicInfo.getInstance().resetLogSetting();
    }

    public static void registerExp(String areaId, ExpInfo expInfo) {
        // Delegates to LogJsonBuilder's static area-to-exp map.
        LogJsonBuilder.registerExp(areaId, expInfo);
    }


}
