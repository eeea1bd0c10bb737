/*
 * Shows a vertical feed of video items, with a snap helper settling one item per screen, and plays
 * the item that comes to rest. initData seeds the adapter from the launch arguments or from a list
 * parked on the application object, and onObject later fills in the full detail. Scroll-idle,
 * resume, visibility and network-change events all lead through selectVisibleItem into startPlay.
 * selectVisibleItem updates playingPosition, contInfo and playerContainer, which startPlay, the
 * cover lookups, sharing and comments all read, so startPlay must run after it. Further pages
 * arrive as list-action intents whose extra info matches this fragment's list tag.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.swipbackhelper.c_2;
import com.li.libaseplayer.base.ActivityUtils;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BaseListPlayAty;
import com.li.libaseplayer.base.MediaInfo;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.act.detail.DetailActivity;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.adapter.detail.DetailAdapter;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.contlist.ContDetailPresenter;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.boss.video.player.vod.VodPlayViewCover;
import com.mobile.videonews.boss.video.player2.PlayerControl;
import com.mobile.videonews.boss.video.prefs.PrefsHelper;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.LiveUtils;
import com.mobile.videonews.boss.video.util.PlayerLayoutManager;
import com.mobile.videonews.boss.video.widget.OffsetRecyclerView;
import com.mobile.videonews.boss.video.widget.share.ShareHandler;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerDetailFrag extends PlayFrag implements PlayerViewCallback, View.OnClickListener,PlayerControl {

    /**
     * Content of the item that is currently selected. It is replaced by selectVisibleItem, by
     * onObject with the full detail, and set to null after a "5" error in onPage, so every reader
     * checks it for null.
     */
    protected ListContInfo contInfo;
    /**
     * Built once by getListTag and then reused, so every list event from this page carries the
     * same tag.
     */
    protected String pageId;
    /**
     * Read from the arguments, and forced to "main_page" on a cold-start first load. It is sent
     * with list events and checked in updateProgress.
     */
    private String pageType;

    private final int MSG_TRIM_HISTORY = 1;
    private final int MSG_VIEW_COUNT = 1;

    /**
     * True while the seeded item has no name and the full detail is still pending. onObject and
     * onPage use it to treat the first response or failure specially.
     */
    private boolean needsInit;
    /**
     * Set from the "startModeCold" argument and cleared after the first successful load.
     */
    private boolean coldStart;
    /**
     * Set by onResume when the fragment is not yet visible, so onVisible can run the auto-play
     * that was held back.
     */
    private boolean resumePending;
    /**
     * Mirrors whether more pages exist. It drives the load-more text and the end-of-list event in
     * selectVisibleItem.
     */
    private boolean hasMore = true;
    /**
     * Cleared by startPlay and set again by resetPlaying. This keeps onResume and onVisible from
     * restarting playback that has already been started.
     */
    private boolean canAutoPlay = true;


    /**
     * Supplied from outside through setMediaPlayerView. initData passes it to the float helper, so
     * it has to be set before initData runs.
     */
    private BaseLiMediaPlayerView mediaPlayerView;

    private CommentToggleListener commentListener;
    /**
     * The player slot inside the selected item's view. selectVisibleItem sets it, and
     * attachPlayerToContainer and attachFloatPlayer read it.
     */
    private ViewGroup playerContainer;

    /**
     * The item built from the launch arguments when no pending list exists. bindList skips entries
     * with the same contId so that item is not shown twice.
     */
    private ItemDataBean headerItem = null;
    /**
     * Adapter position of the selected item, or -1 before any selection. getCurrentCover returns
     * null while it is -1.
     */
    private int playingPosition = -1;
    /**
     * Comment-thread info from the last detail response. It is cleared whenever the selected item
     * changes, so comments stay closed until a new response arrives.
     */
    private PostInfo postInfo;
    /**
     * Content ids passed to startPlay. isPlaying consumes this list, and contIdHandler trims it
     * two seconds after the last start.
     */
    private ArrayList<String> contIdHistory;

    private FrameLayout commentContainer;
    private DetailCommentFrag commentFrag;


    private TextView loadMoreText;
    private TextView topText;

    /**
     * Created at the end of initData. It is attached to the parent of playerContainer on each
     * start and detached in resetPlaying.
     */
    private PlayerLayoutManager floatHelper;

    /**
     * Told when the comment panel opens (true) or closes (false).
     */
    public interface CommentToggleListener {
        void onCommentToggled(boolean showing);
    }

    public VerDetailFrag() {
    }

    private VodPlayViewCover getCurrentCover() {
        // Before anything is selected there is no item view to search.
        if(playingPosition == -1)
            return null;
        // Turns the adapter position into a child index. For example, playingPosition 5 with first
        // visible item 4 looks at child 1. A child that is not a ViewGroup, or an index out of
        // range, gives null.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View playingHolder = layoutManager.getChildAt(playingPosition -firstVisibleItemPosition);
        if(playingHolder instanceof ViewGroup){
            return (VodPlayViewCover) playingHolder.findViewById(R.id.cover_player);
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_ver_detail2;
    }


    @Override
    public boolean useEventBus() {
        return false;
    }


    @Override
    public void initData() {
        super.initData();
        // Cleared on every init, so the first startPlay records a visit at once instead of
        // starting the delayed timer.
        viewRecorded = false;
        ScreenUtils.init(getActivity());
        if (ScreenUtils.isTranslucentStatusBar()) {
            ViewLayoutUtils.setTopMarginWithStatusBar(topText, 0.0F);
        }
        if (getContext() instanceof BaseListPlayAty) {
            ((BaseListPlayAty) getContext()).onLockChanged(false);
        }

        Bundle args = getArguments();
        // Without arguments the method stops here, before the receiver is registered and before
        // the adapter, presenter and float helper are set up.
        if (args == null) {
            return;
        }
        // Registered only after the arguments check. onDestroy unregisters it.
        LiVideoApplication.registerNetReceiver(netChangeReceiver);

        contIdHistory = new ArrayList<>();
        if (getContext() instanceof VerDetailActivity) {
            ((VerDetailActivity) getContext()).setStateListener(this);
        }

        // Makes each fling settle on exactly one item, which is why the code elsewhere treats the
        // first completely visible item as the one to play.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // Takes the shared list and clears the static reference, so the list is used by one detail
        // page only.
        List<Object> pendingList = LiVideoApplication.pendingList;
        LiVideoApplication.pendingList = null;

        pageType = args.getString("pageType");
        hasMore = args.getBoolean("hasMore");
        // When the caller says there are no more pages, the footer shows the no-more text from the
        // start.
        if (!hasMore) {
            loadMoreText.setText(R.string.reply_load_no_more);
        }

        ListContInfo listContInfo = (ListContInfo) args.getSerializable("ListContInfo");
        coldStart = args.getBoolean("startModeCold");
        // With no list handed over, a single card of type 56 wrapping the launch content becomes
        // item 0 and is marked as shown.
        if (pendingList == null) {
            List<Object> data = new ArrayList<>();
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(56);
            itemDataBean.setData(listContInfo);
            itemDataBean.setItemShow(true);
            headerItem = itemDataBean;
            playingPosition = 0;
            data.add(itemDataBean);
            adapter.appendItems(data);
            adapter.notifyDataSetChanged();
        } else {
            // bindList sets playingPosition to the entry whose contId matches the launch content.
            bindList(pendingList, listContInfo);
        }

        // Reads contInfo back from the selected item. If bindList found no match, playingPosition
        // is still -1 and contInfo stays unset.
        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(playingPosition);
        if (itemDataBean != null && itemDataBean.getData() instanceof ListContInfo) {
            contInfo = (ListContInfo) itemDataBean.getData();
        }
        // A missing name is taken as a sign that only a stub was passed in, so the full detail
        // must load before playback.
        needsInit = contInfo == null || TextUtils.isEmpty(contInfo.getName());

        // contInfo must already be set at this point, because createPresenter passes it to the
        // presenter's constructor.
        presenter = createPresenter();
        ((ContDetailPresenter) presenter).setChangeListener(praiseListener);

        adapter.setItemEventListener(this);
        ((DetailAdapter) adapter).setPlayerViewCallback((PlayerViewCallback) this);
        // Scrolls directly to the selected card without animation, so the list opens on it.
        layoutManager.scrollToPosition(playingPosition);

        // The loading view only appears while the detail is missing. The swipe hint is shown right
        // away when data exists, and on a cold start either way.
        if (needsInit) {
            ((ContDetailPresenter) presenter).showLoading();
            if (coldStart) {
                showSwipeHelp();
            }
        } else {
            showSwipeHelp();
        }
        presenter.setShowLoading(true);
        floatHelper = new PlayerLayoutManager(getContext(),mediaPlayerView);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new DetailAdapter();
    }


    @Override
    public void onDestroy() {
        // The receiver registered in initData is removed here. Pending view-count messages and the
        // help animation are stopped so they cannot act after destroy.
        super.onDestroy();
        LiVideoApplication.unregisterNetReceiver(netChangeReceiver);
        cancelHelpAnimation();
        stopViewTimer();
        c_2.b(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the item the user was on as the page is paused.
        if (contInfo != null) {
            ListActionEvent.sendFixedListEvent(pageType, contInfo.getContId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recording an offline state makes selectVisibleItem treat the current item as
        // reselectable when the network returns.
        if (LiVideoApplication.networkType == 0) {
            netState = 0;
        }
        if (presenter instanceof ContDetailPresenter) {
            ((ContDetailPresenter) presenter).resumePendingFavorite();
            ((ContDetailPresenter) presenter).retryCollect();
        }
        if (isVisibleToUser) {
            // Waits for the next layout pass so the layout manager has valid visible positions.
            // The listener removes itself, so it runs once per resume.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // No restart when the host activity is already playing or paused, or when
                    // startPlay has already run since the last reset.
                    if (!isActivityPlaying() && canAutoPlay) {
                        selectVisibleItem();
                        startPlay();
                    }
                }
            });
        } else {
            // Not visible yet, so onVisible performs the deferred auto-play.
            resumePending = true;
        }
    }

    @Override
    public void onShareClick() {
        // The share panel works on the selected item, so the list is first scrolled to it and the
        // position is remembered.
        scrollToItem(playingPosition);
        setPendingPosition(playingPosition);
        pageHelper.shareListContent(getActivity(), recyclerView, contInfo, this);
    }

    @Override
    public void resetPlaying() {
        super.resetPlaying();
        // A reset allows the next resume or visibility change to auto-play again, and it empties
        // the play history so isPlaying starts fresh.
        canAutoPlay = true;
        if(floatHelper != null){
            floatHelper.detach();
        }
        if (contIdHistory != null) {
            contIdHistory.clear();
        }
    }

    @Override
    public String getListTag() {
        // Created lazily with a timestamp so each page instance has a distinct tag that stays
        // stable for its lifetime.
        if (TextUtils.isEmpty(pageId)) {
            pageId = ListActionEvent.appendTimestamp("detail_page_");
        }
        return pageId;
    }


    public void onPlayerPrepared() {

    }

    public void onPlayerStopped() {

    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_detail);
        commentContainer = (FrameLayout) findViewById(R.id.frame_comment);
        loadMoreText = (TextView) findViewById(R.id.tv_load_more);
        topText = (TextView) findViewById(R.id.tv_top);
    }

    @Override
    public void onVisible() {
        // The host activity is notified only when detail content exists.
        super.onVisible();
        if (contInfo != null && getContext() instanceof DetailActivity) {
            ((DetailActivity) getContext()).onPageShown();
        }
        // Runs the auto-play that onResume held back because the fragment was hidden, with the
        // same guards.
        if (resumePending) {
            resumePending = false;
            if (!isActivityPlaying() && canAutoPlay) {
                selectVisibleItem();
                startPlay();
            }
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if(getContext() instanceof DetailActivity)
            ((DetailActivity)getContext()).onDetailHidden();
    }

    /**
     * id 的回调
     */
    private Handler contIdHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Two seconds after the last startPlay, every history entry except the current content
            // id is removed. Walking backwards keeps the indices valid while removing. With an
            // empty history or no content, the message is reported as not handled.
            if (contIdHistory != null && contIdHistory.size() > 0 && contInfo != null) {
                for (int i = contIdHistory.size() - 1; i >= 0; i--) {
                    if (!contIdHistory.get(i).equals(contInfo.getContId())) {
                        contIdHistory.remove(i);
                    }
                }
            } else {
                return false;
            }
            return true;
        }
    });
    /**
     * 喜欢的回调
     */
    private ContDetailPresenter.FavoriteChangeListener praiseListener = new ContDetailPresenter.FavoriteChangeListener() {
        @Override
        public void onFavoriteChanged(boolean isAdd) {
            // Adjusts the presenter's praise count by one in either direction, then shows the new
            // count on the playing cover if one is on screen.
            if (isAdd) {
                ((ContDetailPresenter) presenter).getContInfo().setPraiseTimes(AppUtils.addToCount(((ContDetailPresenter) presenter).getContInfo().getPraiseTimes(), 1));
            } else {
                ((ContDetailPresenter) presenter).getContInfo().setPraiseTimes(AppUtils.addToCount(((ContDetailPresenter) presenter).getContInfo().getPraiseTimes(), -1));
            }
            VodPlayViewCover currentCover = getCurrentCover();
            if(currentCover != null)
                currentCover.setOperationMessage(isAdd,((ContDetailPresenter) presenter).getContInfo().getPraiseTimes());
        }
    };

    /**
     * 是否需要播放
     */
    private boolean isActivityPlaying() {
        // True when the host is a PlayActivity whose player is paused, or visible and playing.
        // Callers use it to avoid starting playback over an existing session.
        return getContext() instanceof PlayActivity && (((PlayActivity) getContext()).isPlayPaused() || ((PlayActivity) getContext()).isVisibleAndPlaying());
    }

    @Override
    public void onObject(Object object, boolean isClear) {
        super.onObject(object, isClear);

        // The presenter delivers a DetailProtocol here, and its content replaces the stub item's
        // data.
        DetailProtocol detailProtocol = (DetailProtocol) object;

        contInfo = detailProtocol.getContent();

        postInfo = detailProtocol.getPostInfo();
        // Each monitor URL present gets its macros filled and receives a fire-and-forget GET with
        // no parameters.
        if (!TextUtils.isEmpty(contInfo.getAdMonitorUrl())) {
            NetHttpClient2.getWithParams(com.mobile.videonews.li.sdk.util.AppUtils.fillUrlMacros(contInfo.getAdMonitorUrl()), new HashMap<String, String>());
        }

        if (!TextUtils.isEmpty(contInfo.getAdExpMonitorUrl())) {
            NetHttpClient2.getWithParams(com.mobile.videonews.li.sdk.util.AppUtils.fillUrlMacros(contInfo.getAdExpMonitorUrl()), new HashMap<String, String>());
        }
        boolean rejectPlay = false;
        // Only the first successful load starts playback, once layout settles. Later responses
        // just refresh the item data.
        if (needsInit) {
            needsInit = false;
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    selectVisibleItem();
                    startPlay();
                }
            });
            // On a warm start the item is flagged for close-or-back through updateItemData, and
            // list offsetting is switched off.
            if (!coldStart) {
                rejectPlay = true;
                if (recyclerView instanceof OffsetRecyclerView) {
                    ((OffsetRecyclerView) recyclerView).setOffsetEnable(false);
                }
            } else {
                // A cold start reports this page as the main page once, then clears the flag so
                // later loads are not counted again.
                pageType = "main_page";
                ListActionEvent.sendListEvent(getListTag(), pageType, coldStart);
                coldStart = false;
            }
        }
        if (topText != null) {
            topText.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.VISIBLE);
        }
        // rejectPlay is true only on a warm first load. It is stored on the matching item as its
        // close-or-back flag.
        updateItemData(contInfo, rejectPlay);
    }


    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Selection waits until a fling or drag has fully settled, so passing items are never
        // played.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // A null result also means the same item is still selected with the network up, so
        // playback is not restarted.
        ItemDataBean itemData = selectVisibleItem();
        if (itemData == null) {
            return;
        }
        // The old item's post info no longer applies. Comments stay closed until the presenter
        // returns detail for the new item.
        postInfo = null;
        startPlay();
        ((ContDetailPresenter) presenter).setContInfo(contInfo);
        presenter.setShowLoading(true);
    }


    @Override
    public boolean isPlaying() {
        // Consumes the history from oldest to newest. For example, [A, B] drops A and returns
        // false, and the next call with [B] clears it and returns true. A null history always
        // gives true.
        if (contIdHistory != null) {
            if (contIdHistory.size() > 1) {
                contIdHistory.remove(0);
                return false;
            } else {
                contIdHistory.clear();
            }
        }
        return true;
    }

    @Override
    public void togglePlay() {
        // Ignored when no player view has been supplied.
        if(mediaPlayerView != null)
            mediaPlayerView.togglePlay();
    }

    public void onPageSelected(int position) {

    }

    @Override
    public void tryStartCurrent() {

    }

    @Override
    public void onFriendShare() {
        // Shares the current content's share info through the share type constant for moments.
        ShareHandler shareHandler = pageHelper.prepareShare(getActivity(), this);
        shareHandler.setShareInfo(contInfo.getShareInfo().getTitle(), contInfo.getShareInfo().getSummary(), contInfo.getShareInfo().getLogo(), contInfo.getShareInfo().getUrl());
        shareHandler.share(ShareHandler.TYPE_WX_MOMENTS);
    }

    @Override
    public void onSummaryToggled(boolean expanded) {
        // An expanded summary shows the cover controls, and a collapsed one hides them.
        VodPlayViewCover currentCover = getCurrentCover();
        if(currentCover != null){
            if(expanded){
                currentCover.onControlsShown();
            }else{
                currentCover.onControlsHidden();
            }
        }
    }

    @Override
    public void onItemAction(int itemType, int index, int count, View view) {

    }

    @Override
    public void onPage(String errorCode, String errorMsg, boolean gone) {

        // Code "5" marks the selected item as not found. The host player is released and contInfo
        // is cleared, so sharing, following and playback stop acting on it.
        if ("5".equals(errorCode)) {
            ItemDataBean itemData = (ItemDataBean) adapter.getItem(playingPosition);
            itemData.setError404(true);
            itemData.setErrorNet(false);
            adapter.notifyDataSetChanged();
            if (getContext() instanceof PlayActivity) {
                ((PlayActivity) getContext()).release();
            }
            contInfo = null;
        } else if (needsInit) {
            ((ContDetailPresenter) presenter).releaseView();
            ((ContDetailPresenter) presenter).setTopClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is disabled before going back so a quick second tap cannot trigger
                    // a second back press.
                    ViewDelayUtils.disableView(v);
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                }
            });
            ItemDataBean itemData = (ItemDataBean) adapter.getItem(playingPosition);
            itemData.setError404(false);
            itemData.setErrorNet(true);
            adapter.notifyDataSetChanged();
            if (getContext() instanceof PlayActivity) {
                ((PlayActivity) getContext()).release();
            }
            if (topText != null) {
                topText.setVisibility(View.INVISIBLE);
                loadMoreText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateItemData(ListContInfo contInfo, boolean rejectPlay) {
        // Replaces the data of the first item whose contId matches, clears its error flags, sets
        // the close-or-back flag and refreshes the list. Every item is cast to ItemDataBean
        // holding ListContInfo, and items after the first match are left alone.
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ItemDataBean itemData = (ItemDataBean) adapter.getItem(i);
                if (contInfo.getContId().equals(((ListContInfo) itemData.getData()).getContId())) {
                    itemData.setData(contInfo);
                    itemData.setError404(false);
                    itemData.setErrorNet(false);
                    itemData.setCloseOrBack(rejectPlay);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public boolean isCommentShowing() {
        // The comment panel counts as open only while the child fragment exists and is visible.
        return commentFrag != null && commentFrag.isVisible();
    }

    @Override
    public boolean onBackPressed() {
        // An open comment panel takes the back press first. If it does not consume it, the panel
        // is removed and the background, orientation and swipe state are restored.
        if (isCommentShowing()) {
            if (commentFrag.onBackPressed()) {
                return true;
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(commentFrag);
            transaction.commit();
            // Cleared so isCommentShowing reports false and the next open creates a new fragment.
            commentFrag = null;
            commentContainer.setBackgroundResource(R.color.transparent);
            if ((getContext() instanceof VerDetailActivity)) {
                ((PlayActivity) getContext()).applyOrientation(false);
                ((VerDetailActivity) getContext()).setSwipeEnabled(true);
            }
            if (commentListener != null) {
                commentListener.onCommentToggled(false);
            }
            // Closing the panel consumes the back press, so the page itself stays open.
            return true;
        }

        // Leaving the page releases the host activity's player before the base class handles the
        // back press.
        if (getContext() instanceof PlayActivity) {
            ((PlayActivity) getContext()).release();
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onContainerClick() {
        return false;
    }


    protected void reportPageExit() {
        // Sends a single list event with this page's tag and type. selectVisibleItem calls it when
        // the last item settles and more pages exist.
        ListActionEvent.sendSingleListEvent(getListTag(), pageType);
    }

    @Override
    public void onFinishPanelClick() {

    }


    protected ContDetailPresenter createPresenter() {
        // Builds the presenter around the current contInfo. onMessage saves the message code as
        // the follow state of the first tag and hides the cover's operation view, and getContainer
        // gives the page root layout.
        return new ContDetailPresenter(getContext(), this, contInfo) {
            @Override
            protected void onMessage(String msgCode) {
                super.onMessage(msgCode);
                if (contInfo != null && contInfo.getTags() != null && !contInfo.getTags().isEmpty()) {
                    TagInfo tagInfo = (TagInfo) contInfo.getTags().get(0);
                    if (tagInfo != null) {
                        tagInfo.setIsFollow(msgCode);
                    }
                }
                VodPlayViewCover currentCover = getCurrentCover();
                if(currentCover != null){
                    currentCover.hideOperation();
                }
            }

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) VerDetailFrag.this.findViewById(R.id.layout_root);
            }
        };
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onShareToWechat() {
        // Same as onFriendShare, but uses the share type constant for friends.
        ShareHandler shareHandler = pageHelper.prepareShare(getActivity(), this);
        shareHandler.setShareInfo(contInfo.getShareInfo().getTitle(), contInfo.getShareInfo().getSummary(), contInfo.getShareInfo().getLogo(), contInfo.getShareInfo().getUrl());
        shareHandler.share(ShareHandler.TYPE_WX_FRIEND);
    }

    @Override
    public void onSeekStateChanged(PlayerTypes.LoadState loadState, int sourceIndex) {
        // Passes the seek state on to the player view when one is attached.
        if (mediaPlayerView != null)
            mediaPlayerView.onSeekStateChanged(loadState, sourceIndex);
    }

    public void onMediaLoaded(PlayerTypes.LoadState loadState, int sourceIndex) {

    }

    @Override
    public void onReplay() {
    }

    @Override
    public void onFullScreenClick() {
    }

    @Override
    public void onContainerHide() {
    }

    @Override
    public void closeFormatPanel() {
    }

    @Override
    public void showControlPanel() {
    }

    @Override
    public void onTagClick(int index) {
        // A tag click with no TagInfo relies on handleTagClick looking the tag up by index.
        handleTagClick(index, null);
    }

    @Override
    public void onTagItemClick(int index, TagInfo tagInfo) {
        handleTagClick(index, tagInfo);
    }

    private void handleTagClick(int index, TagInfo tagInfo) {
        // Index 0 refreshes the host's drawer instead of opening a tag page.
        if (index == 0) {
            if (getContext() instanceof VerDetailActivity) {
                ((VerDetailActivity) getContext()).refreshDrawerDetail();
            }
        } else {
            // A supplied tag with an id opens its page directly.
            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getTagId())) {
                ActivityRouter.openTagPage(getContext(), tagInfo.getTagId(), false);
            }
            // Without a supplied tag, a positive in-range index picks the tag from the current
            // content.
            if (index > 0 && tagInfo == null && contInfo != null && contInfo.getTags() != null && contInfo.getTags().size() > index) {
                tagInfo = (TagInfo) contInfo.getTags().get(index);
                if (!TextUtils.isEmpty(tagInfo.getTagId())) {
                    ActivityRouter.openTagPage(getContext(), tagInfo.getTagId(), false);
                }
            }
        }
    }

    private ItemDataBean selectVisibleItem() {
        // Only items that fit fully on screen are considered. Midway through a snap either
        // position can be -1, which gives null.
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstVisibleItem < 0 || lastVisibleItem < 0 || adapter == null || lastVisibleItem >= adapter.getItemCount()) {
            return null;
        }
        // The last item settling while more pages exist triggers reportPageExit.
        if (hasMore && firstVisibleItem== adapter.getItemCount()-1) {
            reportPageExit();
        }
        // When the same item is still first and the network is not marked offline, only the player
        // container is refreshed. The null return tells callers not to restart playback.
        if (playingPosition == firstVisibleItem && netState != 0) {
            playerContainer = (ViewGroup) layoutManager.getChildAt(playingPosition - firstVisibleItem).findViewById(R.id.layout_player);
            return null;
        }

        // The previous item is hidden, refreshed and its view timer stopped before the new one is
        // chosen.
        Object previousItem = adapter.getItem(playingPosition);
        if (previousItem instanceof ItemDataBean) {
            ((ItemDataBean) previousItem).setItemShow(false);
            adapter.refreshItem(playingPosition);
            stopViewTimer();
        }

        for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
            // Walks the fully visible range and takes the first ItemDataBean, which also becomes
            // contInfo and playingPosition.
            Object currentItem = adapter.getItem(getRealPosition(position));
            if (currentItem instanceof ItemDataBean) {
                playingPosition = position;
                ItemDataBean itemData = (ItemDataBean) currentItem;
                itemData.setItemShow(true);
                contInfo = (ListContInfo) itemData.getData();
                adapter.refreshItem(playingPosition);

                // playingPosition was just set to position, so the difference is 0 and the first
                // child the layout manager holds supplies the player container.
                playerContainer = (ViewGroup) layoutManager.getChildAt(playingPosition - position).findViewById(R.id.layout_player);
                return itemData;
            }
        }
        return null;
    }

    @Override
    public void onCommentClick() {
        showCommentFrag();
    }

    private void showCommentFrag() {
        // Comments need a post id, so nothing happens until a detail response has supplied post
        // info for the current item.
        if (postInfo != null && !TextUtils.isEmpty(postInfo.getPostId())) {
            ((VerDetailActivity) getContext()).setSwipeEnabled(false);
            // Swiping is disabled even when the panel is already open. A second tap just returns.
            if (isCommentShowing()) {
                return;
            }
            // Dims the page behind the panel. onBackPressed sets the background back to
            // transparent.
            commentContainer.setBackgroundResource(R.color.black_p30);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            commentFrag = new DetailCommentFrag();
            Bundle args = new Bundle();
            args.putSerializable("postInfo", postInfo);
            args.putString("contId", contInfo.getContId());
            commentFrag.setArguments(args);
            transaction.add(R.id.frame_comment, commentFrag);
            transaction.show(commentFrag);
            // The comment fragment is told to load before the transaction is committed.
            commentFrag.lazyLoad();
            transaction.commit();
            if (commentListener != null) {
                commentListener.onCommentToggled(true);
            }
        }
    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onLikeClick() {
        // Toggling goes through the presenter, whose favorite listener then updates the count on
        // the cover.
        if (presenter instanceof ContDetailPresenter) {
            ((ContDetailPresenter) presenter).toggleFavorite();
        }
    }

    @Override
    public void onShareToQq() {

    }

    @Override
    public void onFormatSelected(int position) {

    }

    @Override
    public void onShareToWeibo() {

    }

    @Override
    public void prepareReplay() {
        // Shows all of the cover's content for the playing item, if its cover is on screen.
        VodPlayViewCover currentCover = getCurrentCover();
        if(currentCover != null){
            currentCover.showAllContent();
        }
    }

    @Override
    public void onTopContainerClick() {
        VodPlayViewCover currentCover = getCurrentCover();
        // Shows the controls and schedules them to hide again after the cover's delay.
        if(currentCover != null){
            currentCover.onControlsShown();
            currentCover.startHideDelay();
        }
    }

    @Override
    public void onFollowClick() {
        // Following acts on the first tag only. A tag already followed ("1") opens the drawer
        // instead of toggling the follow state.
        if (presenter instanceof ContDetailPresenter && contInfo != null && contInfo.getTags() != null && contInfo.getTags().size() > 0) {
            ContentCard contentCard = new ContentCard().fromTagInfo((TagInfo) contInfo.getTags().get(0));
            if ("1".equals(contentCard.getIsFollow())) {
                if (getContext() instanceof VerDetailActivity) {
                    ((VerDetailActivity) getContext()).refreshDrawerDetail();
                }
            } else {
                ((ContDetailPresenter) presenter).toggleCollect(contentCard.getUserId(), contentCard.getIsFollow());
            }
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null leaves fragment transitions unanimated.
        return null;
    }

    public void onFirstUserInvisible() {
    }

    public void startPlay() {
        // Nothing plays until some content has been selected or loaded.
        if (contInfo == null) {
            return;
        }
        if (contIdHistory == null) {
            contIdHistory = new ArrayList<>();
        }
        // Adds the id and restarts the two-second trim, so the trim runs only after starts stop
        // coming.
        contIdHistory.add(contInfo.getContId());
        contIdHandler.removeMessages(1);
        contIdHandler.sendEmptyMessageDelayed(1, 2000);
        // playAt is called with indices 0 and 0. The media comes from contInfo through
        // createPlayer, not from those indices.
        playAt(0, 0);
        // Attaching depends on playerContainer, which selectVisibleItem must have set.
        attachPlayerToContainer();
        attachFloatPlayer();
        // Later resume and visibility events will not auto-play again until resetPlaying.
        canAutoPlay = false;
        prepareReplay();
        // Passes the first tag to the host as drawer data when the host is the vertical detail
        // activity.
        if (getContext() instanceof VerDetailActivity && contInfo.getTags() != null && contInfo.getTags().size() > 0) {
            ContentCard contentCard = new ContentCard().fromTagInfo((TagInfo) contInfo.getTags().get(0));
            ((VerDetailActivity) getContext()).setDetailData(contentCard);
        }
        // The first start of this page records a visit at once. Later starts rely on the view
        // timer, which records after five seconds.
        if (viewRecorded) {
            restartViewTimer();
        } else {
            viewRecorded = true;
            ApiRequests.recordVisit(contInfo.getContId());
        }
    }

    /**
     * Puts the player into the playing item's container, which selectVisibleItem sets.
     */
    public void attachPlayerToContainer() {
        // The player is sized to the full screen width and height.
        if (playListener != null) {
            playListener.attachView(playerContainer, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        }
    }

    public void attachFloatPlayer() {
        if (floatHelper != null) {
            // playerContainer must be non-null here, because its parent becomes the float helper's
            // anchor.
            floatHelper.attach((ViewGroup) playerContainer.getParent());
        }
    }


    @Override
    public void release() {
    }



    private boolean viewRecorded;

    private void restartViewTimer() {
        // Drops any pending tick and starts a new count at 0. The first tick comes after one
        // second.
        if (viewCountHandler != null) {
            viewCountHandler.removeMessages(1);
            viewCountHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void stopViewTimer() {
        // Removing the pending message stops the count before it reaches five.
        if (viewCountHandler != null)
            viewCountHandler.removeMessages(1);
    }

    private View helpView = null;
    private ObjectAnimator helpAnimator = null;

    private void showSwipeHelp() {
        // Needs the root view, which the overlay is added to.
        if (rootView == null)
            return;
        // The preference flag limits the hint to one showing per install.
        if (PrefsHelper.getInstance().getBoolean("HELP_DETAIL_SWIPE", false)) {
            return;
        }
        helpView = LayoutInflater.from(getContext()).inflate(R.layout.viewsub_detail_help, null);
        ((ViewGroup) rootView).addView(helpView, -1, -1);
        helpAnimator = ObjectAnimator
                .ofFloat(helpView.findViewById(R.id.v_gesture), "translationY", 0, -ScreenUtils.dp2px(50));
        helpAnimator.setDuration(1000);
        helpAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        helpAnimator.setRepeatMode(ValueAnimator.RESTART);
        helpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        helpAnimator.start();
        // The flag is saved as soon as the hint appears, so it is not shown again even if it is
        // never dismissed.
        PrefsHelper.getInstance().putBoolean("HELP_DETAIL_SWIPE", true);
    }

    public boolean cancelHelpAnimation() {
        // Returns true only when an animation was running. The help view is removed in either
        // case.
        boolean handled = false;
        if (helpAnimator != null) {
            helpAnimator.cancel();
            helpAnimator = null;
            handled = true;
        }
        if (rootView != null) {
            ((ViewGroup) rootView).removeView(helpView);
        }
        return handled;
    }

    private void bindList(List<Object> dataList, ListContInfo contInfo) {
        List<Object> aLists = new ArrayList<>();
        // Accepts ItemDataBean entries wrapping ListContInfo, or plain ListContInfo, and skips
        // anything else.
        for (int i = 0; i < dataList.size(); i++) {
            Object itemData = dataList.get(i);
            ListContInfo listContInfo = null;
            if (itemData instanceof ItemDataBean && ((ItemDataBean) itemData).getData() instanceof ListContInfo) {
                listContInfo = (ListContInfo) ((ItemDataBean) itemData).getData();
            } else if (itemData instanceof ListContInfo) {
                listContInfo = (ListContInfo) itemData;
            }
            if (listContInfo == null) {
                continue;
            }
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(56);
            // Drops entries with forward type "2" and the entry that duplicates the header item,
            // then wraps the rest as type-56 cards.
            if (!"2".equals(listContInfo.getForwordType()) && (headerItem == null || !listContInfo.getContId().equals(((ListContInfo) headerItem.getData()).getContId()))) {
                itemDataBean.setData(listContInfo);
                aLists.add(itemDataBean);
                if (contInfo != null && contInfo.getContId().equals(listContInfo.getContId())) {
                    // Uses the entry's index in this batch. In handleListAction contInfo is null,
                    // so playingPosition is left unchanged.
                    playingPosition = aLists.size() - 1;
                    itemDataBean.setItemShow(true);
                }
            }
        }
        // The batch is appended after any existing items and the whole list is refreshed.
        adapter.appendItems(aLists);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayResult(MediaInfo mediaInfo, String sourceLabel, boolean isPlaying) {
        // For live content, seeking is inaccurate while live media plays, or after the live ended
        // with replay videos. It is accurate otherwise, and always accurate for non-live content.
        if (LiveUtils.hasLiveStatus(contInfo)) {
            if (mediaInfo.isPlaying()) {
                mediaPlayerView.setSeekAccurate(false);
            } else {
                if (LiveUtils.isEnded(contInfo.getLiveInfo()) && !LiveUtils.getVideoList(contInfo).isEmpty()) {
                    mediaPlayerView.setSeekAccurate(false);
                } else {
                    mediaPlayerView.setSeekAccurate(true);
                }
            }
        } else {
            mediaPlayerView.setSeekAccurate(true);
        }
        // Passes the media info to the listener with the current source index.
        if (playListener != null) {
            playListener.setMediaInfo(mediaInfo, getSourceIndex());
        }
    }

    @Override
    public MediaInfo createPlayer(int sourceIndex, int index, boolean isFullscreen,
            boolean continueWhenFull, boolean autoPlay) {
        // The source and index arguments are ignored, and the media always comes from the current
        // contInfo.
        MediaInfo mediaInfo = buildPlayInfo(contInfo);
        if (mediaInfo == null) {
            return null;
        }
        return mediaInfo;
    }

    private MediaInfo buildPlayInfo(ListContInfo contInfo) {
        // Content without videos gives null, which makes playInternal stop before onPlayResult.
        if (contInfo.getVideos() == null) {
            return null;
        }
        return PlayInfoConverter.toPlayDetail(contInfo);
    }


    public void setMediaPlayerView(BaseLiMediaPlayerView mediaPlayerView) {
        this.mediaPlayerView = mediaPlayerView;
    }

    public void setCommentListener(CommentToggleListener commentListener) {
        this.commentListener = commentListener;
    }


    @Override
    protected void playInternal(int dataIndex, int viewIndex, boolean isFullscreen,
            boolean continueWhenFull, boolean autoPlay) {
        // A play request while the fragment is not resumed resets the play state instead of
        // starting.
        if (!isResumed) {
            resetPlaying();
            return;
        }
        // Other activities are finished before playback state is reset for the new start.
        ActivityUtils.finishOtherActivities(getActivity());
        currentIndex = viewIndex;
        this.isPlaying = false;
        isStopped = false;
        if (playListener != null) {
            // The listener is told playback is buffering before the media is built. A null media
            // result returns without further updates.
            playListener.onBuffering(autoPlay);
        }

        MediaInfo mediaInfo = createPlayer(dataIndex,viewIndex, isFullscreen, continueWhenFull,
                autoPlay);
        if (mediaInfo == null) {
            return;
        }
        // The media format is passed as the source label, and isFullscreen as the playing flag.
        onPlayResult(mediaInfo, mediaInfo.getFormat(), isFullscreen);
    }

    /**
     * 0 means the network was seen as offline, and -1 means no such state is recorded. A 0 makes
     * selectVisibleItem reselect even the same item.
     */
    private int netState = -1;
    /**
     * Counts one-second ticks in arg1 and records a visit on the fifth. For example,
     * restartViewTimer posts arg1 0, ticks raise it to 1, 2, 3, 4, and at 5 (about five seconds)
     * the current content is recorded and the timer stops.
     */
    private Handler viewCountHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                msg.arg1++;
                // With no content at the fifth tick, the counter keeps ticking and records once
                // content exists.
                if (msg.arg1 >= 5) {
                    ListContInfo contInfo = VerDetailFrag.this.contInfo;
                    if (contInfo != null) {
                        ApiRequests.recordVisit(contInfo.getContId());
                        viewCountHandler.removeMessages(1);
                        return true;
                    }
                }
                // A new message is posted to carry the count forward to the next tick.
                Message message = new Message();
                message.what = 1;
                message.arg1 = msg.arg1;
                viewCountHandler.sendMessageDelayed(message, 1000);
            }
            return true;
        }
    });

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Offline only records the state. When the network is back, the visible item is
                // reselected and playback and the presenter restart, as after a scroll.
                if ("NET_CHANGE".equals(intent.getAction())) {
                    if (LiVideoApplication.networkType == 0) {
                        netState = 0;
                    } else {
                        ItemDataBean itemData = selectVisibleItem();
                        if (itemData == null) {
                            // netState goes back to -1 whether or not an item was found.
                            netState = -1;
                            return;
                        }
                        netState = -1;
                        postInfo = null;
                        startPlay();
                        ((ContDetailPresenter) presenter).setContInfo(contInfo);
                        presenter.setShowLoading(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onBack() {

    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercentage) {
        VodPlayViewCover currentCover = getCurrentCover();
        // Progress updates are skipped when the playing cover or its control container is not on
        // screen.
        if (currentCover == null || currentCover.getPlayControlContainer() == null) {
            return;
        }
        // While the list is being dragged, the cover's progress is not updated. The last argument
        // tells the cover whether this page type is a tag page.
        if ((!(recyclerView instanceof OffsetRecyclerView)) || !((OffsetRecyclerView) recyclerView).isDragging()) {
            currentCover.updateProgress(position, duration,
                    !TextUtils.isEmpty(pageType)&&pageType.contains("tag_page_"));
        }
        // Percentage of playback. For example, 30000 of 120000 gives 25. A zero duration gives 0,
        // since long division by zero throws ArithmeticException.
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        // The seek bar is still updated during a drag.
        currentCover.getPlayControlContainer().setSeekProgress(progress, bufferPercentage);
    }



    @Override
    public void onPlayStateChanged(PlayerTypes.PlayStatus playStatus) {
        VodPlayViewCover currentCover = getCurrentCover();
        if (currentCover != null && currentCover.getPlayControlContainer() != null) {
            currentCover.getPlayControlContainer().setPlayState(playStatus);
        }
    }

    @Override
    protected void handleListAction(Intent intent) {
        super.handleListAction(intent);

        if (intent != null) {
            ListActionEvent listAction = (ListActionEvent) intent.getSerializableExtra("listAction");
            // Only actions with a non-empty action name whose extra info equals this page's list
            // tag are handled, so events meant for other lists are ignored.
            if (listAction != null && !TextUtils.isEmpty(listAction.getAction()) && getListTag().equals(listAction.getExtraInfo())) {
                if (listAction.getType() == 3) {
                    // Type 3 carries a page of items, and its refresh flag is taken as whether
                    // more pages exist. The items are appended with no content to match, so the
                    // selection stays the same.
                    hasMore = listAction.isRefresh();
                    if (hasMore) {
                        loadMoreText.setText(R.string.reply_load_more_ing);
                    } else {
                        loadMoreText.setText(R.string.reply_load_no_more);
                    }
                    bindList(listAction.getDataList(), null);
                } else if (listAction.getType() == 4) {
                    // Type 4 only switches the footer to the loading text.
                    loadMoreText.setText(R.string.reply_load_more_ing);
                }
            }
        }
    }

}
