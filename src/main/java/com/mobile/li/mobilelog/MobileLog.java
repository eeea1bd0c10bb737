package com.mobile.li.mobilelog;

import android.content.Context;

import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.core.LogManager2;

public class MobileLog {
    /**
     * Forwards all four arguments unchanged to the LogManager2 singleton's init.
     */
    public static void init(Context context,String appName,String channel,String userKey){
        LogManager2.getInstance().init(context,appName,channel,userKey);
    }


    public static LogConfig getConfig(){
        return LogManager2.getInstance().getConfig();
    }

    /**
     * Same as the four-argument init, with the userKey argument fixed to an empty string.
     */
    public static void init(Context context,String appName,String channel){
        LogManager2.getInstance().init(context,appName,channel,"");
    }

    /**
     * Only the context is needed here; appName and channel are passed on as null.
     */
    public static void init(Context context){
        MobileLog.init(context,null,null);
    }

    /**
     * Builds the record's JSON, stores it for upload and returns it.
     */
    public static String serializeLog(BaseLog baseLog){
        return LogManager2.getInstance().logEvent(baseLog);
    }

    public static String serializeErrorLog(ErrorLog errorLog){
        return LogManager2.getInstance().logError(errorLog);
    }

    /**
     * Starts the upload timer, with a default configuration unless one was set.
     */
    public static void start(){
        if (LogManager2.getInstance().getConfig() == null) {
            LogManager2.getInstance().setConfig(LogConfig.create());
        }
        LogManager2.getInstance().startUploadTimer(LogManager2.getInstance().getConfig().getTimerInterval());
    }

    public static void setConfig(EnvMode envMode){
        LogManager2.getInstance().setEnvMode(envMode);
    }

    public static void setConfig(LogConfig logConfig){
        LogManager2.getInstance().setConfig(logConfig);
    }

    public static void setChannel(String channel){
        LogConfig.channel = channel;
    }

    public static void logExp(String areaId, ExpInfo expInfo){
        LogManager2.registerExp(areaId, expInfo);
    }


    public static void setDebugMode(boolean flag){
        LogManager2.getInstance().setDebug(flag);
    }

    /**
     * Uploads the stored records now; start() must have run.
     */
    public static void flush(){
        LogManager2.getInstance().flushLogs();
    }

    /**
     * The log server the records go to (scheme, host and port).
     */
    public static void setServerUrl(String url){
        LogConfig.serverUrl = url;
    }

    /**
     * Fixed string; it is not read from any build setting.
     */
    public static String getVersion(){
        return "0.1.0";
    }

    public static void upload(){
        flush();
    }

    public enum EnvMode{
        PRODUCT,TEST,TEST2
    }
}
