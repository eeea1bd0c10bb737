/*
 * Adds duplicate detection by content id to the list presenter and applies the dark theme to its
 * status view. Seen ids are collected by isDuplicate and dropped whenever a fresh load starts.
 */
package com.mobile.videonews.boss.video.list.base;

import android.content.Context;

import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.presenter.PresenterCallback;

import java.util.HashSet;
import java.util.Set;

public class DedupListPresenter extends BaseListPresenter {

    /**
     * Content ids seen since the last fresh load.
     */
    protected Set seenContIds = new HashSet();


    /**
     * 构造函数
     */
    public DedupListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
        refreshView.applyDarkTheme();
    }

    @Override
    public BaseProtocol createProtocol(Class clazz) {
        return null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * Checks and records in one step: the first call for an id returns false, later calls for it
     * return true.
     */
    public boolean isDuplicate(ListContInfo contInfo) {
        if (seenContIds.contains(contInfo.getContId())) {
            return true;
        }
        seenContIds.add(contInfo.getContId());
        return false;
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        super.setShowLoading(showLoading);
        if (showLoading) {
            // Cleared after the flag is stored, so a refresh starts with no ids seen.
            seenContIds.clear();
        }
    }
}
