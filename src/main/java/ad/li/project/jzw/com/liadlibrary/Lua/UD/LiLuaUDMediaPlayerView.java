/*
 * Exposes a video player view to Lua scripts and relays its events back to them. Each control or
 * query method fetches the MelsaNorView from the wrapped LiLuaMediaPlayerView and forwards to it,
 * doing nothing or returning 0 or null when there is none. setCallback stores the script's hooks
 * in fields, and the two MelsaNorStatusChangeInterface methods later hand those hooks, with the
 * current source, to v.a. Status and progress events therefore only reach hooks stored by the most
 * recent setCallback.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMediaPlayerView;
import ad.li.project.jzw.com.liadlibrary.View.Media.MelsaNorView;
import ad.li.project.jzw.com.liadlibrary.View.Media.interfaces.MelsaNorStatusChangeInterface;

import android.util.Log;

import f.b.a.j.h.s;
import f.b.a.k.v;

import org.luaj.vm2.LuaValue;

/**
 * 功 能 描 述 : 视频播放组件
 */
public class LiLuaUDMediaPlayerView extends s<LiLuaMediaPlayerView> implements MelsaNorStatusChangeInterface {
    /**
     * Holds the hook most recently passed on by videoStatusChange, so a run of statuses that map
     * to the same hook passes it only once.
     */
    private LuaValue lastStatus;

    /**
     * Hooks filled by setCallback and read by the status and progress listeners; each stays null
     * until setCallback runs.
     */
    private LuaValue mOnFinished;
    private LuaValue mOnStop;
    private LuaValue mOnPause;
    private LuaValue mOnStart;
    private LuaValue mOnPrepare;
    private LuaValue mOnError;
    private LuaValue mOnProgress;


    public LiLuaUDMediaPlayerView(LiLuaMediaPlayerView view, org.luaj.vm2.Globals globals, LuaValue metatable, LuaValue userValue) {
        super(view, globals, metatable, userValue);
    }

    /**
     * 摧毁当前播放的视频
     */
    public void destroy() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.destroy();
        }
    }

    public long getDuration() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            return videoView.getDuration();
        }

        // Without a video view the duration, like the position and status below, reads as 0.
        return 0;
    }

    public long getPosition() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            return videoView.getPosition();
        }

        return 0;
    }

    public String getSource() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            return videoView.getSource();
        }

        return null;
    }

    public int getStatus() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            return videoView.getCurrentState();
        }

        return 0;
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.pausePlay();
        }
    }

    public void restartPlay() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.restart();
        }
    }

    /**
     * 开始执行视频播放行为，loop 默认false;
     *
     * @param url 视频链接
     */
    public void startPlay(String url) {
        // Uses an empty cover and, through the next overload, loop false.
        startPlay(url, "");
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.stopPlay();
        }
    }

    @Override
    public void videoProgressChange(final long current, final long duration) {
        if (mOnProgress != null) {
            // The source is read when the event arrives, so it reflects what the video view holds
            // at that moment.
            String url = getSource();
            // Both times are divided by 1000 as doubles, so current 2500 and duration 60000 reach
            // the script as 2.5 and 60.0, after the URL.
            v.a(mOnProgress, LuaValue.valueOf(url), LuaValue.valueOf(current * 1.0 / 1000), LuaValue.valueOf(duration * 1.0 / 1000));
        }
    }

    @Override
    public void videoStatusChange(final int status) {
        Log.e("videoStatusChange", "videoStatusChange = " + status);

        String url = getSource();

        // Codes 3 and 5 go to the start hook, 4 and 6 to pause, 7 to finished, -1 to error, and 1
        // and 2 to prepare. Any other code, 0 included, passes nothing and leaves lastStatus
        // unchanged.
        switch (status) {
            case 3:
            case 5:
                // The reference comparison drops repeats. For example, statuses 3, 5, 4, 3 pass
                // start, pause, start, because 5 follows a start that was already passed.
                if (lastStatus != mOnStart) {
                    v.a(mOnStart, LuaValue.valueOf(url));
                    lastStatus = mOnStart;
                }
                break;

            case 4:
            case 6:
                if (lastStatus != mOnPause) {
                    v.a(mOnPause, LuaValue.valueOf(url));
                    lastStatus = mOnPause;
                }
                break;

            case 7:
                if (lastStatus != mOnFinished) {
                    v.a(mOnFinished, LuaValue.valueOf(url));
                    lastStatus = mOnFinished;
                }
                break;

            case -1:
                if (lastStatus != mOnError) {
                    v.a(mOnError, LuaValue.valueOf(url));
                    lastStatus = mOnError;
                }
                break;

            case 1:
            case 2:
                if (lastStatus != mOnPrepare) {
                    v.a(mOnPrepare, LuaValue.valueOf(url));
                    lastStatus = mOnPrepare;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 发声调整
     *
     * @param volume 音量
     */
    public void voice(float volume) {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            videoView.voice(volume);
        }
    }

    @Override
    public s setCallback(LuaValue callback) {
        Log.e("videoStatusChange", "setCallback");
        // Each hook field takes v.a's result for the callback table and two spellings of its key,
        // capitalized first. A later call replaces all seven fields but keeps lastStatus.
        mOnStart = v.a(callback, new String[]{"OnStart", "onStart"});
        mOnPause = v.a(callback, new String[]{"OnPause", "onPause"});
        mOnStop = v.a(callback, new String[]{"OnStop", "onStop"});
        mOnFinished = v.a(callback, new String[]{"OnFinished", "onFinished"});
        mOnPrepare = v.a(callback, new String[]{"OnPrepare", "onPrepare"});
        mOnError = v.a(callback, new String[]{"OnError", "onError"});
        mOnProgress = v.a(callback, new String[]{"OnProgress", "onProgress"});
        return super.setCallback(callback);
    }

    /**
     * 开始执行视频播放行为，loop 默认false;
     *
     * @param url   视频链接
     * @param cover 封面
     */
    public void startPlay(String url, String cover) {
        startPlay(url, cover, false);
    }

    /**
     * 开始执行视频播放行为
     *
     * @param url   视频链接
     * @param cover 封面
     * @param loop  是否循环播放
     */
    public void startPlay(String url, String cover, boolean loop) {
        MelsaNorView videoView = getView().getVideoView();
        if (videoView != null) {
            // Without a video view the request is dropped; nothing is kept for a view that appears
            // later.
            videoView.startPlay(url, cover, loop);
        }
    }
}
