/*
 * Extends the base player view for on-demand video. It binds the layout's cover, no-network,
 * spinner and mobile-data tip views, and shows or hides them as playback, buffering and errors are
 * reported. Progress and state go to the callback when it is a PlayerEventListener. Each playVideo
 * call opens a 500 ms window in which loading-spinner requests from onSeek are dropped, and the
 * uiHandler message that closes the window replays the latest visible request. Play positions live
 * in PlayPositionCache: onPlayEnded posts save or delete work to one background thread shared by
 * all instances, and getSavedPosition supplies the resume point when onPlayNext starts a stream.
 */
package com.mobile.videonews.boss.video.player.vod;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.PlayerTypes.LoadState;
import com.li.libaseplayer.base.PlayerTypes.PlayStatus;
import com.li.libaseplayer.base.PlayerTypes.ScreenMode;
import com.li.libaseplayer.base.StreamInfo;
import com.li.libaseplayer.base.StreamSelector;
import com.li.libaseplayer.base.player.PlayFormatUtil;
import com.melsanor.player.util.ScreenTimeUtil;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.NetChangeBean;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.db.cache.PlayPositionCache;
import com.mobile.videonews.boss.video.db.model.PlayPosition;
import com.mobile.videonews.boss.video.player.PlayNoNetContainer;
import com.mobile.videonews.boss.video.player.callback.PlayerEventListener;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.NetworkUtils;

/**
 * 视频播放控制类
 */
public class VodMediaPlayView extends BaseLiMediaPlayerView {

    protected TextView operationMsgView;

    /**
     * Mobile-data notice view; it may be null if the layout lacks it, which showMobileDataTips
     * checks before use.
     */
    protected TextView tips3gView;


    /**
     * Index into the video's stream list chosen by seekToEpisode or onFormatSelected; onPlayEnded
     * sets it to -1.
     */
    private int currentIndex;

    /**
     * Cover image laid over the player; playVideo shows it only for restarted plays, and
     * first-frame, buffering-end and error events hide it.
     */
    private SimpleDraweeView coverView;

    /**
     * Holds the same object as video when setVideo receives a PlayDetail, otherwise it keeps its
     * earlier value; showMobileDataTips, playCurrentVideo and onFormatSelected dereference it
     * directly.
     */
    private PlayDetail playlist;

    /**
     * Last value passed to onSeek, read when the busy window closes so a spinner request dropped
     * during the window is replayed.
     */
    private boolean controlsVisible;

    /**
     * Static and started lazily by the first initErrorHandler call, so every instance posts
     * position work to the same thread and its single looper.
     */
    private static HandlerThread positionThread;

    private Handler positionHandler;

    private ImageView loadingView;

    /**
     * Spinner rotation; built in initErrorHandler, so onSeek checks it for null in case it runs
     * earlier.
     */
    private ObjectAnimator rotateAnimator;
    private PlayNoNetContainer noNetContainer;
    private final int statusIdle = -1;
    private final int statusBusy = 1;
    /**
     * Becomes statusBusy for 500 ms after playVideo finds it idle; onSeek(true) returns early
     * while busy.
     */
    private int delayState = statusIdle;
    private final int msgShowLoading = 1;
    private final int msgHideLoading = 2;
    private final int msgResetDelay = 3;
    /**
     * Bound to the main looper so the view changes below run on the UI thread whatever thread
     * sends the message.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == msgShowLoading) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == msgHideLoading) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == msgResetDelay) {
                // Closing the window re-applies onSeek(true) only if the last onSeek call asked
                // for visible controls; a hide request during the window was already applied.
                delayState = statusIdle;
                if (controlsVisible) {
                    onSeek(true);
                }

            }
            return true;
        }
    });

    public VodMediaPlayView(Context context) {
        super(context);
    }

    public VodMediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public VodMediaPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The index is stored even when out of range, but only an in-range index selects and plays it;
     * with 3 streams, episode 3 sets currentIndex to 3 and plays nothing.
     */
    protected void seekToEpisode(int episode, long startPosition) {
        currentIndex = episode;
        // Plays the chosen stream from startPosition with restart true, which lets playVideo show
        // the cover.
        if (currentIndex >= 0 && currentIndex < video.getStreams().size()) {
            video.selectStream(currentIndex);
            playVideo(video.getCurrentStream(), startPosition, true);
        }
    }

    @Override
    protected void playVideo(StreamInfo url, long startPosition, boolean restart) {
        // Only a call that finds the state idle schedules the reset, so repeated calls do not
        // extend the window; calls at 0 ms and 300 ms both end at 500 ms.
        if (delayState == statusIdle) {
            delayState = statusBusy;
            uiHandler.sendEmptyMessageDelayed(msgResetDelay, 500);
        }
        super.playVideo(url, startPosition, restart);
        noNetContainer.setVisibility(INVISIBLE);
        showMobileDataTips(true);
        // The cover stays visible only for a restart with a non-empty cover URL while the mode is
        // neither VERTICAL nor FULLSCREEN; it loads video.getUrl() scaled to fit.
        if (!restart || TextUtils.isEmpty(video.getUrl()) || ScreenMode.VERTICAL.equals(playMode) || ScreenMode.FULLSCREEN.equals(playMode)) {
            coverView.setVisibility(INVISIBLE);
        } else {
            coverView.setVisibility(VISIBLE);
            DraweeImageLoader.loadTransparentImage(coverView, video.getUrl(), ScalingUtils.ScaleType.FIT_CENTER);
        }
        // setPlayState reports completion instead of PLAY if isCompleted is still set.
        setPlayState(PlayStatus.PLAY);

    }


    public void showMobileDataTips(boolean show) {
        // Shows the notice only while the app-wide needShowMobileTips flag is set and networkType
        // is 1; any other call, including show false, hides it.
        if (show && LiVideoApplication.needShowMobileTips && LiVideoApplication.networkType == 1) {
            // Streams whose quality is "local" get no notice; clearing the global flag makes the
            // notice appear once per app run across all instances, and it hides itself after 3000
            // ms.
            if (tips3gView != null && !"local".equals(playlist.getCurrentStream().getQuality())) {
                LiVideoApplication.needShowMobileTips = false;
                tips3gView.setVisibility(VISIBLE);
                tips3gView.setText(AppUtils.getStringFormatted(R.string.tips_3g_no_size));
                tips3gView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tips3gView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        } else {
            if (tips3gView != null) {
                tips3gView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onContainerClick() {
        return false;
    }

    @Override
    public void inflateLayout(Context context) {
        super.inflateLayout(context);
        coverView = findViewById(R.id.li_play_cont_pic);
        playerView = findViewById(R.id.li_play_view);
        noNetContainer = findViewById(R.id.container_no_net);
        loadingView = findViewById(R.id.iv_media_play_loading);
        operationMsgView = findViewById(R.id.li_tv_operation_msg);
        tips3gView = findViewById(R.id.li_tv_3g_tips);
    }

    @Override
    protected int getResourceId() {
        return R.layout.vod_view_media_play;
    }

    /**
     * Drives the loading spinner and a 10 second error timeout, not the seek position: visible
     * true shows the spinner and re-arms errorHandler message 0, and false hides the spinner and
     * cancels that timeout.
     */
    @Override
    public void onSeek(Boolean visible) {
        controlsVisible = visible;
        if (visible) {
            // controlsVisible is already recorded, so the msgResetDelay handler can replay this
            // request once the window closes.
            if (delayState == statusBusy) {
                return;
            }
            uiHandler.sendEmptyMessage(msgShowLoading);
            if (rotateAnimator != null && !rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
            // Removing the pending message first means each visible call restarts the 10000 ms
            // countdown instead of stacking timeouts.
            errorHandler.removeMessages(0);
            errorHandler.sendEmptyMessageDelayed(0, 10000);
        } else {
            uiHandler.sendEmptyMessage(msgHideLoading);
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            errorHandler.removeMessages(0);
        }
    }

    @Override
    public void onTagClick(int index) {
        if (playCallback != null) {
            playCallback.seekTo(8);
            playCallback.setVolume(index);
        }
    }


    @Override
    public void showControlPanel() {

    }

    @Override
    public void onSeekStateChanged(LoadState status, int progress) {
        // START locks fullscreen and pauses the timer while the user drags; STOP unlocks it,
        // restarts the timer and seeks.
        if (status.equals(LoadState.START)) {
            isFullscreenLocked = true;
            stopTimer();
        } else if (status.equals(LoadState.STOP)) {
            isFullscreenLocked = false;
            // progress is a percentage of duration; progress 40 with a duration of 120000 ms gives
            // 48000 ms.
            long position = progress * duration / 100;
            startTimer();
            if (mediaController != null) {
                seekTo(position);
            }
        } else {
            long pos = progress * duration / 100;
        }
    }

    public long getCurrentPosition() {
        // Returns 0 instead of failing when no controller exists yet; getDuration follows the same
        // rule.
        if (mediaController != null) {
            return mediaController.getCurrentPosition();
        } else {
            return 0;
        }

    }

    public long getDuration() {
        if (mediaController != null) {
            return mediaController.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void setAutoPlay(boolean autoplay) {

    }

    /**
     * True only between a start and completion; onPlayEnded clears isStarted.
     */
    public boolean getIsPlay() {
        return isStarted && !isCompleted;
    }

    @Override
    public void onPlayStarted() {

    }

    public View getNoNetView() {
        return noNetContainer;
    }

    @Override
    public MediaInfo getVideo() {
        return video;
    }

    @Override
    public void onFullScreenClick() {
        if (playCallback != null) {
            playCallback.reset();
        }
    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFriendShare() {
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void onPlayError() {
        onError(0, 0);
    }

    /**
     * Hides the cover and shows the no-network container before letting the base class decide the
     * return value; noNetContainer is used without a null check, so the layout must already be
     * bound.
     */
    @Override
    public boolean onError(int what, int extra) {
        if (coverView != null) {
            coverView.setVisibility(INVISIBLE);
        }
        noNetContainer.setVisibility(View.VISIBLE);

        return super.onError(what, extra);

    }

    @Override
    public boolean onInfo(int what, int extra) {

        switch (what) {
            // Both first-frame and buffering-end events hide the cover after 200 ms; the first
            // case breaks and the second ends the switch, then the base class always gets the
            // event.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                //first frame rendered; hide the cover
                if (coverView != null) {
                    coverView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverView.setVisibility(INVISIBLE);
                        }
                    }, 200);

                }
            }
            break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                if (coverView != null) {
                    coverView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverView.setVisibility(INVISIBLE);
                        }
                    }, 200);
                }
            }
        }
        return super.onInfo(what, extra);
    }

    @Override
    public void initErrorHandler() {
        super.initErrorHandler();
        // The no-network panel reacts only once a video is set, and then calls the callback's
        // setMuted(true).
        noNetContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video == null) {
                    return;
                }
                if (playCallback != null) {
                    playCallback.setMuted(true);
                }
            }
        });

        // Created once per process; later instances reuse its looper rather than starting new
        // threads.
        if (positionThread == null) {
            positionThread = new HandlerThread("positionHandlerThread");
            positionThread.start();
        }
        // This handler runs on a HandlerThread shared by all instances, so position cache reads and
        // writes stay off the UI thread. Any exception is caught and printed so the thread keeps
        // serving later messages.
        positionHandler = new Handler(positionThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Message 0 carries a MediaInfo and deletes its entry; message 1 carries a
                    // PlayRecord and saves its position, matching what onPlayEnded posts.
                    if (msg.what == 0) {
                        //删除缓存
                        MediaInfo video2 = (MediaInfo) msg.obj;
                        // Entries are keyed by the video's name, so an empty name means there is
                        // nothing to delete.
                        if (!TextUtils.isEmpty(video2.getName())) {
                            // Both branches skip the cache when the video reports it is playing
                            // again by the time the message runs.
                            if (!video2.isPlaying()) {
                                PlayPositionCache.getInstance().deleteByContId(video2.getName());
                            }
                        }
                    } else if(msg.what == 1){
                        //1保存缓存
                        PlayRecord record = (VodMediaPlayView.PlayRecord) msg.obj;
                        MediaInfo video2 = record.getVideo();

                        if (!video2.isPlaying()) {
                            PlayPosition pointPlayCont = new PlayPosition();
                            pointPlayCont.contId = video2.getName();
                            pointPlayCont.position = record.getPosition();
                            PlayPositionCache.getInstance().savePosition(pointPlayCont);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // One linear full turn every 2000 ms, repeating until onSeek(false) cancels it; setup
        // needs loadingView from inflateLayout.
        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

    }

    @Override
    public void onProgressUpdate() {
        // Skipped when duration is 0 or playback is paused, so neither the stored position nor the
        // reported progress changes while paused.
        if (mediaController != null && duration != 0) {
            if (!mediaController.isPlaying()) {
                return;
            }
            // Keeping startPosition current lets later restarts resume from the last played point.
            startPosition = mediaController.getCurrentPosition();
            if (playCallback != null && playCallback instanceof PlayerEventListener) {
                ((PlayerEventListener) playCallback).onProgress(mediaController.getCurrentPosition(), duration, mediaController.getBufferPercent());
            }
        }
    }

    @Override
    public void onBufferingUpdate(int playedSec) {


    }

    @Override
    public void onPlayNext() {
        try {
            // The saved quality tier is set before pickDefaultIndex so the default stream follows
            // the user's choice; the start point comes from getSavedPosition, and any exception is
            // printed and the call ends.
            StreamSelector.tierIndex = VideoSettings.getInstance().getVideoBit();
            seekToEpisode(StreamSelector.
                    pickDefaultIndex(video.getStreams()), getSavedPosition(video.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNetChange(Intent intent) {
        super.setNetChange(intent);
        // Status 1 in the broadcast's NetChangeBean triggers the tip check; showMobileDataTips
        // still requires networkType 1 and the global flag.
        NetChangeBean changeBean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
        if (changeBean != null) {
            if (changeBean.getCurrentStatus() == 1) {
                showMobileDataTips(true);
            }
        }

    }

    @Override
    public void togglePlay() {
        // A playing controller is paused here; otherwise the request goes to the callback's
        // setMuted(true) when a callback exists.
        if (mediaController != null && mediaController.isPlaying()) {
            mediaController.pause();
        } else {
            if (playCallback != null && mediaController != null && mediaController.isInPlaybackState() && mediaController.getDuration() != 0) {
                long bufferSpeed = mediaController.getBufferPercent();
                // Played share as a percentage of duration, comparable with the buffer percent;
                // 30000 ms of 120000 ms gives 25.
                long playedSpeed = (mediaController.getCurrentPosition() * 100) / mediaController.getDuration();
                if (bufferSpeed > playedSpeed) {
                    playCallback.setMuted(true);
                } else {
                    playCallback.setMuted(true);
                }
            } else if (playCallback != null) {
                playCallback.setMuted(true);
            }
        }
    }

    @Override
    public void onContainerHide() {//从重新恢复播放
        onStopLifecycle();

        // Acts only when the player view reports destroyed status 3, resetting it to 0 before
        // asking the callback to resume.
        if (playCallback != null && getDestroyedStatus() == 3) {
            playerView.setDestroyStatus(0);
            // The buffer-versus-played comparison runs only offline with a known duration;
            // otherwise the callback is asked directly.
            if (!NetworkUtils.isNetworkAvailable(getContext()) && mediaController != null && mediaController.getDuration() != 0) {
                long bufferSpeed = mediaController.getBufferPercent();
                long playedSpeed = (mediaController.getCurrentPosition() * 100) / mediaController.getDuration();
                if (bufferSpeed > playedSpeed) {
                    playCallback.setMuted(true);
                } else {
                    playCallback.setMuted(true);
                }
            } else {
                playCallback.setMuted(true);
            }

        }

    }

    public void playCurrentVideo() {
        onStopLifecycle();
        // With stopOnPause set, the current stream restarts from 0; otherwise it resumes from the
        // controller's position, so mediaController must be non-null in that branch.
        if (stopOnPause) {
            playVideo(playlist.getCurrentStream(), 0, false);
        } else {
            startPosition = mediaController.getCurrentPosition();
            playVideo(playlist.getCurrentStream(), startPosition, false);
        }

    }

    @Override
    public void onPlayEnded() {
        // Runs teardown even when nothing started: index reset, lifecycle stop and spinner hide;
        // the rest applies only to a started controller, and any exception is swallowed.
        try {
            currentIndex = -1;
            onStopLifecycle();
            onSeek(false);
            if (mediaController != null && isStarted) {
                // isStarted is cleared before stopPlayback so getIsPlay reports false from here
                // on.
                playerView.setDestroyStatus(0);
                isStarted = false;
                ScreenTimeUtil.clearKeepScreenOn(getContext());
                stopTimer();
                if (mediaController != null && video != null) {
                    // A finished video forgets its saved position; any other stop stores it
                    // for the next play.
                    PlayRecord record = new PlayRecord();
                    record.setVideo(video);
                    record.setPosition(mediaController.getCurrentPosition());
                    // The position is read before stopPlayback, while the controller still holds
                    // it.
                    positionHandler.obtainMessage(isCompleted ? 0 : 1, isCompleted ? video : record).sendToTarget();
                    mediaController.stopPlayback();
                }
                stopTimer();


            }
        } catch (Exception e) {
        }
    }


    @Override
    public void prepareReplay() {
        if (playCallback != null) {
            playCallback.setMuted(true);
        }

    }

    @Override
    public void closeFormatPanel() {
    }


    @Override
    public void setPlayState(PlayStatus state) {
        // Completion takes precedence: while isCompleted is set, any requested state is reported
        // as onPlayCompleted instead.
        if (isCompleted) {
            if (playCallback != null && playCallback instanceof PlayerEventListener) {
                ((PlayerEventListener) playCallback).onPlayCompleted();
            }
        } else {
            if (playCallback != null && playCallback instanceof PlayerEventListener) {
                ((PlayerEventListener) playCallback).onPlayStateChanged(state);
            }
        }

    }

    @Override
    public void setVideo(MediaInfo video) {
        super.setVideo(video);
        // Only a PlayDetail updates playlist; other MediaInfo types leave the previous playlist in
        // place.
        if (video instanceof PlayDetail) {
            playlist = ((PlayDetail) video);
        }
    }

    @Override
    public void onFormatSelected(int position) {
        // The chosen quality tier is persisted first, so a later onPlayNext picks the same tier
        // through StreamSelector.
        VideoSettings.getInstance().setVideoBit(PlayFormatUtil.getIndex(((StreamInfo) playlist.getStreams().get(position)).getQuality()));
        onContainerClick();
        StreamInfo playQuality = (StreamInfo) playlist.getStreams().get(position);
        // Choosing a stream from the same source resumes through onContainerHide instead of
        // reloading; a different one is selected and played via playCurrentVideo.
        if (playlist.getCurrentStream().isSameSource(playQuality)) {
            onContainerHide();
        } else {
            currentIndex = position;
            playlist.selectStream(currentIndex);
            playCurrentVideo();
        }


    }

    @Override
    public void setPlayMode(ScreenMode screenMode) {
        playMode = screenMode;
    }

    /**
     * Pairs a video with its stop position for the position thread; onPlayEnded fills video and
     * position, and the handler reads only those two.
     */
    class PlayRecord {
        private MediaInfo video;
        private String path;
        private long position;
        private boolean finished;


        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public String getPath() {
            return path;
        }

        public MediaInfo getVideo() {
            return video;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setVideo(MediaInfo video) {
            this.video = video;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }

    /**
     * 获取视频保存的播放位置
     *
     * @param streamName 视频名称
     * @return 播放位置
     */
    public synchronized long getSavedPosition(String streamName) {
        // With stopOnPause set, playback always starts at 0 whatever the cache holds; a cache
        // failure is printed and also yields 0.
        try {
            long startPosition;
            if (stopOnPause) {
                startPosition = 0;
            } else {
                startPosition = PlayPositionCache.getInstance().getPosition(streamName);
            }
            return startPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }
}
