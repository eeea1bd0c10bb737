/*
 * Lists FAQ entries and opens each one's page in WebViewAty when tapped. initData builds the list
 * state helper and the adapter, and loadFirstData then asks the helper to load. onList appends the
 * delivered QaInfo items, and onPage releases the helper's view and shows the error message.
 * Nothing here pages or refreshes, so onList ignores hasMore and isRefresh.
 */
package com.mobile.videonews.boss.video.frag.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.WebViewAty;
import com.mobile.videonews.boss.video.adapter.mine.FeedbackHelpAdapter;
import com.mobile.videonews.boss.video.list.mine.ListStateHelper;
import com.mobile.videonews.boss.video.net.http.protocol.common.QaInfo;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;

import java.util.List;

/**
 * 帮助与反馈界面---->FAQ界面
 */
public class HelpQuestionFrag extends BaseViewPagerFragment {
    private ListView listView;

    private FeedbackHelpAdapter questionAdapter;
    private ListStateHelper pageLoader;

    public static HelpQuestionFrag newInstance() {
        HelpQuestionFrag fragment = new HelpQuestionFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initView() {

    }

    /**
     * Starts the only load this fragment makes; loadFirstData is its sole caller in this code.
     */
    private void loadQuestions() {
        pageLoader.showRefreshing(false);
        pageLoadListener.setShowLoading(true);
    }

    @Override
    public void initListener() {
        listView = (ListView) findViewById(R.id.list_view_activity_feedback);
    }

    @Override
    public void initData() {
        // The helper is kept both as the inherited pageLoadListener and as pageLoader;
        // getContainer gives it this fragment's RelativeLayout.
        pageLoadListener = pageLoader = new ListStateHelper(getActivity(), this) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rl_frag_help_and_question);
            }
        };

        questionAdapter = new FeedbackHelpAdapter(getActivity());

        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //FAQ点击
                QaInfo qaInfo = (QaInfo) questionAdapter.getItem(position);
                // WebViewAty receives the entry's URL under "url" and a formatted FAQ string under
                // "title". The item at the tapped position must be a QaInfo or the cast fails.
                Intent intent = new Intent(getActivity(), WebViewAty.class);
                intent.putExtra("url", qaInfo.getUrl());
                intent.putExtra("title", AppUtils.getStringFormatted(R.string.FAQ));
                startActivity(intent);
                // The slide animation replaces the default transition, and it has to be set right
                // after startActivity to apply to that launch.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        pageLoader.showRefreshing(false);
    }

    @Override
    public void loadFirstData() {
        loadQuestions();
    }

    @Override
    public void onList(List<Object> mDatas, boolean hasMore, boolean isRefresh, boolean isAll) {
        super.onList(mDatas, hasMore, isRefresh, isAll);
        pageLoader.hideStatusView(false);
        // Items are added after any already present, in the order delivered, and the adapter is
        // never cleared.
        for (int i = 0; i < mDatas.size(); i++) {
            questionAdapter.addItem(mDatas.get(i));
        }
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPage(String tag, String msg, boolean hasMore) {
        super.onPage(tag, msg, hasMore);
        // Any failure releases the helper's view regardless of how many items are shown, then
        // toasts the message.
        pageLoader.releaseView();
        showToast(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_help_question;
    }


}
