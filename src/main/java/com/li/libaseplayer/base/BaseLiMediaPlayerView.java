/*
 * Hosts a player surface and connects a media player controller to abstract UI hooks and to a
 * PlayerControl callback. playVideo resets the per-play state, takes the main player from
 * PlayerFactory, binds it through setLiMediaPlayerController so this view receives its state and
 * event callbacks, and then opens the stream URL. While playback runs, a Timer posts to a Handler
 * at an interval scaled by playSpeed, and each tick calls onPlayerReady and onProgressUpdate.
 * Volume and network changes arrive as local broadcasts, which are received only while the view is
 * attached to a window.
 */
package com.li.libaseplayer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melsanor.player.api.PlaybackStateListener;
import com.melsanor.player.api.PlayerEventListener;
import com.melsanor.player.util.AudioFocusUtil;
import com.melsanor.player.util.PlayerFactory;
import com.melsanor.player.util.ScreenTimeUtil;
import com.melsanor.player.view.PlayerSurfaceControl;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;


import java.util.Timer;
import java.util.TimerTask;

abstract public class BaseLiMediaPlayerView extends RelativeLayout
        implements PlaybackStateListener, PlayerEventListener, PlayContainerInterface {

    /**
     * Both action strings are added to the filter in onAttachedToWindow, and networkReceiver
     * dispatches on them; BaseListPlayAty sends VOLUME_CHANGE_ACTION when a volume key is
     * released.
     */
    public static final String NET_CHANGE_ACTION = "NET_CHANGE";
    public final static String VOLUME_CHANGE_ACTION = "VOLUME_CHANGE";
    /**
     * Receives setMuted, stop, pause, replay and release from this view's player callbacks; it may
     * be null, so every use is guarded.
     */
    protected PlayerControl playCallback;
    /**
     * Dereferenced without null checks by the lifecycle, sizing and play methods, so it must be
     * set before any of them run.
     */
    protected PlayerSurfaceControl playerView;
    /**
     * Optional strip that setPlayMode sizes along the navigation bar edge; when it is null, that
     * resizing is skipped.
     */
    protected View playerContainer;

    protected MediaInfo video;
    protected PlayerTypes.ScreenMode playMode = PlayerTypes.ScreenMode.NORMAL;
    /**
     * Null until setLiMediaPlayerController runs; togglePlay, togglePlayback and getPlayStatus
     * handle null, but seekTo and onPrepared dereference it directly.
     */
    protected com.melsanor.player.api.PlayerControl mediaController;

    protected boolean isFullscreenLocked;
    /**
     * When true, togglePlay stops playback instead of pausing it, and playVideo opens the stream
     * at 0, ignoring the requested position.
     */
    protected boolean stopOnPause;
    protected boolean isAutoPlay = true;
    public boolean isCompleted;
    protected Timer progressTimer;
    protected long startPosition;
    protected long duration;
    /**
     * Set by onError and consumed by the next onCompletion, so a completion that follows an error
     * does not call playCallback.pause().
     */
    protected boolean hasError;
    protected boolean isStarted;
    protected Handler errorHandler;
    /**
     * Divides the timer period in startTimer: at 1 the period is 1000 ms, at 2 it is 500 ms.
     */
    private float playSpeed = 1;

    /**
     * Created with no explicit Looper, so it is bound to the constructing thread's Looper; Timer
     * ticks from the background thread therefore run the UI hooks on that thread, and returning
     * false leaves the message to default handling.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onPlayerReady();
            onProgressUpdate();
            return false;
        }
    });

    /**
     * Each constructor inflates the subclass layout first; getResourceId is therefore called
     * before the subclass's own field initializers run and must not depend on them.
     */
    public BaseLiMediaPlayerView(Context context) {
        super(context);
        inflateLayout(context);
        initErrorHandler();
    }

    public BaseLiMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initErrorHandler();
    }

    public BaseLiMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        initErrorHandler();
    }

    /**
     * Calling this more than once has no further effect; clearing the reference lets startTimer
     * tell that no timer is running.
     */
    protected void stopTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void togglePlay() {
        // pause (or stop) while playing
        if (mediaController != null && mediaController.isPlaying()) {
            // The stop path also runs onPause, which stops the callback, clears keep-screen-on and
            // cancels the timer; the plain pause path does none of that here.
            if (stopOnPause) {
                mediaController.stopPlayback();
                onPause();
            } else {
                mediaController.pause();
            }
        } // else is paused or stopped (so play or replay)
        else {
            if (playCallback != null && mediaController != null && mediaController.isInPlaybackState()) {
                // Compares the buffered percentage with the played percentage, e.g. position 30000
                // of 60000 gives 50, so a buffer of 80 unmutes and a buffer of 40 mutes; the
                // duration > 0 check short-circuits before any division by zero.
                if (mediaController.getDuration() > 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100 / mediaController.getDuration()) {
                    playCallback.setMuted(false);
                } else {
                    playCallback.setMuted(true);
                }
            } else {
                // If there is no controller or it is not in a playback state, a present callback
                // always receives setMuted(true).
                if (playCallback != null) {
                    playCallback.setMuted(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (playCallback != null) {
            playCallback.stop();
        }

        // Undoes the keep-screen-on from onStart and playVideo and stops the progress ticks.
        ScreenTimeUtil.clearKeepScreenOn(getContext());
        stopTimer();
        setPlayState(PlayerTypes.PlayStatus.PAUSE);
    }

    @Override
    public void onSeekComplete() {
        // Clears the seeking indicator that seekTo turned on, then calls setMuted(true) on the
        // callback.
        onSeek(false);
        if (playCallback != null) {
            playCallback.setMuted(true);
        }
    }

    @Override
    public void onStart() {
        ScreenTimeUtil.keepScreenOn(getContext());
        startTimer();
        setPlayState(PlayerTypes.PlayStatus.PLAY);
    }

    public int getDestroyedStatus() {
        return playerView.getDestroyStatus();
    }

    public PlayerTypes.ScreenMode getPlayMode() {
        return playMode;
    }

    /**
     * 获取当前播放状态
     */
    public int getPlayStatus() {
        // Returns -1 when no controller is bound, so callers can tell that case apart from a real
        // controller status.
        if (mediaController != null) {
            return mediaController.getCurrentStatus();
        } else {
            return -1;
        }
    }

    public MediaInfo getVideo() {
        return video;
    }

    public boolean isFullscreenLocked() {
        return isFullscreenLocked;
    }

    public void onResumeLifecycle() {
        playerView.onResume();
    }

    public void onStopLifecycle() {
        playerView.onPause();
    }

    /**
     * Handles both actions with separate checks; a volume change unlocks and unmutes the shared
     * VolumeManager before onPlayStarted runs, and a network change is passed on to setNetChange.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(VOLUME_CHANGE_ACTION)) {
                VolumeManager.getInstance().setVolumeLocked(false);
                VolumeManager.getInstance().applyMute(false, false);
                onPlayStarted();
            }
            if (intent.getAction().equals(NET_CHANGE_ACTION)) {
                setNetChange(intent);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NET_CHANGE_ACTION);
        filter.addAction(VOLUME_CHANGE_ACTION);
        // Registered on the application's LocalBroadcastManager and unregistered in
        // onDetachedFromWindow, so each attach adds exactly one registration.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onCompletion() {
        // Marks the play as complete and informs the subclass, then either consumes the error flag
        // or pauses through the callback.
        isCompleted = true;
        onPlayEnded();
        if (hasError) {
            hasError = false;
        } else {
            if (playCallback != null) {
                playCallback.pause();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onError(int what, int extra) {
        // Also reached with (0, 0) from any message sent to errorHandler; the flag makes the next
        // onCompletion skip the pause call.
        hasError = true;
        onSeek(false);
        onPlayEnded();
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Buffering start and end toggle the seeking indicator and forward replay or release to
        // the callback; any other code is ignored, and false is always returned.
        switch (what) {
            case 10001: // video rotation changed
                playerView.setVideoRotation(extra);
                requestLayout();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                onSeek(true);
                if (playCallback != null) {
                    playCallback.replay();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                onSeek(false);
                if (playCallback != null) {
                    playCallback.release();
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared() {
        onSeek(false);
        // Caches the duration and refreshes the UI once, before the timer produces its first tick.
        duration = mediaController.getDuration();
        onPlayerReady();
        onProgressUpdate();

        // Applies the sample aspect ratio to the width, e.g. 720 × 4 / 3 = 960 with the height
        // unchanged; a zero numerator or denominator falls back to the raw size and avoids
        // dividing by zero.
        if (mediaController.getVideoSarNum() != 0
                && mediaController.getVideoSarDen() != 0) {
            playerView.setDisplaySize(mediaController.getVideoWidth() * mediaController.getVideoSarNum() / mediaController.getVideoSarDen(), mediaController.getVideoHeight());
        } else {
            playerView.setDisplaySize(mediaController.getVideoWidth(), mediaController.getVideoHeight());
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekStateChanged(PlayerTypes.LoadState state, int progress) {

    }

    abstract public void onPlayerReady();

    abstract public void onProgressUpdate();

    abstract public void onPlayEnded();

    /**
     * Layout id inflated into this view by every constructor.
     */
    abstract protected int getResourceId();

    abstract public void onPlayError();

    abstract public void onPlayStarted();

    abstract public void onPlayNext();

    abstract public void setAutoPlay(boolean setAutoPlay);

    /**
     * 点击播放或者暂停按钮
     */
    public void togglePlayback() {
        if (mediaController == null) {
            return;
        }

        // If the surface is not started and nothing is playing, it starts the current stream or,
        // without one, asks for the next item; if the surface is started, it refreshes the UI and
        // pauses. video must already be set.
        if (!playerView.isStarted()) {
            if (!mediaController.isPlaying()) {
                if (video.getCurrentStream() == null) {
                    onPlayNext();
                } else {
                    mediaController.start();
                }

            }
        } else {
            onPlayerReady();
            onProgressUpdate();
            mediaController.pause();
        }
    }

    public void setDestroyStatus(int status) {
        playerView.setDestroyStatus(status);
    }

    /**
     * Runs on every playVideo call: it registers this view as both listeners, hands the controller
     * to the surface and shows the surface.
     */
    public void setLiMediaPlayerController(com.melsanor.player.api.PlayerControl mediaController) {
        this.mediaController = mediaController;

        mediaController.setEventListener(this);
        mediaController.setStateListener(this);

        playerView.setLiMediaPlayerControllerInterface(mediaController);
        setMediaSurface(true);
    }

    /**
     * Display MediaPlayer Surface and setup Media Display.
     *
     * @param visible Display or No?
     */
    public void setMediaSurface(boolean visible) {
        playerView.setPlayerSurface(visible);
    }

    public void setNetChange(Intent intent) {

    }

    /**
     * First shrinks the container to 0×0; only FULLSCREEN and VERTICAL size it again, so other
     * modes leave it hidden.
     */
    public void setPlayMode(PlayerTypes.ScreenMode mode) {
        this.playMode = mode;
        if (playerContainer != null) {
            ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).height = 0;
            ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).width = 0;
        }
        if (mode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            // Uses landscape dimensions taken from portrait metrics: a 1080×2340 screen with a 126
            // px bar gives 2466×1080, and the container becomes a full-height strip one bar wide
            // on the right edge.
            playerView.setVideoSize(ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight(), ScreenUtils.getScreenWidth());
            if (playerContainer != null) {
                ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).width = ScreenUtils.getNavigationBarHeight();
                ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else if (mode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
            playerView.setVideoSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());
            if (playerContainer != null) {
                ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).height = ScreenUtils.getNavigationBarHeight();
                ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((RelativeLayout.LayoutParams) playerContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
    }

    public void setPlayerSpeed(float speed) {
        // Acts only on a real change with a bound controller; restarting the timer applies the new
        // period, e.g. 1.5 gives (long) 666.67 = 666 ms.
        if (mediaController != null && playSpeed != speed) {
            playSpeed = speed;
            startTimer();
            mediaController.setSpeed(speed);
        }
    }

    /**
     * Passed to openUrl only when stopOnPause is false.
     */
    private boolean seekAccurate;

    public void setSeekAccurate(boolean accurate) {
        this.seekAccurate = accurate;
    }

    public void setVideo(MediaInfo video) {
        this.video = video;
    }

    public void setVideoPlayCallback(PlayerControl playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Empty hook called by onPause and onStart with the new state.
     */
    public void setPlayState(PlayerTypes.PlayStatus playStatus) {

    }

    protected void startTimer() {
        // Cancels any running timer first, so at most one ticks at a time; the first tick fires
        // immediately because the delay is 0.
        stopTimer();

        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(0);
            }
        }, 0, (long) (1000 / playSpeed));

    }

    public void initErrorHandler() {
        // Any message sent to this handler leads to onError(0, 0) on the Looper of the
        // constructing thread.
        errorHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onError(0, 0);
            }
        };
    }

    /**
     * 设置视频寻址
     *
     * @param seekMs 需要跳转的时长
     */
    public void seekTo(long seekMs) {
        // Shows the seeking indicator before the seek is issued; onSeekComplete clears it.
        // mediaController must be bound.
        onSeek(true);
        mediaController.seekTo(seekMs);
    }

    public void inflateLayout(Context context) {
        View.inflate(context, getResourceId(), this);

    }

    /**
     * Set the video size.
     *
     * @param width  The video width
     * @param height The video height
     */
    public void setVideoSize(int width, int height) {
        playerView.setVideoSize(width, height);
    }

    protected void playVideo(StreamInfo stream, long position, boolean playWhenReady) {


        // An empty URL returns before any state changes; stream itself must be non-null.
        if (TextUtils.isEmpty(stream.getUrl())) {
            return;
        }
        ScreenTimeUtil.keepScreenOn(getContext());
        isStarted = true;
        isCompleted = false;
        duration = 0;
        hasError = false;

        // Clears the previous video's display size and rotation so they do not carry over, and
        // shows loading until onPrepared clears it.
        playerView.stop();
        playerView.setDisplaySize(0, 0);
        playerView.setVideoRotation(0);
        onSeek(true);
        startPosition = position;

        setLiMediaPlayerController(PlayerFactory.getMainPlayer());

        onPlayStarted();

        if (stopOnPause) {
            // A quality of "local" is passed to openUrl as a flag; the stopOnPause path always
            // starts from 0 and never requests an accurate seek.
            mediaController.openUrl(stream.getUrl(), 0, "local".equals(stream.getQuality()), false);
        } else {
            mediaController.openUrl(stream.getUrl(), position, "local".equals(stream.getQuality()), seekAccurate);
        }
        AudioFocusUtil.toggleAudioFocus(BaseApplication.getInstance(), true, new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        });

    }
}
