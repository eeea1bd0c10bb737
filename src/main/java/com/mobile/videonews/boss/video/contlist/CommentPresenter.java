/*
 * Loads a content's comments page by page and turns each top-level comment and its replies into
 * flat adapter rows. It then edits those rows in place when a comment is posted or deleted, or
 * when more replies are fetched. setShowLoading starts a request through requestComments, which
 * sends the next-page url held in title. handleCommentsResult then builds rows with
 * addCommentItems and addReplyItemsWithLine, or a single placeholder row with addEmptyCard. Rows
 * are ItemDataBean wrappers: card type 53 for top-level comments, 54 for replies and for "more
 * replies" rows. setView must be called before insertComment or a delete, since both read the
 * adapter from commentView; onLoginChanged resends a typed comment after a login or binding marked
 * as pending.
 */
package com.mobile.videonews.boss.video.contlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.adapter.detail.DetailAdapter;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.DetailItemBean;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.boss.video.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.boss.video.list.base.DedupListPresenter;
import com.mobile.videonews.boss.video.api.path.ApiRequests;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.ChoicePopupWindow;
import com.mobile.videonews.boss.video.widget.CommentOperationPopup;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter extends DedupListPresenter {

    /**
     * Source of the adapter, the input fragment and scrolling; null until setView is called.
     */
    private CommentView commentView;
    /**
     * Reported to notifyPage instead of the server's code when a first page fails.
     */
    public final String errorCode = "-9";
    private String contId;
    /**
     * Post whose comments are listed; its id is sent only with first-page requests and is stamped
     * on every built row and on each CommentInfo.
     */
    private PostInfo post;
    /**
     * Lowest window y coordinate the comment menu may be anchored at; showCommentMenu raises
     * smaller values to it.
     */
    private int topOffset;
    /**
     * Created on first use by showCommentMenu and reused afterwards.
     */
    private CommentOperationPopup moreMenu;
    /**
     * Created on first use by showDeleteConfirm and reused, with its click listener replaced on
     * each call.
     */
    private ChoicePopupWindow deleteDialog;
    /**
     * Set by addCommentItems once real rows exist and cleared by addEmptyCard; insertComment reads
     * it to tell whether row 0 is the placeholder.
     */
    private boolean hasComments = false;
    /**
     * Set by markPendingLogin and consumed once by onLoginChanged.
     */
    private boolean pendingLogin;
    /**
     * Set by markPendingFollow and consumed once by onLoginChanged.
     */
    private boolean pendingFollow;

    public CommentPresenter(Context context, PresenterCallback callback, String contId, PostInfo post) {
        super(context, callback);
        this.contId = contId;
        this.post = post;
    }

    @Override
    public BaseProtocol createProtocol(Class protocolClass) {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * Sends the comment in the visible input fragment once a deferred login or mobile binding has
     * finished. With pendingLogin set, a logged-out user has the input cleared, and a logged-in
     * user sends only if the mobile is bound. With pendingFollow set, the send needs a bound
     * mobile; otherwise the input is cleared. Both flags are reset when consumed, so later login
     * changes do nothing until marked again. With neither flag set, loggedIn stays false and
     * nothing is sent.
     */
    public void onLoginChanged() {
        boolean loggedIn = false;
        if (pendingLogin) {
            pendingLogin = false;
            if (!LiVideoApplication.getInstance2().isLoggedIn()) {
                if (commentView != null && commentView.getInputFrag() != null) {
                    if (commentView.getInputFrag().isVisible()) {
                        commentView.getInputFrag().clearInput();
                    }
                }
                return;
            }
            loggedIn = LiVideoApplication.getInstance2().isMobileBound();
        }

        if (pendingFollow) {
            pendingFollow = false;
            pendingLogin = false;
            if (!LiVideoApplication.getInstance2().isMobileBound()) {
                if (commentView.getInputFrag() != null) {
                    if (commentView.getInputFrag().isVisible()) {
                        commentView.getInputFrag().clearInput();
                    }
                }
                return;
            }
            loggedIn = true;
        }

        if (!loggedIn) {
            return;
        }

        if (commentView != null && commentView.getInputFrag() != null) {
            if (commentView.getInputFrag().isVisible()) {
                commentView.getInputFrag().sendCurrentComment();
            }
        }
    }

    /**
     * Either popup may still be null if it was never opened.
     */
    public void dismissPopups() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    public boolean hasComments() {
        return hasComments;
    }

    public void markPendingFollow() {
        this.pendingFollow = true;
    }

    public void markPendingLogin() {
        this.pendingLogin = true;
    }

    @Override
    public void setShowLoading(boolean show) {
        super.setShowLoading(show);

        // A first page passes the stored post so its id is sent, and requestComments resets title
        // to start from the beginning.
        if (show) {
            requestComments(post);
        } else {
            // Later pages pass null, so this.post is kept and postId goes out empty. Paging relies
            // on title (the next-page url).
            requestComments(null);
        }
    }

    /**
     * Placeholder row: card type 53 wrapping a DetailItemBean with no comment and a 280dp seat
     * height. Clearing hasComments lets the next top-level comment replace it at row 0.
     */
    private void addEmptyCard(List<Object> items) {
        hasComments = false;
        ItemDataBean data = new ItemDataBean();
        data.setCardType(53);
        DetailItemBean itemBean = new DetailItemBean();
        itemBean.setSeatHeight(ScreenUtils.dp2px(280));
        data.setData(itemBean);
        items.add(data);
    }

    /**
     * Stored and applied only as the minimum y in showCommentMenu.
     */
    public void setTopOffset(int global) {
        topOffset = global;
    }

    /**
     * Shows a cancel/confirm popup. Choosing index 1 asks the server to remove the comment, then
     * patches the rows around position instead of reloading. The listener is set again on each
     * call so it captures the current position and info.
     */
    private void showDeleteConfirm(final View view, final int position, final CommentInfo info) {
        if (deleteDialog == null) {
            deleteDialog = new ChoicePopupWindow(
                    (Activity) context, AppUtils.getStringFormatted(R.string.delete_tips),
                    new String[]{AppUtils.getStringFormatted(R.string.cancel), AppUtils.getStringFormatted(R.string.sure)});
        }
        deleteDialog.setItemClickListener(new ChoicePopupWindow.OnItemClickListener() {
            @Override
            public boolean onItemClick(View itemView, int index) {
                if (index == 1) {
                    pendingRequest = ApiRequests.removeComment(info.getCommentId(), new ResultCallback() {
                        @Override
                        public void onStart() {
                            showRefreshing(true);
                        }

                        @Override
                        public void onError(String errorCode, String msg) {
                            hideStatusView(false);
                            showStringRes(R.string.file_clear_error);
                        }

                        @Override
                        public void onResult(Object result) {
                            if (result != null) {
                                BaseProtocol protocol = (BaseProtocol) result;
                                // Only result code "1" counts as success; any other code shows the
                                // failure message.
                                if ("1".equals(protocol.getResultCode())) {
                                    showMessage(R.string.file_clear_success);

                                    try {
                                        DetailAdapter adapter = commentView.getAdapter();
                                        // The row may be gone since the menu opened; a position
                                        // past the end leaves the list untouched.
                                        if(position >= adapter.getItemCount()){
                                            return;
                                        }
                                        DetailItemBean dataBean = (DetailItemBean) ((ItemDataBean) adapter.getItem(position)).getData();
                                        ItemDataBean nextData2 = null;
                                        DetailItemBean previousData = null;
                                        DetailItemBean nextData = null;
                                        // The neighbour rows decide the case, and a failed cast of
                                        // the row above just leaves previousData null.
                                        if (position - 1 >= 0 && position - 1 < adapter.getItemCount()) {
                                            try {
                                                previousData = (DetailItemBean) ((ItemDataBean) adapter.getItem(position - 1)).getData();
                                            } catch (Exception ex) {
                                            }
                                        }
                                        if (position + 1 < adapter.getItemCount()) {
                                            nextData2 = (ItemDataBean) adapter.getItem(position + 1);
                                            nextData = (DetailItemBean) nextData2.getData();
                                        }
                                        // If neither neighbour is a 53 or 54 row, the deleted row
                                        // was the only one left, and the else branch swaps in the
                                        // placeholder.
                                        if ((previousData != null && 53 == previousData.getType())
                                                || (previousData != null && 54 == previousData.getType())
                                                || (nextData != null && 53 == nextData.getType())
                                                || (nextData != null && 54 == nextData.getType())) {
                                            // A reply is being deleted. Example: rows [main 53,
                                            // reply A, reply B] and deleting A at 1: the row above
                                            // is not 54, but the next row is a reply with comment
                                            // info, so A is removed directly.
                                            if (previousData != null && 54 == dataBean.getType()) {
                                                if (54 == previousData.getType()
                                                        || (nextData != null && 54 == nextData.getType()
                                                        && !(54 == nextData.getType() && nextData.getCommentInfo() == null))) {
                                                    // 删除的不是本评论下的第一个二级评论, 直接删除
                                                    adapter.removeItem(position);
                                                } else if (nextData != null && 54 == nextData.getType()
                                                        && nextData.getCommentInfo() == null) {
                                                    // The next row is the "more replies" row (type 54,
                                                    // no CommentInfo). Type 4 is what loadMoreReplies
                                                    // sets when no next url is left, so both rows go.
                                                    // Removing position + 1 first keeps position
                                                    // pointing at the deleted reply, and the row above
                                                    // regains its bottom line.
                                                    if(4 == nextData.getReplyLoadType()) {
                                                        // 删除的是本评论的最后一个, 把查看更多也删除,
                                                        // 并把line更新到上一条主评论上
                                                        adapter.removeItem(position + 1);
                                                        adapter.removeItem(position);
                                                        previousData.setTitleBottomLine(true);
                                                    }else{
                                                        // 删除的是本评论的第一个, 展开更多
                                                        adapter.removeItem(position);
                                                        // Type 1 is set when loadMoreReplies stored another
                                                        // url, so the next batch is fetched into the gap at
                                                        // once; mainPost is null, so no line is changed.
                                                        if(1 == nextData.getReplyLoadType()) {
                                                            loadMoreReplies(position, nextData2, null);
                                                        }
                                                    }
                                                } else {
                                                    // 删除的是本评论下的唯一二级评论, 并把line更新到上一条主评论上
                                                    adapter.removeItem(position);
                                                    // No reply rows remain, so the row above, the main
                                                    // comment, becomes the bottom of its group.
                                                    previousData.setTitleBottomLine(true);
                                                }
                                            } else if (nextData != null && 54 == nextData.getType()) {
                                                // A top-level comment followed by replies keeps its
                                                // row so the replies stay attached; only its text
                                                // becomes the deleted-comment string.
                                                dataBean.getCommentInfo().setContent(AppUtils.getStringFormatted(R.string.comment_delete_content));
                                            } else {
                                                adapter.removeItem(position);
                                            }
                                        } else {
                                            // 删的是最后一条主评论
                                            adapter.removeItem(position);
                                            adapter.notifyItemRemoved(position);
                                            // Builds the same placeholder an empty first page gets
                                            // and hands it to onListResult.
                                            List<Object> items = new ArrayList<>();
                                                addEmptyCard(items);
                                            showLoading = false;
                                            onListResult(items, false);
                                        }
                                        // Runs after every branch so rows whose bottom line or
                                        // text changed without being removed are redrawn.
                                        adapter.notifyItemsChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showMessage(R.string.file_clear_error);
                                }
                            }
                        }
                    });
                }
                return false;
            }
        });
        // Centred on the window; the view only supplies the window to attach to.
        deleteDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends one page request: title carries the next-page url from the previous response, and
     * postId is filled only when a post is passed, which also replaces the stored post. Both
     * result and error call endLoading first.
     */
    private void requestComments(PostInfo post) {
        if (showLoading) {
            // A first page always restarts from an empty title (next-page url).
            title = "";
        }
        String postId = "";
        if (post != null) {
            this.post = post;
            postId = post.getPostId();
        }
        pendingRequest = ApiRequests.getComments(title, postId, new ResultCallback<CommentReplyListProtocol>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(CommentReplyListProtocol result) {
                endLoading();
                handleCommentsResult(result);
            }

            @Override
            public void onError(String errorCode, String msg) {
                endLoading();
                // A first-page failure reports the fixed errorCode; later pages pass the server's
                // code through.
                if (showLoading) {
                    notifyPage(CommentPresenter.this.errorCode, msg);
                } else {
                    notifyPage(errorCode, msg);
                }
            }
        });
    }

    /**
     * A null result only stops paging. An empty list or missing post shows the placeholder on a
     * first page and just stops paging on later pages. Otherwise title takes the next url, hasMore
     * follows whether it is non-empty, and rows are built. Example: a later page with rows but
     * nextUrl "" adds its rows and sets hasMore false.
     */
    private void handleCommentsResult(CommentReplyListProtocol result) {
        if (result == null) {
            if (commentView != null) {
                commentView.setHasMore(false);
            }
            return;
        }
        if (showLoading && (result.getCommentList() == null || result.getCommentList().isEmpty() || post == null)) {
            title = "";
            List<Object> items = new ArrayList<>();
            addEmptyCard(items);
            hideStatusView(false);
            onListResult(items, false);
        } else if (result.getCommentList() == null || result.getCommentList().isEmpty() || post == null) {
            title = "";
            if (commentView != null) {
                commentView.setHasMore(false);
            }
        } else {
            title = result.getNextUrl();
            if (commentView != null) {
                commentView.setHasMore(!TextUtils.isEmpty(title));
            }

            List<Object> items = new ArrayList<>();
            addCommentItems(items, result.getCommentList(), post);

            hideStatusView(false);
            onListResult(items, false);
        }
    }

    /**
     * Adds a just-posted comment without reloading. Type "1" is a top-level comment: it replaces
     * the placeholder when the list was empty and always goes to row 0. Anything else is a reply
     * placed relative to the tapped row at position; a negative position aborts.
     */
    public void insertComment(int position, CommentInfo comment) {
        if (comment == null) {
            return;
        }
        DetailAdapter adapter = commentView.getAdapter();
        if (adapter == null) {
            return;
        }
        List<CommentInfo> comments = new ArrayList<>(1);
        comments.add(comment);
        boolean wasEmpty = !hasComments;
        List<Object> items = new ArrayList<>();
        if ("1".equals(comment.getType())) {
            if (!hasComments) {
                adapter.removeItem(0);
                adapter.notifyItemRemoved(0);
            }
            addCommentItems(items, comments, post);
            position = 0;
        } else {
            if (position < 0) {
                return;
            }

            // With an atId, the loop walks up past consecutive 54 rows and inserts just below the
            // first other row. Example: rows [53, 54, 54] and tapping row 2: temp goes 1, then 0,
            // stops at the 53 row, so position is 1.
            if (!TextUtils.isEmpty(comment.getAtId())) {
                // 向上跳过连续的回复, 插入到其上方条目之后
                int temp = position - 1;
                while (temp >= 0) {
                    try {
                        ItemDataBean itemTemp = (ItemDataBean) adapter.getItem(temp);
                        if (54 == itemTemp.getCardType()) {
                            --temp;
                        } else break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                position = temp + 1;
            } else {
                position += 1;
            }

            // If a reply row already sits at the insert point, hasLine gives the new reply a
            // bottom line; otherwise it ends its group without one.
            boolean moreReplyExits = (position >= 0 && position < adapter.getItemCount())
                    && (54 == ((ItemDataBean) adapter.getItem(position)).getCardType());
            addReplyItemsWithLine(items, post, comments, comment.getParentId(), null, moreReplyExits);
        }


        // Rows are spliced into the adapter's backing list directly, so the range notification
        // with the same position and size must follow.
        adapter.getItems().addAll(position, items);
        adapter.notifyItemRangeInserted(position, items.size());
        if (commentView == null) {
            return;
        }
        // A top-level comment scrolls to row 0, offset by 55dp unless the list had been empty; a
        // reply scrolls to the row above it.
        if ("1".equals(comment.getType())) {
            if (wasEmpty) {
                commentView.scrollTo(position, 0);
            } else {
                commentView.scrollTo(position, ScreenUtils.dp2px(55));
            }
        } else {
            commentView.scrollTo(position - 1, 0);
        }
    }

    /**
     * Fetches the next batch of replies using the url stored on the "more replies" row nextData2.
     * Each state change goes to onRepliesLoaded at position. Load type 2 is set on start, 1 when
     * another next url exists (and replaces the stored url), 4 when none is left, and 3 on error.
     * Null items tell the view only the row's state changed.
     */
    public void loadMoreReplies(final int position, final ItemDataBean nextData2, final ItemDataBean mainPost) {
        if (nextData2 == null || !(nextData2.getData() instanceof DetailItemBean)) {
            return;
        }
        final DetailItemBean detail = (DetailItemBean) nextData2.getData();
        pendingRequest = ApiRequests.getCommentList(detail.getMoreReplyUrl(), new ResultCallback<CommentReplyListProtocol>() {
            @Override
            public void onStart() {
                detail.setReplyLoadType(2);
                if (commentView != null) {
                    commentView.onRepliesLoaded(position, null);
                }
            }

            @Override
            public void onResult(CommentReplyListProtocol result) {
                if (result == null) {
                    detail.setReplyLoadType(4);
                    if (commentView != null) {
                        commentView.onRepliesLoaded(position, null);
                    }
                    return;
                }
                List<Object> replies = new ArrayList<>();
                try {
                    if (!TextUtils.isEmpty(result.getNextUrl())) {
                        detail.setMoreReplyUrl(result.getNextUrl());
                        detail.setReplyLoadType(1);
                    } else {
                        detail.setReplyLoadType(4);
                    }
                    if (result.getReplyList() != null && !result.getReplyList().isEmpty()) {
                        // An empty moreUrl adds no new "more" row, since the existing row at
                        // position keeps serving further loads.
                        addReplyItems(replies, post, result.getReplyList(), detail.getParentId(), "");

                        // When the caller passes a reply row as mainPost, it gets a bottom line
                        // because fetched replies now follow it.
                        if (mainPost != null) {
                            DetailItemBean detail = (DetailItemBean) mainPost.getData();
                            if (54 == detail.getType()) {
                                detail.setTitleBottomLine(true);
                            }
                        }
                    } else {
                        if (commentView != null) {
                            commentView.onRepliesLoaded(position, null);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (commentView != null) {
                    commentView.onRepliesLoaded(position, replies);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                detail.setReplyLoadType(3);
                if (commentView != null) {
                    commentView.onRepliesLoaded(position, null);
                }
            }
        });
    }

    /**
     * Builds one type-53 row per comment, followed by its inline replies and, when it has a
     * moreReplyUrl, a "more replies" row. A comment with replies gets no bottom line, because the
     * replies continue below it. Empty topTimes is normalised to "0". A null or empty list or a
     * missing post adds nothing and leaves hasComments unchanged.
     */
    private void addCommentItems(List<Object> items, List<CommentInfo> commentList, PostInfo postInfo) {
        if (commentList == null || commentList.size() <= 0 || postInfo == null) {
            return;
        }

        hasComments = true;
        for (int i = 0; i < commentList.size(); i++) {
            CommentInfo comment = commentList.get(i);
            if (TextUtils.isEmpty(comment.getTopTimes())) {
                comment.setTopTimes("0");
            }
            boolean hasReplies = (comment.getChildList() != null && !comment.getChildList().isEmpty());
            DetailItemBean data = new DetailItemBean();
            data.setCommentType(1);
            data.setContId(contId);
            data.setPostId(postInfo.getPostId());
            comment.setPostId(postInfo.getPostId());
            if (postInfo.getUserInfo() != null) {
                data.setPostUserId(postInfo.getUserInfo().getUserId());
            }
            data.setType(53);
            data.setPosition(i);
            data.setCommentInfo(comment);
            if (hasReplies) {
                data.setTitleBottomLine(false);
            } else {
                data.setTitleBottomLine(true);
            }

            ItemDataBean item = new ItemDataBean();
            item.setCardType(53);
            item.setData(data);
            items.add(item);

            if (hasReplies) {
                addReplyItems(items, postInfo, comment.getChildList(), comment.getCommentId(), comment.getMoreReplyUrl());
            }
        }
    }

    /**
     * hasLine is false, so the last reply closes its group without a bottom line.
     */
    private void addReplyItems(List<Object> items, PostInfo postInfo, List<CommentInfo> replies, String commentId, String moreUrl) {
        addReplyItemsWithLine(items, postInfo, replies, commentId, moreUrl, false);
    }

    /**
     * Builds a type-54 row per reply and stamps parent and post ids on both the row and the
     * CommentInfo; replies must be non-null. A non-empty moreUrl adds one extra 54 row without
     * CommentInfo, the shape showDeleteConfirm looks for. Example: 2 replies, hasLine false,
     * moreUrl set gives [reply with line, reply without line, more row].
     */
    private void addReplyItemsWithLine(List<Object> items, PostInfo postInfo, List<CommentInfo> replies, String commentId, String moreUrl, boolean hasLine) {
        for (int j = 0; j < replies.size(); j++) {
            CommentInfo replay = replies.get(j);
            if (TextUtils.isEmpty(replay.getTopTimes())) {
                replay.setTopTimes("0");
            }
            DetailItemBean data2 = new DetailItemBean();
            data2.setCommentType(2);
            data2.setContId(contId);
            data2.setParentId(commentId);
            replay.setParentId(commentId);
            data2.setPostId(postInfo.getPostId());
            replay.setPostId(postInfo.getPostId());
            if (postInfo.getUserInfo() != null) {
                data2.setPostUserId(postInfo.getUserInfo().getUserId());
            }
            data2.setType(54);
            data2.setPosition(j);
            data2.setCommentInfo(replay);
            if (!hasLine && j == replies.size() - 1) {
                data2.setTitleBottomLine(false);
            } else {
                data2.setTitleBottomLine(true);
            }

            ItemDataBean item2 = new ItemDataBean();
            item2.setCardType(54);
            item2.setData(data2);
            items.add(item2);
        }
        if (!TextUtils.isEmpty(moreUrl)) {
            DetailItemBean data2 = new DetailItemBean();
            data2.setContId(contId);
            data2.setParentId(commentId);
            data2.setPostId(postInfo.getPostId());
            data2.setType(54);
            data2.setMoreReplyUrl(moreUrl);
            ItemDataBean item2 = new ItemDataBean();
            item2.setCardType(54);
            item2.setData(data2);
            items.add(item2);
        }
    }

    /**
     * Opens the operation menu for a comment's text view, which must be a TextView since its text
     * is handed to the popup. Menu type is 0 without info, 4 for a comment with a Sina id,
     * otherwise 3, and 2 whenever the logged-in user wrote it.
     */
    public void showCommentMenu(final View view, final int position, final CommentInfo info) {
        if (view == null) {
            return;
        }
        if (moreMenu == null) {
            moreMenu = new CommentOperationPopup((Activity) context, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss a hosting PlayActivity re-applies its orientation.
                    if (context instanceof PlayActivity) {
                        ((PlayActivity) context).applyOrientation(false);
                    }
                }
            });
        }
        int type = 0;
        if (info == null) {
            type = 0;
        } else {
            if (info.getSinaComment() != null && !TextUtils.isEmpty(info.getSinaComment().getId())) {
                type = 4;
            } else {
                type = 3;
            }

            if (LiVideoApplication.getInstance2().getUserInfo2() != null
                    && LiVideoApplication.getInstance2().isCurrentUser(info.getUserInfo())) {
                type = 2;
            }
        }

        final String text = ((TextView) view).getText().toString();
        moreMenu.setTextProvider(new CommentOperationPopup.TextProvider() {
            @Override
            public String getText() {
                return text;
            }
        });
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // x is fixed at a third of the screen width; y is the view's window y, clamped to
        // topOffset.
        location[0] = ScreenUtils.getScreenWidth() / 3;
        if (location[1] < topOffset) {
            location[1] = topOffset;
        }
        moreMenu.showNearPoint(view, type, location);

        // Replaced on each call. Operation 2 scrolls to the row, 3 opens delete confirmation, 4
        // toasts then reports, and 5 opens the Sina comment's links.
        moreMenu.setListener(new CommentOperationPopup.OperationListener() {
            @Override
            public void onOperation(int operation) {
                if (2 == operation) {
                    if (commentView != null) {
                        commentView.scrollToPosition(position);
                    }
                } else if (3 == operation) {
                    showDeleteConfirm(view, position, info);
                } else if (4 == operation) {
                    AppUtils.showToastRes(R.string.report_success);
                    ApiRequests.reportObject(info.getCommentId(), null);
                } else if (5 == operation) {
                    ActivityRouter.openWeibo((Activity) context, info.getSinaComment().getWblink(), info.getSinaComment().getH5link());
                }
            }
        });
    }

    public void setView(CommentView commentView) {
        this.commentView = commentView;
    }

    /**
     * Implemented by the hosting screen; onRepliesLoaded with null items means only a "more
     * replies" row changed state.
     */
    public interface CommentView {

        void scrollTo(int i, int offset);

        void onRepliesLoaded(int position, List<Object> items);

        void setHasMore(boolean hasMore);

        InputNoPicFrag getInputFrag();

        void scrollToPosition(int position);

        DetailAdapter getAdapter();

    }
}
