/*
 * Plays a muted, looping stream on the backup player from PlayerFactory inside a LiTopPlayView,
 * and keeps the view invisible until the player reports info code 3. setVideo stores the media,
 * and replay selects its first stream and opens it. Each open rebinds the event and state
 * listeners and attaches the surface. Player events resize or rotate the view, and completion or
 * an error is reported to the PlaybackListener. A local VOLUME_CHANGE broadcast, received only
 * while the view is attached to a window, restores full volume.
 */
package com.mobile.videonews.boss.video.player.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.StreamInfo;
import com.melsanor.player.api.PlayerControl;
import com.melsanor.player.api.PlaybackStateListener;
import com.melsanor.player.api.PlayerEventListener;
import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;

/**
 * 顶部播放器视图
 */
public class LiTopPlayerView extends RelativeLayout implements PlaybackStateListener {
    private MediaInfo videoSource;// 视频源
    private LiTopPlayView playView; //视频播放视图
    private PlaybackListener topListener;// 顶部视频播放监听
    private PlayerControl mediaController;

    public LiTopPlayerView(Context context) {
        super(context);
        initLayout(context);
    }

    public LiTopPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public LiTopPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs on every playback start, so the listeners are rebound to whichever player PlayerFactory
     * returns and the surface is attached before the URL is opened.
     */
    private void setmLiMediaPlayerControllerInterface(PlayerControl mLiMediaPlayerControllerInterface) {
        this.mediaController = mLiMediaPlayerControllerInterface;
        this.mediaController.setEventListener(playerListener);
        this.mediaController.setStateListener(this);
        setMediaSurface(true);
    }

    public void resume() {
        playView.resume();
    }

    public void clearPause() {
        playView.clearPausedFlag();
    }

    /**
     * setVideo must have received a non-null source first; playback restarts from time 0.
     */
    public void replay() {
        playItem(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VOLUME_CHANGE");
        // Paired with the unregistration in onDetachedFromWindow, so the receiver acts only while
        // the view is attached to a window.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).
                registerReceiver(volumeReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).
                unregisterReceiver(volumeReceiver);
    }

    public void setMediaSurface(boolean needAttach) {
        playView.setPlayerSurface(needAttach);
    }

    public void setTopPlayerInterface(PlaybackListener alivcBottomViewVodPlayerInterface) {
        this.topListener = alivcBottomViewVodPlayerInterface;
    }

    public void setVideo(MediaInfo videoSource) {
        // A null source is rejected with a toast, and any previously set source stays in place.
        if (videoSource == null) {
            AppUtils.showToast("视频列表为空");
            return;
        }
        this.videoSource = videoSource;
    }

    private void initLayout(Context context) {
        inflate(context, R.layout.layout_li_top_play, this);
        playView = (LiTopPlayView) findViewById(R.id.li_play_view);
    }

    /**
     * 重置播放器
     */
    public void reset() {
        // Size and rotation are cleared even before any player is bound; the view is reattached
        // and the player paused and stopped only once one has been.
        playView.setVideoSize(0, 0);
        playView.setVideoRotation(0);
        if (mediaController == null) {
            return;
        }
        playView.reattachVideoView();
        if (mediaController != null) {
            mediaController.pause();
            mediaController.stopPlayback();
        }
    }

    private void playItem(int position, long startTime) {
        // Stream 0 is selected before getCurrentStream is read, so the first stream is the one
        // played.
        videoSource.selectStream(0);
        playSource(videoSource.getCurrentStream(), startTime);
    }

    /**
     * 播放视频流
     *
     * @param source 要播放的视频流
     */
    private void playSource(StreamInfo source, long startTime) {
        this.setmLiMediaPlayerControllerInterface(PlayerFactory.getBackupPlayer());
        PlayerFactory.getBackupPlayer().setLooping(true);
        // With a null source or an empty URL the player stays bound but nothing is opened, and the
        // view keeps its current alpha.
        if (source != null && !TextUtils.isEmpty(source.getUrl())) {
            // 设置视频为透明
            setAlpha(0.0f);
            // Audio starts muted; the VOLUME_CHANGE receiver later raises it to full.
            PlayerFactory.getBackupPlayer().setVolume(0.0f, 0.0f);
            // A stream whose quality is "local" is opened with isLocal set.
            boolean isLocal = "local".equals(source.getQuality());
            mediaController.openUrl(source.getUrl(), startTime, isLocal, false);
        }
    }


    private PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {
            // A sample aspect ratio widens the display width. The multiply comes before the divide
            // so integer division loses less, so a width of 720 with 4:3 samples gives 720*4/3 =
            // 960. When either term is zero the coded size is used as is.
            if (mediaController.getVideoSarNum() != 0
                    && mediaController.getVideoSarDen() != 0) {
                playView.setVideoSize(mediaController.getVideoWidth()
                                * mediaController.getVideoSarNum()
                                / mediaController.getVideoSarDen(),
                        mediaController.getVideoHeight());
            } else {
                playView.setVideoSize(mediaController.getVideoWidth(),
                        mediaController.getVideoHeight());
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public boolean onInfo(int what, int extra) {
            // Info code 3 ends the transparency set in playSource; code 10001 passes its extra
            // value on as the view rotation.
            switch (what) {
                case 3:
                    //恢复播放界面
                    setAlpha(1f);
                    break;
                // 视频角度
                case 10001:
                    playView.setVideoRotation(extra);
                    break;
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(int cacehdInPercentage) {

        }

        @Override
        public void onCompletion() {
            // Completion and errors both end in the same onPlaybackEnd callback, and nothing is
            // reported when no listener is set.
            if (topListener != null)
                topListener.onPlaybackEnd();
        }

        @Override
        public boolean onError(final int errorCode, int errorExtra) {
            if (topListener != null)
                topListener.onPlaybackEnd();
            return false;
        }
    };

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSeek(Boolean state) {

    }

    BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any VOLUME_CHANGE broadcast unmutes the backup player to full volume on both
            // channels.
            if (action.equals("VOLUME_CHANGE")) {
                PlayerFactory.getBackupPlayer().setVolume(1f, 1f);
            }
        }
    };

    /**
     * Implemented by the owner to learn when top playback stops, whether by completion or by
     * error.
     */
    public interface PlaybackListener {

        /**
         * 顶部视频播放完成或出错
         */
        void onPlaybackEnd();
    }
}
