/*
 * Hosts a two-tab message screen: a ViewPager backed by two MessageFrag pages, with titles taken
 * from a parallel list of CategoryInfo and a PagerSlidingTabStrip7 bound to the pager. initData
 * looks up the views and initListeners then uses them to build the page and title lists, the
 * adapter and the listeners. currentPage is updated on page selection and read by the title click
 * and tab-click handlers to pick which page scrolls to the top. A comment input fragment can be
 * laid over the screen in a container created on first use, and a back press closes that input
 * before it finishes the activity.
 */
package com.mobile.videonews.boss.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.jude.swipbackhelper.f_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.boss.video.frag.mine.MessageFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.OnTabClickListener;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.PagerSlidingTabStrip7;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.KeyboardUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：消息页面
 */

public class MyMessageAty extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private ViewPager pager;
    private TabPagerAdapter adapter;
    private PagerSlidingTabStrip7 tabStrip;
    private TextView loginTitle;
    /**
     * Index of the selected page, kept in step by onPageSelected; it starts at 0 to match the
     * pager's first page.
     */
    private int currentPage = 0;

    /**
     * Pages in tab order; the adapter, the click handlers and the page listener all index into it,
     * so its order must match categories.
     */
    private List<BaseFragment> fragments;

    /**
     * Tab titles, aligned by position with fragments: getPageTitle returns entry i for page i.
     */
    private List<CategoryInfo> categories;

    /**
     * The input overlay that is currently added, or null after hideInputFrag removes it.
     */
    private InputNoPicFrag inputFrag;

    /**
     * Built on the first showCommentInput call and reused after that as the host view for the
     * input fragment.
     */
    private FrameLayout container;

    /**
     * Used as the view id of container so that fragment transactions can target it.
     */
    private final int requestCode = 1001;

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_message);
    }

    @Override
    public void initData() {
        loginTitle = (TextView) findViewById(R.id.tv_login_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        tabStrip = (PagerSlidingTabStrip7) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.page_person);
    }

    @Override
    public void handleBackPress() {
        // hideInputFrag returns true whenever an input overlay was visible, whether it handled the
        // back itself or was removed, so the activity closes only when no overlay is showing.
        if (!hideInputFrag()) {
            finish();
        }
    }


    @Override
    public void releaseResources() {

    }

    @Override
    public void initListeners() {
        ScreenUtils.setStatusBarStyle(this, true, true);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust((Context) this, true, false);
        c_2.c(this).c(true);


        backButton.setOnClickListener(this);
        // The adapter is created while fragments is still null; getCount returns 0 in that case,
        // and the pager only reads it after setAdapter below.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();

        final String category_01 = "0";
        final String category_02 = "1";

        categories = new ArrayList<>();

        CategoryInfo category01 = new CategoryInfo();
        category01.setCategoryId(category_01);
        category01.setName(AppUtils.getStringFormatted(R.string.message_title1));
        categories.add(category01);

        CategoryInfo category02 = new CategoryInfo();
        category02.setCategoryId(category_02);
        category02.setName(AppUtils.getStringFormatted(R.string.message_title2));
        categories.add(category02);

        // Pages are added in the same order as the categories, so page 0 is titled message_title1
        // and page 1 is titled message_title2.
        fragments.add(MessageFrag.newInstance(0));
        fragments.add(MessageFrag.newInstance(1));

        pager.setAdapter(adapter);
        // Registered so that currentPage tracks the selection and the selected page's lazyLoad
        // runs.
        pager.addOnPageChangeListener(pageChangeListener);

        tabStrip.setTextColorResource(R.color.li_secondary_assist_text_color);
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp2px(24));
        tabStrip.setHasSlideAnim(false);
        tabStrip.setTitleTabClick(tabClickListener);
        tabStrip.setTextSize(14);
        // Called after pager.setAdapter, so the strip is bound to a pager that already has both
        // pages.
        tabStrip.setViewPager(pager);

        loginTitle.setOnClickListener(this);
    }

    /**
     * Lets other code rebuild the tabs; whether a tab shows a dot comes from shouldShowDot in
     * TabPagerAdapter.
     */
    public void refreshTabStrip() {
        tabStrip.rebuildTabs();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        f_2.a(this, ev, pager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void onClick(View v) {
        int nId = v.getId();
        switch (nId) {
            case R.id.iv_back:
                handleBackPress();
                break;
            case R.id.tv_login_title:
                // Tapping the title scrolls the selected page to the top; with both pages present,
                // currentPage (0 or 1) is a valid index.
                if (fragments.size() > 1) {
                    ((MessageFrag) fragments.get(currentPage)).scrollToTop();
                }
                break;
        }
    }

    private OnTabClickListener tabClickListener = new OnTabClickListener() {
        @Override
        public void onTabClick(int index) {
            // Only an index of -1 goes on to scroll the current page to the top; any other index
            // returns without doing anything.
            if (index != -1) {
                return;
            }

            switch (currentPage) {
                case 0:
                    ((MessageFrag) fragments.get(0)).scrollToTop();
                    break;
                case 1:
                    ((MessageFrag) fragments.get(1)).scrollToTop();
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            currentPage = index;
            // lazyLoad is called on every selection, including a return to a page that was already
            // visited.
            BaseFragment fragment = fragments.get(index);
            fragment.lazyLoad();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    class TabPagerAdapter extends FragmentPagerAdapter1 implements PagerSlidingTabStrip7.TabDotProvider {

        public TabPagerAdapter(FragmentManager pFm) {
            super(pFm);
        }

        @Override
        public int getCount() {
            // Returns 0 while fragments has not been built yet.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public boolean shouldShowDot(int position) {
            if (position == 0) {// 只有第一个标签需要根据未读标记显示红点
                String atMeMark = UnreadMarkManager.getInstance().getAtMeMark2();
                // The dot shows for any mark other than "0": a mark of "3" shows it and a mark of
                // "0" hides it.
                return !atMeMark.equals("0");
            }
            return false;
        }
    }


    /**
     * 显示评论输入框
     *
     * @param module 模块
     * @param info   评论信息
     */
    public void showCommentInput(int module, CommentInfo info, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // The container is built only once, so it is added to the root layout a single time and
        // reused by later calls.
        if (container == null) {
            container = new FrameLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);
            container.setId(requestCode);
            ViewGroup rootView = (ViewGroup) findViewById(R.id.rl_my_message_root);
            rootView.addView(container);
        }

        // This runs before the visibility check, so swiping stays disabled even when an input is
        // already showing; hideInputFrag enables it again.
        setSwipeEnabled(false);
        // A repeat call while the overlay is visible returns here, so only one input fragment is
        // added at a time.
        if (inputFrag != null && inputFrag.isVisible()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        inputFrag = new InputNoPicFrag();
        inputFrag.setLocationInfo(pageInfo, areaInfo, itemInfo);
        Bundle bundle = new Bundle();
        bundle.putInt("type", module);
        // An empty or null at-id is set to "" before storing; both branches put the same info
        // object into the bundle under "commentInfo".
        if (TextUtils.isEmpty(info.getAtId())) {
            info.setAtId("");
            bundle.putSerializable("commentInfo", info);
        } else {
            bundle.putSerializable("commentInfo", info);
        }

        inputFrag.setArguments(bundle);
        transaction.add(container.getId(), inputFrag);
        transaction.show(inputFrag);
        // lazyLoad is called on the new fragment before the transaction that adds it is committed.
        inputFrag.lazyLoad();
        transaction.commit();
    }

    private boolean hideInputFrag() {
        if (inputFrag != null && inputFrag.isVisible()) {
            // If the input fragment handles the back press it stays; otherwise it is removed, the
            // keyboard is hidden and swiping is enabled again. Both branches return true, so the
            // activity stays open.
            if (inputFrag.onBackPressed()) {
                return true;
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(inputFrag);
                transaction.commit();
                inputFrag = null;
                KeyboardUtils.hideSoftInput(this, container);
                setSwipeEnabled(true);
                return true;
            }
        }
        return false;
    }

    private void setSwipeEnabled(boolean enabled) {
        d_2 page = c_2.a(this);
        if (page != null) {
            page.c(enabled);
        }
    }

}
