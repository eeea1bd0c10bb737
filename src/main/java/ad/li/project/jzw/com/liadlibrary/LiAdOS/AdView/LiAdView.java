package ad.li.project.jzw.com.liadlibrary.LiAdOS.AdView;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LIDItemObject;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdInterface;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdViewInterface;
import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;
import ad.li.project.jzw.com.liadlibrary.Log.LogManager;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaHelper;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;
import ad.li.project.jzw.com.liadlibrary.Util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

import f.b.a.g.LuaView;
import f.b.a.g.c_2;
import f.b.a.i.b_2;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner or splash ad of one slot (lid), driven by its Lua script like LiVPView. statusCode is
 * the last LIDItemObject code: 0 until the ad request answers, then 200 (or 201/202), 203 when the
 * script is in (204 if not), 205 if it fails to run, 206 when the sources it asked for are in (207
 * if one fails), 209 once the script shows the ad (208 if it cannot), 210 when released. Every code
 * goes to the host's onAdsLoadCode; an error code also asks LiAdInstance to release the view. The
 * script reaches this view as "bannerView" (sizes in dp) and is called back through bjSourceReady,
 * bjResumeView, bjPauseView, bjLeaveScreen and bjDestroy.
 */
public class LiAdView extends FrameLayout {

    private static final String TAG = LiAdView.class.getSimpleName();

    private static final String LUA_BJ_RESUME_VIEW = "bjResumeView";
    private static final String LUA_BJ_PAUSE_VIEW = "bjPauseView";
    private static final String LUA_BJ_LEAVE_SCREEN = "bjLeaveScreen";
    private static final String LUA_BJ_SOURCE_READY = "bjSourceReady";
    private static final String LUA_BJ_DESTROY = "bjDestroy";

    private String lid;
    private float width;
    private float height;
    private LiAdInterface mLiAdInterface;
    private LiAdViewInterface mAdViewInterface;
    private LiAdInfoProtocol protocol;
    private LuaView mLuaView;
    private int statusCode;
    private LuaTable sources = new LuaTable();

    /**
     * width and height are in dp.
     */
    public LiAdView(Context context, String lid, float width, float height, LiAdInterface liAdInterface) {
        super(context);
        this.lid = lid;
        this.width = width;
        this.height = height;
        this.mLiAdInterface = liAdInterface;
    }

    public void setAdViewInterface(LiAdViewInterface adViewInterface) {
        this.mAdViewInterface = adViewInterface;
    }

    public String getLid() {
        return lid;
    }

    /**
     * Sizes are in pixels and only set for AD_READY.
     */
    private void report(int code, float actualWidth, float actualHeight) {
        statusCode = code;
        if (mLiAdInterface != null) {
            LIDItemObject item = new LIDItemObject();
            item.setLid(lid);
            item.setCode(code);
            item.setActualWidth(actualWidth);
            item.setActualHeight(actualHeight);
            mLiAdInterface.onAdsLoadCode(item);
        }
    }

    private void fail(int code) {
        report(code, 0, 0);
        if (mAdViewInterface != null) {
            mAdViewInterface.onAdError(this);
        }
    }

    /**
     * A Lua error in a callback is logged and dropped, as in LiVPView.
     */
    private void callLua(String funcName, Object... args) {
        if (mLuaView != null) {
            try {
                mLuaView.a(funcName, args);
            } catch (LuaError e) {
                LogHelper.e(TAG, funcName + " error=" + e.getMessage());
            }
        }
    }

    /**
     * Only the first answer for the slot counts; a second view of the same lid may hear another
     * view's answer first.
     */
    public void setAdData(int code, LiAdInfoProtocol protocol) {
        if (statusCode != 0) {
            return;
        }
        if (code == LIDItemObject.AD_REQUEST_SUCCESS) {
            this.protocol = protocol;
            report(code, 0, 0);
        } else {
            fail(code);
        }
    }

    /**
     * Called with every downloaded script; only this ad's script is taken, once. An empty path
     * means the download failed.
     */
    public void setLuaData(final String url, final String path) {
        if (statusCode != LIDItemObject.AD_REQUEST_SUCCESS || !TextUtils.equals(url, protocol.getLuaUrl())) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            fail(LIDItemObject.AD_LUA_DOWNLOAD_ERROR);
            return;
        }
        report(LIDItemObject.AD_LUA_DOWNLOAD_SUCCESS, 0, 0);
        LiLuaHelper.createLuaViewAsync(getContext(), new LuaView.b_2() {
            @Override
            public void onCreated(LuaView view) {
                // Released while the view was being made.
                if (statusCode == LIDItemObject.AD_DESTROY) {
                    view.e();
                    return;
                }
                mLuaView = view;
                mLuaView.a("bannerView", LiAdView.this);
                mLuaView.a(path, new c_2.d_2() {
                    @Override
                    public boolean onScriptPrepared(b_2 bundle) {
                        return false;
                    }

                    @Override
                    public boolean onScriptCompiled(LuaValue chunk, LuaValue loop, LuaValue always) {
                        return false;
                    }

                    @Override
                    public void onScriptExecuted(String cause, boolean successfully) {
                        if (statusCode == LIDItemObject.AD_DESTROY) {
                            return;
                        }
                        if (successfully) {
                            addView(mLuaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        } else {
                            LogHelper.e(TAG, "file:" + url + " error=" + cause);
                            fail(LIDItemObject.AD_LUA_RUN_ERROR);
                        }
                    }
                });
            }
        });
    }

    /**
     * Called with every downloaded source. Once each source the script asked for has a path, the
     * script gets them all through bjSourceReady; an empty path means that download failed. Taken
     * only while the script runs and has not shown the ad yet (status 203), so a script that needs
     * sources calls adReady from bjSourceReady.
     */
    public void setSourceData(String url, String path) {
        if (statusCode != LIDItemObject.AD_LUA_DOWNLOAD_SUCCESS || sources.length() == 0) {
            return;
        }
        boolean ready = true;
        for (int i = 1; i <= sources.length(); i++) {
            LuaValue source = sources.get(i);
            if (source.get("path").isnil() && source.get("url").tojstring().equals(url)) {
                if (TextUtils.isEmpty(path)) {
                    fail(LIDItemObject.AD_DOWNLOAD_ERROR);
                    return;
                }
                source.set("path", path);
            }
            ready = ready && !source.get("path").isnil();
        }
        if (ready) {
            report(LIDItemObject.AD_DOWNLOAD_SUCCESS, 0, 0);
            callLua(LUA_BJ_SOURCE_READY, sources);
        }
    }

    public void enterScreen() {
        callLua(LUA_BJ_RESUME_VIEW, new Object());
    }

    public void leaveScreen() {
        callLua(LUA_BJ_LEAVE_SCREEN, new Object());
    }

    public void pauseAD() {
        callLua(LUA_BJ_PAUSE_VIEW, new Object());
    }

    /**
     * Status 210 is set first, so the script's bjDestroy and late callbacks change nothing.
     */
    public void releaseAD() {
        if (statusCode == LIDItemObject.AD_DESTROY) {
            return;
        }
        report(LIDItemObject.AD_DESTROY, 0, 0);
        if (mLuaView != null) {
            callLua(LUA_BJ_DESTROY, new Object());
            mLuaView.e();
            removeView(mLuaView);
            mLuaView = null;
        }
    }

    /**
     * 获取广告的实际内容，lua调用
     */
    public LuaTable getADData() {
        LuaTable data = new LuaTable();
        data.set("lid", lid);
        data.set("adContent", protocol.getAdContent());
        return data;
    }

    /**
     * The requested size in dp, relative to this view.
     */
    public LuaTable getAdFrame() {
        LuaTable frame = new LuaTable();
        frame.set("x", 0);
        frame.set("y", 0);
        frame.set("width", width);
        frame.set("height", height);
        return frame;
    }

    /**
     * lua调用：下载资源，source 为 {{url=, md5=}, ...}；全部就绪后回调 bjSourceReady
     */
    public void downloadSource(LuaTable source) {
        List<Map<String, String>> requests = new ArrayList<>();
        for (LuaValue key : source.keys()) {
            LuaValue item = source.get(key);
            String url = item.get("url").optjstring("");
            if (!TextUtils.isEmpty(url)) {
                String md5 = item.get("md5").optjstring("");
                Map<String, String> request = new HashMap<>();
                request.put("url", url);
                request.put("md5", md5);
                requests.add(request);
                LuaTable entry = new LuaTable();
                entry.set("url", url);
                entry.set("md5", md5);
                sources.set(sources.length() + 1, entry);
            }
        }
        if (!requests.isEmpty() && mAdViewInterface != null) {
            mAdViewInterface.onAdSourceRequest(this, requests);
        }
    }

    /**
     * lua调用：广告已展示。size 为 {width=, height=}（dp），缺省为请求的尺寸；host 收到像素尺寸。
     */
    public void adReady(LuaTable size) {
        if (statusCode == LIDItemObject.AD_DESTROY) {
            return;
        }
        float actualWidth = size == null ? width : (float) size.get("width").optdouble(width);
        float actualHeight = size == null ? height : (float) size.get("height").optdouble(height);
        report(LIDItemObject.AD_READY, ScreenUtils.dp2px(actualWidth), ScreenUtils.dp2px(actualHeight));
    }

    /**
     * lua调用：广告无法展示
     */
    public void adShowError(String cause) {
        LogHelper.e(TAG, "show error=" + cause);
        fail(LIDItemObject.AD_SHOW_ERROR);
    }

    public void adClick(String url) {
        if (mLiAdInterface != null) {
            mLiAdInterface.onAdsClicked(url);
        }
    }

    public void adClose() {
        if (mLiAdInterface != null) {
            mLiAdInterface.onAdsClose();
        }
    }

    /**
     * lua调用：上报日志（exp/clk/req 等），即时发送
     */
    public void onAdLog(LuaTable log) {
        LogManager.getInstance().onAdLog(Utils.luaTableToMap(log));
    }

    /**
     * lua调用：请求第三方监测地址
     */
    public void onAdMonitor(String url) {
        NetManager.getInstance().requestSimpleUrl(url);
    }
}
