/*
 * Callbacks a script-driven view uses to reach its controller: creating more views, logging,
 * monitor pings, the playback-time timer, pausing or resuming the host video and swapping ad
 * content. LiVpStatusCode lists lifecycle states; LVPController moves through INIT, REQUEST,
 * REQUEST_SUCCESS, REQUEST_ERROR and DESTROY.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import org.luaj.vm2.LuaTable;

import java.util.Map;

public interface LVPControllerDelegate {

    public static String LIVP_ACTION_CREATE_VIEW = "createView"; // 创建VPView
    public static String LIVP_ACTION_PAUSE_VIEW = "pauseView"; // 暂停VPView
    public static String LIVP_ACTION_RESUME_VIEW = "resumeView"; // 恢复VPView

    public enum LiVpStatusCode {
        INIT, // 初始化
        REQUEST, // 开始请求ad
        REQUEST_SUCCESS, // 请求ad成功
        REQUEST_ERROR, // 请求ad失败
        NO_AD, // 请求ad为空
        REQUEST_LUA, // 请求lua
        REQUEST_LUA_SUCCESS,
        REQUEST_LUA_ERROR,
        RUN_LUA_SUCCESS,
        RUN_LUA_ERROR,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_ERROR,
        DESTROY // 已销毁
    }

    /**
     * 根据参数值创建VP View
     */
    public void createVPView(LuaTable data);

    /**
     * 上报日志
     */
    public void onAdLog(Map<String, Object> params);
    /**
     * In LVPController, onAdLog sends at once, onAdLogDelay goes through the log manager's delayed
     * path and onAdMonitor pings a non-empty URL.
     */
    public void onAdLogDelay(Map<String, Object> params);
    public void onAdMonitor(String url);

    /**
     * 广告行为日志 (exp / clk / req)
     */
    public void adActionLog(LuaTable param);
    /**
     * 广告行为日志 (exp / clk / req)，monitorUrl 为列表
     */
    public void adActionExpClickLog(LuaTable param);
    /**
     * 点击监测
     */
    public void adActionSimpleClick(String url);

    /**
     * 视频监控定时器
     */
    public void startPlayerTimer();
    /**
     * In LVPController, calling this with no timer running does nothing.
     */
    public void stopPlayerTimer();

    /**
     * 获取视频当前播放进度
     */
    public long videoPlayerCurrentDuration();

    /**
     * 控制视频暂停
     */
    public void videoPlayerPause();


    /**
     * 控制视频继续播放
     */
    public void videoPlayerResume();

    /**
     * 更新内容
     */
    public void updateADContent(String adContent);


}
