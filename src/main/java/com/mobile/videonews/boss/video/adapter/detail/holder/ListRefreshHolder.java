/*
 * Shows a loading or released status row in a list. The holder sizes itself and owns a
 * RefreshPresenter whose status views are drawn into the row itself. bindData switches between
 * showing the loading view, which also reports action 50 to the item listener, and releasing it.
 */
package com.mobile.videonews.boss.video.adapter.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.list.base.BaseListPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 加载状态条目
 */
public class ListRefreshHolder extends BaseRecyclerHolder {

    private RefreshPresenter refreshPresenter;

    /**
     * Chooses the row height: 240 dp when true, and 220 dp on a white background when false.
     * RefreshPresenter also reads it for the dark theme, so it must be assigned before the
     * presenter is built, as the constructor does.
     */
    private boolean fullHeight = false;

    public ListRefreshHolder(View itemView, boolean fullHeight) {
        super(itemView.getContext(), itemView);
        this.fullHeight = fullHeight;
        if (!fullHeight) {
            ViewLayoutUtils.setSize(itemView, -1, ScreenUtils.dp2px(220));
            itemView.setBackgroundResource(R.color.li_common_white);
        } else {
            ViewLayoutUtils.setSize(itemView, -1, ScreenUtils.dp2px(240));
        }
        refreshPresenter = new RefreshPresenter(context, null);
    }

    public static ListRefreshHolder createHolder(ViewGroup parentView) {
        // Both factories inflate activity_detail; createHolder is the full-height variant.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.activity_detail, parentView, false);
        ListRefreshHolder holder = new ListRefreshHolder(view, true);
        return holder;
    }

    public static ListRefreshHolder createHolderWithMode(ViewGroup parentView, boolean fullHeight) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.activity_detail, parentView, false);
        ListRefreshHolder holder = new ListRefreshHolder(view, fullHeight);
        return holder;
    }

    public void bindData(ItemDataBean itemDataBean) {
        // Only the exact string "loading" as data shows the loading view; any other data,
        // including null data, releases it. The item itself must not be null.
        if ("loading".equals(itemDataBean.getData())) {
            refreshPresenter.showLoading();
            refreshPresenter.setShowLoading(true);
        } else {
            refreshPresenter.releaseView();
        }
    }

    // 加载状态
    private class RefreshPresenter extends BaseListPresenter {
        public RefreshPresenter(Context context, PresenterCallback callback) {
            super(context, callback);
            if (fullHeight) {
                refreshView.applyDarkTheme();
            }
        }

        @Override
        public void setShowLoading(boolean isEmpty) {
            super.setShowLoading(isEmpty);
            // Text is hidden after super runs, overriding whatever the base presenter set. Then
            // the listener, if present, gets action 50 with this row's layout position and -1.
            refreshView.setTextVisibility(false);
            if (itemEventListener != null) {
                itemEventListener.onItemAction(50, getLayoutPosition(), -1, null);
            }
        }

        @Override
        public ViewGroup getContainer() {
            // Status views are placed directly into the row's own root view.
            return (ViewGroup) itemView;
        }

        @Override
        public BaseProtocol createProtocol(Class aClass) {
            // Neither a protocol nor a cache key comes from here. This presenter is driven only by
            // showLoading/setShowLoading and releaseView in bindData.
            return null;
        }

        @Override
        public String getCacheKey() {
            return null;
        }

    }
}
