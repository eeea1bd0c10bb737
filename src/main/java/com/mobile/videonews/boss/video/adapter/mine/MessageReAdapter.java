/*
 * Lists comment replies and pushed messages in one RecyclerView. Each item is an ItemDataBean
 * whose card type picks the layout: TYPE_COMMENT builds a MessageRepHolder around a CommentInfo,
 * and TYPE_MESSAGE builds a MessageHolder around a MsgInfo. Both holders receive the adapter's
 * itemEventListener when created and report taps to it as action 1 with their adapter position, so
 * the listener tells taps apart by the view passed. bindItemHolder then fills whichever holder it
 * gets from the bean's data.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.face.EmojiconTextView;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.mine.MsgInfo;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 评论回复与消息列表adapter
 */
public class MessageReAdapter extends BasePlayRecyclerAdapter {
    /**
     * Card types matched in createItemHolder; an ItemDataBean must carry one of these as its card
     * type to get a row built.
     */
    public static final int TYPE_COMMENT = 10001;
    public static final int TYPE_MESSAGE = 10002;

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Left null for any other view type, including the 0 that getItemViewType returns for
        // items that are not ItemDataBean.
        BaseRecyclerHolder viewHolder = null;

        View view;
        switch (viewType) {

            case TYPE_COMMENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_video_reply, parent, false);

                viewHolder = new MessageRepHolder(parent.getContext(), view);
                // Taps on the avatar, name, tip, comment text or content card of this row reach
                // the adapter's listener through the holder.
                viewHolder.setItemEventListener(itemEventListener);
                break;
            case TYPE_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_message_push_item, parent, false);
                viewHolder = new MessageHolder(parent.getContext(), view);
                viewHolder.setItemEventListener(itemEventListener);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Row for a pushed message showing its time, title and summary; only the container is given a
     * click listener.
     */
    class MessageHolder extends BaseRecyclerHolder implements View.OnClickListener {
        private TextView timeText;
        private EmojiconTextView titleText;
        private TextView detailText;
        private RelativeLayout container;

        public MessageHolder(Context context, View itemView) {
            super(context, itemView);
            this.titleText = (EmojiconTextView) itemView.findViewById(R.id.tv_frag_msg_title);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_frag_msg_time);
            this.detailText = (TextView) itemView.findViewById(R.id.tv_frag_msg_detail);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rl_frag_msg_contain);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports a tap on the container as action 1 at this row's current adapter position,
            // with -1 as the extra argument; nothing happens when no listener is set.
            if (itemEventListener != null) {
                itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the bean's own card type through as the view type, so it must equal TYPE_COMMENT
        // or TYPE_MESSAGE for a holder to exist.
        if (getItem(position) instanceof ItemDataBean) {
            return ((ItemDataBean) getItem(position)).getCardType();
        }
        return 0;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageRepHolder) {
            // Comment rows require an ItemDataBean carrying a CommentInfo whose user info is not
            // null.
            ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
            MessageRepHolder contentHolder = (MessageRepHolder) holder;
            CommentInfo commentInfo = (CommentInfo) itemDataBean.getData();
            DraweeImageLoader.loadImage(contentHolder.userPic, commentInfo.getUserInfo().getPic());
            contentHolder.userName.setText(commentInfo.getUserInfo().getNickname());
            contentHolder.pubTime.setText(commentInfo.getPubTime());
            contentHolder.contentText.setText(commentInfo.getContent());
            // When the comment replies to another user, the second line shows "@nickname : "
            // followed by the replied-to text. For nickname abc and reply text hi the line reads
            // "@abc : hi", and the styled span covers indexes 0 to 7, the length of "@abc : ".
            if (commentInfo.getAtUser() != null) {
                String prefix = "@" + commentInfo.getAtUser().getNickname() + " : ";
                String content = prefix + commentInfo.getReplyedContent();
                SpannableString replyUserContentPre = new SpannableString(content);
                // The span exists only to restyle the prefix: updateDrawState removes the link
                // underline and sets the blue text color, while its click handler does nothing.
                replyUserContentPre.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(BaseApplication.getInstance().getResources().getColor(R.color.li_common_blue_text));
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                }, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod makes the text view route touches to the clickable span.
                contentHolder.atUserText.setMovementMethod(LinkMovementMethod.getInstance());
                contentHolder.atUserText.setText(replyUserContentPre);
                contentHolder.atUserText.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because a recycled holder may still show an earlier row's
                // reply line.
                contentHolder.atUserText.setVisibility(View.GONE);
            }
            // Reset on every bind; the call inside the branch below differs only in its last
            // value, 20 dp instead of 10 dp, and runs only when a content card is shown, so a
            // recycled row does not keep the larger value.
            ViewLayoutUtils.setMarginsAndSizeAll(contentHolder.contentContainer, -1, -1, ScreenUtils.dp2px(20), ScreenUtils.dp2px(10), ScreenUtils.dp2px(20), ScreenUtils.dp2px(10));
            ListContInfo listContInfo = commentInfo.getContInfo();
            // The linked content card is shown only when content info exists and its id is not
            // empty; otherwise the card is hidden.
            if (listContInfo != null && !TextUtils.isEmpty(listContInfo.getContId())) {
                DraweeImageLoader.loadImage(contentHolder.contPic, listContInfo.getPic());
                DraweeImageLoader.loadRoundedImage(contentHolder.contPic, listContInfo.getPic(), R.color.li_common_background_light_dark_color, ScreenUtils.dp2px(4), 0, 0, ScreenUtils.dp2px(4));
                contentHolder.contTitle.setText(listContInfo.getName());
                contentHolder.contContainer.setVisibility(View.VISIBLE);
                ViewLayoutUtils.setMarginsAndSizeAll(contentHolder.contentContainer, -1, -1, ScreenUtils.dp2px(20), ScreenUtils.dp2px(10), ScreenUtils.dp2px(20), ScreenUtils.dp2px(20));
            } else {
                contentHolder.contContainer.setVisibility(View.GONE);
            }
        }
        if (holder instanceof MessageHolder) {
            // Message rows require an ItemDataBean carrying a MsgInfo.
            ItemDataBean itemDataBean = (ItemDataBean) getItem(position);
            MessageHolder contentHolder = (MessageHolder) holder;
            MsgInfo msgInfo = (MsgInfo) itemDataBean.getData();
            contentHolder.timeText.setText(msgInfo.getPubTime());
            contentHolder.titleText.setText(msgInfo.getTitle());
            contentHolder.detailText.setText(msgInfo.getSummary());
        }
    }
}
