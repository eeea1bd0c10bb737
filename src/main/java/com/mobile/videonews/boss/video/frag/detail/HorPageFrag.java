/*
 * Runs a live broadcast detail page. It shows a player area at the top, a ViewPager with up to two
 * tabs (a live web page and a comment list), a bottom toolbar and a comment input box added on
 * demand. initData builds a LiveContPresenter around the content passed in the arguments and calls
 * setupPlayer, which wires the presenter, toolbar and loading view. When the detail request
 * succeeds, onObject replaces contInfo, rebinds it, builds the tabs and starts playback on Wi-Fi.
 * Playback goes from reloadPlayer through playAt, playInternal, createPlayer and onPlayResult to
 * checkPlayVisibility, which attaches the player view unless rotation, a stop or a full-screen
 * lock is in effect; the flags fullscreenLocked, isOrientationChanging, isPlaying, isStopped and
 * resumeAfterRotate are shared by playback, rotation and back handling.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.ActivityUtils;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.act.detail.HorDetailActivity;
import com.mobile.videonews.boss.video.adapter.detail.ViewPageAdapter;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.contlist.ContDetailPresenter;
import com.mobile.videonews.boss.video.contlist.LiveContPresenter;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.player.model.ShareInfo2;
import com.mobile.videonews.boss.video.player.live.LiveMediaPlayView;
import com.mobile.videonews.boss.video.util.LiveUtils;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.util.PlaybillShare;
import com.mobile.videonews.boss.video.widget.BottomToolBar;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.OnTabClickListener;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.PagerSlidingTabStrip2;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.mobile.videonews.li.sdk.util.KeyboardUtils;
/**
 * 直播详情pager
 */

public class HorPageFrag extends PlayFrag implements ContDetailPresenter.FavoriteChangeListener, LiveContPresenter.PlayStateListener, ViewPager.OnPageChangeListener, LiveCommentFrag.CommentActionListener {

    /**
     * Handed to the presenter's bindView in setupPlayer, and padded below the status bar when the
     * status bar is translucent.
     */
    private View topLayout;//顶部layout

    /**
     * Sized to playWidth by playHeight in initData, so it reserves the space the player occupies
     * above the tabs.
     */
    private View blankView;//空白视图

    private PagerSlidingTabStrip2 tabStrip;
    private ViewPager viewPager;

    /**
     * Tab pages in the same order as tabTitles. It is null until the first successful load runs
     * initTabs, and onPageSelected and the comment callback index into it.
     */
    private List<BaseFragment> fragments;
    private final long delayMs = 500;

    /**
     * Always created with two slots. Slots fill in the same order pages are added, so with only a
     * comment tab the second slot stays null.
     */
    private String[] tabTitles;
    /**
     * Updated only by onPageSelected. A tab tap compares against it to choose between scrolling
     * the current page to the top and switching pages.
     */
    private int currentPage = 0;
    /**
     * Taken from the detail response and passed to the comment tab as its "postInfo" argument.
     */
    private PostInfo postInfo;
    private BottomToolBar toolBar;
    private String liveUrl;
    private ImageView backArrow;
    private BaseLiMediaPlayerView playerView;
    /**
     * Set from the lock argument of reloadPlayer. While true, selectPlayer returns mediaVideo, and
     * both completion and back are routed to the activity's onCompleted.
     */
    private boolean fullscreenLocked;
    /**
     * Supplied by bindMediaVideo and returned by selectPlayer while the full-screen lock is on.
     */
    private PlayDetail mediaVideo;
    /**
     * Recorded in reloadPlayer while locked, from isFullScreenPlay. A later return to portrait
     * uses it to start one unlocked reload, then clears it.
     */
    private boolean resumeAfterRotate;

    /**
     * Created once in showInputBox and reused; it carries the id containerId so the input fragment
     * transaction can target it.
     */
    private FrameLayout inputContainer;
    private final int containerId = 1001;
    /**
     * Non-null from showInputBox until handleBackPressed removes the fragment and clears it.
     */
    private InputNoPicFrag inputFrag;
    /**
     * Created in initTabs only when the content has a post id, so every use checks it for null.
     */
    private LiveCommentFrag commentFrag;
    /**
     * Set by onObject. It is cleared only after a reload started on Wi-Fi, or unconditionally in
     * onResume, so a missed Wi-Fi check is retried at most once, on the next resume.
     */
    private boolean reloadPending = false;

    /**
     * Set by onPage for failures other than code "5" and cleared by onObject; while set, the share
     * and collect buttons do nothing.
     */
    private boolean loadFailed = false;

    /**
     * Dispatches on the button type string; types not listed here are ignored.
     */
    private BottomToolBar.ToolBarItemListener toolBarListener = new BottomToolBar.ToolBarItemListener() {
        @Override
        public void onToolBarItemClick(String type) {
            if ("BUTTON_BAR_BACK".equals(type)) {
                getActivity().onBackPressed();
            } else if ("BUTTON_SPEECH".equals(type)) {
                // A comment needs the post id, so the button does nothing for content without one.
                // It opens the input box with type 1 and no location info.
                if (null == contInfo || TextUtils.isEmpty(contInfo.getPostId())) {
                    return;
                }
                final CommentInfo comment = new CommentInfo();
                comment.setPostId(contInfo.getPostId());
                showInputBox(1, comment, null, null, null);
            } else if ("BUTTON_SHARE".equals(type)) {
                // Share and collect both need loaded content and an attached activity.
                if (loadFailed || null == contInfo || null == getActivity()) {
                    return;
                }
                pageHelper.shareListContent(getActivity(), toolBar, contInfo, HorPageFrag.this);
            } else if ("BUTTON_COLLECT".equals(type)) {
                if (loadFailed || null == contInfo || null == getActivity()) {
                    return;
                }
                if (presenter instanceof ContDetailPresenter) {
                    ((ContDetailPresenter) presenter).toggleFavorite();
                }
            }
        }
    };
    /**
     * Read from the "ListContInfo" argument in onCreate, replaced by each successful load in
     * onObject, and nulled by onPage for code "5".
     */
    private ListContInfo contInfo;


    @Override
    public int getLayoutId() {
        return R.layout.frag_hor_detail;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return null;
    }

    @Override
    public void initListener() {
        // Views are looked up here because initData sizes and styles them right after.
        super.initListener();
        topLayout = findViewById(R.id.layout_top);
        blankView = findViewById(R.id.v_blank);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.vp_detail);
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        // Initialized first because every later ScreenUtils call in this method depends on screen
        // metrics.
        ScreenUtils.init(getActivity());

        if (ScreenUtils.isTranslucentStatusBar()) {
            ViewLayoutUtils.setTopPaddingWithStatusBar(topLayout, 0);
        }
        ViewLayoutUtils.setSize(blankView, playWidth, playHeight);

        tabStrip.setTextColors(0xffffffff, 0xff999999);
        tabStrip.setTextSize((int) (getResources().getDimension(R.dimen.li_medium_text_size)));
        tabStrip.setIndicatorColor(0x99FFFFFF);
        tabStrip.setIndicatorWidth(ScreenUtils.dp2px(20));
        tabStrip.setIndicatorBottomPadding(ScreenUtils.dp2px(8));

        // Gives the tab strip the screen width minus a third of the space left beside the measured
        // label. Example: screen 1080 px and label 240 px give 1080 - (840 / 3) = 800 px wide, 44
        // dp high.
        int textWidth = (int) ScreenUtils.measureTextWidth("直播厅评论", 16);
        ViewLayoutUtils.setSize(tabStrip, ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() - textWidth) / 3, ScreenUtils.dp2px(44));

        // getContainer is overridden so the presenter puts its views into this fragment's
        // layout_recycler_detail group.
        presenter = new LiveContPresenter(getActivity(), this, contInfo) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(R.id.layout_recycler_detail);
            }
        };

        ((LiveContPresenter) presenter).updateActivityPlayState(false);


        // Must run after the presenter exists. It also dereferences contInfo and playerView, so
        // the argument and setPlayerView are required beforehand.
        setupPlayer();

    }

    @Override
    public void loadFirstData() {
        super.loadFirstData();
    }

    @Override
    public void tryStartCurrent() {
        super.tryStartCurrent();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments contInfo stays null, and setupPlayer and bindContent both dereference
        // it.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        contInfo = (ListContInfo) bundle.getSerializable("ListContInfo");

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering fades alpha from 0 to 1 over 250 ms. Leaving gives a single X value, so the
        // view slides from its current position to the screen width.
        if (enter) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator.setDuration(250);
            objectAnimator.setPropertyName("alpha");
            objectAnimator.setFloatValues(0, 1);
            return objectAnimator;
        } else {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator.setDuration(250);
            objectAnimator.setPropertyName("X");
            objectAnimator.setFloatValues(ScreenUtils.getScreenWidth());
            return objectAnimator;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page loads lazily the first time it is selected. The first page is loaded directly
        // in initTabs.
        this.currentPage = position;
        fragments.get(position).lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the playback that onObject could not start for lack of Wi-Fi.
        if (reloadPending) {
            if (NetworkUtils.isWifiConnected(getContext())) {
                reloadPending = false;
                reloadPlayer(false, true);
            }
        }
        // Cleared even without Wi-Fi, so only one retry is made after a load.
        reloadPending = false;

        if (presenter instanceof ContDetailPresenter){
            ((ContDetailPresenter) presenter).resumePendingFavorite();
        }


        // Lets the comment tab react to a login that may have happened in another screen;
        // onNotLoggedIn marks this presenter beforehand.
        if(commentFrag != null && commentFrag.getPresenter() != null) {
            commentFrag.getPresenter().onLoginChanged();
        }

    }


    @Override
    public void checkPlayVisibility() {
        // In locked mode the flag set here makes the check below return early. The activity's
        // player is released and the listener is switched to full screen instead of attaching in
        // place.
        if (isFullscreenLocked()) {
            isOrientationChanging = true;
            ((HorDetailActivity) getContext()).releasePlayer();
            playListener.enterFullscreen();
        }

        // No attach during rotation, after an explicit stop, or before playInternal has set an
        // index.
        if (isOrientationChanging || isStopped || currentIndex == -1) {
            return;
        }
        ViewGroup view = (ViewGroup) findViewById(getPlayViewId());

        // Already attached; attaching again is skipped.
        if (isPlaying) {
            return;
        }
        isWaitingPlay = false;

        // Attaches the player into the view found by getPlayViewId, which setupPlayer set to
        // layout_temp_video, then marks it playing in normal mode.
        playListener.attachView(view, playWidth, playHeight);
        isPlaying = true;
        playerView.setPlayMode(PlayerTypes.ScreenMode.NORMAL);
    }

    @Override
    public void resetPlaying() {
        // Besides the base reset, clears the presenter's play state and moves the player view back
        // to the top of its parent.
        super.resetPlaying();
        if (presenter instanceof LiveContPresenter) {
            ((LiveContPresenter) presenter).updatePlayState(false);
        }
        if (playerView != null) {
            playerView.setY(0);
            playerView.setTop(0);
        }
    }


    public String getLiveUrl() {
        // Null when the content or its live info is missing; initTabs then skips the live page
        // tab.
        if (contInfo != null && contInfo.getLiveInfo() != null) {
            return contInfo.getLiveInfo().getLiveHtml();
        } else {
            return null;
        }
    }

    public boolean isSquareVideo() {
        return contInfo != null && !TextUtils.isEmpty(contInfo.getAspectRatio()) && contInfo.getAspectRatio().equals("1");
    }

    public boolean isVerticalVideo() {
        // Aspect ratio "0" is the horizontal 16:9 type and "1" the square one; any other set
        // value is vertical.
        return contInfo != null && !TextUtils.isEmpty(contInfo.getAspectRatio())
                && !"0".equals(contInfo.getAspectRatio()) && !isSquareVideo();
    }

    public boolean isFullscreenLocked() {
        return fullscreenLocked;
    }

    /**
     * Keeps the live badge and swipe-back opposite to each other: while the video plays the view
     * is marked live and swiping is disabled, otherwise both are reversed.
     */
    public void updateLiveState() {
        if (playerView == null || playerView.getVideo() == null) {
            return;
        }
        if (playerView.getVideo().isPlaying()) {
            ((LiveMediaPlayView) playerView).setLive(true);
            if (getContext() instanceof HorDetailActivity) {
                ((HorDetailActivity) getContext()).setSwipeEnabled(false);
            }
        } else {
            ((LiveMediaPlayView) playerView).setLive(false);
            if (getContext() instanceof HorDetailActivity) {
                ((HorDetailActivity) getContext()).setSwipeEnabled(true);
            }
        }
    }

    public void onPlayCompleted() {
        // A locked full-screen video hands completion to the activity and skips the live check the
        // presenter would otherwise schedule.
        if (isFullscreenLocked()) {
            if (getContext() instanceof HorDetailActivity) {
                ((HorDetailActivity) getContext()).onCompleted();
            }
            return;
        }
        if (presenter instanceof LiveContPresenter) {
            ((LiveContPresenter) presenter).scheduleLiveCheck();
        }
    }

    /**
     * 方形视频在竖屏播放与普通播放之间切换，非方形视频返回false
     */
    public boolean toggleVerticalMode() {
        // Entering: the player is released and isStopped is set so checkPlayVisibility will not
        // reattach it. Leaving: exitVerticalMode clears that flag and reattaches.
        if (isSquareVideo()) {
            if (PlayerTypes.ScreenMode.VERTICAL != playerView.getPlayMode()) {
                isPlaying = false;
                isOrientationChanging = false;
                isStopped = true;
                playListener.onRelease();
            } else {
                exitVerticalMode();
            }
            return true;
        }
        return false;
    }

    private void setupPlayer() {
        // The order matters: the play view id must be set before checkPlayVisibility can run, and
        // the toolbar must exist before bindContent enables its comment button.
        ApiRequests.recordVisit(contInfo.getContId());

        ((LiveContPresenter) presenter).bindView((ViewGroup) topLayout);
        ((LiveContPresenter) presenter).setPlayerView(playerView);
        ((ContDetailPresenter) presenter).getRefreshView().setLiReloadClick(new LiRefreshView.ReloadListener() {
            @Override
            public void onReload2() {
                ((ContDetailPresenter) presenter).showLoading();
                presenter.setShowLoading(true);
            }
        });

        setPlayViewId(R.id.layout_temp_video);

        playerView.setPlayMode(PlayerTypes.ScreenMode.NORMAL);

        initToolBar();


        ((ContDetailPresenter) presenter).setChangeListener(this);

        ((LiveContPresenter) presenter).setPlayStateListener(this);

        // Binds the content from the arguments so the header shows before the detail request
        // returns; onObject binds again with the full data.
        bindContent();

        ((ContDetailPresenter) presenter).showLoading();
        // Starts in the loading state; onObject or onPage later replaces it.
        presenter.setShowLoading(true);
    }

    /**
     * 设置可滑动返回
     */
    private void updateSwipeBack() {
        f_2.a(getActivity(), playerView);

    }

    /**
     * The toolbar is added to rootView and given a RelativeLayout rule, so rootView must be a
     * RelativeLayout.
     */
    private void initToolBar() {
        toolBar = new BottomToolBar(getContext());

        ((ViewGroup) rootView).addView(toolBar, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) toolBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        toolBar.applyCompactStyle();
        toolBar.showMenu("MENU_DETAIL");
        toolBar.setOnToolBarItemEvent(toolBarListener);

        // A 54 by 48 dp back button whose padding shrinks the arrow; it triggers the same activity
        // back handling as the toolbar's back button.
        backArrow = new ImageView(getContext());
        ((ViewGroup) rootView).addView(backArrow, ScreenUtils.dp2px(54), ScreenUtils.dp2px(48));
        backArrow.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(14), ScreenUtils.dp2px(19), ScreenUtils.dp2px(14));
        backArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        backArrow.setImageResource(R.drawable.left_arrow_selector);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Pushed below the status bar only when the bar is translucent, matching the top padding
        // in initData.
        if (ScreenUtils.isTranslucentStatusBar()) {
            ViewLayoutUtils.setTopMarginWithStatusBar(backArrow, 0);
        }
    }

    private void initTabs() {
        // Rebuilt on each successful load. The live web page comes first when a live URL exists
        // and the comment list last when a post id exists. Example: only a post id gives one
        // comment page and a transparent indicator.
        tabTitles = new String[2];
        fragments = new ArrayList<>();

        // Also stores the URL in liveUrl for the live page argument.
        boolean hasLiveHtml = !TextUtils.isEmpty(liveUrl = getLiveUrl());

        int pos = 0;

        if (hasLiveHtml) {
            Bundle bundle = new Bundle();
            bundle.putString("url", liveUrl);
            BaseFragment liviDetailFragment = new LiveDetailFragment();
            liviDetailFragment.setArguments(bundle);
            fragments.add(liviDetailFragment);
            tabTitles[pos++] = com.mobile.videonews.boss.video.util.AppUtils.getStringFormatted(R.string.live_tab_liv);
        }

        if (!TextUtils.isEmpty(contInfo.getPostId())) {
            commentFrag = new LiveCommentFrag();
            commentFrag.setCommentListener(this);
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("commentSwipe", false);
            bundle2.putString("contId", contInfo.getContId());
            bundle2.putSerializable("postInfo", postInfo);
            commentFrag.setArguments(bundle2);
            fragments.add(commentFrag);
            tabTitles[pos++] = com.mobile.videonews.boss.video.util.AppUtils.getStringFormatted(R.string.live_tab_com);
        }

        // With neither a live URL nor a post id, no adapter is set and the pager stays empty.
        if (fragments.size() <= 0) {
            return;
        }


        ViewPageAdapter vpageAdapter = new ViewPageAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(vpageAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // The first page is loaded directly instead of relying on onPageSelected.
        fragments.get(0).lazyLoad();

        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        // A single tab keeps its title but hides the indicator.
        if (fragments.size() == 1) {
            tabStrip.setIndicatorColorResource(R.color.transparent);
        }

        tabStrip.setTitleTabClick(new OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tapping the selected tab scrolls that page to its top; any exception there is
                // only printed.
                if (currentPage == position) {
                    try {
                        if (fragments.get(position) instanceof LiveDetailFragment) {
                            ((LiveDetailFragment) fragments.get(position)).scrollWebToTop();
                        } else if (fragments.get(position) instanceof LiveCommentFrag) {
                            ((LiveCommentFrag) fragments.get(position)).scrollToTop();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    viewPager.setCurrentItem(position);
                }
            }
        });

    }

    private boolean isFullScreenPlay() {
        // True only when the hosting activity is a PlayActivity whose player is paused or visible
        // and playing.
        return getContext() instanceof PlayActivity && (((PlayActivity)getContext()).isPlayPaused() || ((PlayActivity)getContext()).isVisibleAndPlaying());
    }

    private boolean handleBackPressed() {
        // Back is consumed in this order: a visible share panel, the locked full-screen video, the
        // input box, then vertical mode. Otherwise false lets the caller handle it.
        if (playerView instanceof LiveMediaPlayView && ((LiveMediaPlayView) playerView).dismissShareContainer()) {
            return true;
        } else if (isFullscreenLocked()) {
            if (getContext() instanceof HorDetailActivity) {
                ((HorDetailActivity) getContext()).onCompleted();
            }
            return true;
        } else if (inputFrag != null && inputFrag.isVisible()) {
            // The input fragment gets the first chance to consume back; only if it declines is it
            // removed.
            boolean consumed = inputFrag.onBackPressed();
            if (consumed) {
                return true;
            }
            // Removing the fragment and clearing inputFrag lets the next showInputBox create a
            // fresh one.
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(inputFrag);
            transaction.commit();
            inputFrag = null;

            KeyboardUtils.hideSoftInput(getActivity(), inputContainer);


            if (isFullScreenPlay()) {
                updateSwipeBack();
            }

            // Undoes what showInputBox changed: auto-rotate is allowed again, and the lock is
            // restored only while the player is visible.
            if (getContext() instanceof BaseListPlayAty) {
                ((BaseListPlayAty) getContext()).setAllowAutoRotate(true);
                if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                    ((BaseListPlayAty) getContext()).onLockChanged(true);
                }
            }

            if (getContext() instanceof PlayActivity) {
                ((PlayActivity) getContext()).applyOrientation(false);
            }
            setSwipeBackEnabled(true);

            return true;
        } else if (playerView.getPlayMode() == PlayerTypes.ScreenMode.VERTICAL) {
            exitVerticalMode();
            return true;
        }
        return false;
    }

    private void bindContent() {
        // Wraps the current contInfo for the presenter and enables the comment button only when a
        // post id exists.
        ItemDataBean itemDataBean = new ItemDataBean();
        itemDataBean.setData(contInfo);
        ((LiveContPresenter) presenter).updateItem(itemDataBean);
        toolBar.setCommentEnable(!TextUtils.isEmpty(contInfo.getPostId()));
    }

    private void exitVerticalMode() {
        // Clearing isStopped first is needed, since checkPlayVisibility returns early while it is
        // set.
        isStopped = false;
        checkPlayVisibility();
    }


    public void stopPlayback() {
        if (presenter instanceof LiveContPresenter) {
            ((LiveContPresenter) presenter).scheduleLivePoll();
        }
    }

    private void showInputBox(int type, CommentInfo commentInfo, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {

        // Nothing to add views to before the layout exists.
        if (rootView == null) {
            return;
        }

        if (inputContainer == null) {
            inputContainer = new FrameLayout(getContext());
            inputContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inputContainer.setId(containerId);
            ((ViewGroup) rootView).addView(inputContainer);
        }

        // Rotation is blocked while typing; handleBackPressed restores it when the box closes.
        if (getContext() instanceof BaseListPlayAty) {
            ((BaseListPlayAty) getContext()).onLockChanged(false);
            ((BaseListPlayAty) getContext()).setAllowAutoRotate(false);
        }

        setSwipeBackEnabled(false);

        // An already visible box is kept as is, so its text is not replaced by a new instance.
        if (inputFrag != null && inputFrag.isVisible()) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        inputFrag = new InputNoPicFrag();

        inputFrag.setLocationInfo(pageInfo, areaInfo, itemInfo);

        inputFrag.setCallback(inputListener);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // A missing at id is stored as an empty string before the comment info is passed in the
        // arguments.
        if (TextUtils.isEmpty(commentInfo.getAtId())) {
            commentInfo.setAtId("");
        }
        bundle.putSerializable("commentInfo", commentInfo);
        inputFrag.setArguments(bundle);


        // The fragment is lazily loaded before the commit that adds it to the container.
        transaction.add(inputContainer.getId(), inputFrag);
        transaction.show(inputFrag);
        inputFrag.lazyLoad();
        transaction.commit();
    }

    private void setSwipeBackEnabled(boolean enabled) {
        // Nothing is changed when the lookup for the current activity returns null.
        d_2 layout = c_2.a(getActivity());
        if (layout != null) {
            layout.c(enabled);
        }
    }


    @Override
    public void onFavoriteChanged(boolean favorite) {
        // Updates both the toolbar and the player overlay. The overlay reads favorite state from
        // the ListContInfo stored as the video's extra, written as "1" or "0".
        if (toolBar != null) {
            toolBar.setCollected("BUTTON_COLLECT", favorite);
        }
        if (playerView instanceof LiveMediaPlayView && playerView.getVideo() instanceof PlayDetail) {
            if (((PlayDetail) playerView.getVideo()).getExtra() instanceof ListContInfo) {
                ((ListContInfo) ((PlayDetail) playerView.getVideo()).getExtra()).setIsFavorited(favorite ? "1" : "0");
                ((LiveMediaPlayView) playerView).refreshLikeState();
            }

        }
    }

    @Override
    public InputNoPicFrag getInputFrag() {
        return inputFrag;
    }


    /**
     * Must be called before initData, since setupPlayer uses the view directly.
     */
    public void setPlayerView(BaseLiMediaPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onObject(Object object, boolean isLoadMore) {
        // The response is cast to DetailProtocol and replaces contInfo and postInfo before
        // anything is bound.
        super.onObject(object, isLoadMore);
        loadFailed = false;
        DetailProtocol content = (DetailProtocol) object;
        contInfo = content.getContent();
        postInfo = content.getPostInfo();

        // Each non-empty monitor URL gets a GET request after its macros are filled in, with an
        // empty header map.
        if (!TextUtils.isEmpty(contInfo.getAdMonitorUrl())) {
            HashMap<String, String> headMap = new HashMap<String, String>();
            NetHttpClient2.getWithParams(AppUtils.fillUrlMacros(contInfo.getAdMonitorUrl()), headMap);
        }
        if (!TextUtils.isEmpty(contInfo.getAdExpMonitorUrl())) {
            HashMap<String, String> headMap = new HashMap<String, String>();
            NetHttpClient2.getWithParams(AppUtils.fillUrlMacros(contInfo.getAdExpMonitorUrl()), headMap);
        }

        bindContent();

        // Tabs depend on the fresh live URL and post id, so they are built after the new content
        // is stored.
        initTabs();

        // Only sets the collected state; a value other than "1" leaves the toolbar as it was.
        if ("1".equals(contInfo.getIsFavorited())) {
            toolBar.setCollected("BUTTON_COLLECT", true);
        }

        // Playback starts right away on Wi-Fi; otherwise the flag waits for the next onResume.
        reloadPending = true;
        reloadIfPending();
    }

    @Override
    public void onPage(String code, String desc, boolean isNetError) {
        // Code "5" shows the not-found view, drops the content and returns without the base
        // handling or hiding the status view.
        if("5".equals(code)) {
            ((ContDetailPresenter) presenter).getRefreshView().showNotFound();
            postInfo = null;
            contInfo = null;
            toolBar.setCommentEnable(false);
            return;
        }
        // Other failures mark the load failed so share and collect stop working, then release the
        // presenter's view before the base handling.
        loadFailed = true;
        toolBar.setCommentEnable(false);
        ((ContDetailPresenter) presenter).hideStatusView(false);
        ((ContDetailPresenter) presenter).releaseView();
        super.onPage(code, desc, isNetError);
    }

    @Override
    protected void playInternal(int dataIndex, int viewIndex, boolean isFullscreen,
            boolean continueWhenFull, boolean autoPlay) {
        // Each play attempt first calls finishOtherActivities, then resets the started and playing
        // state before buffering begins.
        ActivityUtils.finishOtherActivities(getActivity());
        if (presenter instanceof LiveContPresenter) {
            ((LiveContPresenter) presenter).setPlayStarted(false);
        }
        currentIndex = viewIndex;
        isPlaying = false;

        if (null != playListener) {
            playListener.onBuffering(autoPlay);
        }
        MediaInfo media = createPlayer(dataIndex, viewIndex, isFullscreen, continueWhenFull,
                autoPlay);
        // No playable media: nothing further happens after the buffering call.
        if (media == null) {
            return;
        }
        onPlayResult(media, media.getFormat(), isFullscreen);
    }

    @Override
    public MediaInfo createPlayer(int sourceIndex, int index, boolean isFullscreen,
            boolean continueWhenFull, boolean autoPlay) {
        // Both indexes are ignored; the choice depends only on contInfo and the lock.
        MediaInfo info = selectPlayer(contInfo);
        if (info == null) {
            return null;
        }
        return info;

    }

    private MediaInfo selectPlayer(ListContInfo listContInfo) {
        // Locked mode plays the video given to bindMediaVideo. Otherwise content with an empty
        // video list yields null, and the rest is converted to a PlayDetail.
        if (isFullscreenLocked()) {
            return mediaVideo;
        }

        if (LiveUtils.getVideoList(listContInfo).isEmpty()) {
            return null;
        }
        return PlayInfoConverter.toPlayDetail(listContInfo);
    }

    public void bindMediaVideo(PlayDetail mediaVideo) {

        // Stores the video with the current content as its extra, copies the four share fields
        // into a new ShareInfo2 when present, then reloads in locked mode.
        this.mediaVideo = mediaVideo;
        this.mediaVideo.setExtra(contInfo);
        if(contInfo.getShareInfo() != null) {
            ShareInfo2 shareInfo = new ShareInfo2();
            shareInfo.setTitle(contInfo.getShareInfo().getTitle());
            shareInfo.setSummary(contInfo.getShareInfo().getSummary());
            shareInfo.setLogo(contInfo.getShareInfo().getLogo());
            shareInfo.setUrl(contInfo.getShareInfo().getUrl());
            this.mediaVideo.setShareInfo(shareInfo);
        }

        reloadPlayer(true, false);
    }

    @Override
    public void reloadPlayer(boolean lock, boolean continuePlay) {
        // The lock is stored before anything else because selectPlayer and the check below read
        // it.
        this.fullscreenLocked = lock;

        // Only an unlocked fresh start runs the live error check. Example: onObject's
        // reloadPlayer(false, true) skips it, while the portrait resume's reloadPlayer(false,
        // false) runs it; any exception from the check is ignored and playback continues.
        if (!continuePlay && !lock) {
            try {
                if (LiveUtils.showLiveError(getContext(), ((ContDetailPresenter) presenter).getContInfo().getLiveInfo(), LiveUtils.getVideoList(((ContDetailPresenter) presenter).getContInfo()))) {
                    return;
                }
            } catch (Exception e) {

            }
        }
        // Records whether the activity was playing so the return to portrait can resume this page.
        if (isFullscreenLocked()) {
            resumeAfterRotate = isFullScreenPlay();
        }
        playAt(0, 0);

    }

    @Override
    protected void onPlayResult(MediaInfo media, String asType, boolean cont) {
        // A playing result marks the view live and disables swipe-back. Otherwise the reverse
        // happens, and seeking is inexact only for an ended live that still has videos in its
        // list.
        if (media.isPlaying()) {
            if (playerView instanceof LiveMediaPlayView) {
                if (getContext() instanceof HorDetailActivity) {
                    ((HorDetailActivity) getContext()).setSwipeEnabled(false);
                }
                ((LiveMediaPlayView) playerView).setLive(true);
            }
        } else {
            if (playerView instanceof LiveMediaPlayView) {
                if (getContext() instanceof HorDetailActivity) {
                    ((HorDetailActivity) getContext()).setSwipeEnabled(true);
                }
                ((LiveMediaPlayView) playerView).setLive(false);
            }
            if (LiveUtils.isEnded(contInfo.getLiveInfo())) {

                if (!LiveUtils.getVideoList(contInfo).isEmpty()) {
                    playerView.setSeekAccurate(false);
                } else {
                    playerView.setSeekAccurate(true);
                }
            } else {
                playerView.setSeekAccurate(true);
            }
        }
        // Then the media goes to the listener, the view is attached, playback starts, and the
        // control panel is shown when asType is "1".
        if (null != playListener) {
            playListener.setMediaInfo(media, getSourceIndex());
        }
        checkPlayVisibility();
        tryStartCurrent();

        if ("1".equals(asType)) {
            if (playerView instanceof LiveMediaPlayView) {
                ((LiveMediaPlayView) playerView).showControlPanel();
            }
        }

        updateSwipeBack();
    }

    @Override
    public void onOrientationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // While this flag is set, checkPlayVisibility returns early and no player is
                // attached during landscape. A later portrait change clears it.
                isOrientationChanging = true;
                backArrow.setVisibility(View.GONE);
                // Only an attached, playing view is handed to full screen; isPlaying is cleared so
                // a later check attaches again.
                if (playListener != null) {
                    if (isPlaying) {
                        playListener.enterFullscreen();
                        isPlaying = false;
                    }
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                backArrow.setVisibility(View.VISIBLE);

                // Leaving locked mode clears both flags, and the page reloads its own video only
                // if the activity was playing.
                if (isFullscreenLocked()) {
                    fullscreenLocked = false;
                    isOrientationChanging = false;
                    if (resumeAfterRotate) {
                        resumeAfterRotate = false;
                        reloadPlayer(false, false);
                    }
                } else {
                    // For an unlocked video, reattaching waits for the pager's next layout pass so
                    // the player area has its portrait size.
                    if (playListener != null) {
                        playListener.onPrepared();
                    }
                    viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself, so the reattach runs once per rotation.
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            HorPageFrag.this.isOrientationChanging = false;
                            checkPlayVisibility();
                        }
                    });

                }


                break;

        }

    }

    @Override
    public void onShareTypeSelected(int shareType) {
        // Only share type 7 is handled here, and only when the activity, page helper, live
        // presenter and content are all present.
        if (shareType == 7 && getActivity() != null && pageHelper != null && presenter instanceof LiveContPresenter && contInfo != null) {
            PlaybillShare.showContShare(getActivity(), contInfo, pageHelper.getShareHandler());
        }
    }

    @Override
    public void onAction(int type, CommentInfo comment, PageInfo pageInfo, AreaInfo viewInfo, ItemInfo itemHolder) {
        // The location info is passed on to the input box.
        showInputBox(type, comment, pageInfo, viewInfo, itemHolder);
    }

    /**
     * Same check as in onResume, but the flag stays set when Wi-Fi is missing.
     */
    private void reloadIfPending() {
        if (reloadPending) {
            if (NetworkUtils.isWifiConnected(getContext())) {
                reloadPending = false;
                reloadPlayer(false, true);
            }
        }
    }

    /**
     * Callbacks from the input box; the send-start callback does nothing.
     */
    private InputNoPicFrag.CommentCallback inputListener = new InputNoPicFrag.CommentCallback() {
        @Override
        public void onSendStart() {
        }

        @Override
        public void onCommentSent(CommentInfo commentInfo) {
            try {
                // The comment tab is always added last, so when another tab is showing the pager
                // moves to the last page before the new comment is added.
                if (fragments.get(currentPage) instanceof LiveCommentFrag) {

                } else {
                    viewPager.setCurrentItem(fragments.size() - 1);
                }
                if (commentFrag != null) {

                    commentFrag.onCommentPosted(commentInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNotLoggedIn() {
            // The comment presenter is marked; onResume later calls onLoginChanged on the same
            // presenter.
            if(commentFrag != null && commentFrag.getPresenter() != null) {
                commentFrag.getPresenter().markPendingLogin();
            }
        }

        @Override
        public void onRestricted() {
            // Marks the comment presenter when the input box reports the restricted case.
            if(commentFrag != null && commentFrag.getPresenter() != null) {
                commentFrag.getPresenter().markPendingFollow();
            }
        }
    };
}
