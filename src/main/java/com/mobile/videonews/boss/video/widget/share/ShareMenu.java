/*
 * Routes list items, tags and content cards to the share popup. Each entry point drops null input,
 * takes the item's ShareInfo and calls showShare, with shareFrom 1 for list items and 3 for tags
 * and cards. showShare and prepareShare create the popup if needed and then replace its share
 * listener. showShare also sets the share type and shows or closes the popup.
 */
package com.mobile.videonews.boss.video.widget.share;

import android.app.Activity;
import android.view.View;

import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.player2.FullscreenListener;

/**
 * Holds one lazily created share popup, reused for every share from this menu; the popup
 * listener is passed to it when it is created.
 */
public class ShareMenu {

    private SharePopupWindow sharePopup;
    private FullscreenListener listener;

    public ShareMenu(FullscreenListener listener) {
        this.listener = listener;
    }

    /**
     * 分享信息项
     */
    public void shareListContent(Activity activity, View v, ListContInfo info, ShareHandler.ShareListener shareListener) {
        if (info == null) {
            return;
        }
        showShare(activity, v, info.getShareInfo(), ShareHandler.SHARE_FROM_VIDEO, shareListener);
    }

    /**
     * Returns null until showShare or prepareShare has created the popup.
     */
    public ShareHandler getShareHandler() {
        return sharePopup != null ? sharePopup.getShareHandler() : null;
    }

    public boolean isSharePopupShowing() {
        return sharePopup != null && sharePopup.isShowing();
    }

    public void shareTag(Activity activity, View v, TagInfo info, ShareHandler.ShareListener shareListener) {
        if (info == null) {
            return;
        }
        showShare(activity, v, info.getShareInfo(), ShareHandler.SHARE_FROM_OTHER, shareListener);
    }

    public void shareContent(Activity activity, View v, ContentCard contentCard, ShareHandler.ShareListener shareListener) {
        if (contentCard == null) {
            return;
        }
        showShare(activity, v, contentCard.getShareInfo(), ShareHandler.SHARE_FROM_OTHER, shareListener);
    }

    /**
     * A null ShareInfo returns before any popup is created. The activity is used only on first
     * creation, so later calls with another activity still use the first one. If the popup is
     * already showing, showContent closes it instead of reopening it.
     */
    private void showShare(Activity activity, View v, ShareInfo shareInfo, int type, ShareHandler.ShareListener shareListener) {
        if (shareInfo == null) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity);
            sharePopup.setPopupListener(listener);
        }
        sharePopup.setShareListener(shareListener);
        sharePopup.setShareType(type);
        sharePopup.showShare(v, shareInfo);
    }

    public void dismissShare() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    /**
     * Gives access to the popup's ShareHandler without showing anything. The handler keeps the
     * share info and shareFrom from the last showShare, and has none on first use, so the caller
     * sets them before calling share.
     */
    public ShareHandler prepareShare(Activity activity, ShareHandler.ShareListener shareListener) {
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity);
            sharePopup.setPopupListener(listener);
        }
        sharePopup.setShareListener(shareListener);
        return sharePopup.getShareHandler();
    }
}
