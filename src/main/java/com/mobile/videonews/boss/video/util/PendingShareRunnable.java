/*
 * Replays a share request saved in a PendingShareCallback once binding has succeeded, choosing the
 * ShareUtils method that matches the stored channel. Each branch calls the same public entry point
 * an ordinary caller would use, so the install check (not done for SINA) and the canShare test run
 * again. The share only goes out if the bind has since added the channel's key to the user's
 * society id map; otherwise the request enters the authorization path again. A media value outside
 * the five handled here does nothing.
 */
package com.mobile.videonews.boss.video.util;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

class PendingShareRunnable implements Runnable {

    final PendingShareCallback pending;

    PendingShareRunnable(PendingShareCallback pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        if (pending.media == SHARE_MEDIA.QQ) {
            // An empty or null imagePath selects the overload without an image, which substitutes
            // getShareLogoUrl(), so this path never passes an empty image path on.
            if (TextUtils.isEmpty(pending.imagePath)) {
                ShareUtils.shareToQQ(pending.activity, pending.title, pending.content, pending.url, pending.listener);
            } else {
                ShareUtils.shareToQQ(pending.activity, pending.title, pending.content, pending.url, pending.imagePath, pending.listener);
            }
        } else if (pending.media == SHARE_MEDIA.QZONE) {
            if (TextUtils.isEmpty(pending.imagePath)) {
                ShareUtils.shareToQZone(pending.activity, pending.title, pending.content, pending.url, pending.listener);
            } else {
                ShareUtils.shareToQZone(pending.activity, pending.title, pending.content, pending.url, pending.imagePath, pending.listener);
            }
        } else if (pending.media == SHARE_MEDIA.SINA) {
            if (TextUtils.isEmpty(pending.imagePath)) {
                ShareUtils.shareToSina(pending.activity, pending.title, pending.content, pending.url, pending.listener);
            } else {
                ShareUtils.shareToSina(pending.activity, pending.title, pending.content, pending.url, pending.imagePath, pending.listener);
            }
        } else if (pending.media == SHARE_MEDIA.WEIXIN) {
            if (TextUtils.isEmpty(pending.imagePath)) {
                ShareUtils.shareToWeixin(pending.activity, pending.title, pending.content, pending.url, pending.listener);
            } else {
                ShareUtils.shareToWeixin(pending.activity, pending.title, pending.content, pending.url, pending.imagePath, pending.listener);
            }
        } else if (pending.media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (TextUtils.isEmpty(pending.imagePath)) {
                ShareUtils.shareToWeixinCircle(pending.activity, pending.title, pending.content, pending.url, pending.listener);
            } else {
                ShareUtils.shareToWeixinCircle(pending.activity, pending.title, pending.content, pending.url, pending.imagePath, pending.listener);
            }
        }
    }
}
