package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's share request (not served). There is no platform server:
 * share() hands the share to the platform's client app on the device as an ACTION_SEND intent
 * (package = the client's; a web page as subject = title and text = description and url, an
 * image as stream, withText as text). Reports arrive on the main thread: onStart, then onResult
 * once the client has it, or onError when the client app is missing.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        final Intent send = buildIntent();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(target);
                }
                try {
                    activity.getPackageManager().getPackageInfo(target.getClientPackage(), 0);
                    activity.startActivity(send);
                } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
                    if (callback != null) {
                        callback.onError(target, new IllegalStateException(target + " client is not installed", e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult(target);
                }
            }
        });
    }

    private Intent buildIntent() {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.getClientPackage()).setType("text/plain");
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.getUrl());
        } else if (media instanceof UMImage) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, ((UMImage) media).toUri());
        }
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        return send;
    }
}
