/*
 * Pager adapter that serves a prebuilt list of emoji grid fragments, one per page; the page count
 * and the fragment at each index come straight from that list, so pager position i is list element
 * i.
 */
package com.mobile.videonews.boss.video.face;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * emojis page adapter
 */
public class EmojisPagerAdapter extends FragmentStatePagerAdapter {
    private List<EmojiconGridFragment> fragments;

    public EmojisPagerAdapter(FragmentManager fragmentManager, List<EmojiconGridFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }
}
