/*
 * Base for a RecyclerView list that plays inline video in one item at a time. playVisibleItem
 * picks the item from getDefaultIndex and checks it against canAutoPlay, the adapter count and
 * isValidItem. It then marks the item as waiting and scrolls it into view. scrollToItem and
 * onListScrolled lead to checkPlayVisibility, which attaches the PlayerCallback's player into the
 * item's playViewId container when getVisibleRatio finds it inside the visibleTop..visibleBottom
 * band, and detaches it otherwise. The first attach after a request calls playInternal, which gets
 * a MediaInfo from the subclass's createPlayer and passes it to onPlayResult. Shared flags carry
 * the state between these calls, so their order of setting and clearing matters.
 */
package com.li.libaseplayer.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 播放列表基类
 */
public abstract class BasePlayRecyclerFragment extends BaseRecyclerFragment implements BaseRecyclerHolder.ItemEventListener,
        com.chanven.lib.cptr.header.a_2 {
    /**
     * 播放器布局视图ID
     */
    private int playViewId;
    /**
     * Top of the band, in window coordinates, that getVisibleRatio treats as visible.
     */
    protected int visibleTop;
    /**
     * Bottom of that band. Stays 0 until initListener runs. The HEIGHT_UPDATE receiver also lowers
     * it.
     */
    protected int visibleBottom;
    /**
     * Stays -1 until initListener computes it; attachView receives playWidth and playHeight as the
     * player size.
     */
    protected int playWidth = -1;
    protected int playHeight = -1;

    /**
     * 播放器回调
     */
    protected PlayerCallback playListener;

    /**
     * 当前索引
     */
    protected int currentIndex = -1;

    /**
     * 当前是否在播放
     */
    protected boolean isPlaying;

    /**
     * 当前是否停止播放
     */
    protected boolean isStopped;
    /**
     * 方向是否正在改变
     */
    protected boolean isOrientationChanging;


    /**
     * 是否布局改变，此时列表需要特殊处理
     */
    protected boolean isLayouting;

    /**
     * 用户是否主动暂停播放
     */
    protected boolean isPausedByUser;

    /**
     * 等待播放标记
     */
    protected boolean isWaitingPlay;

    /**
     * 等待重新播放的标志
     */
    protected boolean isPendingReplay;

    /**
     * 所属Activity是否处于可见状态
     */
    protected boolean isResumed;
    /**
     * 是否有待完成的滚动
     */
    private boolean isScrollPending;
    /**
     * 滚动补偿
     */
    private int scrollOffset;

    /**
     * 网络改变receiver
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {

        // Refreshes the items around the visible range after a network change, so their play state
        // can be redrawn.
        @Override
        public void onReceive(Context context, Intent intent) {
            preloadVisibleItems();
        }
    };

    /**
     * 高度更新
     */
    BroadcastReceiver heightReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each HEIGHT_UPDATE subtracts the status bar height again, so two broadcasts lower
            // visibleBottom twice, for example 2340 to 2260 to 2180 with an 80 px bar; a value of
            // 0 (initListener not yet run) is left alone.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("HEIGHT_UPDATE".equals(action)) {
                if (visibleBottom > 0) {
                    visibleBottom = visibleBottom - ScreenUtils.getStatusBarHeight();
                }
            }
        }
    };

    /**
     * Inner and abstract, so a subclass needs an enclosing fragment instance (see
     * RefreshListener). Refresh is refused while a BaseListPlayAty host reports its player
     * attached or touched; any other host falls through to PtrDefaultHandler's check.
     */
    public abstract class PlayRefreshGuard extends PtrDefaultHandler {
        @Override
        public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                         final View header) {
            // getContext() is the host activity while attached; in any other activity type the
            // guard just defers to the default check.
            if (getContext() instanceof BaseListPlayAty) {
                BaseListPlayAty activity = (BaseListPlayAty) getContext();
                if (activity.isPlayerAttached()) {
                    return false;
                } else if (activity.isPlayerTouched()) {
                    return false;
                }
            }
            return super.checkCanDoRefresh(frame, content, header);
        }
    }


    @Override
    public void initListener() {

        // visibleTop and visibleBottom are the top and bottom of the band, in window
        // coordinates, that getVisibleRatio treats as visible.
        visibleTop = ViewLayoutUtils.getTopOffset();
        // Example: with a top offset of 200 and a 2340 px screen, the band is 200..2340 and is
        // 2140 px tall; playHeight is playWidth * 9 / 16 with integer division.
        visibleBottom = ScreenUtils.getScreenHeight();
        playWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20);
        playHeight = playWidth * 9 / 16;
    }

    @Override
    public void initData() {
        super.initData();
        // If no adapter exists yet, item events are not wired to this fragment.
        if (adapter != null) {
            adapter.setItemEventListener(this);
        }
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction("NET_CHANGE");
        // Both receivers use the application context's manager, and onDestroy unregisters both
        // there.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(netReceiver, netFilter);

        IntentFilter heightFilter = new IntentFilter();
        heightFilter.addAction("HEIGHT_UPDATE");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(heightReceiver, heightFilter);
    }

    /**
     * 自定义下拉刷新守卫（在播放视频含触屏操作时，不允许列表滑动刷新）
     *
     * @return
     */
    @Override
    public PtrHandler createPtrHandler() {
        // Returns the guard subclass that also reports playback complete when a refresh begins.
        return new RefreshListener(this);
    }

    /**
     * 播放可见项目
     *
     * @param isFullScreen 为true时即使不能自动播放也继续
     */
    public void playVisibleItem(boolean isFullScreen) {
        // Each early exit in this method reports onCompleted, so the caller always hears back when
        // nothing will play.
        if (adapter == null || layoutManager == null) {
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        //使上一个恢复未播放的状态
        if (adapter != null && currentIndex != -1) {
            if (adapter instanceof BasePlayRecyclerAdapter) {
                ((BasePlayRecyclerAdapter) adapter).setPlayingPosition(-1);
            }
            int index = getRealPosition(currentIndex);
            adapter.refreshItem(index);
        }
        //终止播放则不寻找
        if (isStopped) {
            //播放完成
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        boolean isAllowed = false;
        // Fullscreen requests bypass canAutoPlay; when neither holds, the else branch below
        // reports completion.
        if (canAutoPlay() || isFullScreen) {
            isAllowed = true;
        }
        if (isAllowed) {

        } else {
            //播放完成
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        //寻找默认播放项目
        int defaultIndex = getDefaultIndex();
        // currentIndex is overwritten even with -1, so after this call no item is current in that
        // case.
        currentIndex = defaultIndex;
        if (currentIndex == -1) {
            //播放完成
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        //如果当前位置大约总项目数
        if (getRealPosition(currentIndex) >= adapter.getItemCount()) {
            //播放完成
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        //判断默认索引不处于操作状态
        if (!isValidItem(getPlayData())) {
            //播放完成
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        //标志转入等待播放状态
        isWaitingPlay = true;
        isPendingReplay = true;
        boolean isCompletelyVisible = true;
        //寻找播放位置
        if (isPlaying || isOrientationChanging) {
            isPlaying = false;
            isStopped = false;
            if (isOrientationChanging) {
                isPendingReplay = false;
                //强制开始播放
                playInternal(-1, currentIndex, true, false, true);
            }
        } else {
            // Converts the adapter position to a child index, for example currentIndex 7 with
            // first visible 5 gives child 2; an item above the screen gives a negative value.
            int playingIndex = currentIndex - layoutManager.findFirstVisibleItemPosition();
            //判断播放位置是否可见
            if (playingIndex >= 0 && layoutManager.getChildAt(playingIndex) != null) {
                View playView = layoutManager.getChildAt(playingIndex);
                View playContainer = playView.findViewById(playViewId);
                if (playContainer != null) {
                    float visibleRatio = getVisibleRatio(playView);
                    // getVisibleRatio returns only 0 or 1, so any hit inside the band counts; a
                    // missing container leaves the flag true.
                    isCompletelyVisible = visibleRatio > 0.0f;
                }
            } else {
                // An item that is not laid out is not scrolled to here. The isPlaying and rotation
                // branch leaves the flag true and does scroll.
                isCompletelyVisible = false;

            }
        }
        if (isCompletelyVisible) {
            scrollToItem(currentIndex);
        }
    }

    public int getPlayViewId() {
        return playViewId;
    }

    public void setPlayViewId(int playViewId) {
        this.playViewId = playViewId;
    }

    /**
     * 滚动到指定项并检查播放
     */
    public void scrollToItem(int index) {
        // Chooses one of four moves by where index sits against the visible and the fully visible
        // ranges; any exception is printed and the scroll is skipped.
        try {
            if (layoutManager == null) {
                return;
            }
            if (index < 0 || index >= layoutManager.getItemCount()) {
                return;
            }
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            int firstVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
            //如果在上方
            if (index <= firstIndex) {
                // At or above the first visible row the list jumps, without animation, so the item
                // starts 10 px from the top.
                layoutManager.scrollToPositionWithOffset(index, 10);
            }
            //完全可见
            else if (index >= firstVisibleIndex && index <= lastVisibleIndex) {
                // Already fully visible, so only attachment needs checking.
                checkPlayVisibility();
            }
            //如果index在实际列表中能看到
            else if (index <= lastIndex) {
                // Example: a band of 2140 and a 700 px item give height 1440; with the item's top
                // at 1900 the animation scrolls 1900 - 1440 = 460 px.
                int height = visibleBottom - visibleTop;
                View itemView = recyclerView.getChildAt(index - firstIndex);
                int[] measuredSize = ViewLayoutUtils.measureView(itemView);
                // The laid-out height wins when the measured height is smaller, so the scroll
                // never undershoots the item's real size.
                if (measuredSize[1] < itemView.getHeight()) {
                    measuredSize[1] = itemView.getHeight();
                }
                height -= measuredSize[1];
                int scrollHeight = itemView.getTop();
                //计算偏移的位置
                scrollOffset = 0;
                checkPlayVisibility();
                ValueAnimator valueAnimator = ObjectAnimator.ofInt(0, scrollHeight - height);
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        // Turns the absolute animated value into a step: values 0, 120 and 300
                        // scroll by 0, 120 and 180, and scrollOffset tracks the total.
                        value = value - scrollOffset;
                        scrollOffset += value;
                        recyclerView.scrollBy(0, value);

                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // checkPlayVisibility runs before onScrollEnd when the animation finishes.
                        checkPlayVisibility();
                        onScrollEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        onScrollStart();
                    }
                });
                valueAnimator.start();
            } else {
                //底部特殊处理
                int offset = visibleBottom - visibleTop - 100;
                layoutManager.scrollToPositionWithOffset(index, offset);
                isScrollPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试开始当前
     */
    public void tryStartCurrent() {
        // Does nothing with no current item or after a stop.
        if (currentIndex != -1 && !isStopped) {
            onPlayCurrent();
        }
    }


    /**
     * 滚动结束时
     */
    public void onScrollEnd() {

    }

    /**
     * 开始滚动时
     */
    public void onScrollStart() {

    }

    /**
     * 播放当前View
     */
    public void onPlayCurrent() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers from initData; getActivity() must still be non-null here.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(netReceiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(heightReceiver);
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
     * 设置播放监听
     *
     * @param listener
     */
    public void setPlayListener(PlayerCallback listener) {
        this.playListener = listener;
    }


    public abstract boolean canAutoPlay();

    public Object getPlayData() {
        return null;
    }

    /**
     * With the default -1, playVisibleItem always reports completion unless a subclass overrides
     * this.
     */
    public int getDefaultIndex() {
        return -1;
    }

    protected int getSourceIndex() {
        return -1;
    }

    /**
     * 检查所给控件是否可以完全播放
     *
     * @param view
     * @return
     */
    public float getVisibleRatio(View view) {
        // Returns 1 when the container's top, or top plus playHeight, falls inside the band. For
        // example, with a band of 200..2340 and playHeight 573, a top of 1900 gives 1, and a top
        // of -400 gives 0 because 173 < 200.
        if (view == null) {
            return 0.0f;
        }
        View playView = view.findViewById(playViewId);
        if (playView == null) {
            return 0.0f;
        }
        float result = 0.0f;
        int[] loc = new int[2];
        playView.getLocationInWindow(loc);
        if ((visibleTop <= loc[1] && loc[1] <= visibleBottom)
                || (visibleTop <= loc[1] + playHeight && loc[1] + playHeight <= visibleBottom)) {
            result = 1.0f;
        }
        return result;

    }

    /**
     * 开始播放
     */
    protected void playAt(int playAt, int fromPosition) {
        // Same as playInternal with fullscreen, continue and autoplay all false.
        playInternal(playAt, fromPosition, false, false, false);
    }

    /**
     * Landscape sets isOrientationChanging, which makes checkPlayVisibility a no-op, and sends a
     * playing player fullscreen. Portrait resets the callback, finishes any pending scroll at
     * once, and rechecks visibility after the next layout pass.
     */
    public void onOrientationChanged(Configuration newConfig) {
        if (adapter == null) {
            return;
        }
        if (currentIndex == -1) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isOrientationChanging = true;
            if (playListener != null && isPlaying) {
                playListener.enterFullscreen();
                isPlaying = false;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playListener != null) {
                playListener.onResetState();
            }
            if (recyclerView == null) {
                return;
            }
            if (isScrollPending) {
                isScrollPending = false;
                //屏幕回转使用应该立即滚动无动画
                recyclerView.scrollToPosition(currentIndex);
            }
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // isLayouting stops checkPlayVisibility from detaching an item that is only
                    // missing because layout is still in progress; it is cleared right after.
                    isLayouting = true;
                    // Removed on its first call, so the recheck runs once per rotation back to
                    // portrait.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    isOrientationChanging = false;
                    checkPlayVisibility();
                    //重置
                    isLayouting = false;

                }
            });
        }
    }

    @Override
    public void onListScrollStateChanged(RecyclerView parent, int scrollState) {
        super.onListScrollStateChanged(parent, scrollState);
        // Called on every scroll-state change, not only when the list comes to rest.
        onScrollIdle();
    }

    /**
     * The pull-to-refresh header was pulled to range of max.
     */
    @Override
    public void b(int range, int max) {
    }

    /**
     * A refresh starts.
     */
    @Override
    public void A() {
    }

    /**
     * The refresh is done.
     */
    @Override
    public void L() {
    }

    /**
     * 列表滚动状态改变时调用
     */
    public void onScrollIdle() {

    }

    @Override
    public void onListScrolled(RecyclerView parent, int dx, int dy) {
        // A pending bottom jump from scrollToItem is finished on the first scroll callback; any
        // other scroll just rechecks attachment.
        if (isScrollPending) {
            isScrollPending = false;
            scrollToItem(currentIndex);
        } else {
            checkPlayVisibility();
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (ptrLayout == null) {
            return;
        }
        // setLoadMoreEnable and c always receive the same flag.
        if (enable) {
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.c(true);

        } else {
            ptrLayout.setLoadMoreEnable(false);
            ptrLayout.c(false);
        }
    }

    /**
     * 当网络状态改变时
     */
    public void preloadVisibleItems() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        // Widens the visible range by 5 rows each side, maps it through headerFooterAdapter, then
        // clamps it. For example, first 3 becomes -2 and then 0; an empty adapter leaves lastIndex
        // at -1 and the loop does not run.
        int firstIndex = layoutManager.findFirstVisibleItemPosition() - 5;
        int lastIndex = layoutManager.findLastVisibleItemPosition() + 5;
        if (adapter != null) {
            firstIndex = headerFooterAdapter.convertPosition(firstIndex);
        }
        if (adapter != null) {
            lastIndex = headerFooterAdapter.convertPosition(lastIndex);
        }
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        if (lastIndex > adapter.getItemCount() - 1) {
            lastIndex = adapter.getItemCount() - 1;
        }
        for (int i = firstIndex; i <= lastIndex; i++) {
            adapter.refreshItem(i);
        }

    }

    /**
     * 一般用作重置
     */
    public void resetPlaying() {
        // Clears the play flags and the old highlighted item; currentIndex ends at -1 even when an
        // exception is thrown.
        try {//重置刷新
            isPlaying = false;
            isOrientationChanging = false;
            isStopped = false;
            if (adapter != null && currentIndex != -1) {
                if (adapter instanceof BasePlayRecyclerAdapter) {
                    ((BasePlayRecyclerAdapter) adapter).setPlayingPosition(-1);
                }
                int index = getRealPosition(currentIndex);
                // Skips the refresh when the data has shrunk below the old index.
                if (index < adapter.getItemCount()) {
                    adapter.refreshItem(index);
                }
            }
            currentIndex = -1;
        } catch (Exception e) {
            currentIndex = -1;
        }
    }


    protected void playInternal(int dataIndex, int viewIndex, boolean isFullscreen, boolean continueWhenFull,
                                boolean autoPlay) {
        // While paused or with no adapter the request becomes a full reset instead of a play.
        if (!isResumed || adapter == null) {
            resetPlaying();
            return;
        }
        ActivityUtils.finishOtherActivities(getActivity());
        // currentIndex takes viewIndex before the bounds check, so an out-of-range request still
        // leaves it set.
        currentIndex = viewIndex;
        isPlaying = false;
        isStopped = false;
        if (playListener != null) {
            playListener.setAutoPlay(autoPlay);
        }
        //直接判断位置是否已播放完成
        if (getRealPosition(currentIndex) > adapter.getItemCount() - 1) {
            if (playListener != null) {
                playListener.onCompleted();
            }
            return;
        }
        //首先重置旧索引所在位置
        if (adapter != null && dataIndex != -1) {
            if (adapter instanceof BasePlayRecyclerAdapter) {
                ((BasePlayRecyclerAdapter) adapter).setPlayingPosition(-1);
            }
            dataIndex = getRealPosition(dataIndex);
            adapter.refreshItem(dataIndex);
        }
        MediaInfo mediaInfo = createPlayer(dataIndex, viewIndex, isFullscreen, continueWhenFull, autoPlay);
        // A null MediaInfo ends the request without any callback.
        if (mediaInfo == null) {
            return;
        }
        onPlayResult(mediaInfo, mediaInfo.getFormat(), isFullscreen);
    }

    /**
     * @param sourceIndex
     * @param index       要播放的index
     * @param autoPlay
     * @param isFullscreen
     * @param continueWhenFull
     * @return
     */
    public abstract MediaInfo createPlayer(int sourceIndex, int index,
                                           boolean isFullscreen, boolean continueWhenFull, boolean autoPlay);

    /**
     * 判断选项位置是否有效
     *
     * @param dataObj
     * @return
     */
    public abstract boolean isValidItem(Object dataObj);


    protected void onPlayResult(MediaInfo mediaInfo, String format, boolean isFullscreen) {
        if (playListener != null) {
            playListener.setMediaInfo(mediaInfo, getSourceIndex());
        }
        // A "1" format stops playback; isStopped then makes checkPlayVisibility and
        // tryStartCurrent do nothing, and makes playVisibleItem report completion.
        if (!TextUtils.isEmpty(format) && format.equals("1")) {
            //结束播放
            isPlaying = false;
            isOrientationChanging = false;
            isStopped = true;
            if (playListener != null) {
                playListener.onPlayStopped();
            }
        } else {
            isStopped = false;
            // Fullscreen skips the attachment check, since the list item is not where the player
            // is shown.
            if (!isFullscreen) {
                checkPlayVisibility();
            }
        }
        tryStartCurrent();
    }

    /**
     * 检查当前播放项是否可见，并挂载或移除播放器
     */
    public void checkPlayVisibility() {
        // Nothing happens during rotation, after a stop, or with no current item.
        if (isOrientationChanging || isStopped || currentIndex == -1) {
            return;
        }
        if (layoutManager == null) {
            return;
        }

        // A user pause detaches the player wherever the item is.
        if (isPausedByUser) {
            if (this.playListener != null) {
                this.playListener.detachPlayer();
                isPlaying = false;
            }
            return;
        }
        if (this.playListener == null) {
            return;
        }
        int playingIndex = currentIndex - layoutManager.findFirstVisibleItemPosition();
        //判断播放位置是否可见
        if (playingIndex >= 0 && layoutManager.getChildAt(playingIndex) != null) {
            View playView = layoutManager.getChildAt(playingIndex);
            float visibleRatio = getVisibleRatio(playView);
            // Off the band, the player is detached unless a play request is still waiting for the
            // scroll to bring the item in.
            if (visibleRatio <= 0.0f) {
                if (!isWaitingPlay) {
                    if (this.playListener != null) {
                        this.playListener.detachPlayer();
                        isPlaying = false;
                    }
                } else {
                    return;
                }
            } else {
                ViewGroup playContainer = playView.findViewById(playViewId);
                //可见度大于0，挂载播放器
                if (!isPlaying) {
                    isWaitingPlay = false;
                    playListener.attachView(playContainer, playWidth, playHeight);
                    // Clearing isPendingReplay first stops the nested checkPlayVisibility, reached
                    // through playInternal and onPlayResult, from starting another playInternal.
                    // isPlaying is then set true after that call returns.
                    if (isPendingReplay) {
                        isPendingReplay = false;
                        //强制开始播放
                        playInternal(-1, currentIndex, false, false, true);
                    }
                    isPlaying = true;
                }
            }
        } else {
            // Detached when the item is not laid out, except during the post-rotation layout pass.
            if (!isLayouting) {
                this.playListener.detachPlayer();
                isPlaying = false;
            }
        }

    }

}
