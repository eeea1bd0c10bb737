/*
 * Handles a tapped push notification. The body extra is parsed into a UMessage, its custom field
 * is turned into a ThirdMessageBean, and the bean is routed to the running main screen or through
 * a fresh StartAty launch. When c_2.a returns true for the MainActivity class name, Lollipop and
 * later post the bean on RxBus under PUSH_MAIN_FRAG_HOME and older versions forward it through
 * ActivityRouter. Otherwise every activity in the list from c_2.a() is finished first. The
 * activity finishes itself at the end of onMessage, also after a parse error.
 */
package com.mobile.videonews.boss.video.act.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.StartAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:裸Activity用于点击系统推送通知栏后开启不同Activity
 */

public class MiPushAty extends UmengNotifyClickActivity {
    private static String TAG = "MiPushAty";

    /**
     * Logs, fades out and finishes each activity in the returned list, then clears that list.
     */
    private static void finishAllActivities() {
        List<Activity> activities = c_2.a();
        for (Activity a : activities) {
            Logger2.error(TAG, "FINISH ACT=" + a.getClass().getName());
            a.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            a.finish();
        }
        activities.clear();
    }

    /**
     * Shows the toast through runOnUiThread, so it works from whichever thread calls it.
     */
    private void showOpenError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MiPushAty.this, "打开应用异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        LiVideoApplication.getInstance2().recordBackgroundTime();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try {
            // A null or empty body shows the error toast, and malformed JSON does the same through
            // the catch block.
            if (body != null && !body.equals("")) {
                final UMessage msg = new UMessage(new JSONObject(body));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ThirdMessageBean bean = ThirdMessageBean.toBean(msg.custom);
                        // If toBean gives null, nothing is routed and only the final finish runs.
                        if (null != bean) {
                            if (c_2.a("com.mobile.videonews.boss.video.act.main.MainActivity")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Logger2.error(TAG,"ISaPP= isHasActivity1");
                                    RxBus.get().post("PUSH_MAIN_FRAG_HOME", bean);
                                } else {
                                    Logger2.error(TAG,"ISaPP= isHasActivity2");
                                    ActivityRouter.forwardByType(MiPushAty.this,bean.getFwType(), bean.getLinkType(), bean.getUrl(), bean.getId(),true,false, bean.getBundle());
                                }
                            } else {
                                finishAllActivities();
                                Intent pintent = new Intent(MiPushAty.this, StartAty.class);
                                // StartAty receives the bean under the key ThridMessageBean,
                                // together with StartAppType 3.
                                pintent.putExtra("ThridMessageBean", bean);
                                pintent.putExtra("StartAppType",3);
                                pintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(pintent);
                            }

                        }
                    }
                });


            } else {
                showOpenError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showOpenError();
        }
        // This is queued after the routing runnable, so on the UI thread this screen finishes only
        // after the message has been routed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

}
