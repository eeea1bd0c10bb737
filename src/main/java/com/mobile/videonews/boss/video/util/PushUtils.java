package com.mobile.videonews.boss.video.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mobile.videonews.boss.video.act.StartAty;
import com.mobile.videonews.boss.video.act.main.MainActivity;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.cache.VideoSettings;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Push registration and switching, and the hand-over of a pushed or linked message to the app.
 * Push states: 0 not registered, 1 on, 2 registration failed, 3 off, 4 switching on failed,
 * 5 switching off failed.
 */
public class PushUtils {

    private static final String TAG = "PushUtils";

    public static final int STATE_NONE = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_REGISTER_FAILED = 2;
    public static final int STATE_OFF = 3;
    public static final int STATE_ENABLE_FAILED = 4;
    public static final int STATE_DISABLE_FAILED = 5;

    private static int pushState = STATE_NONE;
    private static String deviceToken = "";

    public static int getPushState() {
        return pushState;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Registers for push; once registered, push is switched off again unless autoResume is set.
     */
    public static void initPushAutoResume(Application application, final boolean autoResume) {
        PushAgent.getInstance(application).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                Logger2.error(TAG, "device token " + token);
                deviceToken = token;
                pushState = STATE_ON;
                if (!autoResume) {
                    disablePush();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Logger2.error(TAG, "register failed " + code + " " + message);
                pushState = STATE_REGISTER_FAILED;
            }
        });
    }

    public static void enablePush() {
        PushAgent.getInstance(LiVideoApplication.getInstance2()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                pushState = STATE_ON;
            }

            @Override
            public void onFailure(String code, String message) {
                pushState = STATE_ENABLE_FAILED;
            }
        });
    }

    public static void disablePush() {
        PushAgent.getInstance(LiVideoApplication.getInstance2()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                pushState = STATE_OFF;
            }

            @Override
            public void onFailure(String code, String message) {
                pushState = STATE_DISABLE_FAILED;
            }
        });
    }

    /**
     * Opens what a message link (type|id|url|...) points at: in the running app when the main
     * page is open, otherwise through the start page, which forwards it after the start.
     */
    public static void dispatchPushMessage(Activity activity, String uri, boolean clearTop) {
        ThirdMessageBean bean = ThirdMessageBean.toBean(uri);
        if (bean == null) {
            return;
        }
        if (ActivityRouter.getActivityNames().contains(MainActivity.class.getName())) {
            ActivityRouter.forwardByType(activity, bean.getFwType(), bean.getLinkType(), bean.getUrl(),
                    bean.getId(), clearTop, false, bean.getBundle());
        } else {
            Intent intent = new Intent(activity, StartAty.class);
            intent.putExtra("ThridMessageBean", bean);
            intent.putExtra("StartAppType", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the launcher activity on the app's existing task, which brings that task to the
     * front; StartAty finishes at once when it is not the task's root.
     */
    public static void bringAppToFront(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
