/*
 * Shows a feedback conversation as a RecyclerView list of message bubbles, where each item is a
 * SuggestInfo with text and up to four images. getItemViewType picks a left or right layout from
 * the message type. createItemHolder inflates the matching layout into a holder that finds its
 * text view and four image slots once. bindItemHolder sets the text, hides all four slots, then
 * shows one slot per image through bindImage, which sizes each image from its reported width and
 * height. addItemsAtHead inserts items in front of those the base adapter already holds.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

/**
 * 反馈adapter
 */
public class FeedbackAdapter extends BasePlayRecyclerAdapter {
    /**
     * View type codes returned by getItemViewType and matched in createItemHolder; the two values
     * must stay distinct.
     */
    private static final int VIEW_TYPE_LEFT = 0x00000001;
    private static final int VIEW_TYPE_RIGHT = 0x00000002;

    public FeedbackAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two declared, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case VIEW_TYPE_LEFT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_feed_text_left, parent, false);
                viewHolder = new FeedbackLeftHolder(view);
                break;
            case VIEW_TYPE_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_feed_text_right, parent, false);
                viewHolder = new FeedbackRightHolder(view);
                break;
        }
        return viewHolder;
    }


    /**
     * Inserts the given items before the first existing one, so an item at index i moves to index
     * i + itemDatas.size(); no notify call is made here, so RecyclerView is not told of the change
     * by this method.
     */
    public void addItemsAtHead(List<Object> itemDatas) {
        getItems().addAll(0, itemDatas);
    }

    @Override
    public int getItemViewType(int position) {
        // A SuggestInfo whose message type is the string "1" goes to the left layout, any other
        // type string goes right, and non-SuggestInfo items default to left; getMsgType must not
        // return null, since equals is called on it.
        if (getItem(position) instanceof SuggestInfo) {
            if (((SuggestInfo) getItem(position)).getMsgType().equals("1")) {
                return VIEW_TYPE_LEFT;
            } else {
                return VIEW_TYPE_RIGHT;
            }
        } else {
            return VIEW_TYPE_LEFT;
        }
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every item to be a SuggestInfo; the left and right branches below then
        // do the same work on their own holder's fields.
        SuggestInfo data = (SuggestInfo) getItem(position);

        if (holder instanceof FeedbackLeftHolder) {
            FeedbackLeftHolder leftHolder=((FeedbackLeftHolder) holder);
            leftHolder.replyText.setText(data.getMsg());
            // All four slots are hidden first because holders are recycled; without this, a row
            // with fewer images would still show images bound for an earlier row.
            leftHolder.image1.setVisibility(View.GONE);
            leftHolder.image2.setVisibility(View.GONE);
            leftHolder.image3.setVisibility(View.GONE);
            leftHolder.image4.setVisibility(View.GONE);

            // Only image counts from 1 to 4 are handled, each branch filling slots in list order;
            // an empty list, or one with five or more images, leaves every slot hidden, and
            // getImages must not return null.
            if (data.getImages().size()==1){
                bindImage(leftHolder.image1,data.getImages().get(0));
            }

            if (data.getImages().size()==2){
                bindImage(leftHolder.image1,data.getImages().get(0));
                bindImage(leftHolder.image2,data.getImages().get(1));
            }

            if (data.getImages().size()==3){
                bindImage(leftHolder.image1,data.getImages().get(0));
                bindImage(leftHolder.image2,data.getImages().get(1));
                bindImage(leftHolder.image3,data.getImages().get(2));
            }

            if (data.getImages().size()==4){
                bindImage(leftHolder.image1,data.getImages().get(0));
                bindImage(leftHolder.image2,data.getImages().get(1));
                bindImage(leftHolder.image3,data.getImages().get(2));
                bindImage(leftHolder.image4,data.getImages().get(3));
            }
        }
        if (holder instanceof FeedbackRightHolder) {

            FeedbackRightHolder rightHolder=((FeedbackRightHolder) holder);
            rightHolder.replyText.setText(data.getMsg());
            rightHolder.image1.setVisibility(View.GONE);
            rightHolder.image2.setVisibility(View.GONE);
            rightHolder.image3.setVisibility(View.GONE);
            rightHolder.image4.setVisibility(View.GONE);

            // Same per-count binding as the left branch, applied to the right holder's slots.
            if (data.getImages().size()==1){
                bindImage(rightHolder.image1,data.getImages().get(0));
            }

            if (data.getImages().size()==2){
                bindImage(rightHolder.image1,data.getImages().get(0));
                bindImage(rightHolder.image2,data.getImages().get(1));
            }

            if (data.getImages().size()==3){
                bindImage(rightHolder.image1,data.getImages().get(0));
                bindImage(rightHolder.image2,data.getImages().get(1));
                bindImage(rightHolder.image3,data.getImages().get(2));
            }

            if (data.getImages().size()==4){
                bindImage(rightHolder.image1,data.getImages().get(0));
                bindImage(rightHolder.image2,data.getImages().get(1));
                bindImage(rightHolder.image3,data.getImages().get(2));
                bindImage(rightHolder.image4,data.getImages().get(3));
            }
        }

    }

    /**
     * Makes the slot visible, starts loading the URL, then sizes the view so its aspect ratio
     * matches the image's width and height, which arrive as numeric strings.
     */
    protected void bindImage(SimpleDraweeView image, ImageInfo info) {
        // A width or height that is not a number, or a zero width, throws inside this block and is
        // caught; the slot then stays visible with its load started and its size left unchanged.
        try {
            image.setVisibility(View.VISIBLE);
            DraweeImageLoader.loadImage(image,info.getUrl());
            int w=Integer.parseInt(info.getWidth());
            int h=Integer.parseInt(info.getHeight());
            // Landscape or square images take half the screen width, portrait ones take 35 percent
            // of it, and the height scales by h / w in integer math. On a 1080 px screen, 800x600
            // gives 540 wide and 540*600/800 = 405 high, while 600x900 gives 378 wide and
            // 378*900/600 = 567 high.
            if (w >= h) {
                ViewLayoutUtils.setSize(image, ScreenUtils.getScreenWidth()/2, ScreenUtils.getScreenWidth()/2 * h / w);
            } else {
                ViewLayoutUtils.setSize(image, ScreenUtils.getScreenWidth()*35/100, ScreenUtils.getScreenWidth()*35/100 * h /w);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Holder for the left layout, keeping the reply text view and four image slots found once at
     * creation so binding does no view lookups.
     */
    class FeedbackLeftHolder extends RecyclerView.ViewHolder {
        private TextView replyText;
        private SimpleDraweeView image1,image2,image3,image4;

        public FeedbackLeftHolder(View itemView) {
            super(itemView);
            replyText = itemView.findViewById(R.id.tv_left_reply);
            image1 = itemView.findViewById(R.id.iv_image_left1);
            image2 = itemView.findViewById(R.id.iv_image_left2);
            image3 = itemView.findViewById(R.id.iv_image_left3);
            image4 = itemView.findViewById(R.id.iv_image_left4);
        }
    }

    /**
     * Right-side counterpart of FeedbackLeftHolder, reading the same fields from the right
     * layout's ids.
     */
    class FeedbackRightHolder extends RecyclerView.ViewHolder {
        private TextView replyText;
        private SimpleDraweeView image1,image2,image3,image4;

        public FeedbackRightHolder(View itemView) {
            super(itemView);
            replyText = itemView.findViewById(R.id.tv_rignt_reply);
            image1 = itemView.findViewById(R.id.iv_image_right1);
            image2 = itemView.findViewById(R.id.iv_image_right2);
            image3 = itemView.findViewById(R.id.iv_image_right3);
            image4 = itemView.findViewById(R.id.iv_image_right4);

        }
    }

}
