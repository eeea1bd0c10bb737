/*
 * Shows the comment list of one post inside a playing fragment and turns taps on it into reply
 * drafts, praise and reply loading. onCreate reads contId and postInfo from the arguments.
 * initData builds a CommentPresenter and binds the list views only when postInfo has a non-empty
 * post id. The presenter then drives the list through onList, onPage, setHasMore, onRepliesLoaded
 * and scrollTo. Opening an item stores its position in selectedPosition and hands a reply draft to
 * the CommentActionListener, and onCommentPosted later inserts the posted comment at that stored
 * position.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.c_2;
import com.chanven.lib.cptr.loadmore.e_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.detail.DetailAdapter;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.bean.DetailItemBean;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.contlist.CommentPresenter;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.presenter.DefaultPresenter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.List;

public class LiveCommentFrag extends PlayFrag implements CommentPresenter.CommentView {

    protected String contId;
    protected PostInfo postInfo;
    private CommentActionListener commentListener;
    /**
     * Position of the last item opened for a reply, -1 until one is opened; onCommentPosted passes
     * it to the presenter's insertComment.
     */
    private int selectedPosition = -1;

    /**
     * Builds a reply draft of type "2" on the same post as the comment at position. For a comment
     * of type 1, that comment becomes the draft's parent. For any other type, the draft keeps the
     * clicked comment's parent and mentions it through atId and atUser, so a reply with parentId P
     * and commentId C yields parentId P and atId C. The item must be an ItemDataBean wrapping a
     * DetailItemBean, or the casts throw. The draft is sent as action 2 only when a listener is
     * set, but selectedPosition is updated either way.
     */
    private void openItem(int position) {
        selectedPosition = position;
        ItemDataBean itemBean = ((ItemDataBean) adapter.getItem(position));
        DetailItemBean item = (DetailItemBean) itemBean.getData();
        CommentInfo comment = item.getCommentInfo();
        CommentInfo newComment = new CommentInfo();
        newComment.setPostId(comment.getPostId());
        newComment.setType("2");
        if (1 == item.getCommentType()) {
            newComment.setParentId(comment.getCommentId());
        } else {
            newComment.setParentId(comment.getParentId());
            newComment.setAtId(comment.getCommentId());
            newComment.setAtUser(comment.getUserInfo());
        }
        if (null != commentListener) {
            commentListener.onAction(2, newComment, null, null, null);
        }
    }

    /**
     * Order matters: the view is attached and the list views are bound before showLoading is
     * called.
     */
    private void initData2() {
        ((CommentPresenter) presenter).setView(this);
        initViews();
        ((CommentPresenter)presenter).showLoading();
        presenter.setShowLoading(true);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        ScreenUtils.init(getActivity());
        // Without postInfo, or with an empty post id, neither the presenter nor the list views are
        // set up here.
        if (null != postInfo && !TextUtils.isEmpty(postInfo.getPostId())) {
            createPresenter();
            initData2();
        }
    }

    @Override
    public void loadFirstData() {
        super.loadFirstData();
    }
    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new DetailAdapter();
    }

    @Override
    public c_2 createPtrHandler() {
        // The handler keeps this fragment so that a pull can reach its presenter.
        return new LiveCommentRefreshListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle leaves contId and postInfo null, so initData later skips presenter
        // creation.
        Bundle arg = getArguments();
        if (null == arg) {
            return;
        }

        contId = arg.getString("contId");
        postInfo = (PostInfo) arg.getSerializable("postInfo");
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Null when the current presenter is not a CommentPresenter, for example before
     * createPresenter has run; callers check for that.
     */
    public CommentPresenter getPresenter() {
        DefaultPresenter presenter = this.presenter;
        if (presenter instanceof CommentPresenter) {
            return (CommentPresenter) presenter;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_live_room;
    }

    /**
     * Binds the pull layout and the list from their layout ids, then sets up the recycler view.
     * Reaching the end of the list only clears the presenter's show-loading flag here. Footer text
     * styling applies only when the pull layout is a RefreshFrameLayout.
     */
    protected void initViews() {
        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        setupRecyclerView();
        ptrLayout.setOnLoadMoreListener(new e_2() {
            @Override
            public void a() {
                presenter.setShowLoading(false);
            }
        });

        if (ptrLayout instanceof RefreshFrameLayout) {
            ((RefreshFrameLayout) ptrLayout).setFooterTextSize(12);
            ((RefreshFrameLayout) ptrLayout).setFooterTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
    }

    protected void createPresenter() {
        // The presenter is an anonymous subclass whose container is this fragment's layout_root
        // view, looked up each time getContainer is called.
        presenter = new CommentPresenter(getActivity(), this, contId, postInfo) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) LiveCommentFrag.this.findViewById(R.id.layout_root);
            }
        };

    }

    /**
     * Nothing happens without an adapter. With append true, the adapter is cleared and refilled
     * with items; with false, items go after the current rows. A one-shot layout listener then
     * waits for the next layout pass and calls onScrollIdle and refreshData. After that it calls
     * ptrLayout.a() 500 ms later when delayComplete is set, or ptrLayout.o() at once otherwise.
     * tryStartCurrent runs right away, before that layout pass.
     */
    private void renderComments(List<Object> items, boolean hasMore, boolean append, boolean delayComplete) {
        if (null == adapter) {
            return;
        }
        adapter.getItemCount();
        setLoadMoreEnabled(hasMore);
        if (append) {
            adapter.clear();
            adapter.appendItems(items);
            adapter.notifyItemsChanged();
        } else {
            adapter.appendItems(items);
            adapter.notifyItemsChanged();
        }
        if (null != ptrLayout) {
            ptrLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the work runs once per render instead of on every later layout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onScrollIdle();
                refreshData();
                if (null == ptrLayout) {
                    return;
                }
                if (delayComplete) {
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
        tryStartCurrent();
    }

    /**
     * Positions outside the adapter are ignored; with 5 items, a position of 5 or -1 returns
     * without scrolling.
     */
    private void scrollToPosition(int position, int offset) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, offset);
        layoutManager.setStackFromEnd(false);
    }

    @Override
    public void scrollToPosition(int position) {
        openItem(position);
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (null != ptrLayout) {
            ptrLayout.setEnablePullToRefresh(enabled);
        }
    }
    /**
     * The presenter inserts the comment at selectedPosition. Refresh and the load-more footer are
     * then turned back on, and setHasMore(false) is applied last.
     */
    public void onCommentPosted(CommentInfo comment) {
        if (null != getPresenter()) {
            getPresenter().insertComment(getSelectedPosition(), comment);
        }
        if (null != ptrLayout) {
            setRefreshEnabled(true);
            ptrLayout.setLoadMoreVisible(true);
        }
        setHasMore(false);
    }

    @Override
    public void onList(List<Object> items, boolean hasMore, boolean append, boolean delayComplete) {
        ptrLayout.o();
        // Drop the trailing empty-list card (type 55) before new items are shown
        if (adapter.getItemCount() > 0) {
            if (55 == ((ItemDataBean) adapter.getItem(adapter.getItemCount() - 1)).getCardType()) {
                adapter.removeItem(adapter.getItemCount() - 1);
                adapter.notifyItemRangeChanged(adapter.getItemCount() - 1, 1);
            }
        }
        // With comments, pull-to-refresh is enabled before rendering and the footer is shown. With
        // none, the list is rendered first and then refresh and the footer are turned off.
        if (((CommentPresenter) presenter).hasComments()) {
            setRefreshEnabled(true);
            renderComments(items, hasMore, append, delayComplete);
            if (null != ptrLayout) {
                ptrLayout.setLoadMoreVisible(true);
            }
        } else {
            renderComments(items, hasMore, append, delayComplete);
            setRefreshEnabled(false);
            ptrLayout.setLoadMoreVisible(false);
        }
    }
    @Override
    public InputNoPicFrag getInputFrag() {
        if (null != commentListener) {
            return commentListener.getInputFrag();
        }
        return null;
    }

    @Override
    public DetailAdapter getAdapter() {
        return (DetailAdapter) adapter;
    }

    /**
     * logId "-9" is handled as an empty result. An empty adapter gets a card of type 55, the same
     * card onList strips again, and the load-more footer is hidden. The first row is refreshed
     * even when a card was already there.
     */
    @Override
    public void onPage(String logId, String errorMsg, boolean hasMore) {
        super.onPage(logId, errorMsg, hasMore);
        ((CommentPresenter) presenter).hideStatusView(false);
        if (null != ptrLayout) {
            ptrLayout.o();
        }
        if ("-9".equals(logId)) {
            if (adapter.getItemCount() == 0) {
                ItemDataBean itemBean = new ItemDataBean();
                itemBean.setCardType(55);
                adapter.addItem(itemBean);
            }
            adapter.notifyItemRangeChanged(0, 1);
            if (null != ptrLayout) {
                ptrLayout.setLoadMoreVisible(false);
            }
        }
    }

    /**
     * Action codes: 50 sets the show-loading flag, 51 loads more replies, 52 opens a reply draft,
     * 53 shows the comment menu and 55 praises. Any other code goes to the base class. Codes 50 to
     * 53 first pass the tapped view to ViewDelayUtils.disableView.
     */
    @Override
    public void onItemAction(int actionType, int pos, int adapterPos, View v) {
        if (50 == actionType) {
            ViewDelayUtils.disableView(v);
            if (null != presenter) {
                presenter.setShowLoading(true);
            }
        } else if (51 == actionType) {
            // Code 51 passes both the row at pos and the row just above it, so pos must be at
            // least 1.
            ViewDelayUtils.disableView(v);
            ((CommentPresenter) presenter).loadMoreReplies(pos, ((ItemDataBean) adapter.getItem(pos)), ((ItemDataBean) adapter.getItem(pos - 1)));
        } else if (52 == actionType) {
            ViewDelayUtils.disableView(v);
            openItem(pos);
        } else if (53 == actionType) {
            ViewDelayUtils.disableView(v);
            DetailItemBean data = ((DetailItemBean) ((ItemDataBean) adapter.getItem(pos)).getData());
            ((CommentPresenter) presenter).showCommentMenu(v, pos, data.getCommentInfo());
        } else if (55 == actionType) {
            // The praise is shown locally first: the count goes up by one and the row is marked
            // and redrawn, and only then is the request sent.
            DetailItemBean data = ((DetailItemBean) ((ItemDataBean) adapter.getItem(pos)).getData());
            data.getCommentInfo().setTopTimes(AppUtils.addToCount(data.getCommentInfo().getTopTimes(), 1));
            data.setFavorAndHate(true);
            adapter.refreshItem(pos);
            ApiRequests.praiseComment(data.getCommentInfo().getCommentId(), "1", null);
        } else {
            super.onItemAction(actionType, pos, adapterPos, v);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (null != ptrLayout) {
            ptrLayout.o();
            ptrLayout.c(hasMore);
        }
    }

    @Override
    public void onRepliesLoaded(int pos, List<Object> data) {
        if (null == data) {
            adapter.refreshItem(pos);
        } else {
            adapter.getItems().addAll(pos, data);
            adapter.notifyItemsChanged();
        }
    }

    @Override
    public void scrollTo(int pos, int offset) {
        scrollToPosition(pos, offset);
    }

    /**
     * Without a listener, opening an item sends nothing and getInputFrag returns null.
     */
    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * onAction receives the action code (2 for a reply draft) and the draft comment. getInputFrag
     * supplies the input fragment that this fragment hands out.
     */
    public interface CommentActionListener {

        void onAction(int action, CommentInfo comment, PageInfo pInfo, AreaInfo aInfo, ItemInfo itemInfo);

        InputNoPicFrag getInputFrag();

    }

}
