/*
 * Hosts a vertical detail page whose content is a DrawerDetailFrag2 placed in the
 * common_detail_content container. handleIntent makes sure a ListContInfo exists. initListeners
 * then adds the fragment, with that object and the intent's extras as arguments. Most later
 * methods ask the fragment for its state (first or second page, full screen, playing) to decide
 * back handling, swipe-back and touch routing. Progress, state-change and release callbacks go to
 * the PlayerControl registered through setStateListener and are dropped until one is registered.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.PlayerTypes;
import com.li.libaseplayer.base.StreamSelector;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.frag.detail.DrawerDetailFrag2;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player2.PlayerControl;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 竖版详情页
 * vertical
 */
public class VerDetailActivity extends DetailActivity {
    /**
     * Null until initListeners creates it, and null again after handleBackPress removes it; every
     * use checks for null first.
     */
    private DrawerDetailFrag2 drawerFragment;
    /**
     * Set on ACTION_DOWN when the gesture starts inside the status bar height or while the first
     * page is full screen; while true, dispatchTouchEvent swallows the gesture.
     */
    private boolean touchedTop = false;
    /**
     * Set only through setStateListener, so it stays null until a caller registers one.
     */
    private PlayerControl presenter;

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (drawerFragment != null) {
            drawerFragment.refreshFirstFragment();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleBackPress() {
        // Without a player view, back does nothing at all, so the page is not left.
        if (playerView == null) {
            return;
        }
        // isRotationLocked asks the drawer fragment's onBackPressed when one exists, so a fragment
        // that consumes back stops the activity here.
        if (isRotationLocked()) {
            return;
        }
        // The fragment is removed and the field cleared before leaving, so later touch and swipe
        // handling no longer consults it.
        if (drawerFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(drawerFragment);
            fragmentTransaction.commit();
            drawerFragment = null;
        }
        // A landscape or reverse-landscape request is turned back to portrait with auto-rotation
        // allowed again; any other orientation leaves full screen instead.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientationHelper.resetOrientation();
            setAllowAutoRotate(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            exitFullscreen();
        }
    }

    @Override
    public void resumeWork() {
        // Only when the fragment's first page is showing and the player isn't locked is the player
        // told its container was hidden.
        if (playerView != null && drawerFragment != null && drawerFragment.isOnFirstPage()) {
            if (!playerLocked) {
                playerView.onContainerHide();
                // When the destroyed status equals 3, the playback controller tries to close
                // playback using the bitrate formatted from the current video, and the outcome is
                // kept in closing.
                if (playerView.getDestroyedStatus() == 3) {
                    closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
                }
            }
        }
        ScreenUtils.setStatusBarStyle(this, true, false);
        // Swipe-back is re-evaluated on every resume because the fragment's page or playing state
        // may have changed meanwhile.
        refreshSwipeEnabled();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The fragment is created only once, but on each run arguments are set, it is shown and
        // lazyLoad is called, all inside one transaction committed at the end.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (drawerFragment == null) {
            drawerFragment = new DrawerDetailFrag2();
            drawerFragment.setPlayerListener(this);
            drawerFragment.setPlayerView(playerView);
            fragmentTransaction.add(R.id.common_detail_content, drawerFragment);
        }
        Bundle bundle = new Bundle();
        // contInfo is non-null here when handleIntent has run first, since it builds a
        // placeholder. Missing extras fall back to -1 for contPosition and false for hasMore and
        // startModeCold.
        bundle.putSerializable("ListContInfo", contInfo);
        bundle.putInt("contPosition", getIntent().getIntExtra("contPosition", -1));
        bundle.putString("pageType", getIntent().getStringExtra("pageType"));
        bundle.putBoolean("hasMore", getIntent().getBooleanExtra("hasMore", false));
        bundle.putBoolean("startModeCold", getIntent().getBooleanExtra("startModeCold", false));
        bundle.putString("tagId", getIntent().getStringExtra("tagId"));
        drawerFragment.setArguments(bundle);
        fragmentTransaction.show(drawerFragment);
        drawerFragment.lazyLoad();
        fragmentTransaction.commit();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // When the intent carried no ListContInfo, a placeholder holding only contId is made and
        // invalidated, so the fragment still gets an object to load from.
        if (contInfo == null) {
            contInfo = new ListContInfo();
            contInfo.setContId(contId);
            contInfo.invalidate();
        }
    }

    @Override
    protected boolean isRotationLocked() {
        // Whenever the fragment exists, its onBackPressed result replaces the base rule entirely.
        if (drawerFragment != null) {
            return drawerFragment.onBackPressed();
        }
        return super.isRotationLocked();
    }

    public void setSwipeRange(int from, int to) {
        if (swipeBackHelper != null) {
            swipeBackHelper.c(from, to);
        }
    }

    public void resetSwipeBack() {
        if (swipeBackHelper != null) {
            swipeBackHelper.a();
        }
    }

    public void setSwipeBackEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public boolean isSwipeBackActive() {
        // False whenever the helper is missing.
        return swipeBackHelper != null && swipeBackHelper.d();
    }

    public void refreshDrawerDetail() {
        if (drawerFragment != null) {
            drawerFragment.updateFirstFragment();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts within the status bar height, for example y 20 with a 24 px
                // bar, marks the whole gesture as a top touch.
                if (event.getY() < ScreenUtils.getStatusBarHeight()) {
                    touchedTop = true;
                }
                // If the helper's check on the down position fails, paging in the fragment's pager
                // is turned off for this gesture.
                if (swipeBackHelper != null && drawerFragment != null) {
                    if (!swipeBackHelper.c().a(event.getY())) {
                        drawerFragment.setPagerScrollEnabled(false);
                    }
                }
                if (drawerFragment != null) {
                    // A full-screen first page also marks the gesture, so touches there never
                    // reach the pager.
                    boolean firstFullScreen = drawerFragment.isFirstFragmentFullScreen();
                    if (!touchedTop && firstFullScreen) {
                        touchedTop = true;
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The flag is cleared before the check below, so the up or cancel event itself is
                // dispatched normally. Paging is turned back on only if it was off and the first
                // page isn't playing.
                touchedTop = false;
                if (drawerFragment != null && !drawerFragment.isViewPagerScrollable() && !drawerFragment.isFirstFragmentPlaying()) {
                    drawerFragment.setPagerScrollEnabled(true);
                }
                break;
        }
        // Every event after a marked down, up to the release, is consumed here and never reaches
        // the views.
        if (touchedTop) {
            return true;
        }
        // While swipe-back is active and the pager exists, the event is also handed to f_2.b with
        // the pager before normal dispatch.
        if (swipeBackHelper != null && swipeBackHelper.d() && drawerFragment != null) {
            if (drawerFragment.getViewPager() != null) {
                f_2.b(this, event, drawerFragment.getViewPager());
            }
        }
        return super.dispatchTouchEvent(event);

    }

    public void setSwipeEnabled(boolean enabled) {
        if (swipeBackHelper != null) {
            swipeBackHelper.c(enabled);
        }
    }

    private void refreshSwipeEnabled() {
        // Swipe-back is off on the fragment's second page or while the first page plays, and on in
        // every other case, including when there is no fragment.
        if (drawerFragment != null && (drawerFragment.isOnSecondPage() || drawerFragment.isFirstFragmentPlaying())) {
            setSwipeEnabled(false);
        } else {
            setSwipeEnabled(true);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        //如果没有播放的话，就不走下面的方法
        if (!(presenter != null && !presenter.isPlaying())) {
            // Runs when no presenter is registered or the presenter reports playing; a registered
            // presenter that is not playing skips both the base stop and its release.
            super.stop();
            if (presenter != null){
                presenter.release();
            }
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // After a reset the first page is refreshed, the same step onPageShown takes.
        if (drawerFragment != null) {
            drawerFragment.refreshFirstFragment();
        }
    }

    @Override
    public void attachView(ViewGroup container, int w, int h) {
        super.attachView(container, w, h);
    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onProgress(long position, long duration, int bufferPercent) {
        // Progress updates are lost while no presenter is registered.
        if (presenter != null){
            presenter.updateProgress(position, duration, bufferPercent);
        }
    }

    @Override
    public void onPlayStateChanged(PlayerTypes.PlayStatus status) {
        if (presenter != null){
            presenter.onPlayStateChanged(status);
        }
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Only the registered presenter is released; with none registered this does nothing.
        if (presenter != null){
            presenter.release();
        }
    }

    /**
     * A tap on the player's no-network view: the playback controller checks the network again,
     * toasting and resetting while it is still down, and resumes playback once it is back.
     */
    public void handleNoNet(boolean retry) {
        // Nothing happens unless retry is true and both the player view and the playback
        // controller exist; the close attempt's result is kept in closing, as in resumeWork.
        if (retry && playerView != null && playbackController != null) {
            closing = playbackController.tryClosePlayback(StreamSelector.formatBitrateOf(playerView.getVideo()));
        }
    }

    public void setDetailData(ContentCard card) {
        if (drawerFragment != null) {
            // The card goes to the fragment's updateTagInfo and is ignored when there is no
            // fragment.
            drawerFragment.updateTagInfo(card);
        }
    }

    public void setStateListener(PlayerControl presenter) {
        // Registering here is what lets onProgress, onPlayStateChanged, stop and release reach the
        // presenter; a later call replaces the earlier one.
        this.presenter = presenter;
    }
}
