package com.mobile.videonews.boss.video.widget.slidingTabStrip;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment pager adapter for the sliding tab strips. A page with a non-empty item tag keeps its
 * fragment under that tag, so another fragment at the same position is not mistaken for it.
 */
public abstract class FragmentPagerAdapter1 extends FragmentPagerAdapter {

    public FragmentPagerAdapter1(FragmentManager fm) {
        super(fm);
    }

    public String getItemTag(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        String tag = getItemTag(position);
        return TextUtils.isEmpty(tag) ? position : (position + ":" + tag).hashCode();
    }

    /**
     * Text shown beside a tab's title; the strips show the tab's icon or dot only when it is non-empty.
     */
    public String getBadge(int position) {
        return "";
    }

    /**
     * Whether the strips add a spacer after the last tab.
     */
    public boolean needsEndSpacer() {
        return false;
    }
}
