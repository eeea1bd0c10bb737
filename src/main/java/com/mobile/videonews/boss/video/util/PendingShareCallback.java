/*
 * Holds a share request while a social-account bind authorization runs, then acts on that
 * authorization's outcome. Cancel and error are passed to the caller's ShareListener on the
 * activity's UI thread, and a null listener is skipped. Success posts a PendingShareRunnable,
 * which replays the stored request through ShareUtils.
 */
package com.mobile.videonews.boss.video.util;

import android.app.Activity;

import com.mobile.videonews.boss.video.cache.SocialLogin;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 授权后绑定操作的回调
 */
class PendingShareCallback implements SocialLogin.LoginCallback {
    final Activity activity;
    final SHARE_MEDIA media;
    final String imagePath;
    final String title;
    final String content;
    final String url;
    final ShareUtils.ShareListener listener;

    PendingShareCallback(Activity activity, SHARE_MEDIA media, String imagePath, String title, String content, String url, ShareUtils.ShareListener listener) {
        this.activity = activity;
        this.media = media;
        this.imagePath = imagePath;
        this.title = title;
        this.content = content;
        this.url = url;
        this.listener = listener;
    }


    @Override
    public void onCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Nothing happens before authorization starts; the request is only acted on once a final
     * outcome arrives.
     */
    @Override
    public void onPreLoad() {

    }

    @Override
    public void onError(String msg) {
        // The message is dropped because ShareListener.onError takes no arguments.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError();
                }

            }
        });
    }

    @Override
    public void onSuccess() {
        // The runnable reads the saved fields from this object, so the retried share runs on the
        // UI thread, as the listener calls above do.
        activity.runOnUiThread(new PendingShareRunnable(this));
    }

}
