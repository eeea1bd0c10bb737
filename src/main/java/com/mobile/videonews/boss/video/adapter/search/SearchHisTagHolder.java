/*
 * Shows a block of tags in a wrapping layout, headed by a caption and an optional clear-all
 * control. bindData rebuilds the tags from a List of TagInfo. The first tag's id decides how the
 * block is labelled: as history with clear-all visible, or as hot tags with a caption the bean's
 * extra data may replace. Clear-all, and every tag added through addTag, pass this holder as the
 * click handler, and onClick passes the view and the block's adapter position to the
 * OnItemClickListener.
 */
package com.mobile.videonews.boss.video.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.widget.WordWrapView3;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

public class SearchHisTagHolder extends BaseRecyclerHolder implements View.OnClickListener  {

    private TextView tipText;
    private WordWrapView3 tagWrapView;
    private LinearLayout clearAllLayout;

    private SearMainAdapter.OnItemClickListener listener;

    public SearchHisTagHolder(View view) {
        super(view.getContext(), view);
        tipText = (TextView) view.findViewById(R.id.tv_clear_history_tip);
        tagWrapView = (WordWrapView3) view.findViewById(R.id.wrap_tag);
        clearAllLayout = (LinearLayout) view.findViewById(R.id.ll_clear_history_all);
        clearAllLayout.setOnClickListener(this);

        // Spacing is fixed once in pixels converted from dp: 15dp side padding, 10dp gaps between
        // tags both ways, and 15dp by 7dp padding inside each tag.
        tagWrapView.setSIDE_PADDING(ScreenUtils.dp2px(15));
        tagWrapView.setTEXT_HOR_MARGIN(ScreenUtils.dp2px(10));
        tagWrapView.setTEXT_VER_MARGIN(ScreenUtils.dp2px(10));
        tagWrapView.setTEXT_PADDING_HOR(ScreenUtils.dp2px(15));
        tagWrapView.setTEXT_PADDING_VERTICAL(ScreenUtils.dp2px(7));
    }

    public static SearchHisTagHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_his_tag_wrap,parent,false);
        return new SearchHisTagHolder(itemView);
    }


    @Override
    public void onClick(View v) {
        // With no listener, taps are dropped. The listener must use the view it receives to tell
        // clear-all from a tag.
        if (listener != null) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(SearMainAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindData(ItemDataBean bean){
        List<TagInfo> datas = (List<TagInfo>) bean.getData();
        // Old tags are removed first, so a recycled holder does not pile up tags from earlier
        // binds.
        tagWrapView.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // the first tag decides whether this block shows history or hot tags
            if(i==0){
                // An empty list never enters the loop, so the caption and clear-all keep their
                // previous state. An empty tagId on the first tag marks history: a first tag with
                // no id shows the history caption and clear-all.
                if(TextUtils.isEmpty(datas.get(i).getTagId())){
                    tipText.setText("历史记录");
                    clearAllLayout.setVisibility(View.VISIBLE);
                }else{
                    tipText.setText("热门标签");
                    // Extra data replaces the hot caption only when it is a String; any other
                    // value keeps the default caption.
                    if(bean.getExtraData()!= null){
                        if(bean.getExtraData() instanceof String){
                             String s = (String) bean.getExtraData();
                             tipText.setText(s);
                        }
                    }
                    clearAllLayout.setVisibility(View.GONE);
                }
            }
            TagInfo history = datas.get(i);
            tagWrapView.addTag(history,this);
        }
    }
}
