/*
 * Adds live-stream handling to the detail presenter. It asks the server for the item's live
 * status, stores it on contInfo, and then loads the stream into the player, clears the videos,
 * shows a cancel message or asks the listener to reload the player. scheduleLiveCheck and
 * scheduleLivePoll start checks, either at once or three seconds later on the player view.
 * tryPlayLive decides whether a request is sent, and updatePlayState and refreshLiveInfo act on
 * the answer. setPlayerView must come before the scheduling methods, and bindView creates the
 * cover that refreshLiveInfo rebinds after each status change.
 */
package com.mobile.videonews.boss.video.contlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.MediaInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.HorDetailActivity;
import com.mobile.videonews.boss.video.adapter.detail.holder.VerDetailTopPicHolder;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.live.LiveStatusProtocol;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.player.live.LiveMediaPlayView;
import com.mobile.videonews.boss.video.util.LiveUtils;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

public class LiveContPresenter extends ContDetailPresenter {
    /**
     * Null until bindView runs; until then updateItem does nothing.
     */
    protected VerDetailTopPicHolder topPicHolder;
    /**
     * At most one status request is live: each new one and cancelRequest cancel the previous.
     */
    private com.mobile.videonews.boss.video.net.callback.ProtocolCallback statusRequest;
    private BaseLiMediaPlayerView playerView;
    /**
     * Set by scheduleLiveCheck or setPlayStarted; updatePlayState loads the stream, or clears
     * videos for an ended stream, only when it is true.
     */
    private boolean playStarted = false;
    private PlayStateListener playStateListener;

    public LiveContPresenter(Context context, PresenterCallback callback, ListContInfo contInfo) {
        super(context, callback, contInfo);
    }

    private void requestLiveStatus(final boolean polling) {
        // The older request is cancelled so only the newest response writes live info into
        // contInfo.
        if (statusRequest != null) {
            statusRequest.cancel();
            statusRequest = null;
        }
        // The polling flag is captured per request, so a one-off check and a poll handle the same
        // response differently.
        statusRequest = ApiRequests.getLiveStatus(contInfo.getContId(),
                new ResultCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(Object result) {
                        hideStatusView(false);
                        // Live info is replaced before any check, so every test below and
                        // updatePlayState read the new status.
                        contInfo.setLiveInfo(((LiveStatusProtocol) result).getLiveInfo());
                        // On a one-off check where isStreamInterrupted is true, the player is sent
                        // onPlayError and a live error is shown. Exceptions are caught and printed
                        // so they stay inside the callback.
                        if (!polling && LiveUtils.isStreamInterrupted(contInfo.getLiveInfo())) {
                            try {
                                playerView.onPlayError();
                                LiveUtils.showLiveError(context, contInfo.getLiveInfo(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On a poll, a stream that is still living leaves the player as it is;
                            // every other case goes to updatePlayState with the same polling flag.
                            if (polling && LiveUtils.isLiving(contInfo.getLiveInfo())) {

                            } else {
                                updatePlayState(polling);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorType, String error) {
                        hideStatusView(false);
                        // Error type "5" sets the status to "2", drops the videos and calls
                        // refreshLiveInfo(true), which shows the live error and rebinds the cover;
                        // other errors go to notifyPage.
                        if ("5".equals(errorType)) {
                            contInfo.getLiveInfo().setStatus("2");
                            contInfo.setVideos(null);
                            refreshLiveInfo(true);
                        } else {
                            notifyPage(errorType, error);
                        }
                    }
                });
    }

    public boolean tryPlayLive(boolean isPollingCheckLiveStatus) {
        // Without a player nothing is sent and the caller sees false.
        if (playerView == null) {
            return false;
        }
        // If contInfo has no live status, a request is sent only on a poll whose current live info
        // is living; a one-off check returns false. A true result means a request went out, not
        // that playback started.
        if (!LiveUtils.hasLiveStatus(contInfo)) {
            if (isPollingCheckLiveStatus) {
                if (!LiveUtils.isLiving(contInfo.getLiveInfo())) {
                    return false;
                }
            } else {
                return false;
            }
        }
        requestLiveStatus(isPollingCheckLiveStatus);
        return true;
    }

    public void updateActivityPlayState(boolean toLock) {
        // Locking is sent only while the player is visible, while unlocking is always sent; both
        // reach the activity only if it is a BaseListPlayAty.
        if (toLock) {
            if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                if (context instanceof BaseListPlayAty) {
                    ((BaseListPlayAty) context).onLockChanged(true);
                }
            }
        } else {
            if (context instanceof BaseListPlayAty) {
                ((BaseListPlayAty) context).onLockChanged(false);
            }
        }
    }

    public void setPlayStarted(boolean playStarted) {
        this.playStarted = playStarted;
    }

    public void updatePlayState(boolean polling) {
        // Branches are tried in order: started and living loads the stream; then either started
        // and ended, or a poll that finds it ended without videos (the || joins the two && pairs),
        // clears videos; cancelled shows the message; started and waiting does nothing; anything
        // else asks for a reload.
        if (playStarted && LiveUtils.isLiving(contInfo.getLiveInfo())) {
            MediaInfo mediaInfo = PlayInfoConverter.toPlayDetail(contInfo);
            if (playerView != null) {
                playerView.setVideo(mediaInfo);
            }
            if (playStateListener != null) {
                // A reload is requested only for a LiveMediaPlayView that is not in a vertical
                // touch.
                if (playerView instanceof LiveMediaPlayView) {
                    if (((LiveMediaPlayView) playerView).isVerticalTouch() == false) {
                        playStateListener.reloadPlayer(false, false);
                    }
                }
            }
        } else if (playStarted && LiveUtils.isEnded(contInfo.getLiveInfo()) || polling && LiveUtils.isEndedWithoutVideos(contInfo.getLiveInfo(), contInfo.getLiveInfo().getVideos())) {
            clearVideos();
        } else if (LiveUtils.isCancelled(contInfo.getLiveInfo())) {
            showLiveCanceled();
        } else if (LiveUtils.isWaiting(contInfo.getLiveInfo()) && playStarted) {

        } else {
            if (playStateListener != null) {
                playStateListener.reloadPlayer(false, false);
            }
        }
        // Runs after every branch, so the cover is rebound from the newest contInfo.
        refreshLiveInfo(false);
    }

    @Override
    public void cancelRequest() {
        // The base request and the live-status request are both cancelled.
        super.cancelRequest();
        if (statusRequest != null) {
            statusRequest.cancel();
            statusRequest = null;
        }
    }

    public void showLiveCanceled() {
        showStringRes(R.string.live_cancel);
    }

    public void clearVideos() {
        this.contInfo.setVideos(null);
    }

    public void scheduleLiveCheck() {
        // Items without live status, or whose stream has ended, are not checked, and playStarted
        // stays as it was.
        if (!LiveUtils.hasLiveStatus(contInfo) || LiveUtils.isEnded(contInfo.getLiveInfo())) {
            return;
        }
        // Set before the request goes out, so updatePlayState can load the stream when the answer
        // comes back.
        playStarted = true;
        //检查直播是否开始
        if (LiveUtils.isLiving(contInfo.getLiveInfo())) {
            //已开始，延迟获取
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryPlayLive(false);
                }
            }, 3000);
        } else {
            tryPlayLive(false);
        }
    }

    public void scheduleLivePoll() {
        // Exceptions, such as from a null playerView or contInfo, are printed and not thrown to
        // the caller.
        try {
            if (isPlayerBusy()) {
                return;
            }

            // Only a living stream is polled, and this posts one delayed check; nothing here
            // schedules the next one.
            if (LiveUtils.isLiving(contInfo.getLiveInfo())) {
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryPlayLive(true);
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPlayerBusy() {
        return false;
    }

    public void setPlayerView(BaseLiMediaPlayerView playerView) {
        this.playerView = playerView;
    }

    private void refreshLiveInfo(boolean isError) {
        if (contInfo == null) {
            return;
        }
        // The error path shows the live error together with the item's video list.
        if (isError) {
            LiveUtils.showLiveError(context, contInfo.getLiveInfo(),
                    LiveUtils.getVideoList(contInfo));
        }
        // An item with live status that has ended without videos, or been cancelled, tells a
        // HorDetailActivity context it has completed.
        if (LiveUtils.hasLiveStatus(contInfo) && LiveUtils.isEndedWithoutVideos(contInfo.getLiveInfo(), contInfo.getVideos())) {
            if (context instanceof HorDetailActivity) {
                ((HorDetailActivity) context).onCompleted();
            }
        } else if (LiveUtils.hasLiveStatus(contInfo) && LiveUtils.isCancelled(contInfo.getLiveInfo())) {
            if (context instanceof HorDetailActivity) {
                ((HorDetailActivity) context).onCompleted();
            }
        }

        // A fresh bean wrapping the current contInfo is bound to the cover on every call, error or
        // not.
        ItemDataBean itemDataBean = new ItemDataBean();
        itemDataBean.setData(contInfo);
        updateItem(itemDataBean);
    }

    public void bindView(ViewGroup parent) {
        topPicHolder = VerDetailTopPicHolder.createAndAttach(parent);
        topPicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the player is attached and visible.
                if (playerView != null && playerView.getParent() != null && playerView.getVisibility() == View.VISIBLE) {
                    return;
                }
                ViewDelayUtils.disableView(v);
                // A reload is asked for only when tryPlayLive sent nothing, a listener is set, and
                // either the player exists and is hidden or the stream is living. For example, no
                // live status and a hidden player give false and then a reload.
                if (!tryPlayLive(false)
                        && (playerView != null && playerView.getVisibility() != View.VISIBLE || LiveUtils.isLiving(contInfo.getLiveInfo()))
                        && playStateListener != null) {
                    playStateListener.reloadPlayer(false, false);
                }

            }
        });
    }

    public void updateItem(ItemDataBean itemDataBean) {
        if (topPicHolder != null) {
            topPicHolder.bindData(itemDataBean,false);
        }
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public interface PlayStateListener {
        /**
         * Every call in this class passes false for both arguments.
         */
        void reloadPlayer(boolean isError, boolean pollingCheckLiveStatus);
    }
}
