/*
 * Base for a view-pager fragment that plays one video. initListener sizes a 16:9 player area from
 * the screen width. initData listens for the local "NET_CHANGE" broadcast until onDestroy, and
 * onResume and onPause keep isResumed up to date. Subclasses supply createPlayer and the validity
 * checks, and override the empty hooks. onPlayResult hands the MediaInfo to the PlayerCallback,
 * switches the play flags on the returned format, and then calls playPendingIfNeeded. That call
 * reaches onPlayStarted only while a pending position is set and playback has not finished.
 */
package com.li.libaseplayer.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public abstract class BasePlayFragment extends BaseViewPagerFragment implements BaseRecyclerHolder.ItemEventListener,
        com.chanven.lib.cptr.header.a_2 {

    /**
     * Top and bottom, in window coordinates, of the band treated as visible.
     */
    protected int visibleTop;
    protected int visibleBottom;
    /**
     * Stays -1 until initListener derives it from the screen width; playHeight follows from it.
     */
    protected int playWidth = -1;
    protected int playHeight = -1;
    /**
     * 当前索引
     */
    private int currentIndex;

    /**
     * pending的position
     */
    protected int pendingPosition = -1;

    private int pendingIndex;

    private boolean isInRange;

    /**
     * Cleared by resetState and by onPlayResult when the format is "1".
     */
    protected boolean isPlayRequested;
    /**
     * 播放完毕标志
     */
    protected boolean isFinished;

    protected boolean isPending;

    protected boolean isReady;
    /**
     * fragment是否可见
     */
    protected boolean isResumed;

    /**
     * 当前fragment是否可播放
     *
     * @return
     */
    public abstract boolean isPlayerEnabled();

    private boolean isAttached;

    /**
     * May be null; each use in onPlayResult checks it first.
     */
    protected PlayerCallback listener;

    /**
     * Default returns null; subclasses override it to give the item handed to isValidItem.
     */
    public Object getPlayData() {
        return null;
    }

    public int getDefaultIndex() {
        return -1;
    }

    protected int getSourceIndex() {
        return -1;
    }


    /**
     * 开始播放
     */
    public void playPendingIfNeeded() {
        // A pendingPosition of -1 means nothing is queued, and isFinished, set by a "1" format in
        // onPlayResult, blocks a restart.
        if (pendingPosition != -1 && !isFinished) {
            onPlayStarted();
        }
    }

    /**
     * 开始播放
     */
    protected void startPlay(int dataIndex, int viewIndex) {
        // Passes dataIndex as the source index, with fullscreen, continue-when-full and autoplay
        // all false; the base playInternal does nothing, so a subclass must override it.
        playInternal(dataIndex, viewIndex, false, false, false);
    }

    @Override
    public void initListener() {
        visibleTop = ViewLayoutUtils.getTopOffset();
        visibleBottom = ScreenUtils.getScreenHeight();
        // Example: a 1080 px wide screen at density 3 gives 1080 - 60 = 1020 for playWidth, and
        // 1020 * 9 / 16 = 573 for playHeight, because integer division drops the .75.
        playWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20);
        playHeight = playWidth * 9 / 16;
    }


    /**
     * 创建其播放器的参数
     *
     * @return
     */
    public abstract MediaInfo createPlayer(int sourceIndex, int index, boolean isFullscreen,
                                           boolean autoPlay, boolean continueWhenFull);


    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NET_CHANGE");
        // Registered on the application context, and onDestroy removes it from the same manager;
        // getActivity() must be non-null here, so call this only while attached.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Returns every play flag and pendingPosition to the idle state, so playPendingIfNeeded
        // does nothing until a new position is set.
        isPlayRequested = false;
        isPending = false;
        isFinished = false;
        pendingPosition = -1;
    }

    /**
     * 判断选项位置是否有效
     *
     * @param dataObj
     * @return
     */
    public abstract boolean isValidItem(Object dataObj);

    /**
     * 设置当前播放索引
     *
     * @param position
     */
    public void setCurrentIndex(int position) {
        this.currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void onPlayStopped() {

    }

    public void setListener(PlayerCallback playerCallback) {
        this.listener = playerCallback;
    }


    /**
     * 视频开始播放
     */
    public void onPlayStarted() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards every configuration change, not only rotations, so overriders must check
        // newConfig.orientation themselves.
        onOrientationChanged(newConfig);
    }


    /**
     * 新方向改变时调用
     *
     * @param newConfig
     */
    public void onOrientationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; getActivity() must still return the activity at
        // this point.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(networkReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * 实际播放
     */
    protected void playInternal(int sourceIndex, int index, boolean isFullscreen, boolean continueWhenFull,
                                boolean autoPlay) {

    }

    /**
     * 网络改变时调用
     */
    public void onNetworkChanged() {

    }

    protected void onPlayResult(MediaInfo mediaInfo, String format, boolean isFullscreen) {
        if (listener != null) {
            // Reports getSourceIndex(), which is -1 unless a subclass overrides it.
            listener.setMediaInfo(mediaInfo, getSourceIndex());
        }
        // Only the exact string "1" counts as finished; a null, empty or any other format goes to
        // the else branch.
        if (!TextUtils.isEmpty(format) && format.equals("1")) {
            isPlayRequested = false;
            isPending = false;
            isFinished = true;
            if (listener != null) {
                listener.onPlayStopped();
            }
        } else {
            isFinished = false;
            // While fullscreen, the onPlayStopped hook is skipped.
            if (!isFullscreen) {
                onPlayStopped();
            }
        }
        // Runs after both branches; after a "1" format isFinished is true, so it starts nothing.
        playPendingIfNeeded();
    }

    /**
     * 网络改变receiver
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivered through LocalBroadcastManager, so the hook runs on the main thread.
            onNetworkChanged();
        }
    };
}
