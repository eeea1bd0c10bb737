/*
 * Lists the user's uploaded videos below a header row with an add button. getItemViewType returns
 * 60 for any item that is not UGCContent, and createItemHolder turns type 60 into the header
 * holder while every other type, including a UGCContent's own card type, gets an item holder.
 * bindItemHolder skips the header and fills item rows with title, cover, update time and a status
 * line whose text, color and extra controls depend on the status code. Each holder reports taps as
 * action 1 with its adapter position and the tapped view.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class UploadVideoAdapter extends BasePlayRecyclerAdapter {

    /**
     * Stored at construction and used to inflate rows and read colors, in place of the parent's
     * context.
     */
    private Context context;


    public UploadVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder viewHolder;
        View view;
        // 60 is the header card type
        if (viewType == 60) {
            // Any type other than 60 gets the item layout, so a UGCContent whose card type is 60
            // would be shown as a header.
            view = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish_submit_header, parent, false);
            viewHolder = new UploadHeaderHolder(context, view);
            viewHolder.setItemEventListener(itemEventListener);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_recy_item_publish_submit, parent, false);
            viewHolder = new UploadItemHolder(context, view);
            viewHolder.setItemEventListener(itemEventListener);

        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // UGCContent items use their own card type; any other item is treated as the header.
        if (getItem(position) instanceof UGCContent) {
            return ((UGCContent) getItem(position)).getCardType();
        } else {
            return 60;
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind; their click wiring is done when the holder is created.
        if (getItemViewType(position) == 60) {
            return;
        }

        if (getItem(position) instanceof UGCContent) {
            UGCContent ugcContent = (UGCContent) getItem(position);
            // The cast holds because a UGCContent whose card type is not 60 was given an
            // UploadItemHolder in createItemHolder.
            UploadItemHolder itemHolder = (UploadItemHolder) holder;
            itemHolder.titleText.setText(ugcContent.getTitle());
            // getStatus must not return null, since equals is called on it; a code matching no
            // branch below leaves the status text as the recycled view last had it.
            String status = ugcContent.getStatus();
            // Color, submit button, delete icon and reason line are reset before the status checks
            // because views are recycled, and each branch then turns on only what it needs.
            itemHolder.statusText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));

            //control submit button
            itemHolder.submitButton.setVisibility(View.GONE);
            itemHolder.deleteImageView.setVisibility(View.GONE);
            itemHolder.reasonLayout.setVisibility(View.GONE);

            // Status codes map as follows: 1 submitted and awaiting review, 4 published with the
            // submit button shown, 5 not applicable with the tip color, delete icon and audit
            // reason shown, 8 expired, 9 deleted and 0 draft.
            if (status.equals("1")) {
                itemHolder.statusText.setText("已提交，待审核");
            } else if (status.equals("4")) {
                itemHolder.statusText.setText("已发布");
                itemHolder.submitButton.setVisibility(View.VISIBLE);
            } else if (status.equals("5")) {
                itemHolder.statusText.setTextColor(context.getResources().getColor(R.color.mine_video_status_tip));
                itemHolder.statusText.setText("不适用");
                itemHolder.deleteImageView.setVisibility(View.VISIBLE);
                itemHolder.reasonLayout.setVisibility(View.VISIBLE);
                itemHolder.reasonText.setText(ugcContent.getAuditMsg());
            } else if (status.equals("8")) {
                itemHolder.statusText.setText("已过期");
            } else if (status.equals("9")) {
                itemHolder.statusText.setText("已删除");
            } else if (status.equals("0")) {
                itemHolder.statusText.setText("草稿");
            }

            DraweeImageLoader.loadImage(itemHolder.playImage, ugcContent.getPic());
            itemHolder.updateTimeText.setText(ugcContent.getUpdateTime());
        }
    }

    /**
     * Header holder whose only clickable view is the add icon.
     */
    class UploadHeaderHolder extends BaseRecyclerHolder implements View.OnClickListener {

        public ImageView addIcon;

        public UploadHeaderHolder(Context context, View itemView) {
            super(context, itemView);
            addIcon = (ImageView) findView(R.id.iv_upvideo);
            addIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemEventListener != null) {
                // Reports the add tap as action 1 at the header's adapter position, with -1 as the
                // extra argument.
                itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }
    }


    /**
     * Holds the views of one upload row; only the submit button, cover area, delete icon and
     * name-tips line get click listeners, and all four share one handler.
     */
    class UploadItemHolder extends BaseRecyclerHolder implements View.OnClickListener {
        public RelativeLayout playContainer;
        public SimpleDraweeView playImage;
        public ImageView playPlaceholder;
        public LinearLayout reasonLayout;
        public TextView updateTimeText;
        public TextView statusText;
        public TextView titleText;
        public TextView submitButton;
        public TextView reasonText;
        public TextView notGoodTip;
        public View deleteImageView;

        public LinearLayout paikNameTips;
        public LinearLayout actAreaLine;
        public TextView paikNameText;

        public LinearLayout localChannelTips;
        public TextView localChannelName;


        public UploadItemHolder(Context context, View itemView) {
            super(context, itemView);
            playContainer = (RelativeLayout) itemView.findViewById(R.id.ll_small_play);
            playImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_small_play);
            playPlaceholder = (ImageView) itemView.findViewById(R.id.iv_small_play_holder);
            reasonLayout = (LinearLayout) itemView.findViewById(R.id.ll_content_reason);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_even_update_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_tip_submit);
            titleText = (TextView) itemView.findViewById(R.id.tv_publish_infotitle);
            submitButton = (TextView) itemView.findViewById(R.id.tv_click_submit);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason_content);
            notGoodTip = (TextView) itemView.findViewById(R.id.tv_notgood_tip);
            deleteImageView = itemView.findViewById(R.id.tv_delete_content_img);
            paikNameTips = (LinearLayout) itemView.findViewById(R.id.ll_paik_eact_name_tips);
            actAreaLine = (LinearLayout) itemView.findViewById(R.id.ll_act_area_line);
            paikNameText = (TextView) itemView.findViewById(R.id.tv_paik_eact_name);
            localChannelTips = (LinearLayout) itemView.findViewById(R.id.ll_local_channel_video_tips);
            localChannelName = (TextView) itemView.findViewById(R.id.tv_paik_local_channel_name);
            submitButton.setOnClickListener(this);
            playContainer.setOnClickListener(this);
            deleteImageView.setOnClickListener(this);
            paikNameTips.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener can tell the four clickable views apart only by the view passed, since
            // all report action 1 at the same position.
            if (itemEventListener != null) {
                itemEventListener.onItemAction(1, getAdapterPosition(), -1, v);
            }
        }
    }


}
