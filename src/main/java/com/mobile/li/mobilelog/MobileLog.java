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
    public static void logEvent(Context context,String share,String version,String debug){
        LogManager2.getInstance().init(context,share,version,debug);
    }


    public static LogConfig getConfig(){
        return LogManager2.getInstance().getConfig();
    }

    /**
     * Same as logEvent, with the debug argument fixed to an empty string.
     */
    public static void logEventWithoutExtra(Context context,String share,String version){
        LogManager2.getInstance().init(context,share,version,"");
    }

    /**
     * Only the context is needed here; share and version are passed on as null.
     */
    public static void init(Context context){
        MobileLog.logEventWithoutExtra(context,null,null);
    }

    public static String serializeLog(BaseLog baseLog){
        return "";
    }

    public static String serializeErrorLog(ErrorLog errorLog){
        return "";
    }

    public static void start(){

    }

    public static void setConfig(EnvMode envMode){

    }

    public static void setConfig(LogConfig logConfig){

    }

    public static void setChannel(String channel){

    }

    public static void logExp(String from, ExpInfo expInfo){

    }


    public static void setDebugMode(boolean flag){

    }

    public static void flush(){

    }

    public static void setServerUrl(String url){

    }

    /**
     * Fixed string; it is not read from any build setting.
     */
    public static String getVersion(){
        return "0.1.0";
    }

    public static void upload(){

    }

    public enum EnvMode{
        PRODUCT,TEST,TEST2
    }
}
