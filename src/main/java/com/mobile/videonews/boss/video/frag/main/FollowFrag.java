/*
 * Shows the followed-tags feed in a six-column grid and lets the user toggle follow on tags.
 * initData builds a FollowTagContsPresenter: its onMessage writes the follow result into the row
 * stored in clickedPosition, and its onPreLoad resets that position. A one-shot pre-draw listener
 * hides the refresh layout and marks the page ready before loading starts. Login and logout events
 * go through refreshLoginState, which holds back the refresh while a follow request is in progress
 * and otherwise scrolls to the top and reloads. Each refreshed result resets the follow badge over
 * RxBus and sets the list margins according to whether the result is empty.
 */
package com.mobile.videonews.boss.video.frag.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.a_2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.follow.FollowAdapter;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.presenter.feed.FollowTagContsPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

public class FollowFrag extends PlayFrag {


    /**
     * Set by loadFirstData. From then on, every resume refreshes the unread marks.
     */
    private boolean needsRefresh;
    /**
     * Stays false until the first pre-draw, so login changes that arrive earlier are ignored.
     */
    private boolean pageReady = false;

    @Override
    public void onResume() {

        super.onResume();
        if (needsRefresh) {
            UnreadMarkManager.getInstance().refreshMarks();
        }
    }


    private a_2 refreshHeader;


    @Override
    public void initListener() {
        super.initListener();
        ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_recycler_frag_subscribe_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_subscribe_list);
    }

    @Override
    public void initData() {
        ViewLayoutUtils.setTopMarginWithStatusBar(ptrLayout, 55.0F);
        // The presenter is assigned before super.initData, so it already exists when the base
        // setup runs.
        presenter = new FollowTagContsPresenter(getActivity(), this) {

            @Override
            protected void onMessage(String msg) {
                super.onMessage(msg);
                ((TagInfo) ((ItemDataBean) FollowFrag.this.adapter.getItem(clickedPosition)).getData()).setIsFollow(msg);
                FollowFrag.this.adapter.notifyItemsChanged();

                clickedPosition = -1;

                if (pendingLoginRefresh) {
                    refreshLoginState();
                }
            }

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(R.id.rl_frag_subscribe);
            }

            @Override
            protected void onPreLoad() {
                super.onPreLoad();

                // A new load clears the recorded row and, like onMessage, runs any held-back login
                // refresh.
                clickedPosition = -1;

                if (pendingLoginRefresh) {
                    refreshLoginState();
                }

            }
        };

        super.initData();
        ptrLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so this runs only once. Returning false skips
                // drawing that frame.
                ptrLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ptrLayout.setVisibility(View.GONE);

                pageReady = true;


                return false;
            }
        });
        ((FollowTagContsPresenter) presenter).showLoading();

    }

    @Override
    public void loadData() {
        UnreadMarkManager.getInstance().refreshMarks();
    }

    @Override
    public void loadFirstData() {
        needsRefresh = true;
        presenter.setShowLoading(true);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new FollowAdapter();
    }

    @Override
    public int getScrollThreshold() {
        // An empty result uses a scroll threshold of 15 instead of 5.
        return ((FollowTagContsPresenter) presenter).isEmptyResult() ? 15 : 5;
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    @Subscribe(tags = {
            @Tag("LOGIN_IN"), @Tag("SETTING_LOGIN_OUT")
    })
    public void chageUserStatus(Object object) {
        refreshLoginState();
    }

    private boolean pendingLoginRefresh = false;
    private void refreshLoginState() {
        // Login changes arriving before the first pre-draw are dropped, not queued.
        if (!pageReady) {
            return;
        }

        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            // While a follow request is in progress, it is cancelled and the refresh is flagged in
            // pendingLoginRefresh. onMessage or onPreLoad call this method again when they see the
            // flag.
            if (clickedPosition != -1) {
                // 关注操作未结束，先取消，结束后再刷新
                pendingLoginRefresh = true;
                ((FollowTagContsPresenter) presenter).cancelRequest();
            } else {
                pendingLoginRefresh = false;

                recyclerView.scrollToPosition(0);
                // When the refresh layout is visible, its a() is called 100 ms after the scroll to
                // the top. Otherwise the list reloads behind the loading view.
                if (ptrLayout.getVisibility() == View.VISIBLE) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptrLayout.a();
                        }
                    }, 100);
                } else {
                    ptrLayout.setVisibility(View.GONE);
                    presenter.setShowLoading(true);
                }
            }
        } else {
            // On logout the list is hidden, scrolled to the top and reloaded behind the loading
            // view, whether or not a follow request is in progress.
            ptrLayout.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
            presenter.setShowLoading(true);
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_follow;
    }

    @Override
    public int getSpanCount() {
        return 6;
    }

    @Override
    public String getListTag() {
        return "follow_page";
    }

    @Override
    public void onList(List<Object> lists, boolean isHasNext, boolean isRefresh, boolean isCache) {
        super.onList(lists, isHasNext, isRefresh, isCache);
        // Only refreshes reset the badge to "0" and the margins. An empty result gets 15 dp left
        // and 20 dp right margins; otherwise all four margins are 0.
        if (isRefresh) {
            //重置角标
            RxBus.get().post("FOLLOW_TAG_MARK", "0");
            if (((FollowTagContsPresenter) presenter).isEmptyResult()) {
                ViewLayoutUtils.setMarginsAndSizeAll(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ScreenUtils.dp2px(FOLLOW_LIST_MARGIN_HEADER_LEFT), FOLLOW_LIST_MARGIN_HEADER_TOP,
                        ScreenUtils.dp2px(FOLLOW_LIST_MARGIN_HEADER_RIGHT), FOLLOW_LIST_MARGIN_HEADER_BOTTOM);
            } else {
                ViewLayoutUtils.setMarginsAndSizeAll(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0, 0, 0);
            }
        }

    }


    /**
     * Left and right are dp values converted with dp2px. Top and bottom are passed as raw pixels
     * and are 0.
     */
    private static final int FOLLOW_LIST_MARGIN_HEADER_LEFT = 15;
    private static final int FOLLOW_LIST_MARGIN_HEADER_TOP = 0;
    private static final int FOLLOW_LIST_MARGIN_HEADER_RIGHT = 20;
    private static final int FOLLOW_LIST_MARGIN_HEADER_BOTTOM = 0;


    @Override
    public int getSpanSizeForItem(int position) {
        // In the six-column grid, card type 2 spans 3 columns (two per row) and card type 8 spans
        // 2 (three per row). Anything else uses the base span size.
        if (adapter.getItem(position) instanceof ItemDataBean) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);

            if (itemDataBean.getCardType() == 2) {
                return 3;
            } else if (itemDataBean.getCardType() == 8) {
                return 2;
            }
        }
        return super.getSpanSizeForItem(position);
    }

    public void onListScrollState(int state, int extraLength) {
    }

    public void setRefreshHeader(a_2 refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    /**
     * 发起关注操作的条目位置，-1 表示没有进行中的操作
     */
    private int clickedPosition;

    @Override
    public void onItemAction(int actionId, int position, int subAction, View sender) {

        // Every action casts its item to ItemDataBean. Only action 10001 reads the data as a
        // TagInfo and sends the tag's id with its current follow state.
        ItemDataBean bean = (ItemDataBean) adapter.getItem(position);
        // The position is recorded before followTag so onMessage updates that row. Base
        // handling runs for every action.
        if (actionId == 10001) {
            this.clickedPosition = position;
            TagInfo tagInfo = (TagInfo) bean.getData();

            ((FollowTagContsPresenter) presenter).followTag(tagInfo.getTagId(), tagInfo.getIsFollow());
        }
        super.onItemAction(actionId, position, subAction, sender);
    }


}
