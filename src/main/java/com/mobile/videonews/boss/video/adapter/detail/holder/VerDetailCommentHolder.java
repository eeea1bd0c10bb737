/*
 * Binds a top-level comment row, or a blank spacer row when the item carries no comment. The
 * constructor finds the views, records the spacer's layout size from XML, and routes taps to the
 * item listener with distinct action codes. bindData either sizes the spacer and hides the comment
 * views, or fills in avatar, name, text, time and like count and enables or disables liking.
 */
package com.mobile.videonews.boss.video.adapter.detail.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.DetailItemBean;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 详情页评论
 */
public class VerDetailCommentHolder extends BaseRecyclerHolder implements View.OnClickListener {
    /**
     * 头像
     */
    private SimpleDraweeView itemIcon;

    /**
     * 微博/头像标识
     */
    private ImageView userIcon;

    /**
     * 微博标识
     */
    private ImageView weiboIcon;

    /**
     * 头框
     */
    private View headCover;

    /**
     * 用户名容器
     */
    private View userLayout;
    /**
     * Tapping the name is registered with this holder, but onClick has no branch for it.
     */
    private TextView userName;
    /**
     * 评论内容
     */
    private TextView contentText;
    /**
     * 时间
     */
    private TextView timeText;

    /**
     * 回复
     */
    private View replyView;
    /**
     * 赞
     */
    private View favorView;
    /**
     * 赞数量
     */
    private TextView favorNum;

    /**
     * 状态容器
     */
    private View stateLayout;

    /**
     * 空白占位
     */
    private View emptyView;

    /**
     * 回复点击区域
     */
    private View replyButton;

    /**
     * 赞点击区域
     */
    private View favorButton;

    /**
     * 空白占位布局尺寸
     */
    private int emptyWidth;
    /**
     * Original width and height of emptyView from the inflated layout. They are kept so that a
     * recycled row stretched to a seat height can be restored.
     */
    private int emptyHeight;


    /**
     * Every id looked up here must exist in item_comment, since the found views are used without
     * null checks.
     */
    public VerDetailCommentHolder(View itemView) {
        super(itemView.getContext(), itemView);
        itemIcon = (SimpleDraweeView) itemView.findViewById(R.id.img_item_icon);
        headCover = itemView.findViewById(R.id.v_head_cover);

        userLayout = itemView.findViewById(R.id.layout_user);
        userIcon = (ImageView) itemView.findViewById(R.id.img_user_icon);
        weiboIcon = (ImageView) itemView.findViewById(R.id.img_user_icon_weibo);
        userName = (TextView) itemView.findViewById(R.id.tv_item_comment_user);

        contentText = (TextView) itemView.findViewById(R.id.tv_item_comment_content);

        timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);

        replyView = itemView.findViewById(R.id.v_item_reply);
        favorNum = (TextView) itemView.findViewById(R.id.tv_item_favor_num);
        favorView = itemView.findViewById(R.id.v_item_favor);

        emptyView = itemView.findViewById(R.id.tv_null);
        emptyWidth = emptyView.getLayoutParams().width;
        emptyHeight = emptyView.getLayoutParams().height;
        // 状态容器
        stateLayout = itemView.findViewById(R.id.layout_item_comment_state);
        replyButton = itemView.findViewById(R.id.click_reply);
        favorButton = itemView.findViewById(R.id.click_favor);

        replyButton.setOnClickListener(this);
        favorButton.setOnClickListener(this);
        contentText.setOnClickListener(this);
        itemIcon.setOnClickListener(this);
        userName.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing. Each handled tap first passes the view to
        // disableView. It then sends code 52 for reply, 53 for content and 55 for favor, each with
        // the layout position and -1. The avatar and name are registered but have no branch, so
        // tapping them sends nothing.
        if (itemEventListener != null) {
            if (view.getId() == R.id.click_reply) {
                ViewDelayUtils.disableView(view);
                itemEventListener.onItemAction(52, getLayoutPosition(), -1, view);
            } else if (view.getId() == R.id.tv_item_comment_content) {
                ViewDelayUtils.disableView(view);
                itemEventListener.onItemAction(53, getLayoutPosition(), -1, view);
            } else if (view.getId() == R.id.click_favor) {
                ViewDelayUtils.disableView(view);
                itemEventListener.onItemAction(55, getLayoutPosition(), -1, view);
            }
        }
    }

    public static VerDetailCommentHolder createHolder(ViewGroup parentView) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_comment, parentView, false);
        VerDetailCommentHolder holder = new VerDetailCommentHolder(view);
        return holder;
    }


    public void bindData(ItemDataBean itemData) {
        if (!(itemData.getData() instanceof DetailItemBean)) {
            return;
        }
        DetailItemBean itemBean = (DetailItemBean) itemData.getData();
        // 评论
        CommentInfo commentInfo = itemBean.getCommentInfo();
        // A null comment switches the row to spacer mode. Example: a seat height of 300 is applied
        // as the spacer height. A seat height of 80 is not over 100, so the XML width and height
        // saved in the constructor are restored.
        if (commentInfo == null) {
            // 空白填充模式
            emptyView.setVisibility(View.VISIBLE);
            if (itemBean.getSeatHeight() > 100) {
                ViewLayoutUtils.setSize(emptyView, -1, itemBean.getSeatHeight());
            } else {
                ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
                lp.width = emptyWidth;
                lp.height = emptyHeight;
                emptyView.setLayoutParams(lp);
            }
            setViewsVisibility(View.GONE, headCover, itemIcon, userLayout, contentText, stateLayout);
            return;
        }
        // From here on, the comment must carry a non-null user info.
        UserInfo userInfo = commentInfo.getUserInfo();
        emptyView.setVisibility(View.GONE);
        // The avatar loads with head_def_user as its placeholder resource.
        DraweeImageLoader.loadImageSized(itemIcon, userInfo.getPic(), R.drawable.head_def_user, -1);
        userName.setText(userInfo.getNickname());
        contentText.setText(commentInfo.getContent());
        timeText.setText(commentInfo.getPubTime());
        // 顶数
        favorNum.setText(Html.fromHtml(String.format(AppUtils.getString(R.string.favor), commentInfo.getTopTimes())));
        // 显示内容
        setViewsVisibility(View.VISIBLE, headCover, itemIcon, userLayout, contentText, stateLayout);
        // Both the user and weibo badges are always hidden in this bind.
        weiboIcon.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);

        // A liked comment shows the checked icon, and the favor button is disabled and
        // unclickable. Action 55 cannot fire again until a later bind with isFavorAndHate false
        // restores it.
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

    /**
     * Sets visibility only on views whose state differs, skipping redundant setVisibility calls.
     * None of the views may be null.
     */
    private void setViewsVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

}
