/*
 * Personal page screen that shows a user's content in UserFrag, inside the frame container of
 * activity_tag. handleIntent stores the "userId" extra; initListeners adds the fragment once,
 * passes the id under "FollowId" and starts the first load from the fragment's ready callback.
 * Most lifecycle and player callbacks are empty or only delegate to PlayActivity, and finish
 * slides the screen out to the right.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.frag.detail.BaseUserFrag;
import com.mobile.videonews.boss.video.frag.detail.UserFrag;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 个人页
 */
public class UserActivity extends PlayActivity {

    private UserFrag userFrag;

    /**
     * Stays empty when the intent has no extras; getString returns null if the bundle lacks
     * "userId".
     */
    private String userId = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_tag);
    }

    @Override
    public void initData() {

    }


    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        ScreenUtils.setStatusBarStyle(UserActivity.this, true, false);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }


    @Override
    protected boolean isRotationLocked() {
        return super.isRotationLocked();
    }

    @Override
    protected RelativeLayout getPopBgContainer() {
        // layout_root must be a RelativeLayout, or the cast throws ClassCastException.
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            userId= bundle.getString("userId");
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (swipeBackHelper != null) {
            swipeBackHelper.c(true);
        }
        if (fullscreenLayout != null) {
            fullscreenLayout.removeAllViews();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added only on the first call; later calls reuse the fragment and replace its callback
        // and arguments.
        if (userFrag == null) {
            userFrag = new UserFrag();
            transaction.add(R.id.frame, userFrag);
        }
        // The first load waits for the fragment's ready signal instead of starting here.
        userFrag.setReadyCallback(new BaseUserFrag.ReadyCallback() {
            @Override
            public void onReady() {
                // Re-checked when the callback runs, since the field is read at that time rather
                // than captured now.
                if (userFrag != null) {
                    userFrag.loadFirstData();
                }
            }
        });
        Bundle bundle = new Bundle();
        // The user id goes to the fragment under the key "FollowId"; it may be empty or null, as
        // handleIntent left it.
        bundle.putString("FollowId", userId);
        userFrag.setArguments(bundle);
        transaction.show(userFrag);
        // commit is asynchronous, so the fragment attaches after this method returns.
        transaction.commit();

    }

    @Override
    public void attachView(ViewGroup playerLayout, int width, int height) {
        super.attachView(playerLayout, width, height);
    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onProgress(long progress, long duration, int bufferPercentage) {

    }

    @Override
    public void onPlayStateChanged(PlayerTypes.PlayStatus status) {

    }
}
