/*
 * Abstract base for detail screens that play video through PlayActivity. handleIntent copies the
 * content id, forwordType and a serialized ListContInfo out of the intent extras. initPlayerViews
 * detaches the player view and puts it, hidden, into playerLayout. initListeners and attachView
 * both call applyOrientation(false), and initListeners also installs a system-UI listener that
 * calls it again two seconds after the system bars come back. finish slides the screen out to the
 * right, and onPageShown and onDetailHidden are empty hooks for subclasses.
 */
package com.mobile.videonews.boss.video.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.base.PlayActivity;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class DetailActivity extends PlayActivity {


    /**
     * Set from the "contId" extra in handleIntent; Bundle.getString returns null when that key is
     * absent, so this can end up null rather than empty.
     */
    protected String contId = "";

    /**
     * Falls back to "1" when the intent carries no "forwordType" extra.
     */
    protected String forwordType = "";


    /**
     * Deserialized from the "ListContInfo" extra; null when that extra is missing.
     */
    protected ListContInfo contInfo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_detail);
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
        // Runs on every resume, after the base resume work, so the status-bar style is set again
        // whenever this screen returns to the front.
        ScreenUtils.setStatusBarStyle(DetailActivity.this, true, false);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }


    @Override
    protected RelativeLayout getPopBgContainer() {
        // The layout_root view in activity_detail must be a RelativeLayout, or this cast throws
        // ClassCastException.
        return (RelativeLayout) findViewById(R.id.layout_root);
    }

    @Override
    protected void initPlayerViews() {
        super.initPlayerViews();

        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }

        playerView.setVisibility(View.GONE);
        // A view can have only one parent and addView throws IllegalStateException otherwise, so
        // the player is detached first.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }

        // When playerLayout is null the player stays detached and hidden.
        if (playerLayout != null) {
            playerLayout.addView(playerView);
        }

    }

    @Override
    protected boolean isRotationLocked() {
        return super.isRotationLocked();
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        contId = bundle.getString("contId");
        forwordType = bundle.getString("forwordType", "1");
        contInfo = (ListContInfo) bundle.getSerializable("ListContInfo");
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

        applyOrientation(false);
        setImmersiveListener(true);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    /**
     * The detail page became visible; subclasses refresh what they host.
     */
    public void onPageShown() {
    }

    /**
     * The detail page was hidden.
     */
    public void onDetailHidden() {
    }

    public void setImmersiveListener(boolean contain) {
        if (contain) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // when the system bars show up again, re-apply the orientation after a delay
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        if (ScreenUtils.isLandscape()) {
                            if (visibility == 0) {
                                // Each qualifying change posts its own runnable, so two changes
                                // within two seconds run applyOrientation(false) twice.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        applyOrientation(false);
                                    }
                                }, 2 * 1000);
                            }
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    applyOrientation(false);
                                }
                            }, 2 * 1000);
                        }

                    }
                }
            });
        } else {
            // Removes the listener so no further re-applies are scheduled; runnables already
            // posted still run.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
    }


    @Override
    public void attachView(ViewGroup rootView, int width, int height) {
        super.attachView(rootView, width, height);
        if (swipeBackHelper != null) {
            swipeBackHelper.c(true);
        }

        // Zeroes position, top and translation so the player starts at the top-left of its new
        // parent, whatever offset it had before.
        playerView.setX(0);
        playerView.setY(0);
        playerView.setTop(0);
        playerView.setTranslationY(0);
        applyOrientation(false);

    }

}
