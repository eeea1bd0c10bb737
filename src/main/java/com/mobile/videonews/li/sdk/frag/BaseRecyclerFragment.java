package com.mobile.videonews.li.sdk.frag;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.presenter.DefaultPresenter;

import java.util.List;

/**
 * A list page: the subclass sets ptrLayout and recyclerView (in initView or initListener), gives
 * the adapter and the presenter; initData puts the list behind a header/footer adapter in a grid,
 * pulling down asks the presenter for the first page and reaching the end for the next one
 * (setShowLoading(true) / setShowLoading(false)).
 */
public abstract class BaseRecyclerFragment extends BaseFragment {

    protected BaseRecyclerAdapter adapter;
    public DefaultPresenter presenter;
    /**
     * A second presenter that pages some lists instead of presenter.
     */
    protected DefaultPresenter pageLoadListener;
    protected PtrFrameLayout ptrLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected RecyclerAdapterWithHF headerFooterAdapter;
    /**
     * Item count at the last early load-more request, so one is asked per page.
     */
    private int preloadCount = -1;

    public abstract BaseRecyclerAdapter createAdapter();

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        adapter = createAdapter();
        if (recyclerView != null && adapter != null) {
            setupRecyclerView();
        }
        if (ptrLayout != null) {
            if (adapter != null) {
                adapter.setPtrFrameLayout(ptrLayout);
            }
            ptrLayout.setPtrHandler(createPtrHandler());
            ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    if (presenter != null) {
                        presenter.setShowLoading(false);
                    }
                }
            });
            setLoadMoreEnabled(isLoadMoreEnabled());
        }
    }

    protected void setupRecyclerView() {
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (headerFooterAdapter.isHeaderPosition(position) || headerFooterAdapter.isFooterPosition(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return getSpanSizeForItem(headerFooterAdapter.convertPosition(position));
            }
        });
        layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView parent, int newState) {
                onListScrollStateChanged(parent, newState);
            }

            @Override
            public void onScrolled(RecyclerView parent, int dx, int dy) {
                if (dy > 0) {
                    preloadIfNearEnd();
                }
                onListScrolled(parent, dx, dy);
            }
        });
    }

    /**
     * Asks for the next page once the last visible row is within getScrollThreshold() rows of the
     * end of the list. A list in a ptrLayout asks through the frame's load-more instead (its
     * listener), so a page is asked for once.
     */
    private void preloadIfNearEnd() {
        int count = adapter.getItemCount();
        if (presenter == null || !isLoadMoreEnabled() || ptrLayout != null
                || count == 0 || count == preloadCount) {
            return;
        }
        if (getRealPosition(layoutManager.findLastVisibleItemPosition()) >= count - 1 - getScrollThreshold()) {
            preloadCount = count;
            presenter.setShowLoading(false);
        }
    }

    /**
     * Pulling down asks the presenter for the first page again.
     */
    public PtrHandler createPtrHandler() {
        return new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (presenter != null) {
                    presenter.setShowLoading(true);
                }
            }
        };
    }

    public int getSpanCount() {
        return 1;
    }

    /**
     * Spans of the item at this adapter position; a full row by default.
     */
    public int getSpanSizeForItem(int position) {
        return getSpanCount();
    }

    /**
     * How many rows before the end the next page is asked for; 0 waits for the end.
     */
    public int getScrollThreshold() {
        return 0;
    }

    /**
     * The adapter position of a list (layout) position, past the header rows.
     */
    public int getRealPosition(int position) {
        return headerFooterAdapter == null ? position : headerFooterAdapter.convertPosition(position);
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (ptrLayout != null) {
            ptrLayout.setLoadMoreEnable(enable);
        }
    }

    public void onListScrolled(RecyclerView parent, int dx, int dy) {
    }

    public void onListScrollStateChanged(RecyclerView parent, int scrollState) {
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Binds the visible rows again.
     */
    public void refreshData() {
        if (layoutManager == null || headerFooterAdapter == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && last >= first) {
            headerFooterAdapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }

    /**
     * A page arrived: the refresh and the load-more end. The subclass puts the rows in its adapter.
     */
    @Override
    public void onList(List<Object> result, boolean hasMore, boolean isRefresh, boolean isAll) {
        if (ptrLayout != null) {
            ptrLayout.setVisibility(View.VISIBLE);
            ptrLayout.o();
            ptrLayout.c(hasMore);
        }
        setLoadMoreEnabled(hasMore);
        preloadCount = -1;
    }

    /**
     * A page failed: the refresh and the load-more end.
     */
    @Override
    public void onPage(String code, String message, boolean hasMore) {
        preloadCount = -1;
        if (ptrLayout != null) {
            ptrLayout.o();
            ptrLayout.c(hasMore);
        }
    }
}
