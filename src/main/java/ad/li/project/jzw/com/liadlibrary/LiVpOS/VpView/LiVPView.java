/*
 * Hosts a Lua-scripted ad view inside a FrameLayout sized to a video player and drives it through
 * a status machine: INIT, then REQUEST_LUA, REQUEST_LUA_SUCCESS or REQUEST_LUA_ERROR,
 * RUN_LUA_SUCCESS or RUN_LUA_ERROR, DOWNLOAD_SUCCESS or DOWNLOAD_ERROR, and DESTROY. start asks
 * ResourceManager for the script, and feedBackDownloadLua builds a LuaView asynchronously, runs
 * the script and adds the view once it succeeds. downloadSource queues resource urls, and
 * feedBackDownloadSource records their local paths, calling bjSourceReady once every queued entry
 * has one. Player events (pause, resume, time, size) reach the script only in RUN_LUA_SUCCESS or
 * DOWNLOAD_SUCCESS, while the remaining public methods relay requests to the
 * LVPControllerDelegate.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.Model.LiVPLuaModel;
import ad.li.project.jzw.com.liadlibrary.Log.LogManager;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaHelper;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceInterface;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceManager;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import f.b.a.g.c_2;
import f.b.a.g.LuaView;
import f.b.a.i.b_2;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiVPView extends FrameLayout implements ResourceInterface {

    /**
     * Names of the Lua functions invoked through callLuaCallBack; the script must define them
     * under these exact names.
     */
    private static final String LUA_BJ_RESUME_VIEW = "bjResumeView";
    private static final String LUA_BJ_PAUSE_VIEW = "bjPauseView";
    private static final String LUA_BJ_SOURCE_READY = "bjSourceReady";
    private static final String LUA_BJ_SET_TIME = "bjSetTime";
    private static final String LUA_BJ_SET_FRAME = "bjSetFrame";
    private static final String LUA_BJ_DESTROY = "bjDestroy";

    private Context mContext;
    private LVPControllerDelegate mLVPControllerDelegate;
    /**
     * Current lifecycle state; every callback checks it, so a late async result after stop sees
     * DESTROY and does nothing.
     */
    private LVPControllerDelegate.LiVpStatusCode statusCode;
    /**
     * Set only in onCreated once the script view exists; null before that and while creation is
     * pending.
     */
    private LuaView mLuaView;

    /**
     * Set by start; createLog and getADData read it, so they need start to have run first.
     */
    private LiVPLuaModel luaModel;
    private LVPSize mLVPSize;
    /**
     * Shared queue of {url, md5, path} maps filled by downloadSource and completed by
     * feedBackDownloadSource.
     */
    private List<Map<String, String>> downloadList;

    public LiVPView(Context context, LVPSize videoPlayerSize) {
        super(context);
        this.mContext = context;
        this.mLVPSize = videoPlayerSize;
        statusCode = LVPControllerDelegate.LiVpStatusCode.INIT;
        downloadList = new ArrayList<>();
        // Registers for download callbacks right away; only stop removes the listener, so stop
        // must be called to release it.
        ResourceManager.getInstance().addListener(this);
    }

    /**
     * 调用lua方法
     *
     * @param funcName 方法
     * @param obs      参数 lua 有一个
     */
    private void callLuaCallBack(final String funcName, final Object... obs) {
        // Posts the call to the UI thread so the script is always touched from one thread,
        // whatever thread the caller is on; any exception it throws is swallowed.
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mLuaView != null || statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS) {
                    try {
                        mLuaView.a(funcName, obs);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Builds {act, lid, log:{type, extraInfo}}, leaving out empty type or extraInfo, and sends it
     * through onAdLogDelay, so nothing is logged when no delegate is set.
     */
    private void createLog(String type, String extraInfo) {
        Map<String, Object> param = new HashMap<>();
        param.put("act", LogManager.LOG_ACT_LOG);
        param.put("lid", luaModel.getLid());
        Map<String, String> log = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            log.put("type", type);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            log.put("extraInfo", extraInfo);
        }
        param.put("log", log);
        onAdLogDelay(param);
    }

    /**
     * This relay and the ones below forward straight to the delegate and silently do nothing when
     * none has been set.
     */
    public void adActionLog(LuaTable params) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.adActionLog(params);
        }
    }

    public void adActionExpClickLog(LuaTable params) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.adActionExpClickLog(params);
        }
    }

    public void adActionSimpleClick(String url) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.adActionSimpleClick(url);
        }
    }

    public void adStopTimer() {
        if (mLVPControllerDelegate != null) {
		
			  mLVPControllerDelegate.stopPlayerTimer();
	   
            
        }
    }

    public void adStartTimer() {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.startPlayerTimer();
        }
    }


    /**
     * Lua arrays start at 1, hence index i + 1; entries without a url are skipped and a missing
     * md5 becomes "". Example: {{url="a"},{md5="x"}} queues only {url=a, md5=""}. Entries are
     * appended to the shared downloadList, so earlier ones stay in it and the whole list is
     * requested again.
     */
    public void downloadSource(LuaTable source) {
        if (source != null) {
            if (source.length() > 0) {
                for (int i = 0; i < source.length(); i++) {
                    int index = i + 1;
                    LuaValue table = source.get(index);
                    String url = table.get("url").optjstring("");
                    String md5 = table.get("md5").optjstring("");
                    Map<String, String> download = new HashMap<>();
                    if (!TextUtils.isEmpty(url)) {
                        download.put("url", url);
                        if (!TextUtils.isEmpty(md5)) {
                            download.put("md5", md5);
                        } else {
                            download.put("md5", "");
                        }
                        downloadList.add(download);
                    }
                }
                if (downloadList.size() > 0) {
                    ResourceManager.getInstance().requestSource(downloadList);
                }
            }
        }
    }


    /**
     * Same parsing as downloadSource, but into a local list, so no path for these urls is recorded
     * in downloadList and they do not count toward bjSourceReady.
     */
    public void preDownloadSource(LuaTable source) {
        if (source != null) {
            if (source.length() > 0) {
                List<Map<String, String>> ndownloadList = new ArrayList<>();
                for (int i = 0; i < source.length(); i++) {
                    int index = i + 1;
                    LuaValue table = source.get(index);
                    String url = table.get("url").optjstring("");
                    String md5 = table.get("md5").optjstring("");
                    Map<String, String> download = new HashMap<>();
                    if (!TextUtils.isEmpty(url)) {
                        download.put("url", url);
                        if (!TextUtils.isEmpty(md5)) {
                            download.put("md5", md5);
                        } else {
                            download.put("md5", "");
                        }

                        ndownloadList.add(download);
                    }
                }

                if (ndownloadList.size() > 0) {
                    ResourceManager.getInstance().requestSource(ndownloadList);
                }
            }
        }
    }

    public void onAdLog(Map<String, Object> param) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.onAdLog(param);
        }

    }

    public void onAdMonitor(String url) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.onAdMonitor(url);
        }

    }

    public void onAdLogDelay(Map<String, Object> param) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.onAdLogDelay(param);
        }
    }

    public void pause() {
        // A fresh Object is passed as the single argument the Lua callback expects.
        if (statusCode == LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS || statusCode == LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS) {
            Object o = new Object();
            callLuaCallBack(LUA_BJ_PAUSE_VIEW, o);
        }


    }

    public void resume() {
        if (statusCode == LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS || statusCode == LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS) {
            Object o = new Object();
            callLuaCallBack(LUA_BJ_RESUME_VIEW, o);
        }
    }

    /**
     * Only runs from INIT, so repeated calls are ignored; the script entry sent to ResourceManager
     * always carries a localName key, "" when the model has none.
     */
    public void start(LiVPLuaModel adLuaModel) {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.INIT) {
            return;
        }
        this.luaModel = adLuaModel;
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> ad = new HashMap<String, String>();
        ad.put("url", this.luaModel.getUrl());
        ad.put("md5", this.luaModel.getMd5());
        if (!TextUtils.isEmpty(this.luaModel.getLocalName())) {
            ad.put("localName", this.luaModel.getLocalName());
        } else {
            ad.put("localName", "");
        }

        list.add(ad);
        ResourceManager.getInstance().requestLua(list);
        // REQUEST_LUA is what lets feedBackDownloadLua accept the matching script result.
        statusCode = LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA;
    }

    public void stop() {
        // DESTROY is set before anything else so pending onCreated and onScriptExecuted callbacks
        // bail out.
        statusCode = LVPControllerDelegate.LiVpStatusCode.DESTROY;
        ResourceManager.getInstance().removeListener(this);
        if (mLuaView != null) {
            callLuaCallBack(LUA_BJ_DESTROY, new Object());
            mLuaView.e();
        }
    }

    public void updateADContent(String adContent) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.updateADContent(adContent);
        }
    }

    /**
     * 获取广告的实际内容，lua调用
     */
    public LuaTable getADData() {
        // Throws if start has not set luaModel yet.
        return luaModel.getData();
    }

    @Override
    public void feedBackDownloadLua(final String oUrl, String oMd5, final String oLocalPath) {
        // Accepts only the result for this model's url, only in REQUEST_LUA and only while no view
        // exists; an empty local path means the script download failed.
        if (statusCode == LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA) {
            if (!oUrl.equals(luaModel.getUrl())) {
                return;
            }
            if (mLuaView != null) {
                return;
            }
            if (TextUtils.isEmpty(oLocalPath)) {
                statusCode = LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA_ERROR;

            } else {
                // Leaving REQUEST_LUA here makes any duplicate callback for the same url fail the
                // status check while the view is still being created.
                statusCode = LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA_SUCCESS;
                LiLuaHelper.createLuaViewAsync(mContext, new LuaView.b_2() {
                    @Override
                    public void onCreated(LuaView view) {
                        // Stopped while the view was being made.
                        if (statusCode == LVPControllerDelegate.LiVpStatusCode.DESTROY) {
                            view.e();
                            return;
                        }
                        mLuaView = view;
                        mLuaView.a("bannerView", LiVPView.this);
                        // Hands the downloaded script's local path to the new view together with
                        // the callbacks below.
                        mLuaView.a(oLocalPath, new c_2.d_2() {
                            @Override
                            public boolean onScriptPrepared(b_2 context) {
                                // Both hooks return false and add no behaviour of their own.
                                return false;
                            }

                            @Override
                            public boolean onScriptCompiled(LuaValue routerTasks, LuaValue loop, LuaValue always) {
                                return false;
                            }

                            @Override
                            public void onScriptExecuted(String cause, boolean successfully) {
                                // The view may be stopped while the script runs; in that case the
                                // result is dropped.
                                if (statusCode == LVPControllerDelegate.LiVpStatusCode.DESTROY) {
                                    return;
                                }
                                // LOG_ERROR_LUA_RUN ("0") logs a script failure together with
                                // the url and the cause.
                                if (!successfully) {
                                    statusCode = LVPControllerDelegate.LiVpStatusCode.RUN_LUA_ERROR;
                                    createLog(LogManager.LOG_ERROR_LUA_RUN,
                                            "file:" + oUrl + " error=" + cause);
                                } else {
                                    statusCode = LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS;
                                    LiLuaUIUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLuaView != null) {
                                                // The LVPSize values are cast to int, which
                                                // truncates, so a width of 320.7 px becomes 320.
                                                addView(mLuaView, new FrameLayout.LayoutParams((int) mLVPSize.getWidth(), (int) mLVPSize.getHeight()));
                                            }
                                        }
                                    });
                                }

                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void feedBackDownloadSource(String oUrl, String oMd5, String oLocalPath) {
        // Only handled in RUN_LUA_SUCCESS, so once DOWNLOAD_SUCCESS or DOWNLOAD_ERROR is reached
        // every later source callback is ignored.
        if (statusCode == LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS) {
            if (mLuaView == null) {
                return;
            }
            if (downloadList.size() <= 0) {
                return;
            }
            boolean anyFailed = false;
            for (int i = 0; i < downloadList.size(); i++) {
                Map<String, String> download = downloadList.get(i);
                String url = download.get("url");
                // Only the first entry with this url is updated; urls are never null because
                // downloadSource queues only non-empty ones.
                if (url.equals(oUrl)) {
                    // An empty local path marks that source as failed, which logs its url and ends
                    // in DOWNLOAD_ERROR.
                    if (TextUtils.isEmpty(oLocalPath)) {
                        anyFailed = true;
                        // LOG_ERROR_SOURCE_DOWNLOAD ("2") logs the url of the source that failed.
                        createLog(LogManager.LOG_ERROR_SOURCE_DOWNLOAD, download.get("url"));
                        break;
                    } else {
                        download.put("path", oLocalPath);
                        break;
                    }
                }
            }
            if (anyFailed) {
                //下载失败
                statusCode = LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_ERROR;
            } else {
                // Example: queue [a, b]. A callback for a stores a's path, b still has none, so
                // the loop stops and nothing is sent; a callback for b completes both and sends
                // {1={url,md5,path}, 2={...}} via bjSourceReady.
                LuaTable sources = new LuaTable(downloadList.size(),0);
                boolean success = true;
                for (int i = 0; i < downloadList.size(); i++) {
                    Map<String, String> download = downloadList.get(i);
                    String oPath = download.get("path");
                    if (TextUtils.isEmpty(oPath)) {
                        success = false;
                        break;
                    }
                    LuaValue map = new LuaTable(0,3);
                    map.set("url", download.get("url"));
                    map.set("md5", download.get("md5"));
                    map.set("path", download.get("path"));
                    sources.set(i + 1,map);
                }

                if (success) {
                    statusCode = LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS;
                    callLuaCallBack(LUA_BJ_SOURCE_READY, sources);
                }
            }
        }
    }


    /**
     * 获取视频位置
     */
    public LuaTable getAdFrame() {
        // Origin is always 0,0; width and height are the player size in px, converted with
        // DeviceUtils.pxToDpi.
        LuaTable map = new LuaTable(0,4);
        map.set("x", 0);
        map.set("y", 0);
        map.set("width", DeviceUtils.pxToDpi(mContext,mLVPSize.getWidth()));
        map.set("height", DeviceUtils.pxToDpi(mContext,mLVPSize.getHeight()));

        return map;
    }

    public void setLVPControllerDelegate(LVPControllerDelegate LVPControllerDelegate) {
        this.mLVPControllerDelegate = LVPControllerDelegate;
    }


    /**
     * 更新播放时间
     */
    public void updatePlayerTimer(long currentTime) {
        // Player time reaches the script only after it has run; earlier updates are dropped.
        if (statusCode == LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS || statusCode == LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS) {
            callLuaCallBack(LUA_BJ_SET_TIME, currentTime);
        }
    }


    /**
     * 更新播放器尺寸
     */
    public void updateVideoPlayerSize(LVPSize videoPlayerSize) {
        // Before the script has run the new size is not even stored, so the view is added later at
        // the constructor size.
        if (statusCode == LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS || statusCode == LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS) {
            mLVPSize = videoPlayerSize;
            if (mLuaView != null) {
                // Resizes the view in place, then sends the script a frame table shaped like
                // getAdFrame's.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLuaView.getLayoutParams();
                layoutParams.width = (int) videoPlayerSize.getWidth();
                layoutParams.height = (int) videoPlayerSize.getHeight();
                mLuaView.setLayoutParams(layoutParams);

                LuaValue map = new LuaTable(0,4);
                map.set("x", 0);
                map.set("y", 0);
                map.set("width", DeviceUtils.pxToDpi(mContext, videoPlayerSize.getWidth()));
                map.set("height", DeviceUtils.pxToDpi(mContext, videoPlayerSize.getHeight()));
                callLuaCallBack(LUA_BJ_SET_FRAME, map);
            }
        }
    }

    /**
     * 发送lua action
     */
    public void sendNativeAction(LuaTable param) {
        if (param == null) {
            return;
        }
        // Dispatches on the "act" string; a missing or unknown act is ignored.
        String action = param.get("act").optjstring("");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(LVPControllerDelegate.LIVP_ACTION_CREATE_VIEW)) {
            // A create request without a url is dropped before it reaches the delegate.
            String url = param.get("url").optjstring("");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (mLVPControllerDelegate != null) {
                mLVPControllerDelegate.createVPView(param);
            }
        } else if (action.equals(LVPControllerDelegate.LIVP_ACTION_PAUSE_VIEW)) {
            if (mLVPControllerDelegate != null) {
                mLVPControllerDelegate.videoPlayerPause();
            }
        } else if (action.equals(LVPControllerDelegate.LIVP_ACTION_RESUME_VIEW)) {
            if (mLVPControllerDelegate != null) {
                mLVPControllerDelegate.videoPlayerResume();
            }
        }
    }
}
