/*
 * A small video card that reuses the person-card binding and sizes itself so three fit across the
 * screen. After the parent binds, it fills in the comment count and hides both divider lines.
 * SearchInsideAdapter then calls updateHotCommentVisibility. That call either shows the comment
 * badge and hides the corner and live-status views, or only hides the badge.
 */
package com.mobile.videonews.boss.video.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.main.PersonCardHolder;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class SearchInsideHolder extends PersonCardHolder {

    private View cardView;

    private RelativeLayout hotCommentLayout ;
    private TextView commentTimesText;

    public SearchInsideHolder(Context context, View itemView) {
        super(context, itemView);

        hotCommentLayout = (RelativeLayout) findView(R.id.rl_add_hot_comment);
        commentTimesText = (TextView) findView(R.id.tv_add_hot_comment_times);

        // three cards per screen width, fixed aspect ratio
        int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(35) - ScreenUtils.dp2px(15)) / 3;

        // Example at density 3 on a 1080px-wide screen: (1080 - 105 - 45) / 3 = 310px wide, and
        // 310 * 169 / 108 gives 485px tall after integer division.
        cardView = itemView;
        ViewLayoutUtils.setSize(cardView, itemWidth, itemWidth * 169 / 108);
    }

    public static SearchInsideHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_card, parent, false);
        return new SearchInsideHolder(parent.getContext(), itemView);
    }

    public void updateHotCommentVisibility(boolean show){
        // Showing the badge hides the corner and live-status views. Hiding the badge leaves those
        // two views as they are.
        if( show){
            hotCommentLayout.setVisibility(View.VISIBLE);
            cornerLayout.setVisibility(View.GONE);
            liveStatusLayout.setVisibility(View.GONE);
        } else{
            hotCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(ItemDataBean bean){
        super.bindData(bean);
        if(bean.getData() instanceof ListContInfo){
            ListContInfo video =  (ListContInfo) bean.getData();
            // The count is joined to the label text, so a count of 12 shows as 12 directly
            // followed by the label.
            commentTimesText.setText(video.getCommentTimes()+"评论");
        }


        // Runs after super.bindData, so the divider lines end up hidden whatever the parent set.
        hideExtraViews();

    }

    public void hideExtraViews() {
        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);
    }
}
