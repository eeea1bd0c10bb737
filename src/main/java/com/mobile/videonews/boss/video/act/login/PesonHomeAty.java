package com.mobile.videonews.boss.video.act.login;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.e_2;
import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.mine.MyMessageAty;
import com.mobile.videonews.boss.video.act.mine.video.VideoNewsFlowAty;
import com.mobile.videonews.boss.video.act.setting.SettingAty;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.net.callback.ProtocolCallback;
import com.mobile.videonews.boss.video.frag.person.PersonHomeFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.boss.video.util.TranslucentUtils;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.PagerSlidingTabStrip5;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.OnTabClickListener;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.ResultCallback;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能:个人主页
 */

public class PesonHomeAty extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView messagePoint;
    private ImageView settingPoint;
    private SimpleDraweeView avatar;
    private RelativeLayout settingLayout;
    private RelativeLayout personInfoLayout;
    private TextView nicknameView;
    private RelativeLayout messageLayout;
    private View videoLayout;
    private ViewPager pager;
    private PagerSlidingTabStrip5 tabStrip;
    private PersonPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    private List<CategoryInfo> categories;
    private ProtocolCallback presenter;
    private DragTopLayout dragLayout;

    private int headerHeight;
    //界面可见的尺寸
    private int contentHeight;
    //屏幕的宽度
    private int screenWidth;

    /**
     * 记录tab当前的位置
     */
    private int currentPage = 0;
    /**
     * 记录该页面的来源，用于处理从启动页面进来的情况
     */
    private int fromStart = 0;

    private OnTabClickListener tabClickListener = new OnTabClickListener() {
        @Override
        public void onTabClick(int position) {
            // Only position -1 is acted on, and it scrolls the fragment now shown to the top. The
            // cast holds because every entry in fragments is a PersonHomeFrag.
            if (position == -1) {
                ((PersonHomeFrag) fragments.get(pager.getCurrentItem())).scrollToTop();
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentPage is the index the drag callbacks and dispatchTouchEvent use to pick the
            // active fragment. It must follow the pager.
            currentPage = position;
            fragments.get(position).lazyLoad();

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_personhome);
    }

    @Override
    public void initData() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        messagePoint = (ImageView) findViewById(R.id.iv_mess_point);
        settingPoint = (ImageView) findViewById(R.id.iv_set_point);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_mess);
        videoLayout = findViewById(R.id.rl_video);
        avatar = (SimpleDraweeView) findViewById(R.id.iv_activity_column_top_log);
        tabStrip = (PagerSlidingTabStrip5) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.page_person);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_set);
        personInfoLayout = (RelativeLayout) findViewById(R.id.rl_activity_column_top);
        nicknameView = (TextView) findViewById(R.id.tv_activity_title);
        dragLayout = (DragTopLayout) findViewById(R.id.drag_top_layout);

        // Reads headerHeight, which handleIntent sets. If this runs before handleIntent,
        // headerHeight is still 0 and nothing is subtracted. The result is passed to every
        // PersonHomeFrag in initListeners.
        contentHeight = ScreenUtils.dp2px(0) - headerHeight;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleIntent(Intent intentFromOther) {
        screenWidth = ScreenUtils.getScreenWidth();
        // Computed here, before the views exist, because contentHeight in initData subtracts it.
        // The width is taken without 30dp, halved, then scaled to 16:9. With screenWidth 1080 and
        // dp2px(30) at 90: 990 / 2 = 495, 495 / 16 × 9 = 278.4, stored as 278.
        headerHeight = (int) ((screenWidth - ScreenUtils.dp2px(30)) / 2 / 16.0F * 9.0F);
        fromStart = intentFromOther.getIntExtra("isStart", 0);
    }

    @Override
    public void releaseResources() {
        // Pairs with the register call in initListeners, so the subscribers stop receiving events
        // after release.
        RxBus.get().unregister(this);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        // Opacity is not restored only on the first resume after arriving with isStart set.
        // fromStart is then cleared, so every later resume restores it.
        if (fromStart == 0) {
            //返回开始
            TranslucentUtils.restoreOpaque(this);
        }
        //置空
        fromStart = 0;
        updateUserInfo();
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void initListeners() {
        RxBus.get().register(this);
        ScreenUtils.setStatusBarStyle(this, true, true);
        ScreenUtils.setStatusBarTextDark(this, false);
        ScreenUtils.setTranslucentStatus(this, true);
        ScreenUtils.setSoftInputAdjust(this, true, false);
        c_2.c(this).c(true).a(new e_2() {

            @Override
            public void a() {

            }

            @Override
            public void a(float fractionAnchor, int fractionScreen, boolean isOut) {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {
                // Makes the window translucent from this swipe-back callback; resumeWork turns it
                // opaque again.
                TranslucentUtils.makeTranslucent(PesonHomeAty.this);
            }
        });

        backButton.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

        // Hidden here, so the rl_video branch in onClick runs only if this view is made visible
        // again.
        videoLayout.setVisibility(View.GONE);
        pagerAdapter = new PesonHomeAty.PersonPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<BaseFragment>();
        categories = new ArrayList<CategoryInfo>();
        //设置默认页卡
        CategoryInfo categoryInfo2 = new CategoryInfo();
        categoryInfo2.setCategoryId("2");
        categoryInfo2.setName(AppUtils.getStringFormatted(R.string.person_home_collect));
        categories.add(categoryInfo2);

        CategoryInfo categoryInfo1 = new CategoryInfo();
        categoryInfo1.setCategoryId("1");
        categoryInfo1.setName(AppUtils.getStringFormatted(R.string.person_home_like));
        categories.add(categoryInfo1);

        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setCategoryId("0");
        categoryInfo.setName(AppUtils.getStringFormatted(R.string.person_home_his));
        categories.add(categoryInfo);


        // Order must match the categories list above (2, 1, 0), since the adapter reads titles and
        // fragments by the same position.
        fragments.add(PersonHomeFrag.newInstance(contentHeight, 2));
        fragments.add(PersonHomeFrag.newInstance(contentHeight, 1));
        fragments.add(PersonHomeFrag.newInstance(contentHeight, 0));

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        tabStrip.setTextColorResource(R.color.li_secondary_assist_text_color);
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp2px(15));
        tabStrip.setHasSlideAnim(false);
        tabStrip.setTitleTabClick(tabClickListener);

        // Adapter is notified before setViewPager so the strip builds its tabs from the three
        // titles already added.
        pagerAdapter.notifyDataSetChanged();
        tabStrip.setViewPager(pager);

        AppUtils.fetchLoginInfo(new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object resultObj) {
                updateUserInfo();
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
        // Only the exact string "0" hides the dot; any other value, null included, shows it.
        if ("0".equals(UnreadMarkManager.getInstance().getAtMeMark2())) {
            messagePoint.setVisibility(View.INVISIBLE);
        } else {
            messagePoint.setVisibility(View.VISIBLE);
        }

        // Dot is hidden only when there is no suggestion mark and no update is available.
        if ("0".equals(UnreadMarkManager.getInstance().getSuggestMark2()) && !AppUtils.isUpdateAvailable(this,false)) {
            settingPoint.setVisibility(View.INVISIBLE);
        } else {
            settingPoint.setVisibility(View.VISIBLE);
        }
        // Fills the header from the cached user at once. fetchLoginInfo calls it again when its
        // result arrives.
        updateUserInfo();
        // Must come after fragments are filled, since the drag callbacks index into that list.
        setupDragTopLayout(0);
    }

    private void updateUserInfo() {
        UserInfo userInfo = LiVideoApplication.getInstance2().getUserInfo2();
        // With no logged-in user, the avatar falls back to the default head image and the nickname
        // is cleared.
        if (userInfo == null) {
            DraweeImageLoader.loadImageSized(avatar, "", R.drawable.head_def_user, com.mobile.videonews.li.sdk.util.AppUtils.getColor2(R.color.li_common_white));
            nicknameView.setText("");
            return;
        }
        DraweeImageLoader.loadImageSized(avatar, userInfo.getPic(), R.drawable.head_def_user, com.mobile.videonews.li.sdk.util.AppUtils.getColor2(R.color.li_common_white));
        nicknameView.setText(userInfo.getNickname());
    }

    private void setupDragTopLayout(int currentPosition) {
        dragLayout.d(false).a(currentPosition).a
                (new DragTopLayout.j_2() {
                    @Override
                    public void a(float percent) {
                        super.a(percent);
                        // Fragment height scales from 80% when percent is 0 to 100% when percent
                        // is 1. For example, percent 0.5 and contentHeight 1000 give rate 0.9 and
                        // height 900.
                        float totalY = 0.2f * percent;
                        float currentRate = 0.8f + totalY;
                        for (int i = 0; i < fragments.size(); i++) {
                            ((PersonHomeFrag) fragments.get(i)).onPageChanged(((Float) (contentHeight * currentRate)).intValue());
                        }
                        // Exact float comparison, so only the end points change the expanded flag.
                        // Values in between leave it as it was.
                        if (percent == 0) {
                            ((PersonHomeFrag) fragments.get(currentPage)).setPullToRefreshEnabled(false);
                        } else if (percent == 1) {
                            ((PersonHomeFrag) fragments.get(currentPage)).setPullToRefreshEnabled(true);
                        }
                    }

                    @Override
                    public void a(DragTopLayout.i_2 state) {
                        super.a(state);
                        if (DragTopLayout.i_2.EXPANDED == state) {
                            ((PersonHomeFrag) fragments.get(currentPage)).setPullToRefreshEnabled(true);
                        } else {
                            ((PersonHomeFrag) fragments.get(currentPage)).setPullToRefreshEnabled(false);
                        }

                        if (DragTopLayout.i_2.EXPANDED == state || DragTopLayout.i_2.COLLAPSED == state) {
                            ((PersonHomeFrag) fragments.get(currentPage)).setDragLocked(false);
                        } else if (DragTopLayout.i_2.SLIDING == state) {
                            ((PersonHomeFrag) fragments.get(currentPage)).setDragLocked(true);
                        }

                    }
                });
    }

    /**
     * 将事件分发到当前fragment中
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        f_2.a(PesonHomeAty.this, ev, pager);
        // The current fragment sees each event first. If it returns true, super.dispatchTouchEvent
        // is skipped and the views never get the event.
        if (((PersonHomeFrag) fragments.get(currentPage)).handleTouch(ev) || super.dispatchTouchEvent(ev))
            return true;
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mess:
                startActivity(new Intent(this, MyMessageAty.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                messagePoint.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_back:
                handleBackPress();
                break;
            case R.id.rl_video:
                Intent intent = new Intent(this, VideoNewsFlowAty.class);
                intent.putExtra("isStart", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.rl_set:
                startActivity(new Intent(this, SettingAty.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                settingPoint.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_activity_column_top:
                startActivity(new Intent(this, PersonInfoAty.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            default:
                break;
        }
    }

    /**
     * 1.要接受在首页发出的登出的通知
     * 2.或者首页点了也要走
     */
    @Subscribe(tags = {@Tag("MAIN_FRAG_HOME"), @Tag("SETTING_LOGIN_OUT")})
    public void rxBusLoginOut(Object object) {
        findViewById(R.id.ll_person_root).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.ll_person_root).setVisibility(View.GONE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Root hidden and window alpha set to 0 so nothing is seen during the 50 ms before finish.
        // finish runs with no_anim so no transition shows either.
        lp.alpha = 0f;
        getWindow().setAttributes(lp);
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
            }
        }, 50);
    }

    /**
     * 更新@我的
     */
    @Subscribe(tags = {@Tag("REPLAY_ME_MARK")})
    public void rxBusReplayMe(Object object) {
        // Returns early if the event arrives before initData has bound the views.
        if (messagePoint == null) {
            return;
        }
        if ("0".equals(UnreadMarkManager.getInstance().getAtMeMark2())) {
            messagePoint.setVisibility(View.INVISIBLE);
        } else {
            messagePoint.setVisibility(View.VISIBLE);
        }
    }

    class PersonPagerAdapter extends FragmentPagerAdapter1 {
        public PersonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // pagerAdapter is built before fragments is assigned, so a count asked for then is 0.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }

    public void setDragEnabled(boolean isEnable) {
        // dragLayout is bound in initData; calls before that are ignored.
        if (dragLayout != null) {
            dragLayout.c(isEnable);
        }
    }
}
