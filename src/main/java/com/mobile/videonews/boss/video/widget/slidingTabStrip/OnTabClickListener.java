/*
 * Receives tab taps: the tapped index, or -1 when the selected tab is tapped again.
 */
package com.mobile.videonews.boss.video.widget.slidingTabStrip;

public interface OnTabClickListener {
    void onTabClick(int v);
}
