/*
 * Header row of a person home list that shows either a tag or a user. bind checks the runtime type
 * of the bean's data: a TagInfo shows its name after "#" with the avatar card hidden, while a
 * UserInfo shows its nickname and shows the avatar card only when it has a picture URL. Tapping
 * the follow-tag area reports action 10 at the holder's position to the item event listener.
 */
package com.mobile.videonews.boss.video.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.AppUtils;

public class PersonHomeTagHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private View followTagLayout, cardHead;
    private TextView tagName;
    private SimpleDraweeView headImage;

    public PersonHomeTagHolder(Context context, View itemView) {
        super(context, itemView);
        followTagLayout = findView(R.id.rl_head_follow_tag);
        tagName = (TextView) findView(R.id.tv_head_follow_tag_name);
        cardHead = findView(R.id.card_head);
        headImage = (SimpleDraweeView) findView(R.id.img_head);
        followTagLayout.setOnClickListener(this);
    }

    /**
     * Inflates without attaching to the parent, since RecyclerView attaches the row itself.
     */
    public static PersonHomeTagHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_person_home_tag, parent, false);
        PersonHomeTagHolder holder = new PersonHomeTagHolder(parent.getContext(), view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are dropped.
        if (itemEventListener == null) {
            return;
        }
        // Only the follow-tag area has this holder as its click listener, so other ids fall to the
        // default branch.
        switch (v.getId()) {
            case R.id.rl_head_follow_tag:
                itemEventListener.onItemAction(10, getAdapterPosition(), -1, v);
                break;
            default:
                break;
        }
    }

    public void bind(ItemDataBean itemDataBean) {
        // Data of any other type leaves the views as an earlier bind left them.
        if (itemDataBean.getData() instanceof TagInfo) {
            cardHead.setVisibility(View.GONE);
            TagInfo tagInfo = (TagInfo) itemDataBean.getData();
            tagName.setText("#" + tagInfo.getName());
        } else if (itemDataBean.getData() instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) itemDataBean.getData();
            if (!TextUtils.isEmpty(userInfo.getPic())) {
                cardHead.setVisibility(View.VISIBLE);
                // Loads the avatar thumbnail with the default tag drawable and white passed to the
                // loader as a color.
                DraweeImageLoader.loadThumbnailImage(headImage, userInfo.getPic(), R.drawable.head_def_tag, AppUtils.getColor2(R.color.li_common_white));
            } else {
                cardHead.setVisibility(View.GONE);
            }
            tagName.setText(userInfo.getNickname());
        }
    }


}
