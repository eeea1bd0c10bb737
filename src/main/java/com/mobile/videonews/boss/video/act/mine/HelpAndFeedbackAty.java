/*
 * Shows help content as a two-page tabbed pager, with a question page and a feedback page, plus an
 * overlay container that hosts a RichTextDetailFrag opened from the publish button. initListeners
 * builds the page list, the adapter and the tab strip, and selecting a page triggers that page's
 * lazyLoad. The overlay is created on demand and torn down by closeRichText, which can reload the
 * feedback page. While the overlay exists, back presses and activity results go to it instead of
 * closing the activity.
 */
package com.mobile.videonews.boss.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.f_2;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.cache.UnreadMarkManager;
import com.mobile.videonews.boss.video.frag.mine.HelpFeedBackFrag;
import com.mobile.videonews.boss.video.frag.mine.HelpQuestionFrag;
import com.mobile.videonews.boss.video.frag.mine.RichTextDetailFrag;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.FragmentPagerAdapter1;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.OnTabClickListener;
import com.mobile.videonews.boss.video.widget.slidingTabStrip.PagerSlidingTabStrip7;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedbackAty extends BaseFragmentActivity implements View.OnClickListener{

    private ImageView backButton;
    private PagerSlidingTabStrip7 tabStrip;
    private ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    private RelativeLayout publishLayout;
    /**
     * Built in initListeners. The order matters: position 0 is the question page and position 1
     * the feedback page, which the dot rule and the publish button's setCurrentItem(1) both rely
     * on.
     */
    private List<BaseFragment> pageFragments;
    /**
     * Set when the publish button adds the overlay and cleared by closeRichText.
     */
    private RichTextDetailFrag richTextFrag;
    private FragmentManager fragmentManager;
    private FrameLayout richTextContainer;
    /**
     * Kept so closeRichText can reload the feedback list after the overlay closes.
     */
    private HelpFeedBackFrag feedbackFrag;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback_help);
    }

    @Override
    public void initData() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        tabStrip = (PagerSlidingTabStrip7) findViewById(R.id.indicator_activity_collect);
        viewPager = (ViewPager) findViewById(R.id.viewpager_activity_collect);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_layout_topic_publish);
        richTextContainer = (FrameLayout) findViewById(R.id.content_help_richtext);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void handleBackPress() {
        // While the overlay is open, back is passed to it with handleClose(true) instead of
        // finishing the activity.
        if(richTextFrag != null){
            richTextFrag.handleClose(true);
        }else{
            finish();
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        // Reapplies the status bar style each time the activity comes back to the front.
        ScreenUtils.setStatusBarStyle(this,true,true);
    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void initListeners() {
        ScreenUtils.setStatusBarStyle(this,true,true);
        ScreenUtils.setStatusBarTextDark(this,false);
        ScreenUtils.setTranslucentStatus(this,true);
        ScreenUtils.setSoftInputAdjust((Context) this,true,false);
        // Called with true here and in closeRichText, and with false when the overlay opens.
        c_2.c(this).c(true);
        backButton.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        pageFragments = new ArrayList<BaseFragment>();

        pageFragments.add(HelpQuestionFrag.newInstance());
        feedbackFrag = HelpFeedBackFrag.newInstance();
        pageFragments.add(feedbackFrag);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages' fragments alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setShouldExpand(true);

        tabStrip.setTitleTabClick(new OnTabClickListener() {

            @Override
            public void onTabClick(int defaultAction) {

                if(defaultAction == viewPager.getCurrentItem()) {
                } else{

                }

            }
        });
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // A page loads its data only when selected, through lazyLoad on the fragment at
                // that position; onPageSettled is then called 500 ms later.
                pageFragments.get(position).lazyLoad();
                tabStrip.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onPageSettled(position);
                    }
                }, 500);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the feedback page, then adds the overlay only when none exists, so
                // repeated clicks never add a second one.
                c_2.c(HelpAndFeedbackAty.this).c(false);
                viewPager.setCurrentItem(1);
                if(richTextFrag==null){
                    richTextContainer.setVisibility(View.VISIBLE);
                    richTextFrag = RichTextDetailFrag.newInstance("");
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.content_help_richtext, richTextFrag);
                    transaction.commit();
                }
            }
        });



        tabStrip.setTextColorResource(R.color.li_secondary_assist_text_color);
        tabStrip.setTabPaddingLeftRight(ScreenUtils.dp2px(24));
        tabStrip.setHasSlideAnim(false);
        tabStrip.setTextSize(14);
    }



    public void refreshTabs(){
        tabStrip.rebuildTabs();
    }


    private void onPageSettled(int position){

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hands every event, along with the pager, to f_2.a before normal dispatch; its result is
        // not used.
        f_2.a(this, ev, viewPager);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(richTextFrag!=null){
            // Results reach the overlay fragment only while it exists.
            richTextFrag.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                handleBackPress();
                break;
        }
    }

    /**
     * Reverses the publish click. It hides the container and removes and clears the overlay, so
     * the next click creates a new one. With isRefresh true it also reloads the feedback page
     * through loadData(true). With no overlay it only hides the container and, if asked,
     * refreshes.
     */
    public void closeRichText(boolean isRefresh){
        c_2.c(this).c(true);
        richTextContainer.setVisibility(View.GONE);
        if(richTextFrag !=null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(richTextFrag);
            transaction.commit();
            richTextFrag = null;
        }
        if(isRefresh) {
            if(feedbackFrag != null) {
                feedbackFrag.loadData(true);
            }
        }
    }

    /**
     * Serves pageFragments by position, with titles from the help_feedback string array. The array
     * needs an entry for each page, or getPageTitle throws.
     */
    class HelpPagerAdapter extends FragmentPagerAdapter1 implements PagerSlidingTabStrip7.TabDotProvider {
        private String[] titles = BaseApplication.getInstance().getResources().getStringArray(R.array.help_feedback);

        public HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public boolean shouldShowDot(int position) {
            // Only position 1 can show a dot, and only when the suggest mark is anything other
            // than "0". For example, "3" shows the dot and "0" hides it.
            if(position == 0) return false;
            if(position == 1) return !UnreadMarkManager.getInstance().getSuggestMark2().equals("0");
            return false;
        }

        @Override
        public int getCount() {
            // Returns 0 until initListeners has built the list, so the adapter shows no pages
            // before that.
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
