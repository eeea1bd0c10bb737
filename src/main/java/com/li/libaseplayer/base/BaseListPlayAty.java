/*
 * Owns one BaseLiMediaPlayerView and moves it between containers: a list cell in INLIST mode
 * (attachView), a vertical overlay above a dim mask in playerLayout (onRelease), and a landscape
 * layout (enterFullscreen). It acts both as the view's PlayerControl callback and as
 * PlaybackController's callback, and it drives OrientationController through onLockChanged.
 * initPlayerViews must run first, because it creates the view, the mask, the orientation helper
 * and the playback controller. Volume key releases are rebroadcast locally for the view's
 * receiver.
 */
package com.li.libaseplayer.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.libaseplayer.R;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public abstract class BaseListPlayAty extends BaseFragmentActivity implements PlayerCallback,
        PlaybackController.PlaybackCallback, PlayerControl {
    /**
     * The single player instance, moved between parents; it is null when createPlayerView returns
     * null, and most methods then return early.
     */
    protected BaseLiMediaPlayerView playerView;
    protected OrientationController orientationHelper;
    protected RelativeLayout playerLayout;
    protected FrameLayout fullscreenLayout;
    protected View maskView;
    protected PlaybackController playbackController;
    /**
     * Holds the result of the most recent tryClosePlayback call.
     */
    protected boolean closing;
    /**
     * Raw screen coordinates recorded by handleTouch; on up or cancel only downX and moveX are
     * reset to 0.
     */
    protected float downX;
    protected float downY;
    protected float moveX;
    protected float moveY;
    protected float deltaX;
    protected float deltaY;
    protected int listPosition;
    protected boolean buffering;
    /**
     * True only after onRelease; attachView, enterFullscreen and onCompleted clear it.
     */
    protected boolean verticalMode;
    /**
     * While true, resumeWork does nothing; it is set by onFullscreenChanged and setPlayerLocked.
     */
    protected boolean playerLocked;

    private boolean allowAutoRotate = true;
    protected boolean autoPlay;

    /**
     * Implement a custom player view.
     * Note: The custom player view must extend the BaseLiMediaPlayerView class.
     *
     * @return The custom player view
     */
    abstract protected BaseLiMediaPlayerView createPlayerView();

    abstract protected RelativeLayout getPopBgContainer();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns super's result unchanged; the broadcast is an extra step that leads the view to
        // unlock and unmute volume.
        boolean result = super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Intent intent = new Intent();
            intent.setAction(BaseLiMediaPlayerView.VOLUME_CHANGE_ACTION);
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
        }
        return result;
    }

    @Override
    public void attachView(ViewGroup container, int width, int height) {
        if (playerView == null) {
            return;
        }

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        if (container == null) {
            return;
        }

        container.addView(playerView);
        verticalMode = false;
        playerView.setY(0);
        playerView.setX(0);
        ViewLayoutUtils.setSize(playerView, width, height);
        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayMode(PlayerTypes.ScreenMode.INLIST);
        playerView.setVideoSize(width, height);
        c_2.c(this).c(true);
    }

    @Override
    public void detachPlayer() {
        attachView(null, 0, 0);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    @Override
    public void handleBackPress() {
        if (playerView != null) {
            if (isRotationLocked()) {
                return;
            }
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                orientationHelper.stopSensor();
                orientationHelper.setScreenPortrait(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (playerView.getPlayMode() == PlayerTypes.ScreenMode.VERTICAL) {
                onCompleted();
            } else {
                exitFullscreen();
            }
        }
    }

    @Override
    public void onCompleted() {
        if (playerView == null) {
            return;
        }

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }

        verticalMode = false;
        listPosition = -1;
        buffering = false;
        orientationHelper.stopSensor();
        orientationHelper.setScreenPortrait(true);
        orientationHelper.resetOrientation();
        playerView.setPlayMode(PlayerTypes.ScreenMode.INLIST);
        playerView.onPlayEnded();

        onLockChanged(false);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(true);
        }
    }

    protected void exitFullscreen() {
        onCompleted();
        finish();
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {
        // Flips the requested orientation. While portrait is requested, landscape is requested and
        // the flag becomes false; otherwise portrait is requested and the flag becomes true.
        orientationHelper.stopSensor();
        if (orientationHelper.isScreenPortrait()) {
            orientationHelper.setScreenPortrait(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            orientationHelper.setScreenPortrait(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void releaseResources() {
        if (orientationHelper != null) {
            orientationHelper.release();
        }
        if (playerView != null) {
            playerView.onPlayEnded();
        }
    }

    @Override
    public void pauseWork() {
        if (playerView != null) {
            onLockChanged(false);
            playerView.onResumeLifecycle();
        }
    }

    @Override
    public void resumeWork() {
        if (playerView != null && !playerLocked){
            playerView.onStopLifecycle();
            if (playerView.getDestroyedStatus() == 3) {
                closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
            }
        }
    }

    @Override
    public void onRelease() {
        if (playerView == null) {
            return;
        }

        if (playerLayout == null) {
            return;
        }

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        if (maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }

        playerLayout.addView(maskView);
        maskView.setAlpha(1f);

        playerLayout.addView(playerView);
        orientationHelper.resetOrientation();
        playerView.setX(0);
        playerView.setY(0);
        // Fills the portrait screen including the navigation bar, e.g. 1080×(2340 + 126).
        ViewLayoutUtils.setSize(playerView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight());
        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayMode(PlayerTypes.ScreenMode.VERTICAL);
        onLockChanged(false);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        verticalMode = true;
    }

    @Override
    public void enterFullscreen() {
        if (playerView == null) {
            return;
        }

        if (playerLayout == null) {
            return;
        }

        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        playerLayout.addView(playerView);
        playerView.setPlayMode(PlayerTypes.ScreenMode.FULLSCREEN);
        // Width and height are swapped for landscape, e.g. 2466×1080 on a 1080×2340 screen with a
        // 126 px bar.
        final int videoHeight = ScreenUtils.getScreenWidth();
        final int videoWidth = ScreenUtils.getScreenHeight() + ScreenUtils.getNavigationBarHeight();
        playerView.setX(0);
        playerView.setY(0);
        playerView.setTop(0);
        playerView.setTranslationY(0);
        ViewLayoutUtils.setSize(playerView, videoWidth, videoHeight);
        playerView.setVisibility(View.VISIBLE);

        if (swipeBackHelper != null) {
            swipeBackHelper.c(false);
        }
        verticalMode = false;
    }

    @Override
    public void onReset() {
        if (playerView != null) {
            playerView.onPlayError();
        }
    }

    @Override
    public void replay() {

    }

    @Override
    public void onYield() {
        if (playerView != null) {
            playerView.onPlayNext();
            onLockChanged(true);
        }
    }

    @Override
    public void onOpen() {
        onCompleted();
    }

    @Override
    public void pause() {
        onCompleted();
    }

    @Override
    public abstract void play();

    @Override
    public void stop() {

    }

    @Override
    public void seekTo(int percentage) {

    }

    @Override
    public void onPlayStopped() {
        onCompleted();
    }

    @Override
    public void onResetState() {

    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onEvent(Object event) {


    }

    @Override
    public void onDismiss(boolean byUser) {
        if (playerView != null) {
            playerView.togglePlayback();
            onLockChanged(true);
        }
    }

    @Override
    public void onFullscreenChanged(boolean enabled) {
        if (playerView == null) {
            return;
        }

        playerLocked = enabled;
        if (enabled) {
            onLockChanged(false);
            playerView.onResumeLifecycle();
        } else {
            playerView.onStopLifecycle();
            if (playerView.getDestroyedStatus() == 3) {
                closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
            }
        }
    }

    @Override
    public void onLockChanged(boolean locked) {
        if (playerView == null) {
            return;
        }
        if (allowAutoRotate && locked && (playerView.getPlayMode().equals(PlayerTypes.ScreenMode.INLIST) ||
                playerView.getPlayMode().equals(PlayerTypes.ScreenMode.FULLSCREEN)
                || playerView.getPlayMode().equals(PlayerTypes.ScreenMode.NORMAL))) {
            orientationHelper.startSensor();

        } else {
            orientationHelper.pauseSensor();
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void setMediaInfo(MediaInfo video, int quality) {

    }

    @Override
    public void onSourceSelected(String url, String streamSource, boolean download) {

    }

    @Override
    public void setMuted(boolean closed) {
        if (playerView == null) {
            return;
        }

        if (closed) {
            closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
        } else {
            playerView.togglePlayback();
            onLockChanged(true);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    abstract public void setVolume(int volume);

    protected void initPlayerViews() {
        // The two containers are built only when a pop background container exists, and
        // playerLayout is added after fullscreenLayout so it draws on top.
        if (getPopBgContainer() != null) {
            fullscreenLayout = new FrameLayout(this);
            fullscreenLayout.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            fullscreenLayout.setId(R.id.common_detail_content);
            getPopBgContainer().addView(fullscreenLayout);

            playerLayout = new RelativeLayout(this);
            playerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            getPopBgContainer().addView(playerLayout);
        }

        maskView = new View(this);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A half-transparent black background that dims the content behind the vertical overlay.
        maskView.setBackgroundColor(Color.parseColor("#80000000"));

        orientationHelper = new OrientationController(this);

        playerView = createPlayerView();
        if (playerView != null) {
            playerView.setVideoPlayCallback(this);
            playerView.setPlayMode(PlayerTypes.ScreenMode.INLIST);
            // The controller is created only together with a view, so each method that uses it
            // checks playerView first.
            playbackController = new PlaybackController(this);
            playbackController.setCallback(BaseListPlayAty.this);
        }
    }

    public boolean isPlayerTouched() {
        // Checks the last ACTION_DOWN position; the base isTouchAllowed always returns false.
        return isTouchAllowed(downX, downY);
    }

    public boolean isPlayerAttached() {
        // Returns true only when the view has a parent and its fullscreen-locked flag is set.
        if (playerView == null || playerView.getParent() == null) {
            return false;
        }
        return playerView.isFullscreenLocked();
    }

    /**
     * Returning true from an override makes handleBackPress ignore every back press.
     */
    protected boolean isRotationLocked() {
        return false;
    }

    public boolean isTouchAllowed(float x, float y) {
        return false;
    }


    public void showPlayerWithSwipeBack() {
        if (playerView == null) {
            return;
        } else if (playerView.getParent() == null) {
            c_2.c(this).a(playerView.getId(), 0, 0);
        } else {
            f_2.a(this, playerView);
        }
    }

    public boolean isPointInPlayer(float x, float y) {
        if (playerView == null || playerView.getParent() == null) {
            return false;
        }

        int[] position = new int[2];
        playerView.getLocationOnScreen(position);
        // Uses on-screen bounds to match raw coordinates, e.g. a view at (0, 300) of size 1080×608
        // contains (540, 500) but not (540, 950), because 300 + 608 = 908.
        final RectF playerBounds = new RectF(position[0], position[1],
                position[0] + playerView.getWidth(), position[1] + playerView.getHeight());
        return playerBounds.contains(x, y);
    }

    public void handleTouch(MotionEvent ev, View playerView) {
        // Deltas are measured from the last down point; after up, downX is 0 but downY keeps its
        // old value.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();

        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            downX = 0;
            moveX = 0;

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = ev.getRawX();
            moveY = ev.getRawY();
            deltaX = moveX - downX;
            deltaY = moveY - downY;
        }
    }

    public void handleTouch(MotionEvent ev) {
        handleTouch(ev, playerView);
    }

    public void setAllowAutoRotate(boolean allowAutoRotate) {
        // Takes effect at the next onLockChanged call; a sensor that is already running is not
        // stopped here.
        this.allowAutoRotate = allowAutoRotate;
    }

    public void setPlayerLocked(boolean locked) {
        this.playerLocked = locked;
    }
}
