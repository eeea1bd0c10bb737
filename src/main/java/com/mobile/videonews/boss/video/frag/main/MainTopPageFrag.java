/*
 * Hosts a tab strip over a ViewPager whose pages are built from the cached category list, plus
 * top-bar buttons for the personal page and search. initListener finds the views, and initData
 * must come after it because it uses them: it registers with RxBus (undone in onDestroy), wires
 * the clicks, builds the pages and binds adapter, pager and tab strip. Visibility is passed down,
 * with lazyLoad and onInvisible going to the current page and a page change calling onInvisible on
 * every other page. The three pull-header calls MainFrag forwards through setHeaderCallback end up
 * here and set the top bar's alpha.
 */
package com.mobile.videonews.boss.video.frag.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chanven.lib.cptr.header.a_2;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.cache.CategoryCache;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.CategoryInfo;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.OnTabClickListener;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.PagerSlidingTabStrip8;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This top bar hosts the tab strip and the pages. Page 0 is always the MainFrag, page 1 the
 * FollowFrag, and each later page is one category.
 */
public class MainTopPageFrag extends BaseFragment implements a_2 {

    /**
     * The adapter hands out exactly these fragment instances; the list stays null when the
     * category cache returns null, and getCount then reports 0.
     */
    private ContentPagerAdapter pagerAdapter;
    private List<PlayFrag> pageFragments;
    private List<CategoryInfo> categories;

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_main_top_page;
    }

    public void onDataEmpty() {

    }

    /**
     * Each category page gets arguments built from its id, so id "7" gives pageType
     * "page_category_7", adCacheType "ADCacheCategory_7" and adCachePop "ADCacheCategoryPop_7".
     */
    private void initPages() {
        categories = CategoryCache.getInstance().getCategoryList();
        if (categories == null) {
            return;
        }
        pageFragments = new ArrayList<>();
        MainFrag mainFrag = new MainFrag();
        // Only the home feed page is given this fragment as its header callback, so only its pull
        // gestures fade the top bar.
        mainFrag.setHeaderCallback(this);
        pageFragments.add(mainFrag);
        pageFragments.add(new FollowFrag());
        for (CategoryInfo category : categories) {
            CategoryPageFrag categoryPageFrag = new CategoryPageFrag();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", category.getCategoryId());
            bundle.putString("pageType", "page_category_" + category.getCategoryId());
            bundle.putString("adCacheType", "ADCacheCategory_" + category.getCategoryId());
            bundle.putString("adCachePop", "ADCacheCategoryPop_" + category.getCategoryId());
            categoryPageFrag.setArguments(bundle);
            pageFragments.add(categoryPageFrag);
        }

    }

    private View topBarView;
    private ImageView userButton;
    private ImageView searchButton;
    private PagerSlidingTabStrip8 tabStrip;
    private ViewPager viewPager;
    private View topShadowView;
    private ImageView userRedDot;

    /**
     * A hides the top bar completely and L makes it fully opaque again.
     */
    @Override
    public void A() {
        topBarView.setAlpha(0);
    }

    @Override
    public void L() {
        topBarView.setAlpha(1);
    }

    @Override
    public void b(int range, int max) {
        // Float division: range 20 of max 100 gives 0.8 - 0.2 = 0.6, range 0 gives 0.8, and the
        // bar reaches 0 when range is 0.8 of max.
        float alpha = 0.8f - (range * 1.0f) / max;
        topBarView.setAlpha(alpha);
    }

    @Override
    public void initListener() {
        topBarView = findViewById(R.id.rl_frag_main_top);
        topShadowView = findViewById(R.id.view_top);
        userButton = (ImageView) findViewById(R.id.btn_tab_user);
        userRedDot = (ImageView) findViewById(R.id.bt_user_point);
        searchButton = (ImageView) findViewById(R.id.btn_tab_search);

        tabStrip = (PagerSlidingTabStrip8) findViewById(R.id.indicator);
        tabStrip.setTextColorResource(R.color.li_assist_text_color);
        viewPager = (ViewPager) findViewById(R.id.content_viewpager);
    }

    @Override
    public void lazyLoad() {
        if (viewPager != null) {
            PlayFrag frag = pageFragments.get(viewPager.getCurrentItem());
            frag.lazyLoad();
        }
    }

    @Override
    public void onInvisible() {
        if (viewPager != null) {
            PlayFrag frag = pageFragments.get(viewPager.getCurrentItem());
            frag.onInvisible();
        }
    }

    /**
     * Compares the one-based position with the page count, so with 5 pages only index 4 gives 5 ==
     * 5 and returns true.
     */
    public  boolean isLastPageSelected(){
        if (viewPager != null && pagerAdapter!=null) {
            int position = viewPager.getCurrentItem()+1;
            int count = pagerAdapter.getCount();
            if(position==count){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Tests the fragment's type rather than index 0.
     */
    public  boolean isMainPageSelected(){
        if (viewPager != null && pageFragments!=null) {
            PlayFrag frag = pageFragments.get(viewPager.getCurrentItem());
            if (frag instanceof MainFrag) {
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Reached from the tab strip when its listener reports index -1.
     */
    public void scrollToTopCurrent() {
        PlayFrag frag = pageFragments.get(viewPager.getCurrentItem());
        frag.scrollToTopAndRefresh();
    }


    public void selectPage(int index) {
        if (viewPager != null) {
            // Selection goes through the tab strip, which initData binds to viewPager.
            tabStrip.setCurrentItem(index);
        }
    }

    @Override
    public void initData() {
        RxBus.get().register(this);

        // The shadow view is made full screen height, and its empty click listener makes it
        // clickable, so it takes taps instead of letting them reach views beneath.
        ViewLayoutUtils.setSize(topShadowView, -1, ScreenUtils.getScreenHeight());
        ViewLayoutUtils.setTopMarginWithStatusBar(topBarView, 0.0F);

        topShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        topBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityRouter.checkLogin(getActivity(), "1")) {
                    ActivityRouter.openPersonHome(getActivity());
                }
                // The red dot is hidden and the unread count reset on every tap, even when
                // checkLogin fails and the personal page does not open.
                userRedDot.setVisibility(View.INVISIBLE);
                UnreadMarkManager.getInstance().setTotalMarkCount(0);
            }
        });
        // The dot is shown when there are unread marks or an update is available.
        if (UnreadMarkManager.getInstance().getTotalMarkCount()!=0||AppUtils.isUpdateAvailable(getActivity(),false)){
            userRedDot.setVisibility(View.VISIBLE);
        }else{
            userRedDot.setVisibility(View.INVISIBLE);
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openSearchPage(getActivity());
            }
        });
        tabStrip.setTitleTabClick(new OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                if (index == -1) {
                    scrollToTopCurrent();
                }
            }
        });

        // Pages must exist before the adapter is set, since getCount reads pageFragments, and an
        // offscreen limit equal to the page count keeps every page alive once it has been created.
        initPages();
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp2px(20));
        tabStrip.setViewPager(viewPager);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page except the newly selected one gets onInvisible; nothing here starts
                // loading the selected page.
                for (int i = 0; i < pageFragments.size(); i++) {
                    if (i != position) {
                        pageFragments.get(i).onInvisible();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    public class ContentPagerAdapter extends FragmentPagerAdapter1 {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public String getItemTag(int position) {
            return "";
        }

        @Override
        public int getItemPosition(final Object item) {
            // POSITION_NONE makes ViewPager treat every page as changed when the adapter is
            // notified, so pages are re-created.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles for the first two pages are fixed: the home title literal and the follow
            // string resource.
            if (position == 0) {
                return "首页";
            } else if (position == 1) {
                return getString(R.string.follow);
            } else {
                // Titles after the second map to categories shifted by two. An index out of range
                // gives an empty title.
                int index = position - 2;
                if (categories != null && index > -1 && index < categories.size()) {
                    return categories.get(index).getName();
                }
            }
            return "";
        }
    }

}
