/*
 * Pager adapter over a fixed list of fragments with one title per page. The page count comes from
 * the fragment list, pages are handed back as the same fragment instances, and saved pager state
 * is never restored.
 */
package com.mobile.videonews.boss.video.adapter.detail;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mobile.videonews.li.sdk.frag.BaseFragment;

import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {


    /**
     * Indexed by the same position as fragments, so it must be at least as long as the list.
     */
    private String[] titles;
    private List<BaseFragment> fragments;

    public ViewPageAdapter(FragmentManager fragmentManager, String[] titles, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * Leaving this empty skips FragmentStatePagerAdapter's restore of saved fragment states, so
     * pages come from the list as passed in.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // 不恢复保存的状态
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance from the list rather than creating a new fragment per
        // page.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
