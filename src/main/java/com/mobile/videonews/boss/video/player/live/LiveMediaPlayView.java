/*
 * Drives one video player view: it inflates its layout, binds the overlay widgets, and turns
 * touches into control toggling, play or pause, seeking, brightness, volume or a close swipe.
 * setVideo keeps a PlayDetail as playData, and playItemAt, onPlayNext, onFormatSelected and
 * restartPlayback all pick a stream and reach playVideo. Gesture state is shared between the
 * GestureDetector, whose onScroll sets isFullscreenLocked, brightnessScrolling, volumeScrolling or
 * changeToClose, and onTouchEvent, which finishes that mode on ACTION_UP. Saved playback positions
 * are read directly through loadSavedPosition, while deletes and writes are queued to
 * positionHandler on one HandlerThread that every instance shares. inflateLayout must run before
 * initErrorHandler, because the latter dereferences the widgets it binds.
 */
package com.mobile.videonews.boss.video.player.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.StreamInfo;
import com.li.libaseplayer.base.StreamSelector;
import com.li.libaseplayer.base.player.PlayFormatUtil;
import com.melsanor.player.util.ScreenTimeUtil;
import com.melsanor.player.view.PlayerSurfaceControl;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.NetChangeBean;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.db.cache.PlayPositionCache;
import com.mobile.videonews.boss.video.db.model.PlayPosition;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.player.PlayNoNetContainer;
import com.mobile.videonews.boss.video.player.callback.PlayerEventListener;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.util.InstallUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * Implements PlayerViewCallback so that the control, top, share and finish containers can call
 * back into it after they receive this view as their interface. Implements
 * ShareUtils.ShareListener so that every shareByType call can report back through onSuccess,
 * onCancel or onError().
 */
public class LiveMediaPlayView extends BaseLiMediaPlayerView implements PlayerViewCallback, ShareUtils.ShareListener {

    /**
     * The same object as video whenever setVideo receives a PlayDetail. Stream lists, share info
     * and the favourite extra are all read from it, and it is null until such a call.
     */
    private PlayDetail playData;

    private SimpleDraweeView coverImage;

    private PlayNoNetContainer noNetContainer;

    /**
     * Index of the selected stream. onPlayEnded sets it to -1, and playItemAt stores it even when
     * it is out of range.
     */
    private int playIndex;

    /**
     * Milliseconds of video per pixel of horizontal drag, computed in onDown as duration / (width
     * - 20dp). For a 600000 ms video on a 1080 px view with 20dp = 60 px, it is 600000 / 1020 ≈
     * 588 ms per pixel.
     */
    private float seekRatio;
    /**
     * Playback position when the finger went down. Every seek step adds the total drag offset to
     * it rather than to the previous target.
     */
    private long seekStartPosition;
    /**
     * Clamped seek target that onScroll updates and onTouchEvent applies on ACTION_UP.
     */
    private long seekTargetPosition;

    /**
     * Gesture mode for the right half of the view. onScroll sets it, onDown resets it, and
     * ACTION_UP clears it.
     */
    private boolean volumeScrolling = false;

    /**
     * Gesture mode for the left half of the view, with the same life cycle as volumeScrolling.
     */
    private boolean brightnessScrolling = false;

    /**
     * Set by a vertical swipe in VERTICAL mode, or by onInterceptTouchEvent on a finished vertical
     * view. It is reset in onDown, and outside code reads it through isChangeToClose.
     */
    private boolean changeToClose = false;

    /**
     * Per-instance handler bound to the shared positionThread. Messages 0 and 1 touch the position
     * cache there, and message 2 closes the spinner-suppression window.
     */
    private Handler positionHandler;

    /**
     * Static, so it is created and started once and then reused by every later instance.
     */
    private static HandlerThread positionThread;

    /**
     * True after the user stopped a live stream by tapping. It lets onTouchEvent keep handling
     * touches while the player is out of its playback state, and onPlayEnded clears it.
     */
    protected boolean stoppedByUser;
    /**
     * When true, setLiPlayShareFinishContainer never builds or shows the end-of-play share panel.
     */
    private boolean hideShareFinish = false;

    /**
     * Selects and plays a stream only when index lies inside the stream list, yet playIndex is
     * updated either way. With three streams, index 3 stores 3 and plays nothing.
     */
    protected void playItemAt(int index, final long startFrom) {
        playIndex = index;
        if (index >= 0 && index < video.getStreams().size()) {
            video.selectStream(playIndex);
            playVideo(video.getCurrentStream(), startFrom, true);
        }
    }

    /**
     * Deliberately empty, so the auto-play flag has no effect on this view.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
    }

    @Override
    protected void playVideo(StreamInfo stream, long position, boolean start) {
        // Only the first call after the window has expired re-arms it: pollState becomes
        // readyState and message 2 on positionHandler clears it 500 ms later. While it is armed,
        // onSeek(true) does not show the loading spinner.
        if (pollState == noPosition) {
            pollState = readyState;
            positionHandler.sendEmptyMessageDelayed(2, 500);
        }

        // The end-of-play share panel is detached before a new play starts, so it does not cover
        // the video. Nulling the field makes setLiPlayShareFinishContainer build a fresh one next
        // time.
        if (shareFinishContainer != null && shareFinishContainer.getParent() != null) {
            ((ViewGroup) shareFinishContainer.getParent()).removeView(shareFinishContainer);
            shareFinishContainer = null;
        }
        super.playVideo(stream, position, start);


        // The no-network panel that onError shows is cleared for the new attempt, and the
        // mobile-data tip gets its chance to appear.
        noNetContainer.setVisibility(View.INVISIBLE);
        showNetTips(true);

        // The cover is shown only when playback starts, a cover URL exists and the mode is neither
        // VERTICAL nor FULLSCREEN. onInfo hides it again at the first rendered frame or when
        // buffering ends.
        if (start && !TextUtils.isEmpty(video.getUrl()) && !PlayerTypes.ScreenMode.VERTICAL.equals(playMode) && !PlayerTypes.ScreenMode.FULLSCREEN.equals(playMode)) {
            coverImage.setVisibility(View.VISIBLE);
            DraweeImageLoader.loadTransparentImage(coverImage, video.getUrl(), ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            coverImage.setVisibility(View.INVISIBLE);
        }

        // Switches the play button to its pause icon, since playback has just been requested.
        setPlayState(PlayerTypes.PlayStatus.PLAY);
    }

    @Override
    public void onFollowClick() {
    }

    @Override
    public void onTagItemClick(int tagIds, TagInfo tagInfo) {
    }

    @Override
    public void onPlayStarted() {
    }

    /**
     * Sends player-level errors through onError(0, 0), so they get the same no-network panel as
     * native errors.
     */
    @Override
    public void onPlayError() {
        onError(0, 0);
    }

    /**
     * The no-network panel replaces the cover and the control bar before the base class handles
     * the error and decides the return value.
     */
    @Override
    public boolean onError(int what, int extra) {
        if (coverImage != null) {
            coverImage.setVisibility(View.INVISIBLE);
        }
        noNetContainer.setVisibility(View.VISIBLE);
        controlContainer.setVisibility(INVISIBLE);

        return super.onError(what, extra);
    }

    @Override
    public void onCompletion() {
        // A seek overlay left open by a drag is closed, so it does not stay over the end screen.
        if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }
        super.onCompletion();
        hideBottomProgress(false);
        topContainer.setVisibility(View.INVISIBLE);
        controlContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        // Three outcomes: a finish panel in vertical-touch mode is hidden; a logged-in user with a
        // non-empty video list gets the controls hidden and playCallback notified; anything else
        // gets the share-finish panel, which appears only if isCompleted is set and
        // hideShareFinish is false.
        if (shareFinishContainer != null && isVerticalTouch()) {
            shareFinishContainer.setVisibility(View.INVISIBLE);
        } else if (AppUtils.isLoginAvailable() && playData.getVideos() != null
                && playData.getVideos().size() != 0) {
            onControlsHidden(0);
        } else {
            setLiPlayShareFinishContainer(true);
        }
    }

    @Override
    public void onPlayEnded() {

        // Any exception in this sequence is swallowed, so a failure part way leaves the later
        // steps undone without reaching the caller.
        try {
            playIndex = -1;
            onStopLifecycle();
            stoppedByUser = false;
            onSeek(false);

            hideBottomProgress(false);
            collectAnimView.setVisibility(View.GONE);

            // The stop work is done only once per started playback; isStarted is cleared here, so
            // a second call skips it.
            if (mediaController != null && isStarted) {
                playerView.setDestroyStatus(0);
                isStarted = false;
                stopTimer();
                ScreenTimeUtil.clearKeepScreenOn(getContext());

                // Progress and time are zeroed only when no error was recorded.
                if (!hasError) {
                    controlContainer.setProgressValues(0, 0);
                    progressBar.setProgress(0);
                    progressBar.setSecondaryProgress(0);
                    controlContainer.setTimeText(0, 0);
                }

                if (mediaController != null && video != null) {
                    // A finished video forgets its saved position; any other stop stores it
                    // for the next play.
                    PlayRecord record = new PlayRecord();
                    record.setVideo(video);
                    record.setPosition(mediaController.getCurrentPosition());
                    // Message 0 carries the MediaInfo, so its cached position is deleted; message
                    // 1 carries the PlayRecord, so its position is stored. Both run on
                    // positionThread. The position is read before stopPlayback, so the record
                    // holds the value at the moment of stopping.
                    positionHandler.obtainMessage(isCompleted ? 0 : 1, isCompleted ? video : record).sendToTarget();
                    mediaController.stopPlayback();
                }

                stopTimer();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Closes any open share panel, then shares playData's share info with share type 5. A missing
     * app or missing share info falls back to onError(), which shows the failure toast.
     */
    @Override
    public void onShareToQq() {
        onContainerClick();

        if (InstallUtils.isQqInstalled(BaseApplication.getInstance()) && playData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(), 5, playData.getShareInfo().getTitle(), playData
                    .getShareInfo()
                    .getSummary(), playData.getShareInfo().getLogo(), playData.getShareInfo().getUrl(), this);
        } else {
            onError();
            if (!isCompleted) {
                onContainerHide();
            }
        }
    }

    /**
     * Back handling is delegated only when the host is a PlayActivity; any other context makes
     * this a no-op.
     */
    @Override
    public void onBack() {
        if (getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).handleBackPress();
        }
    }

    @Override
    public void onCommentClick() {
    }

    /**
     * Both replay hooks only forward to playCallback, and nothing happens when it is null.
     */
    @Override
    public void prepareReplay() {
        if (playCallback != null) {
            playCallback.setMuted(true);
        }
    }

    @Override
    public void onReplay() {
        if (playCallback != null) {
            playCallback.replay();
        }
    }

    @Override
    public void closeFormatPanel() {
    }

    private final int initialState = 2;

    private final int noPosition = -1;

    private final int readyState = 1;

    /**
     * Holds noPosition outside the 500 ms window that playVideo opens and readyState inside it.
     * The reset is posted back through uiHandler instead of being done on positionThread.
     */
    private int pollState = noPosition;

    /**
     * Carries a video and a position to positionHandler as message 1. Only getVideo() and
     * getPosition() are read there, and the content id stored is the video's getName().
     */
    class PlayRecord {
        /**
         * Only video and position are filled in by onPlayEnded, and only they are read by
         * positionHandler.
         */
        private MediaInfo video;
        private String contId;
        private long position;
        private boolean complete;

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public String getContId() {
            return contId;
        }

        public MediaInfo getVideo() {
            return video;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setVideo(MediaInfo video) {
            this.video = video;
        }

        public void setContId(String contId) {
            this.contId = contId;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }

    /**
     * Returns 0 whenever stopOnPause is set, and 0 on any cache exception; otherwise it returns
     * the cached position for contId. Unlike saves and deletes, this read runs on the caller's
     * thread, synchronized on the view.
     */
    public synchronized long loadSavedPosition(String contId) {
        try {
            if (stopOnPause) {
                return 0L;
            }
            return PlayPositionCache.getInstance().getPosition(contId);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0L;
        }
    }

    @Override
    public void onSeek(Boolean pending) {
        // showPending is stored first so that message 2 can replay a pending request once the
        // window closes. For example, after playVideo at 0 ms, onSeek(true) at 200 ms returns
        // early; at 500 ms showPending is still true, so the spinner appears. Had onSeek(false)
        // arrived at 300 ms, nothing would show.
        showPending = pending;
        if (pending) {
            if (pollState == readyState) {
                return;
            } else {
                playButton.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);

                if (rotateAnimator != null && !rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                }

                // Restarts a 10000 ms delayed message 0 on errorHandler. Each new pending call
                // pushes it back, and onSeek(false) removes it.
                errorHandler.removeMessages(0);
                errorHandler.sendEmptyMessageDelayed(0, 10000);
            }
        } else {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            loadingView.setVisibility(INVISIBLE);
            errorHandler.removeMessages(0);
        }
    }

    @Override
    public void onSummaryToggled(boolean expanded) {
    }

    @Override
    public void onTagClick(int duration) {
    }

    @Override
    public void onFinishPanelClick() {

    }

    /**
     * The argument is not read; the bottom progress bar always becomes invisible.
     */
    public void hideBottomProgress(boolean hide) {
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * Hides the control bar at once, without a fade, and passes GONE and the timeout on to
     * playCallback.
     */
    public void onControlsHidden(int timeout) {
        cancelFadeAnimator();
        controlContainer.setVisibility(GONE);
        if (playCallback != null) {
            playCallback.seekTo(View.GONE);
            playCallback.setVolume(timeout);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFormatSelected(int number) {
        // The chosen quality tier is saved before the comparison below, so the preference changes
        // even when the same source is picked again.
        VideoSettings.getInstance().setVideoBit(PlayFormatUtil.getIndex(((StreamInfo) playData.getStreams().get(number)).getQuality()));
        onContainerClick();
        StreamInfo newStream = (StreamInfo) playData.getStreams().get(number);
        StreamInfo oldStream = playData.getCurrentStream();
        // The same source only closes the share panel. A different one selects that stream and
        // restarts playback, which keeps the current position unless stopOnPause is set.
        if (oldStream.isSameSource(newStream)) {
            this.onContainerHide();
        } else {
            this.playIndex = number;
            this.playData.selectStream(number);
            this.restartPlayback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public LiveMediaPlayView(Context context) {
        super(context);
    }

    public LiveMediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides recording the flag, this hides the top bar's select view, guarded because
     * topContainer may not be bound yet.
     */
    public LiveMediaPlayView(Context context, boolean hideShareFinish) {
        super(context);
        this.hideShareFinish = hideShareFinish;
        if (hideShareFinish && topContainer != null) {
            topContainer.hideSelectView();
        }
    }

    public LiveMediaPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getResourceId() {
        return R.layout.live_view_media_play;
    }

    /**
     * Binds every overlay widget. initErrorHandler, the gesture code and the mode handling all
     * dereference these fields, so this has to run first.
     */
    @Override
    public void inflateLayout(Context context) {
        super.inflateLayout(context);
        rootView = findViewById(R.id.rl_view_media_play);
        coverImage = (SimpleDraweeView) findViewById(R.id.li_play_cont_pic);
        playerView = (PlayerSurfaceControl) findViewById(R.id.li_play_view);
        controlContainer = (PlayControlContainer) findViewById(R.id.container_play_control);
        noNetContainer = (PlayNoNetContainer) findViewById(R.id.container_no_net);
        loadingView = (ImageView) findViewById(R.id.iv_media_play_loading);
        playButton = (ImageView) findViewById(R.id.iv_play_play);
        seekContainer = (PlaySeekContainer) findViewById(R.id.container_play_seek);
        brightnessContainer = (PlayBrightnessContainer) findViewById(R.id.container_play_brightness);
        volumeContainer = (PlayVolumeContainer) findViewById(R.id.container_play_volume);
        topContainer = (PlayTopContainer) findViewById(R.id.container_play_top);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_play_bottom);
        operationMsgView = (TextView) findViewById(R.id.li_tv_operation_msg);
        collectAnimView = (ImageView) findViewById(R.id.iv_collect_anim);
        tips3gView = (TextView) findViewById(R.id.li_tv_3g_tips);
    }

    @Override
    public void initErrorHandler() {
        super.initErrorHandler();
        // 初始化
        uiHandler = new Handler();
        controlContainer.setPlayContainerInterface(this);
        topContainer.setPlayContainerInterface(this);


        noNetContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the no-network panel do nothing until a video has been set.
                if (video == null) {
                    return;
                }
                if (playCallback != null) {
                    playCallback.setMuted(true);
                }

            }
        });

        // Position-cache reads and writes run on this thread, shared by all instances, off the
        // caller's thread.
        if (positionThread == null) {
            // Started once and never quit here, so the thread lives on after this view.
            positionThread = new HandlerThread("positionHandlerThread");
            positionThread.start();
        }
        positionHandler = new Handler(positionThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Deletion is keyed by getName(). It is skipped for an empty name, or when the
                    // item reports isPlaying() by the time the message is handled.
                    if (msg.what == 0) {
                        MediaInfo info = (MediaInfo) msg.obj;
                        if (!TextUtils.isEmpty(info.getName()) && !info.isPlaying()) {
                            PlayPositionCache.getInstance().deleteByContId(info.getName());
                        }
                    } else if (msg.what == 1) {
                        PlayRecord rec = (PlayRecord) msg.obj;

                        MediaInfo info = rec.getVideo();
                        // The save is skipped when the item is playing again by the time this runs
                        // on positionThread.
                        if (!info.isPlaying()) {
                            PlayPosition play = new PlayPosition();
                            play.contId = info.getName();
                            play.position = rec.getPosition();
                            PlayPositionCache.getInstance().savePosition(play);
                        }
                    } else if (msg.what == 2) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pollState = noPosition;
                                if (showPending) {
                                    onSeek(true);
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };


        // 播放控制逻辑
        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        // One full turn every 2 s at constant speed, repeated until onSeek(false) cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0.0f, 360f);
        // The loading spinner turns 360 degrees in 2000 ms.
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    protected void removeAutoHide() {
        // Cancels the pending hide, which keeps the controls up while another panel owns the
        // screen, as in onShareClick.
        uiHandler.removeCallbacks(autoHideTask);
    }

    protected void scheduleAutoHide() {
        // Removing before posting keeps at most one hide pending, so every call restarts the full
        // 3000 ms countdown.
        uiHandler.removeCallbacks(autoHideTask);
        uiHandler.postDelayed(autoHideTask, 3000);
    }

    @Override
    public void onTopContainerClick() {
        scheduleAutoHide();
    }

    private Runnable autoHideTask = new Runnable() {

        @Override
        public void run() {
            // Runs on uiHandler 3000 ms after the last scheduleAutoHide and fades the controls
            // out.
            toggleControls(false);
        }
    };

    protected void animateControls(boolean toVisible) {
        // Cancelling first fires the old animator's cancel listener. An interrupted fade-out
        // therefore leaves views invisible at full alpha before the fade-in below makes them
        // visible again.
        cancelFadeAnimator();

        if (toVisible) {
            if (playCallback != null) {
                playCallback.seekTo(View.VISIBLE);
            }
            playButton.setVisibility(VISIBLE);

            // The top bar appears only in FULLSCREEN or VERTICAL mode, and its like icon is
            // refreshed whenever it is shown.
            if (playMode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || playMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                topContainer.setVisibility(VISIBLE);
                topContainer.updateLikeIcon();
            } else {
                topContainer.setVisibility(INVISIBLE);
            }

            // In fullscreen or vertical mode, a live stream (stopOnPause) keeps its control bar
            // hidden; every other case shows it.
            if (stopOnPause) {
                if (playMode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || playMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                    controlContainer.setVisibility(INVISIBLE);
                } else {
                    controlContainer.setVisibility(VISIBLE);
                }
            } else {
                controlContainer.setVisibility(VISIBLE);
            }

            // Alpha goes from 0 to 1 over 300 ms. Ending or cancelling both leave full alpha and
            // start the 3000 ms auto-hide.
            fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator arg0) {
                    float fadeValue = ((Float) arg0.getAnimatedValue()).floatValue();
                    playButton.setAlpha(fadeValue);
                    topContainer.setAlpha(fadeValue);
                    controlContainer.setAlpha(fadeValue);
                }
            });
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    playButton.setAlpha(1.0f);
                    topContainer.setAlpha(1.0f);
                    controlContainer.setAlpha(1.0f);
                    hideBottomProgress(false);

                    scheduleAutoHide();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    hideBottomProgress(false);
                    scheduleAutoHide();
                }
            });
            fadeAnimator.setDuration(300);
            fadeAnimator.start();
        }

        if (!toVisible) {
            if (playCallback != null) {
                playCallback.seekTo(View.GONE);
            }
            // On fade-out, end and cancel alike set the views invisible and restore alpha to 1, so
            // the next fade-in starts from a known state.
            fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator arg0) {
                    float fadeValue = ((Float) arg0.getAnimatedValue()).floatValue();
                    playButton.setAlpha(fadeValue);
                    topContainer.setAlpha(fadeValue);
                    controlContainer.setAlpha(fadeValue);
                }
            });
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    playButton.setAlpha(1.0f);
                    topContainer.setAlpha(1.0f);
                    controlContainer.setAlpha(1.0f);

                    playButton.setVisibility(INVISIBLE);
                    topContainer.setVisibility(INVISIBLE);
                    controlContainer.setVisibility(INVISIBLE);

                    hideBottomProgress(true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    playButton.setAlpha(1.0f);
                    topContainer.setAlpha(1.0f);
                    controlContainer.setAlpha(1.0f);

                    playButton.setVisibility(INVISIBLE);
                    topContainer.setVisibility(INVISIBLE);
                    controlContainer.setVisibility(INVISIBLE);

                    hideBottomProgress(true);
                }
            });
            fadeAnimator.setDuration(300);
            fadeAnimator.start();
        }
    }

    /**
     * Shows the control bar without animation and removes the bottom progress bar from layout
     * until hideBottomProgress or setLive sets it again.
     */
    public void showControlPanel() {
        controlContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (playCallback != null) {
            playCallback.seekTo(View.VISIBLE);
        }
        scheduleAutoHide();

    }

    @Override
    public void togglePlay() {
        // While playing, a live stream (stopOnPause) is stopped outright and marked as stopped by
        // the user; any other video is paused.
        if (mediaController != null && mediaController.isPlaying()) {
            if (stopOnPause) {
                mediaController.stopPlayback();
                onPause();
                stoppedByUser = true;
            } else {
                mediaController.pause();
            }
        } else {
            if (playCallback != null) {
                if (mediaController != null && mediaController.isInPlaybackState()) {
                    // The getDuration() check avoids a division by zero. The comparison sets
                    // buffered percent against played percent: 50000 of 200000 ms gives 25, so a
                    // buffer of 40 passes. Every branch makes the same setMuted(true) call on
                    // playCallback.
                    if (mediaController.getDuration() != 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                        playCallback.setMuted(true);
                        return;
                    }
                    playCallback.setMuted(true);
                    return;
                }
            }
            if (playCallback != null) {
                playCallback.setMuted(true);
            }
        }
    }

    public void setLiPlayShareFinishContainer(boolean visible) {
        // Acts only after completion and without hideShareFinish. The panel is created once, added
        // at MATCH_PARENT size (-1, -1), and given the current play mode on every call.
        if (isCompleted && !hideShareFinish) {
            if (shareFinishContainer == null) {
                shareFinishContainer = new PlayShareFinishNormalContainer(getContext());
                shareFinishContainer.setLiPlayContainerInterface(this);
                if (shareFinishContainer.getParent() == null) {
                    addView(shareFinishContainer, -1, -1);
                }
            }
            shareFinishContainer.setPlayMode(playMode);

            if (visible) {
                shareFinishContainer.setVisibility(View.VISIBLE);
            } else {
                shareFinishContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setChangeToClose(boolean close) {
        changeToClose = close;
    }

    public boolean isChangeToClose() {
        return changeToClose;
    }

    /**
     * 收藏动画
     */
    public void showCollectAnim() {
        // The like animation plays on the dedicated collect view; it is called when a favourite is
        // added.
        AppUtils.playLikeAnimation(collectAnimView);
    }

    /**
     * 刷新收藏状态
     */
    public void refreshLikeState() {
        // Reads the favourite state through the top bar, so it is a no-op before topContainer is
        // bound.
        if (topContainer != null) {
            topContainer.updateLikeIcon();
        }
    }

    @Override
    public void onShareToWechat() {
        onContainerClick();

        // Same fallback as onShareToQq: no installed app or no share info goes through
        // onError().
        if (AppUtils.isWeChatInstalled(BaseApplication.getInstance()) && playData.getShareInfo() != null) {
            // Share type 1.
            ShareUtils.shareByType((Activity) getContext(), 1, playData.getShareInfo().getTitle(), playData
                    .getShareInfo().getSummary(), playData.getShareInfo()
                    .getLogo(), playData.getShareInfo().getUrl(), this);
        } else {
            onError();
            if (!isCompleted) {
                onContainerHide();
            }
        }
    }

    @Override
    public void setPlayMode(PlayerTypes.ScreenMode mode) {
        // Every mode change first closes the top bar, the controls, the play button and the
        // volume, brightness and seek overlays; the bottom bar stays only after completion.
        super.setPlayMode(mode);
        controlContainer.setPlayMode(mode);
        topContainer.setVisibility(View.GONE);
        controlContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        if (!isCompleted) {
            hideBottomProgress(true);
        }
        if (volumeContainer != null) {
            volumeContainer.hide();
        }
        if (brightnessContainer != null) {
            brightnessContainer.hide();
        }
        if (seekContainer != null && seekContainer.getVisibility() == VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }
        // FULLSCREEN and VERTICAL enter the window fullscreen flag and set orientation. Other
        // modes leave fullscreen, except NORMAL, which leaves the window untouched.
        if (mode.equals(PlayerTypes.ScreenMode.FULLSCREEN) || mode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
            if (getContext() instanceof Activity) {
                ScreenUtils.setFullScreen((Activity) getContext(), true);
                ScreenUtils.setScreenOrientation(getContext(), false, mode.equals(PlayerTypes.ScreenMode.VERTICAL));
            }
        } else {
            if (getContext() instanceof Activity && !mode.equals(PlayerTypes.ScreenMode.NORMAL)) {
                ScreenUtils.setFullScreen((Activity) getContext(), false);
                ScreenUtils.setScreenOrientation(getContext(), true, mode.equals(PlayerTypes.ScreenMode.VERTICAL));
            }
        }

        // In INLIST and NORMAL, an open share panel is closed and playback is resumed through
        // onContainerHide, but only before completion.
        if (mode.equals(PlayerTypes.ScreenMode.INLIST) || mode.equals(PlayerTypes.ScreenMode.NORMAL)) {

            playButton.setVisibility(View.INVISIBLE);
            operationMsgView.setVisibility(View.GONE);

            if (!isCompleted) {
                if (playCallback != null) {
                    playCallback.seekTo(View.GONE);
                }
                if (shareContainer != null) {
                    onContainerClick();
                    onContainerHide();
                }
            }
        }
        if (mode.equals(PlayerTypes.ScreenMode.NORMAL)) {
            // NORMAL sizes the surface to a 16:9 box at screen width. A 1080 px width gives 1080 *
            // 9 / 16 = 607 after integer division.
            playerView.setVideoSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);
        }
    }

    /**
     * When set, onScroll ignores drags in INLIST and VERTICAL, and onCompletion hides the finish
     * panel instead of showing it.
     */
    private boolean verticalTouch;

    public void setVerticalTouch(boolean verticalTouch) {
        this.verticalTouch = verticalTouch;
    }

    public boolean isVerticalTouch() {
        return verticalTouch;
    }

    @Override
    public MediaInfo getVideo() {
        return video;
    }

    @Override
    public void setVideo(MediaInfo info) {
        // playData is replaced only when info is a PlayDetail; the top bar receives every info.
        super.setVideo(info);
        if (info instanceof PlayDetail) {
            playData = (PlayDetail) info;
        }
        topContainer.setVideo(info);
    }

    @Override
    public void setPlayState(PlayerTypes.PlayStatus state) {
        if (playButton != null) {
            // PLAY shows the pause icon; every other status shows the play icon.
            playButton.setImageResource(state.equals(PlayerTypes.PlayStatus.PLAY) ? R.drawable.pause_live : R.drawable.play_live);
        }
    }

    @Override
    public void onSeekStateChanged(PlayerTypes.LoadState state, int progress) {
        // progress is a percentage of duration. START locks the view into seeking and stops the
        // timer; STOP unlocks it, restarts the timer and seeks.
        scheduleAutoHide();
        if (state.equals(PlayerTypes.LoadState.START)) {
            isFullscreenLocked = true;
            stopTimer();
        } else if (state.equals(PlayerTypes.LoadState.STOP)) {
            isFullscreenLocked = false;
            startTimer();
            seekTo(progress * duration / 100L);
        } else {
            // Intermediate updates only change the time text, floored to a whole second. At 37
            // percent of 245000 ms, the target is 90650 and the text shows 90000.
            long targetPosition = progress * duration / 100L;
            controlContainer.setTimeText(targetPosition / 1000L * 1000L, duration);
        }
    }

    @Override
    public void onProgressUpdate() {

        // Skipped with no player, while paused, or when duration is 0, which would divide by zero
        // below.
        if (mediaController == null || duration == 0 || !mediaController.isPlaying()) {
            return;
        }

        int percent = mediaController.getBufferPercent();
        // Uses startPosition, which onPlayerReady refreshes, rather than reading the player here.
        // Thus 30000 of 120000 ms gives 25 percent.
        int mProgress = (int) (startPosition * 100L / duration);
        controlContainer.setProgressValues(mProgress, percent);
        progressBar.setProgress(mProgress);
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCancel() {
        // All three share results re-apply landscape or portrait for fullscreen and vertical
        // modes, resume playback through onContainerHide when not completed, and show a toast.
        if (playMode.equals(PlayerTypes.ScreenMode.VERTICAL) || playMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setScreenOrientation(getContext(), false, playMode.equals(PlayerTypes.ScreenMode.VERTICAL));
        }
        if (!isCompleted) {
            onContainerHide();
        }
        AppUtils.showToastRes(R.string.share_fail);
    }

    @Override
    public void onSuccess() {
        if (playMode.equals(PlayerTypes.ScreenMode.VERTICAL) || playMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setScreenOrientation(getContext(), false, playMode.equals(PlayerTypes.ScreenMode.VERTICAL));
        }
        if (!isCompleted) {
            onContainerHide();
        }
        AppUtils.showToastRes(R.string.share_success);
    }

    @Override
    public void onError() {
        if (playMode.equals(PlayerTypes.ScreenMode.VERTICAL) || playMode.equals(PlayerTypes.ScreenMode.FULLSCREEN)) {
            ScreenUtils.setScreenOrientation(getContext(), false, playMode.equals(PlayerTypes.ScreenMode.VERTICAL));
        }
        if (!isCompleted) {
            onContainerHide();
        }
        AppUtils.showToastRes(R.string.share_fail);
    }

    @Override
    public void setNetChange(Intent intent) {
        super.setNetChange(intent);
        // Only status 1 reacts, by offering the mobile-data tip; a missing bean or any other
        // status changes nothing here.
        NetChangeBean netChangeBean = (NetChangeBean) intent.getSerializableExtra("netChangeBean");
        if (netChangeBean != null) {
            if (netChangeBean.getCurrentStatus() == 1) {
                showNetTips(true);
            }
        }
    }


    public void showNetTips(boolean isShow) {

        // The tip needs isShow, LiVideoApplication.debugFlagA and networkType 1, and it clears the
        // flag, so it shows once until something sets the flag again. When only the inner check
        // fails, the tip is left as it was.
        if (isShow && LiVideoApplication.debugFlagA && LiVideoApplication.networkType == 1) {
            if (tips3gView != null && !"local".equals(playData.getCurrentStream().getQuality())) {
                LiVideoApplication.debugFlagA = false;
                tips3gView.setVisibility(View.VISIBLE);
                tips3gView.setText(AppUtils.getStringFormatted(R.string.tips_3g_no_size));
                // The tip hides itself after 3000 ms.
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
    public void onFriendShare() {
        this.onContainerClick();

        // Share type 2, gated on the same WeChat check as onShareToWechat; the failure path relies
        // on onError() to close the panel.
        if (AppUtils.isWeChatInstalled(BaseApplication.getInstance()) && this
                .playData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) getContext(), 2, this.playData.getShareInfo()
                    .getTitle(), this.playData.getShareInfo().getSummary(), this.playData.getShareInfo().getLogo(), this.playData.getShareInfo()
                    .getUrl(), this);
        } else {
            this.onError();
        }
    }

    @Override
    public void onShareToWeibo() {
        this.onContainerClick();

        // Share type 3, with no app-install check; only missing share info falls back to
        // onError().
        if (this.playData.getShareInfo() != null) {
            ShareUtils.shareByType((Activity) this.getContext(), 3, this.playData.getShareInfo()
                    .getTitle(), this.playData.getShareInfo().getSummary(), this.playData.getShareInfo().getLogo(), this.playData.getShareInfo()
                    .getUrl(), this);
        } else {
            this.onError();
        }
    }

    @Override
    public void onShareClick() {
        // Controls are hidden and auto-hide is cancelled, so nothing reappears over the share
        // panel. The panel is added once at MATCH_PARENT size and titled with the video's
        // subtitle.
        toggleControls(false);
        removeAutoHide();
        onResumeLifecycle();
        if (shareContainer == null) {
            shareContainer = new PlayShareContainer(getContext());
            if (shareContainer.getParent() == null) {
                addView(shareContainer, -1, -1);
            }
        }
        shareContainer.setShareName(this.video.getSubtitle());
        shareContainer.setLiPlayContainerInterface(this);
    }

    protected void toggleControls(boolean toVisible) {
        if (toVisible) {
            animateControls(true);
        } else {
            animateControls(false);
        }
    }

    public void setLive(boolean isLive) {
        // stopOnPause doubles as the live flag. It changes tapping to stop instead of pause,
        // disables horizontal seeking, makes saved positions read as 0 and makes restartPlayback
        // begin at 0.
        this.stopOnPause = isLive;
        playerView.setLive(isLive);
        topContainer.setLive(isLive);
        controlContainer.setLive(isLive);

        if (isLive) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 重新播放
     */
    public void restartPlayback() {
        // The lifecycle stops first; a non-live video then captures the current position into
        // startPosition before replaying, while a live one restarts at 0.
        onStopLifecycle();

        if (stopOnPause) {
            playVideo(playData.getCurrentStream(), 0L, false);
        } else {
            startPosition = mediaController.getCurrentPosition();
            playVideo(playData.getCurrentStream(), startPosition, false);
        }
    }

    @Override
    public void onPlayNext() {
        try {
            // The saved quality tier is copied into the static StreamSelector.tierIndex before
            // pickDefaultIndex runs. The start position comes from the cache under the video's
            // name, which is 0 when live, and failures are only printed.
            StreamSelector.tierIndex = VideoSettings.getInstance().getVideoBit();
            this.playItemAt(StreamSelector.pickDefaultIndex(this.video.getStreams()), this.loadSavedPosition(this.video.getName()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlayerReady() {
        // Only while playing, it refreshes startPosition, which onProgressUpdate turns into the
        // progress percentage.
        if (!this.mediaController.isPlaying()) return;
        startPosition = this.mediaController.getCurrentPosition();
        this.controlContainer.setTimeText(startPosition, duration);
    }

    @Override
    public void onLikeClick() {
        cancelFadeAnimator();
        scheduleAutoHide();
        // Any earlier favourite request is cancelled, so only the newest response changes the
        // state. Items whose extra is not a ListContInfo are ignored.
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            if (collectRequest != null) {
                collectRequest.cancel();
                collectRequest = null;
            }
            if (!(playData.getExtra() instanceof ListContInfo)) {
                return;
            }
            //调用接口之前的状态
            String favoriteStatus = ((ListContInfo) playData.getExtra()).getIsFavorited();
            // Sends the status as it was before the call. The success callback then flips "1" to
            // "0" or the reverse, and plays the animation only when the item becomes favourited.
            collectRequest = ApiRequests.setCollectOption(playData.getName(), favoriteStatus,
                    new ResultCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Object obj) {

                    if (playData.getExtra() instanceof ListContInfo) {
                        if ("1".equals(((ListContInfo) playData.getExtra()).getIsFavorited())) {
                            ((ListContInfo) playData.getExtra()).setIsFavorited("0");
                        } else {
                            ((ListContInfo) playData.getExtra()).setIsFavorited("1");
                            showCollectAnim();
                        }
                        refreshLikeState();
                    }
                    if (playCallback != null) {
                        ((PlayerEventListener) playCallback).onFavoriteToggled();
                    }
                }

                @Override
                public void onError(String code, String reason) {
                    // The error text is chosen from the unchanged status: "1" means removing
                    // failed, anything else means adding failed.
                    if (playData.getExtra() instanceof ListContInfo) {
                        if ("1".equals(((ListContInfo) playData.getExtra()).getIsFavorited())) {
                            showOperationMsg(true, com.mobile.videonews.li.sdk.util.AppUtils.getString(R.string.collect_un_error));
                        } else {
                            showOperationMsg(true, com.mobile.videonews.li.sdk.util.AppUtils.getString(R.string.collect_error));
                        }
                    }
                }
            });
        } else {
            // Users who are not logged in get a message for 3000 ms and no request.
            showOperationMsg(true, "登录后才能喜欢哦~");
        }
    }

    @Override
    public void onFullScreenClick() {
        // Full-screen clicks only forward to playCallback.reset().
        if (playCallback != null) {
            playCallback.reset();
        }
    }


    @Override
    public void onContainerHide() {
        onStopLifecycle();
        // Acts only when getDestroyedStatus() returns 3. It resets the status to 0 and resumes
        // through setMuted(true), which every branch below calls.
        if (playCallback != null && getDestroyedStatus() == 3) {
            playerView.setDestroyStatus(0);
            if (!NetworkUtils.isNetworkAvailable(getContext()) && mediaController != null && mediaController.getDuration() != 0) {
                if (mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                    playCallback.setMuted(true);
                } else {
                    playCallback.setMuted(true);
                }
            } else {
                playCallback.setMuted(true);
            }
        }
    }

    @Override
    public boolean onContainerClick() {
        // Returns true only if a share panel was attached and removed. The field is nulled either
        // way, so the next onShareClick builds a new panel.
        boolean removed = false;
        if (shareContainer != null && (shareContainer.getParent() != null)) {
            removed = true;
            ((ViewGroup) shareContainer.getParent()).removeView(shareContainer);
        }
        shareContainer = null;
        return removed;
    }

    /**
     * 关闭分享窗口
     */
    public boolean dismissShareContainer() {
        // Resumes playback only when a panel was actually closed, and the result tells a back
        // handler whether the press was consumed.
        boolean isDismiss = onContainerClick();
        if (isDismiss) {
            onContainerHide();
        }
        return isDismiss;
    }

    protected void cancelFadeAnimator() {
        // Cancelling runs the animator's cancel listener, which applies that fade's final
        // visibility at once.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    public void showOperationMsg(boolean isShow, String msg) {
        if (this.operationMsgView == null) { // 无此控件，直接返回
            return;
        }
        if (isShow) {
            // The earlier hide task is removed, so every new message gets its own full 3000 ms.
            this.operationMsgView.removeCallbacks(this.hideMsgTask);
            this.operationMsgView.setVisibility(View.VISIBLE);
            this.operationMsgView.setText(msg);
            // 延迟隐藏提示控件
            this.operationMsgView.postDelayed(this.hideMsgTask, 3000);
        } else {
            this.operationMsgView.setVisibility(View.GONE);
        }
    }

    private Runnable hideMsgTask = new Runnable() {
        @Override
        public void run() {
            LiveMediaPlayView.this.operationMsgView.setVisibility(View.GONE);
        }
    };

    /**
     * These fields, bound in inflateLayout, are the ones this class reads, not base-class fields
     * of the same name.
     */
    private ImageView playButton;
    private ImageView loadingView;
    private ProgressBar progressBar;
    private PlayControlContainer controlContainer;
    private PlaySeekContainer seekContainer;
    private PlayBrightnessContainer brightnessContainer;
    private PlayVolumeContainer volumeContainer;
    private PlayTopContainer topContainer;

    /**
     * Built during field initialization, after the superclass constructor, using the view's
     * context.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent event) {

            // Each gesture recomputes the drag scale from the current width and duration and
            // starts the seek from the live position.
            seekRatio = (float) duration / (getWidth() - ScreenUtils.dp2px(20));
            seekStartPosition = mediaController.getCurrentPosition();
            seekTargetPosition = seekStartPosition;

            isFullscreenLocked = false;
            brightnessScrolling = false;
            volumeScrolling = false;
            changeToClose = false;
            // Returning true makes onTouchEvent accept ACTION_DOWN, so the view goes on receiving
            // the rest of the gesture.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Same play or pause rule as togglePlay, but without null checks on mediaController;
            // afterwards the auto-hide countdown restarts.
            if (mediaController.isPlaying()) {
                if (stopOnPause) {
                    mediaController.stopPlayback();
                    LiveMediaPlayView.this.onPause();
                    stoppedByUser = true;
                } else {
                    mediaController.pause();
                }
            } else {
                if (playCallback != null) {
                    if (mediaController.getDuration() != 0 && mediaController.getBufferPercent() > mediaController.getCurrentPosition() * 100L / mediaController.getDuration()) {
                        playCallback.setMuted(true);
                    } else {
                        playCallback.setMuted(true);
                    }
                }
            }
            scheduleAutoHide();
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            // After completion, taps no longer toggle the controls; otherwise a visible top or
            // control bar means fade out, and a hidden one means fade in.
            if (!isCompleted) {
                if (controlContainer.getVisibility() == VISIBLE || topContainer.getVisibility() == VISIBLE) {
                    removeAutoHide();
                    toggleControls(false);
                } else {
                    removeAutoHide();
                    toggleControls(true);
                }
            }

            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (e1 == null || e2 == null) {
                return false;
            }

            // Offsets are measured from the gesture's first event, not from the previous scroll
            // event.
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();

            // In INLIST and VERTICAL, once a brightness or volume mode is chosen or verticalTouch
            // is set, scrolls are rejected. Brightness and volume are therefore never adjusted in
            // those modes.
            if ((playMode.equals(PlayerTypes.ScreenMode.INLIST) || playMode.equals(PlayerTypes.ScreenMode.VERTICAL))
                    && (brightnessScrolling || volumeScrolling || verticalTouch)) {
                return false;
            }

            if (isFullscreenLocked || volumeScrolling || brightnessScrolling || changeToClose) {
                if (isFullscreenLocked) {
                    // horizontal drag: seek
                    isFullscreenLocked = true;
                    // For example, a start of 60000 ms, a ratio of 588 and a drag of -200 px give
                    // -57600, which clamps to 0; targets past the end clamp to duration.
                    seekTargetPosition = (int) (seekStartPosition + seekRatio * deltaX);
                    if (seekTargetPosition < 0) {
                        seekTargetPosition = 0;
                    } else if (seekTargetPosition >= duration) {
                        seekTargetPosition = duration;
                    }
                    seekContainer.updateProgress(deltaX, seekTargetPosition, duration, Color.parseColor("#4FA6FF"));
                } else if (brightnessScrolling) {
                    brightnessContainer.show(LiveMediaPlayView.this, playMode);
                    // The upward drag is doubled, so 50 px up adds 100 to the brightness change.
                    float deltaY2 = (e1.getY() - e2.getY()) * 2;
                    brightnessContainer.changeBrightness(getContext(), deltaY2);
                } else if (volumeScrolling) {
                    volumeContainer.show(LiveMediaPlayView.this.playMode);
                    // Negated so that dragging up raises the volume, also at twice the distance.
                    float deltaY2 = (e2.getY() - e1.getY()) * 2;
                    volumeContainer.setVolume(-deltaY2);
                    onPlayStarted();
                }
            } else if (!stopOnPause && mediaController.isInPlaybackState()) {
                // slide distance exceeds the threshold: start seeking, or adjust brightness / volume
                if (Math.abs(deltaX) > SCROLL_THRESHOLD) {
                    // A horizontal drag wins over a vertical one when both pass the threshold. It
                    // is available only for non-live video in its playback state.
                    isFullscreenLocked = true;
                    toggleControls(false);
                    seekContainer.setVisibility(View.VISIBLE);
                } else if (Math.abs(deltaY) > SCROLL_THRESHOLD) {
                    if (playMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                        changeToClose = true;
                    } else if (e1.getX() < getWidth() / 2) {
                        brightnessScrolling = true;
                    } else {
                        volumeScrolling = true;
                    }
                }
            } else {
                // Live or stopped video only chooses among the vertical modes: close in VERTICAL,
                // brightness on the left half, volume on the right.
                if (Math.abs(deltaY) > SCROLL_THRESHOLD) {
                    if (playMode.equals(PlayerTypes.ScreenMode.VERTICAL)) {
                        changeToClose = true;
                    } else if (e1.getX() < getWidth() / 2) {
                        brightnessScrolling = true;
                    } else {
                        volumeScrolling = true;
                    }
                }
            }

            return true;
        }
    });


    @Override
    public boolean onInfo(int what, int extra) {
        // The cover placed by playVideo is removed once the first frame renders, or when buffering
        // ends.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (coverImage != null) {
                coverImage.setVisibility(View.INVISIBLE);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (coverImage != null) {
                coverImage.setVisibility(View.INVISIBLE);
            }
        }
        return super.onInfo(what, extra);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Steals the gesture from child views only on a finished VERTICAL view. Once a horizontal
        // move passes the threshold, the same gesture can no longer trigger the close swipe.
        if (playMode != null && playMode.equals(PlayerTypes.ScreenMode.VERTICAL) && isCompleted) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                horizontalMoved = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(event.getX() - touchDownX) > SCROLL_THRESHOLD) {
                    horizontalMoved = true;
                }
                // vertical swipe on the finished vertical view is taken as close
                if (Math.abs(event.getY() - touchDownY) > SCROLL_THRESHOLD && !horizontalMoved) {
                    changeToClose = true;
                    return true;
                }
            }
            return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (mediaController == null) {
            return super.onTouchEvent(event);
        }

        // A live stream out of playback state ignores touches unless the user stopped it, and
        // returning false drops the rest of that gesture.
        if (stopOnPause && !mediaController.isInPlaybackState() && !stoppedByUser) {
            return false;
        }

        // ACTION_UP closes whichever mode onScroll chose before the detector sees it. A seek is
        // applied only while its overlay is visible and the stream is not live.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startTimer();

            if (isFullscreenLocked) {
                if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE && !stopOnPause) {
                    seekTo(seekTargetPosition);
                }
                if (seekContainer != null && seekContainer.getVisibility() == View.VISIBLE) {
                    seekContainer.setVisibility(INVISIBLE);
                }
                isFullscreenLocked = false;

                scheduleAutoHide();

                return true;
            } else if (brightnessScrolling) {
                brightnessScrolling = false;
                // In INLIST the overlay was never shown, because onScroll returned early, so only
                // the flag is cleared.
                if (PlayerTypes.ScreenMode.INLIST.equals(playMode))
                    return true;
                if (brightnessContainer != null) {
                    brightnessContainer.hide();
                }
                return true;
            } else if (volumeScrolling) {
                volumeScrolling = false;
                if (PlayerTypes.ScreenMode.INLIST.equals(playMode))
                    return true;
                if (volumeContainer != null) {
                    volumeContainer.hide();
                }
                return true;
            }
        }

        // Everything else, including ACTION_DOWN, goes to the detector, and its result becomes
        // this method's.
        return gestureDetector.onTouchEvent(event);
    }

    private ObjectAnimator rotateAnimator;
    protected TextView operationMsgView;
    private ImageView collectAnimView;

    protected TextView tips3gView;

    /**
     * Created in initErrorHandler, so auto-hide is unavailable before that call.
     */
    protected Handler uiHandler;
    private ValueAnimator fadeAnimator;
    private View rootView;
    /**
     * Down point and horizontal-move flag of the gesture that onInterceptTouchEvent tracks.
     */
    float touchDownX;
    float touchDownY;

    private ProtocolCallback collectRequest;
    /**
     * 15dp converted once when the class is initialized, and shared by onScroll and
     * onInterceptTouchEvent.
     */
    private static final float SCROLL_THRESHOLD = ScreenUtils.dp2px(15);
    boolean horizontalMoved;

    private PlayShareContainer shareContainer;
    private PlayShareFinishNormalContainer shareFinishContainer;
    /**
     * The last value passed to onSeek, which message 2 reads to decide whether to show the spinner
     * after the window closes.
     */
    private boolean showPending;
}
