/*
 * Provides the same lifecycle skeleton on AppCompatActivity: each callback calls super and then
 * one abstract hook. Unlike BaseActivity, onCreate builds the swipe-back page before handleIntent,
 * so handleIntent can already use swipeBackHelper. It also intercepts startActivityForResult.
 * Before each such launch it may post MAIN_CLOSE_VIDEO on RxBus. It may also pass the target's
 * class name to AppUtils.finishActivityByName. shouldCloseVideo and shouldTrackIntent are the two
 * overridable switches, and both default to true.
 */
package com.mobile.videonews.li.sdk.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.mobile.videonews.li.sdk.util.AppUtils;

/**
 * Base的父类
 *
 */

public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Uses the runtime class, so each subclass gets its own simple name here.
     */
    protected final String className = this.getClass().getSimpleName();
    protected SwipeBackPage swipeBackHelper;


    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 处理数据
     */
    public abstract void initData();

    /**
     * Override this to return false when launching another activity must not post the close-video
     * event; it is checked on every startActivityForResult call.
     */
    public boolean shouldCloseVideo(){
        return true;
    }


    public abstract void handleBackPress();

    public abstract void releaseResources();

    public abstract void pauseWork();

    public abstract void restartWork();

    public abstract void resumeWork();

    public abstract void startWork();

    public abstract void stopWork();
    /**
     * 初始化监听器
     */
    public abstract void initListeners();

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int res) {
        showToast(getResources().getString(res));
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public abstract void handleIntent(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.d(this);
        // Configured before handleIntent, unlike in BaseActivity, so every hook called from
        // onCreate sees a non-null swipeBackHelper.
        swipeBackHelper = SwipeBackHelper.c(this)
                .b(true)
                .f(true)
                .d(300)
                .b(1.0F);
        handleIntent(getIntent());
        initView();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.e(this);
        releaseResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWork();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.f(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restartWork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clamps an x at or below zero to 0 before resumeWork; for example, -12 becomes 0 and 40
        // is left unchanged.
        if (swipeBackHelper != null && swipeBackHelper.c().getX() <= 0) {
            swipeBackHelper.c().setX(0);
        }
        resumeWork();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startWork();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopWork();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if(shouldCloseVideo()){
            // Posts under the MAIN_CLOSE_VIDEO tag with a plain Object as payload, so subscribers
            // are matched by the tag rather than by the event type.
            RxBus.get().post("MAIN_CLOSE_VIDEO",new Object());
        }
        // shouldTrackIntent is evaluated before the null check, so an override can receive a null
        // intent. Only an intent with a component and a non-empty class name reaches
        // AppUtils.finishActivityByName, and this happens before super starts the new activity.
        if ( shouldTrackIntent(intent) &&  intent != null && intent.getComponent() != null
                && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
            AppUtils.finishActivityByName(intent.getComponent().getClassName());
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 由子类控制是否在startActivityForResult时测量栈
     * 默认true, 测量栈
     */
    protected boolean shouldTrackIntent(Intent intent) {
        return true;
    }
}
