/*
 * Runs a scrolling list of video items with inline playback on top of a base recycler-play
 * fragment, driven by a presenter that delivers pages through onList and errors or empty results
 * through onPage. initData registers a local broadcast receiver that onDestroy unregisters; each
 * broadcast goes to handleListAction, which acts only on events whose action equals getListTag.
 * Once such an event is accepted it is stored in listAction, and later page loads report to it.
 * The base class's currentIndex is mapped to adapter positions with getRealPosition to find play
 * data and the next item. Sharing needs setPendingPosition to be called before
 * onShareTypeSelected.
 */
package com.mobile.videonews.boss.video.frag.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.li.libaseplayer.base.MediaInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.player.PlayInfoConverter;
import com.mobile.videonews.boss.video.player.model.PlayVideoTag;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.player2.VideoControlView;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.util.PlaybillShare;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.boss.video.widget.share.ShareHandler;
import com.mobile.videonews.boss.video.widget.share.ShareMenu;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.List;

public abstract class PlayFrag extends BasePlayRecyclerFragment implements LiRefreshView.ReloadListener,
        FullscreenListener, ShareHandler.ShareListener {

    /**
     * Last accepted list-action event; once set it stays set, so onList forwards every later page
     * and onPage sends a clear.
     */
    protected ListActionEvent listAction;
    /**
     * Created in initData; onShareTypeSelected takes its share handler, so sharing does nothing
     * before initData.
     */
    protected ShareMenu pageHelper;

    /**
     * Adapter position that onShareTypeSelected reads; it is 0 until setPendingPosition is called.
     */
    private int pendingPosition;

    protected ProtocolCallback listHelper;

    /**
     * Passes every received intent straight to handleListAction; registered in initData,
     * unregistered in onDestroy.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleListAction(intent);
        }
    };

    /**
     * Drops null intents and events whose action is empty or differs from getListTag; with the
     * default getListTag returning an empty string, no event passes, so subclasses must override
     * it.
     */
    protected void handleListAction(Intent intent) {
        if (intent == null) {
            return;
        }

        ListActionEvent tmpAction = (ListActionEvent) intent.getSerializableExtra("listAction");
        if (tmpAction == null || TextUtils.isEmpty(tmpAction.getAction()) || !tmpAction.getAction().equals(getListTag())) {
            return;
        }

        listAction = tmpAction;

        // Type 1 with load-more sends back the whole current item list with a flag for a non-empty
        // presenter title; type 1 without load-more cancels the pending request and turns the
        // loading indicator off.
        if (tmpAction.getType() == 1) {
            if (tmpAction.isLoadMore()) {
                boolean hasTitle = !TextUtils.isEmpty(presenter.getTitle());
                ListActionEvent.sendListUpdate(listAction, hasTitle, adapter.getItems());
            } else {
                presenter.cancelRequest();
                presenter.setShowLoading(false);
            }
        } else if (tmpAction.getType() == 2) {
            // Type 2 searches from the end for the content whose id equals the event message and
            // stops at the first match; e.g. with items 3..6 fully visible, a match at 9 scrolls
            // to 9, a match at 4 does nothing.
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                ItemDataBean data = (ItemDataBean) adapter.getItem(i);
                if (data.getData() instanceof ListContInfo) {
                    if (((ListContInfo) data.getData()).getContId().equals(tmpAction.getMessage())) {
                        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (i < firstItem || i > lastItem) {
                            recyclerView.scrollToPosition(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean isValidItem(Object item) {
        return AppUtils.isNotLiveCont(item);
    }

    @Override
    public void onList(List<Object> data, boolean hasMore, boolean replace, final boolean autoRefresh) {
        if (adapter == null) {
            return;
        }

        int nextPosition = adapter.getItemCount();
        // Load-more follows hasMore from each delivered page.
        setLoadMoreEnabled(hasMore);

        // replace drops the old items before the new ones are set; both paths then call
        // notifyItemsChanged.
        if (replace) {
            adapter.clear();
            adapter.appendItems(data);
            adapter.notifyItemsChanged();
        } else {
            adapter.appendItems(data);
            adapter.notifyItemsChanged();
        }

        // Only the newly delivered page is forwarded, not the full adapter list.
        if (listAction != null) {
            ListActionEvent.sendListUpdate(listAction, hasMore, data);
        }
        if(ptrLayout!=null){
            ptrLayout.setVisibility(View.VISIBLE);
        }
        if(presenter instanceof VideoControlView){
            ((VideoControlView)presenter).reset();
        }
        // One-shot listener: it removes itself so it runs once, after the new items are laid out,
        // then runs the idle-scroll check and refreshData. With autoRefresh it calls ptrLayout.a
        // after 500 ms, otherwise ptrLayout.o at once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onScrollIdle();
                refreshData();
                if (ptrLayout == null) {
                    return;
                }
                if (autoRefresh) {
                    ptrLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrLayout.a();
                        }
                    }, 500);
                } else {
                    ptrLayout.o();
                }
            }
        });
        // Called synchronously, before the layout callback above has run.
        tryStartCurrent();
    }

    /**
     * An empty adapter releases the control view; otherwise o is called and load-more is updated.
     * The listener clear and the toast happen in both cases, even with no adapter.
     */
    @Override
    public void onPage(String key, String message, boolean canLoadMore) {
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                if(presenter instanceof VideoControlView){
                    ((VideoControlView)presenter).releaseView();
                }
            } else {
                if (ptrLayout != null) {
                    ptrLayout.o();
                }

                setLoadMoreEnabled(canLoadMore);
            }
        }

        if (listAction != null) {
            ListActionEvent.sendListClear(listAction);
        }

        showToast(message);
    }


    /**
     * Only a VideoControlView presenter gets its loading view shown and the loading flag set.
     */
    @Override
    public void onReload2() {
        if (presenter != null && presenter instanceof VideoControlView) {
            ((VideoControlView) presenter).showLoading();
            presenter.setShowLoading(true);
        }
    }

    /**
     * No player is built here; it always returns null.
     */
    @Override
    public MediaInfo createPlayer(int sourceIndex, int index, boolean isFullscreen,
            boolean continueWhenFull, boolean autoPlay) {
        return null;
    }

    /**
     * Returns null when nothing is current (-1) or the mapped position is past the end; e.g. a
     * mapped position of 10 with 10 items returns null.
     */
    @Override
    public Object getPlayData() {
        if (currentIndex == -1) {
            return null;
        }
        int position = getRealPosition(currentIndex);
        if (position >= adapter.getItemCount()) {
            return null;
        }

        return ((ItemDataBean) adapter.getItem(position)).getData();
    }

    private MediaInfo createPlayerItem(ItemDataBean data) {
        MediaInfo playerItem = null;
        if (data.getData() instanceof ListContInfo) {
            playerItem = PlayInfoConverter.toPlayDetail(((ListContInfo) data.getData()));
        }
        return playerItem;
    }

    /**
     * Walks the adapter after the current item's real position and counts the steps to the first
     * content item, then adds that offset to currentIndex. E.g. currentIndex 2 mapped to 5, item 6
     * not content, item 7 content: index reaches 1, so 2 + 1 + 1 = 4 is returned.
     */
    @Override
    public int getDefaultIndex() {
        if (currentIndex == -1) {
            return -1;
        }
        // index of the next playable item after the current one
        int index = -1;
        int realPosition = getRealPosition(currentIndex);
        for (int i = realPosition + 1; i < adapter.getItemCount(); i++) {
            index++;
            if (((ItemDataBean) adapter.getItem(i)).getData() instanceof ListContInfo) {
                return currentIndex + 1 + index;
            }
        }

        return -1;
    }

    /**
     * Card types 2 and 8 take a single span; anything else, including non-ItemDataBean rows, uses
     * the base span.
     */
    @Override
    public int getSpanSizeForItem(int position) {
        if (adapter.getItem(position) instanceof ItemDataBean) {
            ItemDataBean item = (ItemDataBean) adapter.getItem(position);
            if (item.getCardType() == 2 || item.getCardType() == 8) {
                return 1;
            }
        }
        return super.getSpanSizeForItem(position);
    }

    @Override
    public void initData() {
        super.initData();

        // The receiver is registered with the application-context LocalBroadcastManager, so it
        // outlives this view until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RX_BUS_LIST_ACTION");
        Logger2.error("******", "RX_BUS_LIST_ACTION 注册 :" + getContext().getClass().getSimpleName() + " " + tag);
        LocalBroadcastManager.getInstance(LiVideoApplication.getInstance2()).registerReceiver(actionReceiver, intentFilter);

        pageHelper = new ShareMenu(this);

        // Only a RefreshFrameLayout gets the 12-size footer text.
        if (ptrLayout instanceof RefreshFrameLayout) {
            RefreshFrameLayout refreshFrameLayout = (RefreshFrameLayout) ptrLayout;
            refreshFrameLayout.setFooterTextSize(12);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The top of the visible band is set to the screen width plus 25 dp, as written.
        visibleTop = ScreenUtils.getScreenWidth() + ScreenUtils.dp2px(25);
        // The visible band extends to the full screen height.
        visibleBottom = ScreenUtils.getScreenHeight();
        playWidth = ScreenUtils.getScreenWidth();
        // The player area is 16:9 with integer division; e.g. width 1080 gives 9720 / 16 = 607.
        playHeight = playWidth * 9 / 16;
    }

    @Override
    public boolean canAutoPlay() {
        // Autoplay is allowed only when AppUtils.isLoginAvailable returns true.
        return AppUtils.isLoginAvailable();
    }

    /**
     * Acts only on content items and calls the play listener's onCompleted before navigating.
     * Items with TagInfo extra data open with the tag's content list and tag id, others with the
     * whole adapter list; both pass the adapter position.
     */
    private void openItem(int position) {
        ItemDataBean item = (ItemDataBean) adapter.getItem(position);
        if (item.getData() instanceof ListContInfo) {
            ListContInfo info = (ListContInfo) item.getData();
            if (playListener != null) {
                playListener.onCompleted();
            }
            boolean hasTitle = false;
            if (presenter != null) {
                hasTitle = !TextUtils.isEmpty(presenter.getTitle());
            }
            if (item.getExtraData() != null && item.getExtraData() instanceof TagInfo) {
                ActivityRouter.forwardListContWithTag(getActivity(), false, info, getListTag(), (List) ((TagInfo) item.getExtraData())
                        .getContList(), position, hasTitle, ((TagInfo) item.getExtraData()).getTagId());
            } else {
                ActivityRouter.forwardListCont(getActivity(), false, info, getListTag(), adapter.getItems(), position, hasTitle);
            }
        }
    }

    /**
     * Subclasses override this; handleListAction and openItem both use it as the list key.
     */
    public String getListTag() {
        return "";
    }

    /**
     * 播完当前将要播的下一个
     */
    @Override
    public void onPlayCurrent() {
        super.onPlayCurrent();

        // Looks at the item right after the current one: card type 2 or 4 holding non-live content
        // sends its name, id and picture, and any other type sends null. An index past the end or
        // a null item sends nothing.
        if (currentIndex != -1 && adapter != null) {

            PlayVideoTag playVideoTag = new PlayVideoTag();
            int again = getRealPosition(currentIndex + 1);
            if (again < adapter.getItemCount()) {
                ItemDataBean item = (ItemDataBean) adapter.getItem(again);
                if (item == null) {
                    return;
                }
                if (item.getCardType() == 2 ||
                        item.getCardType() == 4) {
                    if (AppUtils.isNotLiveCont(item.getData())) {
                        ListContInfo info = (ListContInfo) item.getData();
                        playVideoTag.setName(info.getName());
                        playVideoTag.setContId(info.getContId());
                        playVideoTag.setPic(info.getPic());
                        if (playListener != null) {
                            playListener.onEvent(playVideoTag);
                        }
                    } else {
                        if (playListener != null) {
                            playListener.onEvent(null);
                        }
                    }

                } else {
                    if (playListener != null) {
                        playListener.onEvent(null);
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the application-scoped manager keeps
        // delivering to a destroyed fragment.
        LocalBroadcastManager.getInstance(LiVideoApplication.getInstance2()).unregisterReceiver(actionReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess() {
        // The success message is shown only through a BaseListPresenter.
        if (presenter instanceof BaseListPresenter) {
            ((BaseListPresenter) presenter).showStringRes(R.string.share_success);
        }
    }

    @Override
    public void onShareTypeSelected(int type) {
        // Only type 7 is handled, and only when pendingPosition lies inside the adapter and holds
        // content.
        if (type == 7 && pendingPosition >= 0 && pendingPosition < adapter.getItemCount()) {
            ItemDataBean item = (ItemDataBean) adapter.getItem(pendingPosition);
            if (getActivity() != null && pageHelper != null && item.getData() instanceof ListContInfo) {
                PlaybillShare.showContShare(getActivity(), (ListContInfo) item.getData(), pageHelper.getShareHandler());
            }
        }
    }

    @Override
    public void onObject(Object dataBean, boolean hasNext) {

    }

    /**
     * Must be set before the share menu reports a type, since onShareTypeSelected reads it.
     */
    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    @Override
    public void onItemAction(int action, final int position, int type, View view) {
        // The item is fetched and cast before the action is checked, so the position must hold an
        // ItemDataBean for any action.
        final ItemDataBean item = (ItemDataBean) adapter.getItem(position);
        if (action == 2) {
            // The tapped view is disabled through ViewDelayUtils before the item opens.
            ViewDelayUtils.disableView(view);
            openItem(position);
        }
        // Action 10 opens a tag page for TagInfo data and a user page for UserInfo data; other
        // data is ignored.
        if (action == 10) {
            if (item.getData() instanceof TagInfo) {
                TagInfo info = (TagInfo) item.getData();
                ActivityRouter.openTagPage(getActivity(), info.getTagId(), false);
            } else if (item.getData() instanceof UserInfo) {
                UserInfo info = (UserInfo) item.getData();
                ActivityRouter.openUserPage(getActivity(), info.getUserId(), false);
            }
        }


    }

    /**
     * Scrolls the list back to the top and starts a pull-to-refresh.
     */
    public void scrollToTopAndRefresh() {
        scrollToTop();
        // Without a pull-to-refresh layout this only scrolls.
        if (ptrLayout != null) {
            ptrLayout.a();
        }
    }

    @Override
    public List<BaseLogProtocol> requestLogPage(int rows, int pageNumber) {
        // No page log request is built; it always returns null.
        return null;
    }

    @Override
    public int getScrollThreshold() {
        // Returns a fixed scroll threshold of 3.
        return 3;
    }

    public void onExitFullscreenPlaceholder() {

    }

    @Override
    public void onPopupDismissed() {
        // Popup dismissal is reported to the play listener as leaving fullscreen.
        if (playListener != null) {
            playListener.onFullscreenChanged(false);
        }
    }

    @Override
    public void onPopupShown() {
        // Showing the popup is reported as entering fullscreen.
        if (playListener != null) {
            playListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onOrientationChanged(Configuration newConfig) {
        super.onOrientationChanged(newConfig);
        // Rebinds the current item's row after rotation, using the same index mapping as
        // getPlayData.
        if (currentIndex != -1 && adapter != null) {
            adapter.refreshItem(getRealPosition(currentIndex));
        }
    }

    @Override
    public void onResult2(Object dataBean, int request, int totalCount) {

    }
}
