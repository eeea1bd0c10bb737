/*
 * Shows a user's own video list. initData looks up the title bar, refresh layout and recycler view
 * and creates an empty protocol holder. initListeners builds the adapter chain, hides the list and
 * asks the subclass to start loading, so it relies on the views that initData found. Results come
 * back through the list-manager callback: onVideoListLoaded resets the presenter and bindData
 * rebuilds the adapter, while onError ends the refresh and reports the message. Paging state lives
 * in nextUrl, which setNextUrl turns into the load-more switch.
 */
package com.mobile.videonews.boss.video.act.mine.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.BaseDelayAty;
import com.mobile.videonews.boss.video.adapter.mine.UploadVideoAdapter;
import com.mobile.videonews.boss.video.cache.PaikeVideoListManager;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.boss.video.list.base.DefaultListPresenter;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.net.http.protocol.common.UGCContent;
import com.mobile.videonews.boss.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.boss.video.util.NetworkUtils;
import com.mobile.videonews.boss.video.widget.CustomTitleBar2;
import com.mobile.videonews.boss.video.widget.LiRefreshView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class VideoNewsBaseAty extends BaseDelayAty implements PaikeVideoListManager.VideoListCallback {
    /**
     * Holds the latest in-flight request so back press and release can cancel it; subclasses
     * assign it.
     */
    protected ProtocolCallback request;
    private LinearLayoutManager layoutManager;
    protected CustomTitleBar2 titleBar;
    protected RefreshFrameLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected UploadVideoAdapter adapter;
    protected PaikeVideoListProtocol protocol;
    /**
     * Set true only at the end of initListeners, after the adapter and presenter exist.
     */
    protected boolean initialized;
    /**
     * Paging cursor for the next page; an empty value turns load-more off through setNextUrl.
     */
    protected String nextUrl = "";
    protected String lastUrl = "";
    protected RecyclerAdapterWithHF headerAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_videonewbase_upload;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initData() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_gain);
        refreshLayout = (RefreshFrameLayout) findViewById(R.id.frame_recycler_activity_gain);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_newsgain);
        // This protocol is a local holder whose list bindData overwrites on each load, so it
        // starts out invalidated and empty.
        protocol = new PaikeVideoListProtocol();
        protocol.invalidate();
    }

    @Override
    public void handleBackPress() {
        // Cancels any pending request before finishing so its callback does not touch a closing
        // screen.
        if (null != request) {
            request.cancel();
        }
        finish();
    }

    @Override
    public void releaseResources() {
        // Nulling after the cancel makes a second release call do nothing.
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {

    }

    /**
     * Hook called at the end of every successful bind, after the adapter is refreshed and the
     * paging state is set.
     */
    public abstract void onDataBound();

    /**
     * 加载数据
     */
    public abstract void startGetData(String nextUrl);

    @Override
    public void initListeners() {
        // The presenter draws its loading, empty and reload views inside rl_fra_videoptr rather
        // than over the whole activity.
        presenter = new DefaultListPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) VideoNewsBaseAty.this.findViewById(R.id.rl_fra_videoptr);
            }
        };
        titleBar.setTitleText(R.string.mine_video_title);
        titleBar.setTitleBold();
        titleBar.setLeftImageView(R.drawable.back_my_page);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setGainViewVisible(false);

        adapter = new UploadVideoAdapter(this);
        // Header/footer wrapper: the recycler view gets the wrapper, while items are added to the
        // inner adapter.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAdapter);
        refreshLayout.b(true);
        refreshLayout.setLoadMoreEnable(true);
        // The list stays hidden until bindData shows it after the first load.
        refreshLayout.setVisibility(View.GONE);


        presenter.showRefreshing(false);

        initialized = true;
        // A reload from the presenter's error view restarts from the first page by passing an
        // empty next URL.
        presenter.setReloadListener(new LiRefreshView.ReloadListener() {
            @Override
            public void onReload2() {
                startGetData("");
            }
        });

        ScreenUtils.setStatusBarStyle(this, true, true);

        // Loading starts here, so a subclass that overrides initListeners sees startGetData run
        // inside its super call.
        startGetData("");
        c_2.c(this).c(true);
    }

    /**
     * True on Wi-Fi, or on any other network when the user setting allows mobile data.
     */
    protected boolean canUseNetworkForVideo() {
        return NetworkUtils.isWifiConnected(this) || VideoSettings.getInstance().isMobileNetworkAllowed();
    }

    private void bindData(PaikeVideoListProtocol protocol) {
        // Rebuilds from scratch: the holder list and adapter are cleared and then refilled from
        // the loaded protocol, so each load replaces what is shown instead of appending to it.
        this.protocol.getUgcContList().clear();
        adapter.clear();
        this.protocol.getUgcContList().addAll(protocol.getUgcContList());

        if (this.protocol.getUgcContList() == null || this.protocol.getUgcContList().size() == 0) {
            // Both branches put one card-type-60 item at adapter position 0, so the adapter always
            // has at least one row and list index i sits at adapter position i+1.
            UGCContent addUploadContent = new UGCContent();
            addUploadContent.invalidate();
            addUploadContent.setCardType(60);
            adapter.addItem(addUploadContent);
        } else {

            UGCContent addUploadContent = new UGCContent();
            addUploadContent.invalidate();
            addUploadContent.setCardType(60);
            adapter.addItem(addUploadContent);

            // For example, three loaded videos give four rows: the type-60 item, then the three
            // videos as type 61.
            for (UGCContent ugcContent : this.protocol.getUgcContList()) {
                ugcContent.setCardType(61);
                adapter.addItem(ugcContent);
            }
        }
        refreshLayout.setVisibility(View.VISIBLE);
        if (adapter.getItemCount() == 0) {
            refreshLayout.setLoadMoreVisible(false);
        } else {
            refreshLayout.setLoadMoreVisible(true);
        }

        adapter.notifyDataSetChanged();
        // The new page's next URL decides whether load-more stays enabled.
        setNextUrl(protocol.getNextUrl());
        refreshLayout.o();
        onDataBound();
    }

    @Override
    public void onVideoListLoaded(PaikeVideoListProtocol protocol) {
        // Clears the presenter's loading or error state before the list is rebuilt.
        presenter.reset();
        bindData(protocol);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        // TextUtils.isEmpty treats null the same as an empty string, so a missing next URL also
        // disables load-more.
        if (TextUtils.isEmpty(nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    @Override
    public void onError(String detail) {
        // Stops the refresh indicator with the same call a successful bind makes, and reapplies
        // the current nextUrl so load-more keeps its previous state.
        refreshLayout.o();
        setNextUrl(nextUrl);
        showToast(detail);

        // The presenter's overlay is torn down only if it is showing.
        if (presenter.getRefreshView().getVisibility() == View.VISIBLE) {
            presenter.releaseView();
        }
    }

}
