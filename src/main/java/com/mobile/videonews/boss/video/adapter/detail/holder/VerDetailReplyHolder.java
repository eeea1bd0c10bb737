/*
 * Binds a reply row under a comment; the same row serves as a "load more replies" row when the
 * item has no comment. Views are found once in initViews. Taps on reply, favor, reply text and the
 * load-more area become listener actions. The expand/collapse state of long reply text lives in a
 * SparseBooleanArray that callers pass in through setExpandState before bindData, which hands it
 * and selectionIndex to ExpandableTextView.
 */
package com.mobile.videonews.boss.video.adapter.detail.holder;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.DetailItemBean;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.face.EmojiconTextView;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.widget.ExpandableTextView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

/**
 * 详情页回复
 */
public class VerDetailReplyHolder extends BaseRecyclerHolder implements View.OnClickListener {
    /**
     * 回复容器
     */
    private View replyLayout;

    /**
     * Tapping the name only disables it through disableView and sends no action.
     */
    private TextView userName;

    /**
     * 评论
     */
    private ExpandableTextView replyContent;
    /**
     * Inner text view of replyContent, found by the expandable_text id; a tap on it sends action
     * 53.
     */
    private EmojiconTextView expandableText;
    /**
     * 时间
     */
    private TextView timeText;

    /**
     * 回复
     */
    private View replyView;
    /**
     * 赞数量
     */
    private TextView favorNum;

    /**
     * 赞
     */
    private View favorView;
    /**
     * 分隔线
     */
    private View lineItem;

    /**
     * 回复点击区域
     */
    private View replyButton;

    /**
     * 赞点击区域
     */
    private View favorButton;

    /**
     * Hidden on every bindData, though its taps are still registered.
     */
    private ImageView userIcon;
    /**
     * 微博标识
     */
    private ImageView weiboIcon;
    /**
     * 标注用户
     */
    private TextView atUserText;


    /**
     * 加载更多区域
     */
    private View loadMoreLayout;
    /**
     * Label whose text follows replyLoadType in bindLoadMore.
     */
    private TextView loadMoreText;

    public VerDetailReplyHolder(View itemView) {
        super(itemView.getContext(), itemView);
        initViews(itemView);
    }

    public static VerDetailReplyHolder createHolder(ViewGroup parentView) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_reply, parentView, false);
        VerDetailReplyHolder holder = new VerDetailReplyHolder(view);
        return holder;
    }


    @Override
    public void onClick(View view) {
        // Action codes: 52 for reply, 55 for favor, 53 for the reply text, and 51 for load more,
        // which passes 0 as its third argument. The user name and icon cases only disable the
        // tapped view and send nothing.
        if (itemEventListener != null) {
            switch (view.getId()) {
                case R.id.click_reply:
                    ViewDelayUtils.disableView(view);
                    itemEventListener.onItemAction(52, getLayoutPosition(), -1, view);
                    break;
                case R.id.click_favor:
                    ViewDelayUtils.disableView(view);
                    itemEventListener.onItemAction(55, getLayoutPosition(), -1, view);
                    break;
                case R.id.expandable_text:
                    ViewDelayUtils.disableView(view);
                    itemEventListener.onItemAction(53, getLayoutPosition(), -1, view);
                    break;
                case R.id.tv_user:
                case R.id.img_user_icon:
                    ViewDelayUtils.disableView(view);

                    break;
                case R.id.layout_load_more:
                    ViewDelayUtils.disableView(view);
                    // 加载更多
                    itemEventListener.onItemAction(51, getLayoutPosition(), 0, view);
                    break;
                default:
                    break;
            }

        }
    }

    private void initViews(View itemView) {
        // 回复
        replyLayout = itemView.findViewById(R.id.layout_reply);
        userName = (TextView) itemView.findViewById(R.id.tv_user);
        timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);

        replyView = itemView.findViewById(R.id.v_item_reply);
        favorNum = (TextView) itemView.findViewById(R.id.tv_item_favor_num);
        favorView = itemView.findViewById(R.id.v_item_favor);
        lineItem = itemView.findViewById(R.id.line_item);

        userIcon = (ImageView) itemView.findViewById(R.id.img_user_icon);
        weiboIcon = (ImageView) itemView.findViewById(R.id.img_user_icon_weibo);
        atUserText = (TextView) itemView.findViewById(R.id.tv_at_user);
        replyContent = (ExpandableTextView) itemView.findViewById(R.id.tv_reply_content);
        // Found through findView, unlike the itemView.findViewById lookups around it.
        expandableText = (EmojiconTextView) findView(R.id.expandable_text);
        replyButton = itemView.findViewById(R.id.click_reply);
        favorButton = itemView.findViewById(R.id.click_favor);

        replyButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        userName.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        expandableText.setOnClickListener(this);


        // 加载更多
        loadMoreLayout = itemView.findViewById(R.id.layout_load_more);
        loadMoreText = (TextView) itemView.findViewById(R.id.tv_load_more);
        loadMoreLayout.setOnClickListener(this);
    }

    /**
     * The shared expand-state array and this row's index into it. They stay null and 0 until
     * setExpandState is called, and are passed unchanged to bindExpandState.
     */
    SparseBooleanArray expandedStates = null;
    int selectionIndex;

    /**
     * Call before each bindData so the ExpandableTextView reads the current array and index.
     */
    public void setExpandState(SparseBooleanArray expandedStates, int selectionIndex) {
        this.expandedStates = expandedStates;
        this.selectionIndex = selectionIndex;
    }

    public void bindData(ItemDataBean itemData) {
        if (!(itemData.getData() instanceof DetailItemBean)) {
            return;
        }
        // 评论
        DetailItemBean itemBean = (DetailItemBean) itemData.getData();
        CommentInfo commentInfo = itemBean.getCommentInfo();
        // Rows without a comment show only the load-more area. Rows with one hide it again, since
        // a recycled holder may have been showing it.
        if (commentInfo == null) {
            // 加载更多
            bindLoadMore(itemBean);
            return;
        } else {
            loadMoreLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.VISIBLE);
        }
        // The user info must be non-null here.
        UserInfo userInfo = commentInfo.getUserInfo();
        userName.setText(userInfo.getNickname());
        timeText.setText(commentInfo.getPubTime());
        // 顶数
        favorNum.setText(Html.fromHtml(String.format(AppUtils.getString(R.string.favor), commentInfo.getTopTimes())));
        replyContent.bindExpandState(commentInfo.getContent(), expandedStates, selectionIndex);
        // INVISIBLE keeps the divider's layout space, so rows with and without a visible line take
        // up the same room.
        if (itemBean.isTitleBottomLine()) {
            lineItem.setVisibility(View.VISIBLE);
        } else {
            lineItem.setVisibility(View.INVISIBLE);
        }
        weiboIcon.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        // The @ line appears only when the at-id is non-empty and the at-user has a non-empty
        // nickname. For the nickname "abc" it reads "@abc".
        if (TextUtils.isEmpty(commentInfo.getAtId()) ||
                commentInfo.getAtUser() == null || TextUtils.isEmpty(commentInfo.getAtUser().getNickname())) {
            atUserText.setVisibility(View.GONE);
        } else {
            atUserText.setVisibility(View.VISIBLE);
            atUserText.setText("@" + commentInfo.getAtUser().getNickname());
        }

        // A liked reply gets the checked icon and a disabled favor button. Action 55 cannot be
        // sent from this row until it is rebound as not liked.
        if (itemBean.isFavorAndHate()) {
            // 已经赞
            favorView.setBackgroundResource(R.drawable.icon_favor_check);
            favorButton.setEnabled(false);
            favorButton.setClickable(false);
        } else {
            favorView.setBackgroundResource(R.drawable.icon_favor_uncheck);
            favorButton.setEnabled(true);
            favorButton.setClickable(true);
        }
    }

    private void bindLoadMore(DetailItemBean itemBean) {
        replyLayout.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.VISIBLE);
        // Types 1 and 3 keep the area clickable, so a tap sends action 51; types 2 and 4 make it
        // unclickable. Any other value leaves the text and clickability from the previous bind.
        if (1 == itemBean.getReplyLoadType()) {
            loadMoreText.setText(AppUtils.getString(R.string.reply_load_more));
            loadMoreLayout.setClickable(true);
        } else if (2 == itemBean.getReplyLoadType()) {
            loadMoreText.setText(AppUtils.getString(R.string.reply_load_more_ing));
            loadMoreLayout.setClickable(false);
        } else if (3 == itemBean.getReplyLoadType()) {
            loadMoreText.setText(AppUtils.getString(R.string.reply_load_more_error));
            loadMoreLayout.setClickable(true);
        } else if (4 == itemBean.getReplyLoadType()) {
            loadMoreText.setText(AppUtils.getString(R.string.reply_load_no_more));
            loadMoreLayout.setClickable(false);
        }
    }
}
