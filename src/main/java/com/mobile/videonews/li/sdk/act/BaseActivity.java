/*
 * Gives an Activity a fixed lifecycle skeleton in which each Android callback first calls the
 * superclass and then exactly one abstract hook, so subclasses only fill in the hooks. onCreate
 * runs them in a set order: handleIntent, then the swipe-back page setup, then initView, initData
 * and initListeners. The swipeBackHelper field is written in onCreate and read again in onResume.
 * Back presses go only to handleBackPress.
 */
package com.mobile.videonews.li.sdk.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

public abstract class BaseActivity extends Activity {

    protected final String className = BaseActivity.class.getSimpleName();
    protected SwipeBackPage swipeBackHelper;


    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 处理数据
     */
    public abstract void handleIntent(Intent intent);

    /**
     * 获取或刷新数据
     */
    public abstract void initData();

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

    /**
     * Resolves the string resource first, so an unknown id throws Resources.NotFoundException
     * before any toast is shown.
     */
    protected void showToastRes(int res) {
        showToast(getResources().getString(res));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not invoked, so the activity closes only if
        // handleBackPress closes it, for example by calling finish.
        handleBackPress();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so handleIntent may only read the intent and store state
        // for the hooks that follow.
        handleIntent(getIntent());
        SwipeBackHelper.d(this);
        // The page built by this chain is kept in swipeBackHelper so that onResume can check its
        // position later.
        swipeBackHelper = SwipeBackHelper.c(this)
                .b(true)
                .f(true)
                .d(300)
                .b(1.0F);

        // Order matters here: initData and initListeners may rely on the views that initView
        // creates.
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
        // Any x at or below zero is set to 0, so a page left shifted to the left is put back in
        // place before resumeWork runs. For example, x = -12 becomes 0, while x = 40 is left as it
        // is.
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
}
