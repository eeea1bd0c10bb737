/*
 * Holds the logging settings: most fields are static and shared across the process, while the two
 * intervals belong to each instance. LogManager2 in this document rewrites the static fields: init
 * fills the app, channel, user, device, OS, version and user-agent fields, and setEnvMode picks
 * serverUrl. The interval getters raise any stored value that is at or below its static minimum up
 * to that minimum. They write the raised value back, so later reads return it too. The empty reset
 * leaves an instance unchanged.
 */
package com.mobile.li.mobilelog.core;

/**
 * 日志配置
 */
public class LogConfig {
    // 测试服务器
    public static final String testServerUrl = "http://203.0.113.10:8506";
    public static final String productionServerUrl = "https://log.example";
    public static final String testServer2Url = "http://203.0.113.10:8508";
    // 服务器地址
    public static String serverUrl = testServerUrl;
    public static String logPath = "/app_log";
    /**
     * Appended to serverUrl to build the request URL in LogManager2.sendLog.
     */
    public static String gifPath = "/log.gif";
    // 共享参数文件名
    public static final String sharedPrefsName = "LI.MOBILElOG.SHARED";
    // 数据库文件名
    public static final String dbName = "LI.MOBILElOG.DB";
    // SDK版本号
    public static final String sdkVersion = "0.1.0";
    // 应用名称
    public static String appName = "app";
    // 平台名称
    public static String platform = "android";
    // 渠道号
    public static String channel = "";
    // 用户名
    public static String userKey = "";
    // 用户名称散列值
    public static String userKeyEncoded = "";
    // 设备标签
    public static String deviceTag = "";
    // 系统标签
    public static String osTag = "android-";
    // 用户代理
    public static String userAgent = "";
    // 自定义参数
    public static String customParam = "";
    // 应用版本号
    public static String appVersion = "";
    // 设备标识符
    public static String deviceId = "";
    // 上报定时器间隔最小值
    public static long minTimerInterval = 60L * 1000L;
    // 重传间隔最小值
    public static long minRetryInterval = 30L * 1000L;
    // 日志最大保留时间 24小时
    public static long maxLogAge = 24 * 3600L * 1000L;
    //定时器上报时间间隔
    private long timerInterval;
    //发送失败的时间间隔
    private long retryInterval;

    /**
     * 构造函数
     *
     */
    public LogConfig() {
    }

    /**
     * 创建一个实例
     *
     * @return 实例对象
     */
    public static LogConfig create() {
        return new LogConfig();
    }



    /**
     * 获取上传日志的定时器间隔   定时器时间
     *
     * @return 间隔毫秒数
     */
    public long getTimerInterval() {

        //定时间隔不小于最小值
        if (this.timerInterval <= minTimerInterval) {
            // An unset interval of 0 becomes 60000 here; 90000 is kept. Because the test is <=, a
            // value equal to the minimum is simply rewritten unchanged.
            this.timerInterval = minTimerInterval;
        }
        return timerInterval;
    }

    /**
     * 获取失败后重发数据的间隔时间
     *
     * @return 间隔毫秒数
     */
    public long getRetryInterval() {

        //重传间隔
        if (this.retryInterval <= minRetryInterval) {
            // Example: a stored 10000 is raised to 30000 and kept from then on; 45000 passes
            // through.
            this.retryInterval = minRetryInterval;
        }
        return retryInterval;
    }

    /**
     * 设置上报日志的定时间隔
     *
     * @param timerInterval 间隔时间
     */
    public void setTimerInterval(long timerInterval) {
        // No check happens here; the minimum is applied only when getTimerInterval is read.
        this.timerInterval = timerInterval;
    }

    /**
     * 设置失败后重传间隔
     *
     * @param retryInterval 间隔时间
     */
    public void setRetryInterval(long retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void reset() {

    }
}
