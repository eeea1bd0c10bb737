/*
 * Collects ad event logs, encodes each as Base64 JSON, and uploads them through NetManager,
 * keeping deferred or failed ones in the DBHelper store. The single instance, created lazily by
 * getInstance, starts a Timer that runs logPush every 60 seconds after a first 60-second delay.
 * onAdLog sends one log at once and stores it only if the send fails; onAdLogDelay only stores it.
 * logPush then reads the stored logs, uploads them as one batch, and deletes them only after a
 * successful upload. Database work is handed to the ResourceManager pool rather than done on the
 * caller's or the timer's thread.
 */
package ad.li.project.jzw.com.liadlibrary.Log;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.LogObjectData;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.NetSendLogInterface;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceManager;
import ad.li.project.jzw.com.liadlibrary.Util.Base64Utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Log日志管理类
 */
public class LogManager {
    private String TAG = LogManager.class.getSimpleName();
    public final static String LOG_ACT_REQ = "req";
    public final static String LOG_ACT_EXP = "exp";
    public final static String LOG_ACT_CLK = "clk";
    public final static String LOG_ACT_LOG = "log";

    //    错误类型
    public final static String LOG_ERROR_LUA_RUN = "0";       //   “0”：lua运行错误
    public final static String LOG_ERROR_LUA_DOWNLOAD = "1";  //  “1”：lua下载错误
    public final static String LOG_ERROR_SOURCE_DOWNLOAD = "2";    //  “2”：资源下载错误
    public final static String LOG_ERROR_NET_REQUEST = "3";   //  “3”：网络请求错误
    public final static String LOG_ERROR_JSON_ERROR = "4";     //  “4”：json更新错误
    public final static String LOG_ERROR_VIDEO_ERROR = "5";     //  "5"：视频播放错误

    private static LogManager instance = null;
    /**
     * Serves both as the first delay and as the repeat period of the upload timer.
     */
    private static long DEFAULT_CONFIG_POLLING_TIME = 60000L;   //  60秒
    private Timer mTimer;

    /**
     * Private so the only instance comes from getInstance; building it starts the polling, so no
     * periodic upload happens before the first getInstance call.
     */
    private LogManager() {
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                logPush();
            }
        };
        mTimer.schedule(timerTask, DEFAULT_CONFIG_POLLING_TIME, DEFAULT_CONFIG_POLLING_TIME);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances and with them two timers.
     */
    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * 日志的轮训推送
     */
    private void logPush() {
        ResourceManager.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                // Taken once so the query and the later delete receive the same time argument.
                final long time = (new Date()).getTime();
                final List<LogObjectData> list = DBHelper.getInstance().getLogsByTime(time);
                final List<String> logList = new ArrayList<>();
                // With nothing stored, this tick makes no network call.
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    // Only the stored Base64 content strings are sent, one entry per stored row.
                    logList.add(list.get(i).getContent());
                }
                NetManager.getInstance().sendAdLog(logList, new NetSendLogInterface() {
                    @Override
                    public void onResult(boolean isSuccessful) {
                        if (isSuccessful) {
                            LogHelper.e(TAG, "日志上传成功" + logList.size());
                            // The delete is handed back to the pool instead of running inside the
                            // network callback.
                            ResourceManager.getInstance().getPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    DBHelper.getInstance().deleteLogsByTime(time);
                                }
                            });
                        } else {
                            // On failure the rows stay stored, so the next timer tick tries them
                            // again.
                            LogHelper.e(TAG, "日志上传失败" + logList.size());
                        }
                    }
                });
            }
        });
    }

    /**
     * 推送日志：实时推送，上传失败做缓存处理
     *
     * @param object 日志源：原内容为json格式，base64加密
     */
    public void onAdLog(Map<String, Object> object) {
        // Fills a missing or empty st with epoch seconds as a string, e.g. 1234567890 ms becomes
        // "1234567"; a present st must be a String or the cast throws ClassCastException, and the
        // caller's map is changed in place.
        if (object.get("st") == null || TextUtils.isEmpty((String) object.get("st"))) {
            object.put("st", "" + new Date().getTime() / 1000L);
        }
        final String objStr = (new JSONObject(object)).toString();
        // The Base64 form is what is both sent and cached, so logPush can later send stored rows
        // unchanged.
        final String logStr = Base64Utils.encodeString(objStr);
        LogHelper.e(TAG, "onAdLog:" + logStr);

        List<String> list = new ArrayList<>();
        list.add(logStr);
        NetManager.getInstance().sendAdLog(list, new NetSendLogInterface() {
            @Override
            public void onResult(boolean isSuccessful) {
                if (isSuccessful) {
                    LogHelper.e(TAG, "onAdLog success");
                    return;
                } else {
                    LogHelper.e(TAG, "onAdLog error");
                }
                // Reached only after a failed send: the same encoded string is stored so the
                // periodic logPush retries it.
                ResourceManager.getInstance().getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        DBHelper.getInstance().insertLogData(logStr);
                    }
                });
            }
        });
    }

    /**
     * 推送日志：非实时，做缓存处理，统一上传
     *
     * @param object 日志源：原内容为json格式，base64加密
     */
    public void onAdLogDelay(Map<String, Object> object) {
        // Same st defaulting as onAdLog, including the in-place change to the caller's map.
        if (object.get("st") == null || TextUtils.isEmpty((String) object.get("st"))) {
            object.put("st", "" + new Date().getTime() / 1000L);
        }
        final String log = (new JSONObject(object)).toString();
        final String logB = Base64Utils.encodeString(log);
        LogHelper.e(TAG, "onAdLogDelay:" + logB);

        // No send here; the row waits in storage until a later logPush uploads it.
        ResourceManager.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                DBHelper.getInstance().insertLogData(logB);
            }
        });
    }
}
