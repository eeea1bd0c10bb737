/*
 * Holds the views of one comment-reply row, found once from the row layout, and reports taps on
 * the commenter's avatar, info area, click tip, comment text and linked content card to the item
 * event listener. The views are public so MessageReAdapter can fill them directly when binding.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.face.EmojiconTextView;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class MessageRepHolder extends BaseRecyclerHolder implements View.OnClickListener {
    public EmojiconTextView contentText, atUserText;
    public TextView userName, pubTime, userClickTip, contTitle;
    public SimpleDraweeView userPic, contPic;
    public RelativeLayout userPicContainer, contentContainer, contContainer;
    public LinearLayout userInfoLayout;

    /**
     * The layout must contain every id looked up here; a missing one leaves its field null, and
     * the click wiring below then throws for the five clickable views.
     */
    public MessageRepHolder(Context context, View itemView) {
        super(context, itemView);
        this.userName = (TextView) itemView.findViewById(R.id.tv_reply_user_name);
        this.userPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_reply_user_pic);
        this.pubTime = (TextView) itemView.findViewById(R.id.tv_reply_user_pub_time);
        this.userClickTip = (TextView) itemView.findViewById(R.id.tv_reply_user_click);
        this.contentText = (EmojiconTextView) itemView.findViewById(R.id.tv_reply_em_comment);
        this.contentContainer = (RelativeLayout) itemView.findViewById(R.id.rl_re_content);
        this.userPicContainer = (RelativeLayout) itemView.findViewById(R.id.rl_reply_user_pic);
        this.userInfoLayout = (LinearLayout) itemView.findViewById(R.id.rl_reply_user_info);
        this.atUserText = (EmojiconTextView) itemView.findViewById(R.id.tv_item_comment_video_reply_user);
        this.contContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item_comment_video_reply_cont);
        this.contPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_comment_video_reply_cont);
        this.contTitle = (TextView) itemView.findViewById(R.id.tv_item_comment_video_reply_cont_title);
        // Five views share this one handler, so the listener can tell them apart only by the view
        // passed with the action.
        userPicContainer.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        userClickTip.setOnClickListener(this);
        contentText.setOnClickListener(this);
        contContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap is reported as action 1 at the holder's current adapter position with -1 as
        // the extra argument; without a listener the tap is dropped.
        if (itemEventListener != null) {
            itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
        }
    }
}
