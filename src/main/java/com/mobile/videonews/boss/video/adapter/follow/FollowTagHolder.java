/*
 * Renders one followed tag as "#name" with a follow button whose text and selected state show
 * whether the tag is followed. Clicks on the button and on the row both pass through onClick to
 * the listener set by FollowAdapter, each with its own action code and the adapter position.
 */
package com.mobile.videonews.boss.video.adapter.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;

public class FollowTagHolder extends BaseRecyclerHolder implements View.OnClickListener {
    private TextView nameText;
    private TextView followText;
    private View tagRow;

    public FollowTagHolder(Context context, View itemView){
        super(context, itemView);

        nameText = (TextView) findView(R.id.tv_head_follow_tag_name);
        followText = (TextView) findView(R.id.tv_head_follow_tag_follow);
        tagRow = findView(R.id.rl_head_follow_tag);
        followText.setOnClickListener(this);
        tagRow.setOnClickListener(this);
    }

    public static FollowTagHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_follow_tag, parent, false);
        FollowTagHolder holder = new FollowTagHolder(parent.getContext(), view);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set. Button clicks report action
        // FollowAdapter.TYPE_EMPTY_ALT and row clicks report 10, both with -1 as the third
        // argument.
        if (itemEventListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_head_follow_tag_follow) {
            itemEventListener.onItemAction(FollowAdapter.TYPE_EMPTY_ALT, getAdapterPosition(), -1, v);
        }
        if (v.getId() == R.id.rl_head_follow_tag) {
            itemEventListener.onItemAction(10, getAdapterPosition(), -1, v);
        }
    }

    public void bindData(ItemDataBean dataBean) {
        // Data other than TagInfo leaves the texts from the previous bind in place.
        if (dataBean.getData() instanceof TagInfo) {
            TagInfo tagInfo = (TagInfo) dataBean.getData();
            nameText.setText("#"+tagInfo.getName());
            // Only the string "1" counts as followed. Any other value, null included, shows the
            // follow text and clears the selected state.
            if ("1".equals(tagInfo.getIsFollow())) {
                followText.setText(R.string.followed);
                followText.setSelected(true);
            } else {
                followText.setText(R.string.follow);
                followText.setSelected(false);
            }
        }
    }
}
