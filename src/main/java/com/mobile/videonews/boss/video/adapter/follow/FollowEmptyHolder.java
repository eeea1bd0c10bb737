/*
 * Holds the empty-state header of the follow list. create inflates head_follow_empty against the
 * parent without attaching it, and the constructor fixes the empty view to the parent's width and
 * 270 dp tall. bindData does nothing, so the header looks the same for any item.
 */
package com.mobile.videonews.boss.video.adapter.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class FollowEmptyHolder extends BaseRecyclerHolder {

    protected View emptyView;

    public FollowEmptyHolder(Context context, View itemView){
        super(context, itemView);
        emptyView = findView(R.id.head_follow_empty);
        ViewLayoutUtils.setSize(emptyView, -1, ScreenUtils.dp2px(270));
    }

    public static FollowEmptyHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_follow_empty, parent, false);
        FollowEmptyHolder holder = new FollowEmptyHolder(parent.getContext(), view);
        return holder;
    }

    public void bindData(ItemDataBean dataBean) {

    }
}
