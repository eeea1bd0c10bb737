/*
 * Shows one TextView tab per adapter page in a horizontal scroll view and draws a fixed-size bar
 * under them. The pager's scroll callbacks store the current page and swipe offset, scroll the
 * strip to centre that tab and trigger a redraw. onDraw then places the bar between the current
 * tab's centre and the next one's by that offset. Tabs are built once, in setViewPager, from the
 * adapter's count and titles at that moment.
 */
package com.mobile.videonews.boss.video.widget.slidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Text tabs over any PagerAdapter. The selected title takes the selected colour, and an indicator
 * of a fixed width sits centred under the selected tab, following page swipes.
 */
public class PagerSlidingTabStrip2 extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    private Paint indicatorPaint;
    /**
     * currentPosition is the page at the left of the current swipe, and positionOffset is how far,
     * from 0 toward 1, the swipe has moved on to the next page. Both come from onPageScrolled and
     * drive onDraw.
     */
    private int currentPosition = 0;
    private float positionOffset = 0f;
    private boolean shouldExpand = false;
    private int selectedTextColor = 0xff333333;
    private int unselectedTextColor = 0xff999999;
    private int textSize;
    private int indicatorColor = 0xffffffff;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorBottomPadding = 0;
    private int tabPaddingLeftRight;

    public PagerSlidingTabStrip2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which the equal weights of shouldExpand need. setWillNotDraw(false) makes the framework
        // call onDraw, where the indicator is drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Defaults are 14sp text, a 20dp by 2dp indicator and 12dp of padding on each side of a
        // title, all converted to pixels for the current display.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Runs on every frame of a swipe, so the strip scrolls and the bar is redrawn
                // continuously, while title colours change only once, when a page is selected.
                currentPosition = position;
                positionOffset = offset;
                scrollToTab(position);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }
        });
        currentPosition = pager.getCurrentItem();
        populateTabs();
    }

    private void populateTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            // Every tap reports its own position, so the listener can tell a tap on the current tab.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener takes over the tap completely: the page doesn't change unless the
                    // listener changes it.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    } else {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // With shouldExpand, each tab gets width 0 and weight 1, so all tabs share the row
            // equally. Otherwise each tab is as wide as its title plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles(viewPager.getCurrentItem());
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because tabsContainer is private and populateTabs adds only TextViews
            // to it.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : unselectedTextColor);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the current tab, moved right by the swipe offset, sits centred. For
            // example, a 100px tab at left 300 with offset 0.5 in a 400px strip gives 300 + 50 -
            // 150 = 200. HorizontalScrollView clamps values past either end, so the first and last
            // tabs stay at the edges.
            scrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at that position, as with an empty adapter, nothing is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || tab == null) {
            return;
        }
        // The indicator's centre moves from the current tab's centre toward the next one's as the
        // page is swiped.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // For example, centres 50 and 160 with offset 0.25 give 50 + 110 * 0.25 = 77.5. The last
        // tab has no next tab, so the bar stays under it.
        if (next != null && positionOffset > 0f) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * positionOffset;
        }
        // The bar's bottom edge sits indicatorBottomPadding above the strip's bottom. It is drawn
        // in the same scrolled coordinates as the tabs' getLeft, so it moves with them.
        int bottom = getHeight() - indicatorBottomPadding;
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(center - indicatorWidth / 2f, bottom - indicatorHeight, center + indicatorWidth / 2f, bottom, indicatorPaint);
    }

    /**
     * Before setViewPager only the fields change; populateTabs applies them when it builds the
     * tabs.
     */
    public void setTextColors(int selectedTextColor, int unselectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        if (viewPager != null) {
            updateTabStyles(viewPager.getCurrentItem());
        }
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        if (viewPager != null) {
            updateTabStyles(viewPager.getCurrentItem());
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorWidth(int indicatorWidthPx) {
        this.indicatorWidth = indicatorWidthPx;
        invalidate();
    }

    public void setIndicatorBottomPadding(int paddingPx) {
        this.indicatorBottomPadding = paddingPx;
        invalidate();
    }

    /**
     * Only tabs built afterwards follow this, so set it before setViewPager.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTitleTabClick(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }
}
