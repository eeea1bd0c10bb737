/*
 * Detail screen that hosts HorPageFrag and a LiveMediaPlayView, forwarding player events such as
 * completion, pause, replay, favorite and dismiss to the fragment, and letting a vertical player
 * be dragged down to close. handleIntent stores the extras in this class's own fields, which
 * initListeners hands to the fragment as arguments. dispatchTouchEvent drops gestures that start
 * in the status-bar strip and passes the rest to handleTouch, which scales and moves the player
 * with the finger. On release the player springs back through animateCollapse or leaves through
 * animateToRect; the animating flag blocks touch handling until these finish.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.RectBean;
import com.mobile.videonews.boss.video.frag.detail.HorPageFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.player.live.LiveMediaPlayView;
import com.mobile.videonews.boss.video.util.RectTransitionAnimator;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class HorDetailActivity extends DetailActivity {

    /**
     * handleIntent here does not call the base version, so contId, forwordType and contInfo in
     * DetailActivity keep their initial values; these fields hold the extras instead.
     */
    private String contId2 = "";

    private String forwordType2 = "";


    /**
     * Never null after handleIntent: when the extra is absent, a ListContInfo carrying only
     * contId2 is created.
     */
    private ListContInfo listContInfo;


    /**
     * Created once in initListeners and null until then, which is why the player callbacks check
     * it.
     */
    private HorPageFrag pageFrag;


    @Override
    public void onCompleted() {
        super.onCompleted();
        if (pageFrag != null) {
            pageFrag.resetPlaying();
        }

    }

    @Override
    public void initData() {

    }

    /**
     * Set on ACTION_DOWN inside the status-bar strip unless the player is fullscreen, cleared on
     * ACTION_UP or ACTION_CANCEL; while true, every event of the gesture is consumed before
     * handleTouch or the views see it.
     */
    private boolean ignoreTouch = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (swipeBackHelper != null) {
            swipeBackHelper.b(0.1f);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only the first time; later calls reuse it but still replace its
        // arguments and show it again.
        if (pageFrag == null) {
            pageFrag = new HorPageFrag();
            pageFrag.setPlayListener(this);
            pageFrag.setPlayerView(playerView);
            transaction.add(R.id.common_detail_content, pageFrag);
        }
        Bundle bundle = new Bundle();
        bundle.putString("contId", contId2);
        // mRectBean is copied straight from the launching intent, so getIntent().getExtras() must
        // be non-null here.
        bundle.putSerializable("mRectBean", getIntent().getExtras().getSerializable("mRectBean"));
        bundle.putSerializable("ListContInfo", listContInfo);
        bundle.putString("forwordType", forwordType2);
        pageFrag.setArguments(bundle);
        transaction.show(pageFrag);
        pageFrag.lazyLoad();
        transaction.commit();

    }

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        // handleTouch works only with a LiveMediaPlayView and the close animations cast to it.
        return new LiveMediaPlayView(this);
    }

    @Override
    protected boolean isRotationLocked() {
        // While the fragment exists its fullscreen lock decides; the base rule applies only before
        // it is created.
        if (pageFrag != null) {
            return pageFrag.isFullscreenLocked();
        }
        return super.isRotationLocked();
    }

    /**
     * Only switches to landscape through orientationHelper when one exists; otherwise does
     * nothing.
     */
    public void releasePlayer() {
        if (orientationHelper != null) {
            orientationHelper.enterLandscape();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //元素按下时，判断是否要屏蔽全部的touch事件处理
                if (ev.getY() < ScreenUtils.getStatusBarHeight()) {
                    if (playerView != null && PlayerTypes.ScreenMode.FULLSCREEN.equals(playerView.getPlayMode())) {
                        ignoreTouch = false;
                    } else {
                        ignoreTouch = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ignoreTouch = false;
                break;
        }

        if (ignoreTouch) {
            return true;
        }


        // The event still continues to super.dispatchTouchEvent after handleTouch, so the views
        // below see the drag too.
        handleTouch(ev, playerView);


        return super.dispatchTouchEvent(ev);
    }


    /**
     * True from the start of any spring-back or close animation until its end listener clears it;
     * handleTouch drops events meanwhile.
     */
    private boolean animating;

    private ValueAnimator collapseAnimator;

    /**
     * Chooses the close path in animateToRect: true shrinks and fades the player in place, false
     * runs RectTransitionAnimator and then handleBackPress. pause sets it false and onYield sets
     * it back to true.
     */
    private boolean useRectAnimation = true;

    public void setUseRectAnimation(boolean useRectAnimation) {
        this.useRectAnimation = useRectAnimation;
    }

    /**
     * When false, handleTouch returns before reading sizes or calling the base handler, so no
     * drag-to-close happens.
     */
    private boolean swipeEnabled = true;

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }


    @Override
    public void pause() {
        super.pause();
        setUseRectAnimation(false);
        if (pageFrag != null) {
            pageFrag.stopPlayback();
        }

    }

    @Override
    public void replay() {
        super.replay();
        if (pageFrag != null) {
            pageFrag.tryStartCurrent();
        }
    }

    @Override
    public void onYield() {
        super.onYield();
        if (pageFrag != null) {
            pageFrag.updateLiveState();
            // Vertical and square videos unlock via onLockChanged(false); other videos keep the
            // current lock.
            if (pageFrag.isVerticalVideo() || pageFrag.isSquareVideo()) {
                onLockChanged(false);
            }
        }
        setUseRectAnimation(true);
    }

    @Override
    public void reset() {
        // If the fragment handles the reset by toggling its vertical mode, the base reset is
        // skipped entirely.
        if (pageFrag != null && pageFrag.toggleVerticalMode()) {
            return;
        }
        super.reset();
    }

    @Override
    public void setMuted(boolean isMuted) {
        // A player still in list mode is moved to normal mode before the base class applies the
        // mute.
        if (PlayerTypes.ScreenMode.INLIST.equals(playerView.getPlayMode())) {
            playerView.setPlayMode(PlayerTypes.ScreenMode.NORMAL);
        }
        super.setMuted(isMuted);
    }

    @Override
    public void onFavoriteToggled() {
        super.onFavoriteToggled();
        // The fragment is told only when it is visible and the player's video is a PlayDetail
        // whose extra is a ListContInfo; isFavorited equal to "1" maps to true, any other value,
        // null included, to false.
        if (pageFrag != null && pageFrag.isVisible() && playerView != null && playerView.getVideo() instanceof PlayDetail) {
            if (((PlayDetail) playerView.getVideo()).getExtra() instanceof ListContInfo) {
                pageFrag.onFavoriteChanged("1".equals(((ListContInfo) ((PlayDetail) playerView.getVideo()).getExtra()).getIsFavorited()));
            }
        }
    }


    @Override
    public void onDismiss(boolean isPause) {
        super.onDismiss(isPause);
        if (pageFrag != null) {
            if (pageFrag.isVerticalVideo() || pageFrag.isSquareVideo()) {
                onLockChanged(false);
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        contId2 = bundle.getString("contId");
        forwordType2 = bundle.getString("forwordType", "1");
        listContInfo = (ListContInfo) bundle.getSerializable("ListContInfo");
        if (listContInfo == null) {
            listContInfo = new ListContInfo();
            listContInfo.setContId(contId2);
        }
    }


    @Override
    public void onStart3() {

    }

    @Override
    public void onProgress(long progress, long duration, int bufferPercentage) {

    }

    @Override
    public void onPlayStateChanged(PlayerTypes.PlayStatus status) {

    }

    /**
     * 竖屏关闭动画
     */
    private void animateCollapse(final View view, int fromHeight, final int toHeight, final float startX) {
        // Cancelling the earlier animator fires its cancel listener, which resets the view and
        // clears animating; animating is set again afterwards so it stays true for this run.
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
            collapseAnimator = null;
        }

        animating = true;

        collapseAnimator = ObjectAnimator.ofInt(fromHeight, toHeight);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An exception in a frame is discarded, leaving the view as the previous frame set
                // it.
                try {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Width keeps the captured aspect ratio: with playerWidth 1080, toHeight 1920
                    // and value 960 the size is 540 x 960, reaching 1080 x 1920 at the end.
                    ViewLayoutUtils.setSize(view, playerWidth * value / toHeight, value);
                    ((BaseLiMediaPlayerView) view).setVideoSize(playerWidth * value / toHeight, value);
                    // scale runs from 0 to 1 as the height goes from fromHeight to toHeight, so x
                    // slides from startX to 0; with startX 200 it is 100 halfway.
                    float scale = 1f * (value - fromHeight) / (toHeight - fromHeight);
                    float x = startX * (1 - scale);
                    view.setX(x);

                    // y + value always equals toHeight, so the bottom edge stays pinned while the
                    // top rises to 0; from 1440 to 1920, y starts at 480.
                    view.setY(toHeight - value);

                } catch (Exception e) {
                }
            }
        });

        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }


            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel restore the same state, so a cancelled collapse still re-enables
                // the share container, clears vertical touch and releases the touch block.
                view.setX(0);
                view.setY(0);
                ((LiveMediaPlayView) view).setLiPlayShareFinishContainer(true);
                ((LiveMediaPlayView) view).setVerticalTouch(false);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setX(0);
                view.setY(0);
                ((LiveMediaPlayView) view).setLiPlayShareFinishContainer(true);
                ((LiveMediaPlayView) view).setVerticalTouch(false);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        collapseAnimator.setDuration(300);
        collapseAnimator.start();

    }


    /**
     * 播放器附着
     *
     * @param playerLayout
     * @param width
     * @param height
     */
    @Override
    public void attachView(ViewGroup playerLayout, int width, int height) {
        super.attachView(playerLayout, width, height);
        if (pageFrag != null && pageFrag.isSquareVideo()) {
            onLockChanged(false);
        } else {
            onLockChanged(true);
        }
    }


    public void setVideoData(PlayDetail video) {
        if (video != null && pageFrag != null) {
            pageFrag.bindMediaVideo(video);
        }
    }

    private int playerWidth;
    private int playerHeight;


    @Override
    public void handleTouch(MotionEvent event, View player) {
        if (player == null) {
            return;
        }

        LiveMediaPlayView mediaPlayer = null;
        if (player instanceof LiveMediaPlayView) {
            mediaPlayer = (LiveMediaPlayView) player;
        }
        // Only a LiveMediaPlayView can be dragged; any other player is ignored.
        if (mediaPlayer == null) return;
        if (!swipeEnabled) {
            return;
        }
        // Events during an animation are dropped before super.handleTouch, so the deltas are not
        // updated then.
        if (animating) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The size at the start of the gesture is the baseline for every scale below; it is
            // read only on ACTION_DOWN.
            playerWidth = player.getWidth();
            playerHeight = player.getHeight();
        }
        super.handleTouch(event, player);

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // dragging down a vertical player shrinks it towards the drag position
            if (mediaPlayer.getPlayMode().equals(PlayerTypes.ScreenMode.VERTICAL) && mediaPlayer.isChangeToClose()) {
                // Vertical touch goes on and the share container off for the drag; each restore
                // path below and in the animations switches them back.
                mediaPlayer.setVerticalTouch(true);
                mediaPlayer.setLiPlayShareFinishContainer(false);
                // deltaY is set by super.handleTouch. An upward (negative) drag keeps the full
                // size at (0,0).
                if (deltaY < 0) {
                    ViewLayoutUtils.setSize(mediaPlayer, playerWidth, playerHeight);
                    mediaPlayer.setVideoSize(playerWidth, playerHeight);
                    mediaPlayer.setY(0);
                    mediaPlayer.setX(0);
                } else {
                    // Both sides shrink by the same factor, 1 - deltaY/playerHeight, and the
                    // top follows the finger.
                    ViewLayoutUtils.setSize(mediaPlayer, (int) (playerWidth * (1 - deltaY / playerHeight)), (int) (playerHeight * (1 - deltaY / playerHeight)));
                    mediaPlayer.setVideoSize((int) (playerWidth * (1 - deltaY / playerHeight)), (int) (playerHeight * (1 - deltaY / playerHeight)));

                    mediaPlayer.setY(deltaY);
                    // X moves right by half the lost width, which keeps the shrunken player
                    // centred on deltaX.
                    mediaPlayer.setX(deltaX + playerWidth * deltaY / playerHeight / 2);

                }

            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // on release either restore, spring back, or close the player
            if (mediaPlayer.getPlayMode().equals(PlayerTypes.ScreenMode.VERTICAL) && mediaPlayer.isChangeToClose()) {
                // Close mode ends on release whichever branch follows.
                mediaPlayer.setChangeToClose(false);
                // A drag that ended above its start restores full size at once, without animation.
                if (deltaY < 0) {
                    ViewLayoutUtils.setSize(mediaPlayer, playerWidth, playerHeight);
                    mediaPlayer.setVideoSize(playerWidth, playerHeight);
                    mediaPlayer.setY(0);
                    mediaPlayer.setX(0);
                    mediaPlayer.setLiPlayShareFinishContainer(true);
                    mediaPlayer.setVerticalTouch(false);

                } else {
                    // The player top is compared with an eighth of the screen width, scaled by (1
                    // - deltaY / screen width): above that the player springs back to full size,
                    // otherwise it closes.
                    if (player.getY() < ScreenUtils.getScreenWidth() / 8 * (1 - deltaY / ScreenUtils.getScreenWidth())) {
                        // Springs back from the current shrunken height to playerHeight, starting
                        // from the current X.
                        animateCollapse(mediaPlayer, (int) (playerHeight * (1 - deltaY / playerHeight)), playerHeight, player.getX());
                    } else {
                        // Closes towards a height of 9/16 of the screen height, 1080 on a
                        // 1920-pixel screen, starting from deltaX.
                        animateToRect(mediaPlayer, (int) (playerHeight * (1 - deltaY / playerHeight)), (int) (9 * ScreenUtils.getScreenHeight() / 16d), deltaX);
                    }

                }

            }
        }
    }


    /**
     * Each is cancelled before a new run starts, so at most one rect and one fade animation run at
     * a time.
     */
    private ValueAnimator rectAnimator;
    private ValueAnimator fadeAnimator;

    /**
     * 竖屏关闭动画
     */
    private void animateToRect(final View player, int fromHeight, final int toHeight, final float startX) {
        // Set before choosing the path, so touches are blocked in both branches.
        animating = true;

        if (!useRectAnimation) {
            // The transition starts from a RectBean built from the player as it is now, after the
            // drag shrank it.
            RectTransitionAnimator animator = new RectTransitionAnimator(new RectBean(player));
            animator.animateToRect(player, new RectTransitionAnimator.TransitionListener() {
                @Override
                public void onAnimationEnd() {
                    animating = false;
                    // This path ends with back handling instead of onCompleted.
                    HorDetailActivity.this.handleBackPress();
                    ((LiveMediaPlayView) player).setLiPlayShareFinishContainer(true);
                    ((LiveMediaPlayView) player).setVerticalTouch(false);
                }

                @Override
                public void onAnimationStart() {
                }
            });
            return;
        }


        if (rectAnimator != null) {
            rectAnimator.cancel();
            rectAnimator = null;
        }

        rectAnimator = ObjectAnimator.ofInt(fromHeight, toHeight);
        rectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    Integer value = (Integer) animation.getAnimatedValue();
                    ViewLayoutUtils.setSize(player, playerWidth * value / playerHeight, value);
                    ((BaseLiMediaPlayerView) player).setVideoSize(playerWidth * value / playerHeight, value);
                    // maskView fades from 1 at fromHeight to 0 at toHeight; from 1440 to 1080 it
                    // is 0.5 at 1260.
                    maskView.setAlpha(1 - 1f * (value - fromHeight) / (toHeight - fromHeight));
                    // Adds half the width lost against playerWidth, so the centre stays at startX
                    // + playerWidth / 2; with playerWidth 1080, playerHeight 1920 and value 1080,
                    // x = startX + 236.25.
                    float x = startX + playerWidth * (1 - 1f * value / playerHeight) / 2;
                    player.setX(x);

                    // y + value equals playerHeight, so the bottom edge stays where the full-size
                    // player's bottom was.
                    player.setY(playerHeight - value);
                } catch (Exception e) {
                }
            }
        });

        rectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A LiveMediaPlayView fades out before completion is reported; other players
                // complete at once.
                if (playerView instanceof LiveMediaPlayView) {
                    fadeOutPlayer(player);
                } else {
                    animating = false;
                    onCompleted();
                }


            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancellation, including one caused by a new animateToRect call, still reports
                // completion.
                onCompleted();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        rectAnimator.setDuration(300);
        rectAnimator.start();
    }


    /**
     * 渐变隐藏播放器
     */
    private void fadeOutPlayer(final View player) {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        int[] location = new int[2];
        player.getLocationInWindow(location);
        // The starting Y is the view's position in the window, captured once before the fade.
        final float fromY = location[1];

        fadeAnimator = ObjectAnimator.ofFloat(1f, 0f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                player.setAlpha(progress);
                // progress runs from 1 to 0, so alpha and Y fall together: from a start of 600 the
                // view is at 300 with alpha 0.5 halfway, ending at the top, fully transparent.
                player.setY(fromY * progress);
            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha is restored to 1 so the view is visible again if reused; then completion
                // is reported and touches are unblocked.
                player.setAlpha(1f);
                ((LiveMediaPlayView) player).setLiPlayShareFinishContainer(true);
                ((LiveMediaPlayView) player).setVerticalTouch(false);
                onCompleted();
                animating = false;

            }
        });

        fadeAnimator.setDuration(300);
        fadeAnimator.start();
    }


}
