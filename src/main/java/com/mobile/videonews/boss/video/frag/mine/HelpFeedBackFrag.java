/*
 * Shows the user's feedback records as a chat-style list that grows upward: a first load fills the
 * list and scrolls to its bottom, and each older page is inserted above the existing rows while
 * the view stays on the row that was previously on top. initData wires the views that initListener
 * looks up, so initListener must run first. Loading is started by passing a flag to the page state
 * helper's setShowLoading. Results are handled in onList, which hands them to showSuggestions, and
 * failures in onPage. The hasMore flag, updated by both callbacks, decides whether pulling the
 * list sends another request.
 */
package com.mobile.videonews.boss.video.frag.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.li.libaseplayer.widget.RecyclerPlayView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.HelpAndFeedbackAty;
import com.mobile.videonews.boss.video.adapter.mine.FeedbackAdapter;
import com.mobile.videonews.boss.video.list.mine.PageStateHelper;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Collections;
import java.util.List;

/**
 * 帮助与反馈界面：反馈记录
 */
public class HelpFeedBackFrag extends BaseViewPagerFragment {

    private RecyclerPlayView recyclerView;
    private FeedbackAdapter feedbackAdapter;
    private LinearLayoutManager layoutManager;
    private RefreshFrameLayout refreshLayout;
    /**
     * Starts true so the first pull can request a page; showSuggestions and onPage overwrite it
     * with the hasMore value each callback receives.
     */
    private boolean hasMore = true;
    private PageStateHelper pageLoader;
    private RecyclerAdapterWithHF headerAdapter;

    public static HelpFeedBackFrag newInstance() {
        HelpFeedBackFrag fragment = new HelpFeedBackFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    @Override
    public void initListener() {
        recyclerView = (RecyclerPlayView) findViewById(R.id.recycler_frag_help_and_feedback);
        refreshLayout = (RefreshFrameLayout) findViewById(R.id.frame_recycler_frag_help_and_feedback);
    }

    @Override
    public void initData() {
        // The same helper is stored in the inherited pageLoadListener field and in pageLoader, so
        // calls through either reach one object; getContainer hands it the RelativeLayout from
        // this fragment's layout.
        pageLoadListener = pageLoader = new PageStateHelper(getContext(), this) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rl_frag_help_and_feedback);
            }
        };
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        //加载更多监听
        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // When the last callback reported no further pages, no request is sent for this
                // pull.
                if (hasMore) {
                    loadData(false);
                } else {
                    refreshLayout.o();
                }
            }
        });

        refreshLayout.b(true);
        recyclerView.setLayoutManager(layoutManager);
        feedbackAdapter = new FeedbackAdapter(getContext());
        headerAdapter = new RecyclerAdapterWithHF(feedbackAdapter);
        recyclerView.setAdapter(headerAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Despite its name this holds the child's layout position; only the last adapter
                // item, at position count minus one, gets the extra bottom spacing, e.g. with 8
                // items only position 7.
                int itemCount = parent.getChildLayoutPosition(view);
                if (itemCount == feedbackAdapter.getItemCount() - 1) {
                    //将间距设置到底部
                    outRect.bottom = ScreenUtils.dp2px(15);
                }
            }
        });

        refreshLayout.setLoadMoreEnable(false);
        pageLoader.showRefreshing(false);
    }

    @Override
    public void loadFirstData() {
        loadData(true);
    }

    /**
     * 加载反馈记录
     *
     * @param isRefresh
     */
    public void loadData(boolean isRefresh) {
        // The flag is passed unchanged to the helper's setShowLoading; nothing is returned here,
        // and the loaded page is handled in onList or onPage.
        pageLoadListener.setShowLoading(isRefresh);
    }

    /**
     * 显示聊天记录
     *
     * @param arrayList
     * @param isRefresh
     */
    private void showSuggestions(List<Object> arrayList, boolean isRefresh, boolean hasMore) {
        // A refresh replaces every row and resets the suggestion mark to "0"; the tab refresh runs
        // only when the host activity is HelpAndFeedbackAty.
        if (isRefresh) {
            feedbackAdapter.clear();
            //加载过
            UnreadMarkManager.getInstance().setSuggestMark("0");
            if (getActivity() instanceof HelpAndFeedbackAty) {
                ((HelpAndFeedbackAty) getActivity()).refreshTabs();
            }

            // Iterating backward reverses the page, so its first element ends up at the bottom: a
            // page [a, b, c] is added as c, b, a. Each element must be a SuggestInfo or the cast
            // throws ClassCastException.
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                SuggestInfo objInfo = (SuggestInfo) arrayList.get(i);
                feedbackAdapter.addItem(objInfo);
            }
            feedbackAdapter.notifyDataSetChanged();
            // An offset of -2000 px places the last item's top far above the list's top edge, so
            // the list shows its bottom end.
            layoutManager.scrollToPositionWithOffset(feedbackAdapter.getItemCount() - 1, -2000);
        } else {
            // Reverses the caller's list in place, then puts it before the existing rows, matching
            // the order used on refresh.
            Collections.reverse(arrayList);
            feedbackAdapter.addItemsAtHead(arrayList);
            feedbackAdapter.notifyDataSetChanged();
            // After n rows are inserted, the former first row sits at position n; scrolling to it
            // with a 26 dp offset keeps the reader's place. For example, with 5 new rows, position
            // 5 is shown 26 dp below the top.
            layoutManager.scrollToPositionWithOffset(arrayList.size(), ScreenUtils.dp2px(26));
        }
        setHasMore(hasMore);
        refreshLayout.o();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onList(List<Object> mDatas, boolean hasMore, boolean isRefresh, boolean isAll) {
        super.onList(mDatas, hasMore, isRefresh, isAll);
        pageLoader.hideStatusView(false);
        // The page is passed through unchanged; showSuggestions both reorders it and stores the
        // new hasMore value.
        showSuggestions(mDatas, isRefresh, hasMore);
    }

    @Override
    public void onPage(String tag, String msg, boolean hasMore) {
        super.onPage(tag, msg, hasMore);
        if (pageLoader.getRefreshView().getVisibility() == View.VISIBLE) {
            //表示数据从没加载成功
            pageLoader.releaseView();
        } else {
            refreshLayout.o();
        }
        // The message is toasted and hasMore updated on every failure, so a failed page still
        // changes whether later pulls send a request.
        showToast(msg);
        setHasMore(hasMore);
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_help_feedback;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onInvisible() {
    }


}
