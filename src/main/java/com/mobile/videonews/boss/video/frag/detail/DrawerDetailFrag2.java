/*
 * Hosts a horizontal pager for a detail screen. Page 0 is always a vertical detail fragment:
 * VerDetailSelfDataFrag when a tagId argument is present, otherwise VerDetailFrag. Page 1 is a
 * TagFrag2, added only when the content's first tag yields a user id. The fragments list is shared
 * by the adapter, the page listener and the helper methods, which index page 0 and page 1
 * directly. initData uses the viewPager found in initListener and hands playerView and
 * playerListener to the first fragment, so the setters must be called before it. Opening comments
 * on page 0 locks paging, and selecting a page switches the host DetailActivity between immersive
 * and non-full-screen modes.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.li.libaseplayer.base.PlayerCallback;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.DetailActivity;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.widget.ScrollEnableViewPager;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;

public class DrawerDetailFrag2 extends BaseViewPagerFragment {
    private ScrollEnableViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    private ListContInfo contInfo;
    private ArrayList<BasePlayRecyclerFragment> fragments;
    private PlayerCallback playerListener;
    private BaseLiMediaPlayerView playerView;
    private BaseUserFrag userFrag;
    /**
     * Holds -1 until initFragments sets it to 0, then follows onPageSelected. isOnFirstPage and
     * the idle handler read it.
     */
    private int currentPage = -1;

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_drawer2;
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        VerDetailFrag f;
        Bundle extras = new Bundle();
        Bundle argument = getArguments();
        extras.putSerializable("ListContInfo", contInfo);
        // contPosition falls back to -1 when the argument is absent.
        extras.putInt("contPosition", argument.getInt("contPosition", -1));
        extras.putString("pageType", argument.getString("pageType"));
        extras.putBoolean("hasMore", argument.getBoolean("hasMore"));
        extras.putBoolean("startModeCold", argument.getBoolean("startModeCold"));

        String tagId = argument.getString("tagId");

        // A tagId such as "abc" selects VerDetailSelfDataFrag and passes the tagId along. A null
        // or empty tagId selects VerDetailFrag.
        if (!TextUtils.isEmpty(tagId)) {
            extras.putString("tagId", tagId);
            f = new VerDetailSelfDataFrag();
        } else {
            f = new VerDetailFrag();
        }

        f.setArguments(extras);
        f.setPlayListener(playerListener);
        f.setMediaPlayerView(playerView);
        // scrollListener is a field initializer, so it is already non-null by the time initData
        // runs.
        f.setCommentListener(scrollListener);
        fragments.add(f);
        pagerAdapter.notifyDataSetChanged();
        // Marks page 0 as current, so the idle handler and isOnFirstPage treat it as the shown
        // page.
        currentPage = 0;
    }

    @Override
    public void initListener() {
        viewPager = (ScrollEnableViewPager) findViewById(R.id.pager_detail2);
    }

    @Override
    public boolean onBackPressed() {
        // Back on page 1 returns to page 0 first. Otherwise the first fragment may consume the
        // press before the base class does.
        if (isOnSecondPage()) {
            viewPager.setCurrentItem(0);
            return true;
        }
        if (fragments != null && fragments.get(0).onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void initData() {
        contInfo = (ListContInfo) getArguments().getSerializable("ListContInfo");
        pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        initFragments();

        // Only the first tag is used, and only when the content has at least one tag.
        if (contInfo != null && contInfo.getTags() != null && !contInfo.getTags().isEmpty()) {
            ContentCard tagInfo = new ContentCard().fromTagInfo(contInfo.getTags().get(0));
            addTagFragment(tagInfo);
        }
    }

    @Override
    public void loadFirstData() {

    }

    @Override
    public void loadData() {
    }

    public void refreshFirstFragment() {
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        fragments.get(0).resetPlaying();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isViewPagerScrollable() {
        return viewPager != null && viewPager.isScrollEnabled();
    }

    public boolean isFirstFragmentPlaying() {
        // The result is whether the first fragment's comment view is showing. The cast works for
        // both page-0 types because VerDetailSelfDataFrag is assigned to a VerDetailFrag variable.
        return fragments != null && fragments.size() > 0 && ((VerDetailFrag) fragments.get(0)).isCommentShowing();
    }

    public boolean isFirstFragmentFullScreen() {
        if (fragments != null && fragments.size() > 0) {
            // Returns whatever cancelHelpAnimation reports on the first fragment.
            return ((VerDetailFrag) fragments.get(0)).cancelHelpAnimation();
        }

        return false;
    }

    public boolean isOnSecondPage() {
        return viewPager != null && viewPager.getCurrentItem() == 1;
    }

    public boolean isOnFirstPage() {
        // Reads the tracked currentPage rather than the pager, unlike isOnSecondPage.
        return currentPage == 0;
    }

    public void showSecondPage() {
        if (viewPager == null) {
            return;
        }

        // Moves to page 1 only when the tag page was added.
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onInvisible() {

    }

    private class DetailPagerAdapter extends FragmentPagerAdapter {
        DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    VerDetailFrag.CommentToggleListener scrollListener = new VerDetailFrag.CommentToggleListener() {

        @Override
        public void onCommentToggled(boolean show) {
            // Paging is disabled while comments show and re-enabled when they hide.
            setPagerScrollEnabled(!show);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Only once scrolling is idle are the pages other than currentPage sent onInvisible.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Once scrolling settles, every page except the current one is told it is hidden.
                    for (int i = 0; i < fragments.size(); i++) {
                        if (i != currentPage) {
                            fragments.get(i).onInvisible();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentPage) {
                    fragments.get(i).onVisible();
                }
            }

            // A UserFrag page turns immersive mode off and clears full screen. Any other page
            // turns immersive mode on and calls applyOrientation(false). The cast requires the
            // host to be a DetailActivity.
            if (fragments.get(position) instanceof UserFrag) {
                ((DetailActivity) getContext()).setImmersiveListener(false);
                ScreenUtils.setFullScreen(getContext(), false);
            } else {
                ((DetailActivity) getContext()).setImmersiveListener(true);
                ((DetailActivity) getContext()).applyOrientation(false);
            }

        }
    };

    public void setPagerScrollEnabled(boolean enabled) {
        if (viewPager != null) {
            viewPager.setCanScroll(enabled);
        }
    }

    public void updateFirstFragment() {
        if (fragments != null && fragments.size() > 0) {
            ((VerDetailFrag) fragments.get(0)).attachPlayerToContainer();
        }
    }

    private void addTagFragment(ContentCard tagInfo) {
        // A tag without a user id adds no page. The size check caps the pager at two pages, so
        // repeated calls never add a second tag page.
        if (TextUtils.isEmpty(tagInfo.getUserId())) {
            return;
        }

        if (fragments.size() > 1) {
            return;
        }

        if (userFrag == null) {
            // The existing userFrag instance is reused, and only its arguments are replaced.
            userFrag = new TagFrag2();
        }

        Bundle extras = new Bundle();
        extras.putSerializable("FollowInfo", tagInfo);
        userFrag.setArguments(extras);

        fragments.add(userFrag);
        pagerAdapter.notifyDataSetChanged();
    }

    public void setPlayerView(BaseLiMediaPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setPlayerListener(PlayerCallback listener) {
        this.playerListener = listener;
    }

    public void updateTagInfo(ContentCard tagInfo) {
        // Without a tag page, one is created through addTagFragment. Otherwise the existing page
        // is updated in place.
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getUserId())) {
            return;
        }

        if (userFrag == null) {
            addTagFragment(tagInfo);
            return;
        }
        userFrag.updateFollowInfo(tagInfo);
    }
}
