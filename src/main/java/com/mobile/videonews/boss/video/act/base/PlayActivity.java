/*
 * Base playback activity on BaseListPlayAty that uses a VodMediaPlayView as its player view and a
 * NetCheckPlayView as its playback controller, both made through initPlayerViews. setMediaInfo
 * loads a source into the view and enables the controller's back action only for a first stream of
 * quality "local". It also records the source index, so onIndexChanged fires when the index moves.
 * seekTo, onDismiss, onYield and setMediaInfo reapply the window's fullscreen state through
 * applyOrientation whenever the view is in NORMAL mode. A listener on swipeBackHelper keeps a
 * swiping flag and, for visible playing or paused non-VERTICAL video, calls onLockChanged(true)
 * 500 ms later unless the flag was set meanwhile.
 */
package com.mobile.videonews.boss.video.act.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.swipbackhelper.e_2;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.PlaybackController;
import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.StreamSelector;
import com.melsanor.player.util.PlayerFactory;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player.NetCheckPlayView;
import com.mobile.videonews.boss.video.player.callback.PlayerEventListener;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.player.model.PlayVideoTag;
import com.mobile.videonews.boss.video.player.vod.VodMediaPlayView;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.ShareUtils;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 播放基类
 */
public abstract class PlayActivity extends BaseListPlayAty implements PlayerEventListener {


    /**
     * Source index last given to setMediaInfo.
     */
    private int lastIndex;

    /**
     * setMediaInfo moved to another source index; previousIndex is the one before.
     */
    protected void onIndexChanged(int previousIndex) {
    }

    @Override
    public void startWork() {
    }

    @Override
    public void attachView(ViewGroup rootLayout, int width, int height) {
        super.attachView(rootLayout, width, height);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        // Each time the player is attached to a root layout, the lock state goes back to unlocked.
        onLockChanged(false);
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        if (playerView == null) {
            return;
        }
        // Only NORMAL mode reapplies the window state after a seek; other modes keep what the base
        // class left.
        if (PlayerTypes.ScreenMode.NORMAL.equals(playerView.getPlayMode())) {
            applyOrientation(false);
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (playerView == null) {
            return;
        }
        // Any event that is not a PlayVideoTag passes null to addVideo; both branches cast the
        // current video to PlayDetail.
        if (event instanceof PlayVideoTag) {
            ((PlayDetail) playerView.getVideo()).addVideo((PlayVideoTag) event);
        } else {
            ((PlayDetail) playerView.getVideo()).addVideo(null);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        // Muting is skipped until a player view exists.
        if (playerView == null) {
            return;
        }
        super.setMuted(muted);
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo, int pos) {
        super.setMediaInfo(mediaInfo, pos);
        if (playerView == null) {
            return;
        }
        // A null mediaInfo only recomputes closing from the video already in the view; lastIndex
        // and the view are left as they were.
        if (mediaInfo != null) {
            // Example: lastIndex 0 and pos 2 call onIndexChanged(0) and then store 2; the same pos
            // twice fires nothing. lastIndex starts at 0, so a first call with pos 0 fires
            // nothing.
            if (lastIndex != pos) {
                onIndexChanged(lastIndex);
            }
            lastIndex = pos;
            // The previous playback is ended before the new source is set, and the shared main
            // player is set to not loop.
            playerView.onPlayEnded();
            playerView.setAutoPlay(autoPlay);
            PlayerFactory.getMainPlayer().setLooping(false);
            // Back is enabled only when the stream list is non-null and non-empty and its first
            // entry has quality "local"; any other case disables it.
            if(mediaInfo.getStreams() != null && mediaInfo.getStreams().size() != 0 && "local".equals(mediaInfo.getStreams().get(0).getQuality())) {
                playbackController.setBackEnabled(true);
            }else{
                playbackController.setBackEnabled(false);
            }
            playerView.setVideo(mediaInfo);
            // Scale is reset to 1 on both axes so any scaling left on the view does not carry over
            // to the new source.
            playerView.setScaleX(1);
            playerView.setScaleY(1);
            // The callback is set again here as well as in initPlayerViews; closing is then
            // derived from the bitrate string of the video just set.
            playbackController.setCallback(this);
            closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
            if (PlayerTypes.ScreenMode.NORMAL.equals(playerView.getPlayMode())) {
                applyOrientation(false);
            }
        } else {
            closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
        }
    }

    @Override
    public boolean isPointInPlayer(float x, float y) {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {

        }
        return false;
    }

    @Override
    protected RelativeLayout getPopBgContainer() {
        return null;
    }

    @Override
    protected boolean shouldTrackIntent(Intent intent) {
        return false;
    }

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        // Each call builds a new VodMediaPlayView bound to this activity.
        return new VodMediaPlayView(this);
    }

    /**
     * playbackController is created only when the base class produced a playerView.
     */
    @Override
    protected void initPlayerViews() {
        super.initPlayerViews();
        if (playerView != null) {
            playbackController = new NetCheckPlayView(this);
            playbackController.setCallback(this);
        }
    }

    /**
     * Returns the controller, which stays null until initPlayerViews runs with a non-null player
     * view.
     */
    public PlaybackController getPlayHelper() {
        return playbackController;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    /**
     * isSwiping is shared by this listener's methods and the runnable posted from a(); b() sets it
     * and c() clears it.
     */
    private e_2 swipeBackListener = new e_2() {
        private boolean isSwiping = false;

        @Override
        public void b() {
            isSwiping = true;
        }

        @Override
        public void a(float progress, int position, boolean swiping) {

        }

        @Override
        public void a() {
            if (playerView == null) {
                return;
            }
            // VERTICAL mode never schedules a lock from here.
            if (PlayerTypes.ScreenMode.VERTICAL.equals(playerView.getPlayMode())) {
                return;
            }
            if (isVisibleAndPlaying() || isPlayPaused()) {
                // The lock is applied 500 ms later, and only if isSwiping is still false then; c()
                // unlocks at once and clears the flag.
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSwiping) {
                            onLockChanged(true);
                        }
                    }
                }, 500);
            }

        }

        @Override
        public void c() {
            onLockChanged(false);
            isSwiping = false;

        }
    };

    @Override
    public void initListeners() {
        super.initListeners();
        // The listener is registered before initPlayerViews runs, so its a() guards against a null
        // playerView.
        if (null != swipeBackHelper) {
            swipeBackHelper.c(false);
            swipeBackHelper.a(swipeBackListener);
        }
        // playerView and playbackController exist only after this call, so player methods before
        // initListeners see null.
        initPlayerViews();
        // getPopBgContainer returns null in this class, so the pop background is added only where
        // a subclass overrides it; the inflated view starts out GONE.
        if (getPopBgContainer() != null) {
            View popBg = LayoutInflater.from(this).inflate(R.layout.include_pop_bg, getPopBgContainer(), false);
            popBg.setVisibility(View.GONE);
            getPopBgContainer().addView(popBg);
        }

    }

    public boolean hasPlayList() {
        // True only when the current video, cast to PlayDetail, has a non-null, non-empty videos
        // list; a null at any step gives false.
        return playerView != null && playerView.getVideo() != null && ((PlayDetail) playerView.getVideo()).getVideos() != null && ((PlayDetail) playerView.getVideo()).getVideos().size() != 0;
    }

    public boolean isPlayPaused() {
        // Unlike isVisibleAndPlaying, this reads the view's own play status rather than the shared
        // main player.
        return playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.getPlayStatus() == 4;
    }


    public boolean isVisibleAndPlaying() {
        // Playing is read from the shared main player from PlayerFactory, with the view only
        // checked for visibility.
        return playerView != null && playerView.getVisibility() == View.VISIBLE && PlayerFactory.getMainPlayer().isPlaying();
    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onFavoriteToggled() {

    }

    @Override
    public void play() {

    }

    @Override
    public void onDismiss(boolean doIt) {
        // The mode is logged before the base dismissal; with no view it logs null.
        Logger2.error("******", "goOnPlay: " + (playerView == null ? null : playerView.getPlayMode()));
        super.onDismiss(doIt);
        if (playerView == null) {
            return;
        }
        if (PlayerTypes.ScreenMode.NORMAL.equals(playerView.getPlayMode())) {
            applyOrientation(false);
        }
    }

    public void applyOrientation(boolean landscape) {
        // In VERTICAL mode, a landscape screen gets setScreenOrientation(this, false, true), and
        // otherwise fullscreen is switched on.
        if (playerView.getPlayMode().equals(PlayerTypes.ScreenMode.VERTICAL)) {
            if (ScreenUtils.isLandscape()) {
                ScreenUtils.setScreenOrientation((Context) this, false, true);
            } else {
                ScreenUtils.setFullScreen((Context) this, true);
            }
        } else {
            // Example: NORMAL or INLIST pass false to setFullScreen, while FULLSCREEN passes true.
            ScreenUtils.setFullScreen((Context) this, playerView.getPlayMode().equals(PlayerTypes.ScreenMode.FULLSCREEN));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to ShareUtils before the base class handles them.
        ShareUtils.handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void pause() {
        // The player is stopped only when login is unavailable or there is no play list; otherwise
        // this pause does nothing.
        if (!AppUtils.isLoginAvailable() || !hasPlayList()) {
            if (playerView.getPlayMode().equals(PlayerTypes.ScreenMode.VERTICAL)) {
                onLockChanged(false);
                playerView.onPlayEnded();
            } else {
                // Outside VERTICAL mode, the orientation is reset and the view drops back to
                // INLIST before playback ends.
                orientationHelper.resetOrientation();
                onLockChanged(false);
                playerView.setPlayMode(PlayerTypes.ScreenMode.INLIST);
                playerView.onPlayEnded();
            }
        }
    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void onYield() {
        super.onYield();
        // Same NORMAL-mode reapply of the window state as in seekTo and onDismiss.
        if (PlayerTypes.ScreenMode.NORMAL.equals(playerView.getPlayMode())) {
            applyOrientation(false);
        }
    }


}
