/*
 * Hosts the ad overlay views for a video player and drives them from one status field. start()
 * requests ad info once from INIT. A successful reply fills adInfoProtocol and starts the main
 * view. Scripts running in the views then call back through the delegate methods to create more
 * views, write logs, ping monitor URLs, poll the playback time or pause the host video. Logs go to
 * LogManager and monitor pings to NetManager. Actions the host must carry out go to the status
 * listener as actType/actValue maps. View work is posted with runOnUIThread, and stop() sets
 * DESTROY, which several queued UI tasks check before touching views.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.Model.LiVPLuaModel;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.Net.HttpService;
import ad.li.project.jzw.com.liadlibrary.Log.LogManager;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaADUtils;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;
import ad.li.project.jzw.com.liadlibrary.Util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LVPController implements LVPControllerDelegate {

    /**
     * Period of the player timer in milliseconds: the first tick comes after 1000 ms and then one
     * every 1000 ms.
     */
    private static long DEFAULT_CONFIG_POLLING_TIME = 1000;

    private Context mContext;
    private LVPControllerConfig config;
    private LVPSize lvpSize;
    private FrameLayout layout;
    private HttpService httpService;
    /**
     * Ad info from the last successful request or accepted updateADContent; createVPView does
     * nothing while this is null.
     */
    private LiAdInfoProtocol adInfoProtocol;
    /**
     * Main view built from the base script when the ad request succeeds; null before that and
     * after stop().
     */
    private LiVPView osVPView;
    /**
     * Extra views made on script request through createVPView; emptied by stop() and by an
     * accepted updateADContent.
     */
    private List<LiVPView> vpViewArray;
    /**
     * Lifecycle gate read by start, the request callbacks and the UI tasks: INIT, then REQUEST,
     * then REQUEST_SUCCESS or REQUEST_ERROR, and DESTROY after stop().
     */
    private LiVpStatusCode statusCode;
    private LVPControllerStatusNotifyInterface mLVPControllerStatusNotifyInterface;
    private LVPVideoPlayerInterface mLVPVideoPlayerInterface;
    /**
     * Polling timer; at most one runs because startPlayerTimer cancels the previous one first.
     */
    private Timer mTimer;

    public LVPController(Context context, LVPControllerConfig cfg, LVPSize size) {
        config = cfg;
        mContext = context;
        layout = new FrameLayout(context);
        lvpSize = size;
        httpService = new HttpService();
        vpViewArray = new ArrayList<>();
        statusCode = LiVpStatusCode.INIT;
        // A null size falls back to a default LVPSize, so later getWidth/getHeight calls never
        // meet null.
        if (size == null) {
            lvpSize = new LVPSize();
        }
    }

    /**
     * Runs on the Timer's own thread. The views are updated through runOnUIThread. A negative
     * current time skips the tick, so no view sees it.
     */
    private void playerTimerBack() {
        if (mLVPVideoPlayerInterface != null) {
            // Read on the timer thread and held in a final local, so the posted task shows this
            // tick's value.
            final long currentPlayTime = mLVPVideoPlayerInterface.lvp_videoPlayerCurrentTime();
            if (currentPlayTime >= 0) {
                LiLuaUIUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (osVPView != null) {
                            osVPView.updatePlayerTimer(currentPlayTime);
                        }
                        for (LiVPView view : vpViewArray) {
                            view.updatePlayerTimer(currentPlayTime);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void adActionExpClickLog(LuaTable param) {
        // Null or empty tables are ignored. The table becomes a Java map and act picks the path:
        // exp and clk are expanded and logged at once, req is logged at once, and any other or
        // missing act goes to the delayed log.
        if (param != null && param.keys().length > 0) {
            // 解析table
            Map<String, Object> paramMap = Utils.luaTableToMap(param);
            if (paramMap.get("act") != null && !TextUtils.isEmpty((String)paramMap.get("act"))) {
                String act = (String)paramMap.get("act");
                if (act.equals(LogManager.LOG_ACT_EXP) || act.equals(LogManager.LOG_ACT_CLK)) {
                    // Ad URL placeholders are expanded through replaceADURL; a nil result becomes
                    // an empty string.
                    if (paramMap.get("url") != null && paramMap.get("url") instanceof String) {
                        LuaValue urlLuaValue = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String)paramMap.get("url")));
                        String urlStr = urlLuaValue.optjstring("");
                        paramMap.put("url", urlStr);
                    }

                    // Here monitorUrl is a Lua table of URLs. Each entry is expanded, pinged
                    // through onAdMonitor and collected, and the map entry becomes a Java list, so
                    // onAdLog sees plain strings.
                    if (paramMap.get("monitorUrl") != null && paramMap.get("monitorUrl") instanceof LuaValue) {
                        LuaValue monitorUrlListLuaValue = (LuaValue)paramMap.get("monitorUrl");
                        List<String> urlList = new ArrayList<>();
                        if (monitorUrlListLuaValue.istable()) {
                            for (int i = 0; i < monitorUrlListLuaValue.length(); i++) {
                                // Lua arrays start at 1: a two-entry table is read at indexes 1
                                // and 2 for i = 0 and 1.
                                int urlIndex = i + 1;
                                LuaValue itemValue = monitorUrlListLuaValue.get(urlIndex);
                                itemValue = LiLuaADUtils.replaceADURL(itemValue);
                                urlList.add(itemValue.optjstring(""));
                                onAdMonitor(itemValue.optjstring(""));
                            }
                        }
                        paramMap.put("monitorUrl", urlList);
                    }
                    // Logged before the click notice, so the log entry holds the expanded URLs.
                    onAdLog(paramMap);
                    // Only a click asks the host to open the ad link, and only when url was a
                    // string.
                    if (act.equals(LogManager.LOG_ACT_CLK)) {
                        if (paramMap.get("url") != null && paramMap.get("url") instanceof String) {
                            if (mLVPControllerStatusNotifyInterface != null) {
                                Map<String, String> paramMap2 = new HashMap<>();
                                paramMap2.put("actType", LVPControllerStatusNotifyInterface.LVPActionTypeOpenLink);
                                paramMap2.put("actValue", (String)paramMap.get("url"));
                                mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(paramMap2);
                            }
                        }
                    }
                } else if (act.equals(LogManager.LOG_ACT_REQ)) {
                    onAdLog(paramMap);
                } else {
                    onAdLogDelay(paramMap);
                }
            } else {
                onAdLogDelay(paramMap);
            }

        }
    }

    @Override
    public void adActionLog(LuaTable param) {
        // Same routing as adActionExpClickLog, but here monitorUrl is a single string: it is
        // expanded and then pinged once.
        if (param != null && param.keys().length > 0) {
            // 解析table
            Map<String, Object> paramMap = Utils.luaTableToMap(param);
            if (paramMap.get("act") != null && !TextUtils.isEmpty((String)paramMap.get("act"))) {
                String act = (String)paramMap.get("act");
                if (act.equals(LogManager.LOG_ACT_EXP) || act.equals(LogManager.LOG_ACT_CLK)) {
                    if (paramMap.get("url") != null && paramMap.get("url") instanceof String) {
                        LuaValue urlLuaValue = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String)paramMap.get("url")));
                        String urlStr = urlLuaValue.optjstring("");
                        paramMap.put("url", urlStr);
                    }
                    if (paramMap.get("monitorUrl") != null && paramMap.get("monitorUrl") instanceof String) {
                        LuaValue monitorUrlLuaValue = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String)paramMap.get("monitorUrl")));
                        String monitorUrlStr = monitorUrlLuaValue.optjstring("");
                        paramMap.put("monitorUrl", monitorUrlStr);
                    }
                    // This check reads the rewritten entry, which is still a String, so the ping
                    // uses the expanded URL.
                    if (paramMap.get("monitorUrl") != null && paramMap.get("monitorUrl") instanceof String) {
                        onAdMonitor((String)paramMap.get("monitorUrl"));
                    }
                    onAdLog(paramMap);
                    if (act.equals(LogManager.LOG_ACT_CLK)) {
                        if (paramMap.get("url") != null && paramMap.get("url") instanceof String) {
                            if (mLVPControllerStatusNotifyInterface != null) {
                                Map<String, String> paramMap2 = new HashMap<>();
                                paramMap2.put("actType", LVPControllerStatusNotifyInterface.LVPActionTypeOpenLink);
                                paramMap2.put("actValue", (String)paramMap.get("url"));
                                mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(paramMap2);
                            }
                        }
                    }
                } else if (act.equals(LogManager.LOG_ACT_REQ)) {
                    onAdLog(paramMap);
                } else {
                    onAdLogDelay(paramMap);
                }
            } else {
                onAdLogDelay(paramMap);
            }

        }
    }

    @Override
    public void adActionSimpleClick(String url) {
        // Only pings the expanded URL; it writes no log entry and sends no open-link notice.
        if (!TextUtils.isEmpty(url)) {
            LuaValue urlLuaValue = LiLuaADUtils.replaceADURL(LuaValue.valueOf(url));
            String urlStr = urlLuaValue.optjstring("");
            onAdMonitor(urlStr);
        }
    }

    @Override
    public void createVPView(final LuaTable data) {
        // Needs ad info from a successful request or updateADContent; without it the request is
        // dropped before any view is made.
        if (adInfoProtocol == null) {
            return;
        }
        // 新建一个LiVPView
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // stop() may run between posting and running this task; a destroyed controller
                // adds no views.
                if (statusCode == LiVpStatusCode.DESTROY) {
                    return;
                }
                LiVPView vpView = new LiVPView(mContext, lvpSize);
                vpView.setLVPControllerDelegate(LVPController.this);
                layout.addView(vpView, new FrameLayout.LayoutParams((int)lvpSize.getWidth(), (int)lvpSize.getHeight()));

                LiVPLuaModel luaModel = new LiVPLuaModel();
                luaModel.setLid(adInfoProtocol.getLid());
                // data supplies url, md5 and localName for the script; a missing key becomes an
                // empty string.
                luaModel.setUrl(data.get("url").optjstring(""));
                luaModel.setMd5(data.get("md5").optjstring(""));
                luaModel.setLocalName(data.get("localName").optjstring(""));
                // vpType tells the script the config kind: "2" for LiveOS and "1" for anything
                // else, including a null type.
                String videoType = "1";
                if (config.getType() == LVPControllerConfig.LVPConfigType.LiveOS) {
                    videoType = "2";
                }
                data.set("vpType", videoType);
                luaModel.setData(data);
                luaModel.setPath("");

                // Tracked so that pause, resume, resize, timer ticks and stop reach this view too.
                vpViewArray.add(vpView);
                vpView.start(luaModel);
            }
        });
    }

    public ViewGroup getView() {
        return layout;
    }

    /**
     * The size is stored on the caller's thread and applied later on the UI thread; any fraction
     * in width or height is dropped by the int cast.
     */
    public void notifyVideoScreenChanged(LVPSize size) {
        if (size == null) {
            lvpSize = new LVPSize();
        } else {
            lvpSize = size;
        }
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == LiVpStatusCode.DESTROY) {
                    return;
                }
                if (osVPView != null) {
                    // Each view keeps its own LayoutParams object; only width and height change
                    // before it is set back, and then the view is told the new size.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)osVPView.getLayoutParams();
                    params.width = (int)lvpSize.getWidth();
                    params.height = (int)lvpSize.getHeight();
                    osVPView.setLayoutParams(params);
                    osVPView.updateVideoPlayerSize(lvpSize);
                }
                for (LiVPView vp : vpViewArray) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)vp.getLayoutParams();
                    params.width = (int)lvpSize.getWidth();
                    params.height = (int)lvpSize.getHeight();
                    vp.setLayoutParams(params);
                    vp.updateVideoPlayerSize(lvpSize);
                }
            }
        });
    }

    /**
     * Hands the map straight to LogManager; onAdLogDelay below uses the log manager's delayed path
     * instead.
     */
    @Override
    public void onAdLog(Map<String, Object> logMap) {
        LogManager.getInstance().onAdLog(logMap);
    }

    @Override
    public void onAdLogDelay(Map<String, Object> logMap) {
        LogManager.getInstance().onAdLogDelay(logMap);
    }

    @Override
    public void onAdMonitor(String monitorUrl) {
        // Null or empty URLs are skipped; any other URL goes out as a plain request through
        // NetManager.
        if (!TextUtils.isEmpty(monitorUrl)) {
            NetManager.getInstance().requestSimpleUrl(monitorUrl);
        }
    }

    public void pause() {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Only views of a successful request are paused; before the request, after an
                // error or after stop this does nothing.
                if (statusCode != LiVpStatusCode.REQUEST_SUCCESS) {
                    return;
                }
                if (osVPView != null) {
                    osVPView.pause();
                }
                for (LiVPView view : vpViewArray) {
                    view.pause();
                }
            }
        });
    }

    /**
     * Stops everything on the UI thread, then resets to INIT so that start() passes its guard and
     * requests ad info again.
     */
    public void restart() {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                stop();
                statusCode = LiVpStatusCode.INIT;
                start();
            }
        });
    }

    public void resume() {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode != LiVpStatusCode.REQUEST_SUCCESS) {
                    return;
                }
                if (osVPView != null) {
                    osVPView.resume();
                }
                for (LiVPView view : vpViewArray) {
                    view.resume();
                }
            }
        });
    }

    public void setLVPVideoPlayerInterface(LVPVideoPlayerInterface LVPVideoPlayerInterface) {
        mLVPVideoPlayerInterface = LVPVideoPlayerInterface;
    }

    public void setStatusNotifyListener(
            LVPControllerStatusNotifyInterface controllerStatusNotifyInterface) {
        mLVPControllerStatusNotifyInterface = controllerStatusNotifyInterface;
    }

    /** Tells the host the ad request's status: "1" on success, "0" on a failure. */
    private void notifyRequestStatus(String value) {
        if (mLVPControllerStatusNotifyInterface != null) {
            Map<String, String> statusMap = new HashMap<>();
            statusMap.put("actType", LVPControllerStatusNotifyInterface.LVPActionTypeVPRequestStatus);
            statusMap.put("actValue", value);
            mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(statusMap);
        }
    }

    public void start() {
        // Runs only from INIT; calls made while requesting, after a result or after stop return at
        // once. restart() is the way back to INIT.
        if (statusCode != LiVpStatusCode.INIT) {
            return;
        }
        // Set before the request is sent, so a second start() call is refused.
        statusCode = LiVpStatusCode.REQUEST;

        String videoType = "1";
        if (config.getType() == LVPControllerConfig.LVPConfigType.LiveOS) {
            videoType = "2";
        }
        final String objType = videoType;
        // 需要请求当前广告列表
        httpService.requestAdInfo(config.getIdentifier(), config.getExtendMap(), videoType, new HttpService.NetVPResultInterface() {
            @Override
            public void onError() {
                // Callbacks are ignored unless still waiting, so a reply that arrives after stop
                // (DESTROY) changes nothing.
                if (statusCode != LiVpStatusCode.REQUEST) {
                    return;
                }
                statusCode = LiVpStatusCode.REQUEST_ERROR;
                notifyRequestStatus("0");
            }

            @Override
            public void onResult(Object result) {
                if (statusCode != LiVpStatusCode.REQUEST) {
                    return;
                }
                // Any result that is not a LiAdInfoProtocol counts as an error and reports "0".
                if (result instanceof LiAdInfoProtocol) {
                    statusCode = LiVpStatusCode.REQUEST_SUCCESS;
                    adInfoProtocol = (LiAdInfoProtocol)result;

                    // An existing main view is reused; stop() nulls it, so a restart builds a
                    // fresh one.
                    if (osVPView == null) {
                        osVPView = new LiVPView(mContext, lvpSize);
                        osVPView.setLVPControllerDelegate(LVPController.this);
                    }

                    layout.addView(osVPView, new FrameLayout.LayoutParams((int)lvpSize.getWidth(), (int)lvpSize.getHeight()));

                    LiVPLuaModel luaModel = new LiVPLuaModel();
                    luaModel.setLid(adInfoProtocol.getLid());
                    luaModel.setUrl(adInfoProtocol.getBaseLua().getUrl());
                    luaModel.setMd5(adInfoProtocol.getBaseLua().getMd5());
                    luaModel.setPath("");
                    luaModel.setLocalName("vp");
                    // The base script gets the raw ad content and vpType, and its local name is
                    // fixed as vp.
                    LuaTable data = new LuaTable(0, 1);
                    data.set("adContent", adInfoProtocol.getAdContent());
                    data.set("vpType", objType);
                    luaModel.setData(data);
                    osVPView.start(luaModel);

                    // The host hears "1" only after the main view has been started.
                    notifyRequestStatus("1");
                } else {
                    statusCode = LiVpStatusCode.REQUEST_ERROR;
                    notifyRequestStatus("0");
                }
            }
        });
    }

    @Override
    public void startPlayerTimer() {
        // Cancel first, so repeated calls never leave two timers ticking.
        stopPlayerTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                playerTimerBack();
            }
        }, DEFAULT_CONFIG_POLLING_TIME, DEFAULT_CONFIG_POLLING_TIME);
    }

    public void stop() {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // DESTROY is set first, so UI tasks that run after this one see it and return
                // early.
                statusCode = LiVpStatusCode.DESTROY;
                stopPlayerTimer();
                if (osVPView != null) {
                    osVPView.stop();
                }
                osVPView = null;
                for (LiVPView view : vpViewArray) {
                    view.stop();
                }
                vpViewArray.clear();
                // Detaches every child, the main view included.
                layout.removeAllViews();
            }
        });
    }

    @Override
    public void stopPlayerTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void updateADContent(final String adContentStr) {
        // Empty content is ignored and no state is touched.
        if (TextUtils.isEmpty(adContentStr)) {
            return;
        }
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == LiVpStatusCode.DESTROY) {
                    return;
                }
                LiAdInfoProtocol newProtocol = LiAdInfoProtocol.getLiAdInfoProtocol(adContentStr);
                // Accepted only if parsing worked, the first plan has at least one creative and
                // the base script has a non-empty URL; otherwise the current ad info and views
                // stay as they are.
                if (newProtocol != null && newProtocol.getPlans() != null && newProtocol.getPlans().size() > 0 &&
                        newProtocol.getPlans().get(0).getCreatives() != null && newProtocol.getPlans().get(0).getCreatives().size() > 0 &&
                        newProtocol.getBaseLua() != null && !TextUtils.isEmpty(newProtocol.getBaseLua().getUrl())) {
                    // 给md5赋值
                    if (TextUtils.isEmpty(newProtocol.getBaseLua().getMd5())) {
                        newProtocol.getBaseLua().setMd5("");
                    }
                    // The main view keeps running. Only the views made by createVPView are stopped
                    // and removed, and later createVPView calls use the new ad info.
                    adInfoProtocol = newProtocol;
                    // 清除之前创建的view
                    for (LiVPView view : vpViewArray) {
                        view.stop();
                        layout.removeView(view);
                    }
                    vpViewArray.clear();
                }
            }
        });
    }

    @Override
    public long videoPlayerCurrentDuration() {
        // Without a player interface the duration is reported as 0.
        if (mLVPVideoPlayerInterface != null) {
            return mLVPVideoPlayerInterface.lvp_videoPlayerCurrentDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void videoPlayerPause() {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (statusCode == LiVpStatusCode.DESTROY) {
                    return;
                }
                // The host is asked to pause its video, and then every view pauses.
                if (mLVPControllerStatusNotifyInterface != null) {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("actType", LVPControllerStatusNotifyInterface.LVPActionTypeVideoPause);
                    paramMap.put("actValue", "");
                    mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(paramMap);
                }
                // 暂停所有的view
                if (osVPView != null) {
                    osVPView.pause();
                }
                for (LiVPView view : vpViewArray) {
                    view.pause();
                }
            }
        });
    }

    @Override
    public void videoPlayerResume() {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The host is asked to resume its video, and then every view resumes.
                if (mLVPControllerStatusNotifyInterface != null) {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("actType", LVPControllerStatusNotifyInterface.LVPActionTypeVideoResume);
                    paramMap.put("actValue", "");
                    mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(paramMap);
                }
                // 继续所有的view
                if (osVPView != null) {
                    osVPView.resume();
                }
                for (LiVPView view : vpViewArray) {
                    view.resume();
                }
            }
        });
    }
}
