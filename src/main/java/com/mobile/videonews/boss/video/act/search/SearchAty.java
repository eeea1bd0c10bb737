/*
 * Hosts the search screen: initView inflates the layout, and initListeners styles the status bar
 * and soft input, then shows a single SearchNorFrag in the content container. A back press hides
 * the keyboard. If the fragment is in search mode 1, it is returned to normal mode; otherwise the
 * activity finishes with a fade animation. The lifecycle work hooks are empty.
 */
package com.mobile.videonews.boss.video.act.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.frag.search.SearchNorFrag;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class SearchAty extends BaseFragmentActivity{

    /**
     * Created lazily by the first showNorFragment call and kept after that; it stays null until
     * initListeners runs, which is why handleBackPress checks it.
     */
    private SearchNorFrag norFragment = null;

    /**
     * 显示normal列表界面
     */
    private void showNorFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The fragment is added only once, so a repeated call reuses the same instance instead of
        // stacking duplicates in layout_content.
        if (norFragment == null) {
            norFragment = SearchNorFrag.newInstance();
            transaction.add(R.id.layout_content, norFragment);
        }

        // 显示normal界面
        transaction.show(norFragment);
        // lazyLoad is called directly, before the transaction commits, on every show.
        norFragment.lazyLoad();

        transaction.commit();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void handleBackPress() {
        AppUtils.hideKeyboard(this);
        // Back is handled in two steps: from mode 1 it first returns to normal mode, and only a
        // later press in any other mode closes the activity.
        if (norFragment != null && norFragment.getSearchMode()== 1) {
            // 重置到普通模式
            norFragment.resetToNormal();
        } else{
            finish();
            overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
        }
    }

    @Override
    public void initListeners() {
        // 状态栏半透明
        ScreenUtils.setStatusBarStyle(SearchAty.this, true, false);
        // 状态栏字色
        ScreenUtils.setStatusBarTextDark(SearchAty.this, false);
        // 状态栏背景色
        ScreenUtils.setTranslucentStatus(SearchAty.this, true);
        // 软键盘适配
        ScreenUtils.setSoftInputAdjust((Context) SearchAty.this, true, false);
        // 支持滑动返回
        c_2.c(SearchAty.this).c(true);
        // 创建normal列表界面
        showNorFragment();
    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * 设置是否支持滑动返回
     *
     * @param swipeBackEnabled
     */
    public void setSwipeBackEnabled(boolean swipeBackEnabled) {
        // Passes the flag through the same call chain that initListeners uses with true; the
        // method is public so the setting can be changed after startup.
        c_2.c(SearchAty.this).c(swipeBackEnabled);
    }

}
