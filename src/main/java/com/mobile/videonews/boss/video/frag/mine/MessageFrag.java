/*
 * Shows a message list whose kind comes from the "sort" argument; with sortType 0, a logged-out
 * user sees only the empty view and no request is made. initData reads that argument before
 * handing it to MessageStateHelper.setMode. It also records the list's screen position and each
 * touch-down point, which are later combined to place the comment popup. Taps on row views arrive
 * in onItemAction, which opens content, shows the copy/report popup, starts a reply in
 * MyMessageAty or follows a message link. Popup choices come back through the numbered action
 * callbacks, which read the selectedPosition saved when the popup opened.
 */
package com.mobile.videonews.boss.video.frag.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.MyMessageAty;
import com.mobile.videonews.boss.video.adapter.mine.MessageReAdapter;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.list.mine.MessageStateHelper;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.net.http.protocol.mine.MsgInfo;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.OperationPopupWindow;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.PackageUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.List;

/**
 * 消息界面
 * <p>
 * 当sortType == 0 且未登录时直接展示空视图
 */
public class MessageFrag extends BaseRecyclerFragment implements OperationPopupWindow.OperationListener,
        BaseRecyclerHolder.ItemEventListener {

    private LinearLayout emptyLayout;

    private TextView emptyText;

    private OperationPopupWindow actionPopup;
    /**
     * Row index saved when the popup opens and read by the action callbacks.
     */
    private int selectedPosition;

    /**
     * Screen coordinates of ptrLayout, filled once before its first draw; only the y value,
     * location[1], is used when placing the popup.
     */
    private int[] location = new int[2];

    /**
     * Last ACTION_DOWN point in RecyclerView coordinates, recorded before any row handles the
     * touch.
     */
    private int touchX, touchY;

    /**
     * Stores sortType under "sort", which initData reads back; 0 selects the login-dependent mode
     * checked in loadFirstData.
     */
    public static MessageFrag newInstance(int sortType) {
        Bundle args = new Bundle();
        args.putInt("sort", sortType);
        MessageFrag fragment = new MessageFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public int sortType;

    /**
     * Reports the comment at selectedPosition; the success toast is shown without waiting on
     * reportObject.
     */
    @Override
    public void onThirdAction() {
        int position = selectedPosition;
        ItemDataBean bean = (ItemDataBean) adapter.getItem(position);
        CommentInfo commentInfo = (CommentInfo) bean.getData();
        showToastResId(R.string.report_success);
        ApiRequests.reportObject(commentInfo.getCommentId(), null);
    }

    @Override
    public void initListener() {
        ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_main);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_result);
        emptyText = (TextView) findViewById(R.id.tv_no_result);
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            // Must be read before setMode below, which receives it; without arguments sortType
            // stays 0.
            sortType = getArguments().getInt("sort");
        }
        ptrLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the position is captured only once; returning
                // false cancels this one draw pass.
                ptrLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ptrLayout.getLocationOnScreen(location);
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returns false for every event, so touches are only observed and the rows still
                // receive them.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = (int) e.getX();
                    touchY = (int) e.getY();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        // One helper serves as both presenter and pageLoadListener; setMode needs sortType to be
        // set already.
        presenter = pageLoadListener = new MessageStateHelper(getActivity(), this) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(R.id.rl_frag_main);
            }
        };
        ((MessageStateHelper) pageLoadListener).setMode(sortType);
        ((MessageStateHelper) pageLoadListener).showLoading();
        adapter.setItemEventListener(this);
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void loadFirstData() {
        super.loadFirstData();
        // Only sortType 0 depends on login; when logged out, the list is hidden and the no-message
        // text is shown without any request.
        if (sortType == 0) {
            LiVideoApplication tvApp = LiVideoApplication.getInstance2();
            if (tvApp.isLoggedIn()) {
                pageLoadListener.setShowLoading(true);
            } else {
                ptrLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.message_no);
                ((MessageStateHelper) pageLoadListener).hideStatusView(false);
            }
        } else {
            pageLoadListener.setShowLoading(true);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new MessageReAdapter();
    }

    @Override
    public void onFirstAction() {
        int position = selectedPosition;
        // Uses the same test as onItemAction's menu choice: with no content id the first entry
        // opens the post, otherwise it copies the comment text.
        ItemDataBean bean = (ItemDataBean) adapter.getItem(position);
        CommentInfo commentInfo = (CommentInfo) bean.getData();
        ListContInfo contInfo = commentInfo.getContInfo();
        if (contInfo == null || TextUtils.isEmpty(contInfo.getContId())) {
            openPostIntent(commentInfo);
        } else {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("topic", commentInfo.getContent());
            cm.setPrimaryClip(mClipData);
            showToastResId(R.string.copySuccess);
        }
    }

    @Override
    public void onSecondAction() {
        int position = selectedPosition;
        ItemDataBean bean = (ItemDataBean) adapter.getItem(position);
        CommentInfo commentInfo = (CommentInfo) bean.getData();
        ListContInfo contInfo = commentInfo.getContInfo();
        // Same test: without a content id the second entry copies, otherwise it reports.
        if (contInfo == null || TextUtils.isEmpty(contInfo.getContId())) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("topic", commentInfo.getContent());
            cm.setPrimaryClip(mClipData);
            showToastResId(R.string.copySuccess);
        } else {
            showToastResId(R.string.report_success);
            ApiRequests.reportObject(commentInfo.getCommentId(), null);
        }

    }

    @Override
    public void onFourthAction() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onList(List<Object> mDatas, boolean hasMore, boolean isRefresh, boolean isAll) {
        super.onList(mDatas, hasMore, isRefresh, isAll);
        // Any delivered page, even an empty one, resets the at-me mark to "0" and refreshes the
        // host's tab strip when the host is MyMessageAty.
        UnreadMarkManager.getInstance().setAtMeMark("0");
        if (getActivity() instanceof MyMessageAty) {
            ((MyMessageAty) getActivity()).refreshTabStrip();
        }
        // The count is taken before the adapter changes so the removal and insertion ranges are
        // right. For example, with 10 rows a refresh removes positions 0 to 9, and a next page of
        // 5 notifies 5 rows inserted at 10.
        int itemCount = adapter.getItemCount();
        setLoadMoreEnabled(hasMore);
        if (isRefresh) {
            adapter.clear();
            adapter.notifyItemRangeRemoved(0, itemCount);
            adapter.appendItems(mDatas);
            adapter.notifyItemsChanged();
        } else {
            adapter.appendItems(mDatas);
            adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
        }
        ptrLayout.o();
        // The empty view replaces the list only when no rows remain, with its text chosen by
        // sortType.
        if (adapter.getItemCount() != 0) {
            ptrLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            ptrLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (sortType == 0) {
                emptyText.setText(R.string.message_no);
            } else {
                emptyText.setText(R.string.message_no_push);
            }
        }
        ((MessageStateHelper) pageLoadListener).hideStatusView(false);
    }

    @Override
    public void onItemAction(int cmdType, int position, int action, View view) {
        ViewDelayUtils.disableView(view);
        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
        // Blank defaults keep info and msg non-null, so each case can call getters without a null
        // check whatever the row's data type is.
        CommentInfo info = new CommentInfo();
        MsgInfo msg = new MsgInfo();
        Object obj = itemDataBean.getData();
        if (obj instanceof CommentInfo) {
            info = (CommentInfo) itemDataBean.getData();
        } else if (obj instanceof MsgInfo) {
            msg = (MsgInfo) itemDataBean.getData();
        }

        switch (view.getId()) {
            case R.id.rl_item_comment_video_reply_cont:
                ListContInfo contInfo = info.getContInfo();
                if (contInfo != null) {
                    // Clears the picture on the row's own ListContInfo object; only rows with a
                    // content id are then forwarded.
                    contInfo.setPic("");
                }
                if (contInfo != null && !TextUtils.isEmpty(contInfo.getContId())) {
                    ActivityRouter.forwardByType(getActivity(), contInfo.getForwordType(), "", "", contInfo.getContId(), false, false, "");
                }
                break;
            case R.id.tv_reply_em_comment:
                this.selectedPosition = position;
                if (actionPopup == null) {
                    actionPopup = new OperationPopupWindow(getActivity());
                    actionPopup.setOperationListener(this);
                }
                ListContInfo objInfo = info.getContInfo();
                if (objInfo == null || TextUtils.isEmpty(objInfo.getContId())) {
                    // The anchor point is the touch x, plus the touch y offset by the list's
                    // screen top. For example, a touch at y 40 in a list starting at screen y 300
                    // gives 340. With no content id the menu gains a first "查看话题" entry, shifting
                    // copy and report to second and third.
                    actionPopup.showAtAnchor(view, new String[]{"查看话题", "复制", "举报"},
                            new int[]{touchX, touchY + location[1]});
                } else {
                    actionPopup.showAtAnchor(view, new String[]{"复制", "举报"},
                            new int[]{touchX, touchY + location[1]});
                }
                break;
            case R.id.tv_reply_user_click:
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.setPostId(info.getPostId());
                commentInfo.setType("2");
                // The type must parse as an int or parseInt throws NumberFormatException. Type 1
                // makes the new reply a child of this comment; any other type keeps the existing
                // parent and targets this comment and its author instead.
                if (1 == Integer.parseInt(info.getType())) {
                    commentInfo.setParentId(info.getCommentId());
                } else {
                    commentInfo.setParentId(info.getParentId());
                    commentInfo.setAtId(info.getCommentId());
                    commentInfo.setAtUser(info.getUserInfo());
                }

                // The comment input opens only when the host is MyMessageAty.
                if (getActivity() instanceof MyMessageAty) {
                    ((MyMessageAty) getActivity()).showCommentInput(2, commentInfo, null, null, null);
                }
                break;
            case R.id.rl_frag_msg_contain:
                // msg is the blank default when the row's data is not a MsgInfo.
                AppUtils.handleMsgLink(getActivity(), msg);
                break;
        }
    }

    @Override
    public List<BaseLogProtocol> requestLogPage(int headIndex, int tailIndex) {
        // Returns null, so this fragment supplies no page log entries.
        return null;
    }

    public void openPostIntent(CommentInfo commentInfo) {
        // Shows message_intent_down when the named package is missing, and message_intent_fail
        // when the comment has no post or nothing resolves the link.
        if (PackageUtils.isPackageInstalledByList(BaseApplication.getInstance(), "com.mobile.videonews.li.video")) {
            PostInfo postInfo = commentInfo.getPostInfo();
            if (postInfo != null) {
                PackageManager manager = getActivity().getPackageManager();
                String postId = postInfo.getPostId();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapplink://7|" + postId + "||0"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checking for a handler before startActivity avoids the ActivityNotFoundException
                // an unresolved intent would raise.
                List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
                if (!infos.isEmpty()) {
                    startActivity(intent);
                } else {
                    showToastResId(R.string.message_intent_fail);
                }
            } else {
                showToastResId(R.string.message_intent_fail);
            }
        } else {
            showToastResId(R.string.message_intent_down);
        }

    }

    @Override
    public void onPage(String tag, String msg, boolean hasMore) {
        super.onPage(tag, msg, hasMore);
        // With no rows the helper's view is released; with rows the list is finished and load-more
        // follows the reported hasMore. The message is toasted in both cases.
        if (adapter.getItemCount() == 0) {
            if (pageLoadListener instanceof MessageStateHelper)
                ((MessageStateHelper) pageLoadListener).releaseView();
        } else {
            if (ptrLayout != null) {
                ptrLayout.o();
            }
            setLoadMoreEnabled(hasMore);
        }
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_message;
    }

}
