/*
 * Draws a horizontally scrolling row of page tabs for a ViewPager whose adapter must be a
 * FragmentPagerAdapter1, with a bar under the selected title. setViewPager registers PageListener
 * and calls populateTabs, which inflates one tab per page; setCurrentItem reads viewPager, so it
 * needs setViewPager first. Tab taps and setCurrentItem animate the bar over 200 ms, and swipes
 * move it through onPageScrolled. Both paths write the shared indicatorRect that onDraw paints.
 * currentPosition, previousPosition and animatingIndicator are shared by the click handlers, the
 * animator callbacks and the pager listener.
 */
package com.mobile.videonews.boss.video.widget.slidingTabStrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Locale;

public class PagerSlidingTabStrip8 extends HorizontalScrollView {
    /**
     * Order matters: the constructor reads textSize as index 0 of the TypedArray built from this
     * array.
     */
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    /**
     * Set on a tab click before the indicator animation starts, and cleared when the last
     * animation ends or is cancelled. While it is true, onPageScrolled leaves the indicator and
     * title scales alone so swipe offsets do not fight the animation.
     */
    private boolean animatingIndicator;
    /**
     * Latest bar animation; animateIndicator cancels it before starting another, so at most one
     * runs at a time.
     */
    private ValueAnimator indicatorAnimator;
    /**
     * One instance, added to the pager in setViewPager; it passes each pager event on to
     * pageChangeListener.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Optional outside listener; when it is null, pager events stop at this strip.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * May be null; it gets the tapped index, or -1 on a repeated tap of the selected tab.
     */
    private OnTabClickListener titleTabClickListener;
    /**
     * Page count from the last populateTabs; the loops over tabs and the empty-strip guards use it
     * instead of the container's child count.
     */
    private int tabCount;

    /**
     * Latest fraction from onPageScrolled, from 0 up to but not including 1.
     */
    private float positionOffset = 0;
    /**
     * Selected tab index. Tab taps and setCurrentItem (with slide animation) set it before the
     * pager moves; onPageSelected and the first layout pass copy it from the pager.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;
    /**
     * Starts in dp and becomes pixels in the constructor; scrollToTab subtracts it so the target
     * tab does not sit flush against the left edge.
     */
    private int scrollOffset = 52;
    private int indicatorColor = 0xFF0040FF;
    /**
     * Applied to every tab by updateTabStyles.
     */
    private int tabBackground = R.drawable.background_tab;
    private Locale locale;
    private boolean shouldExpand = false;
    private boolean allCaps = true;
    private boolean hasSlideAnim = true;
    /**
     * Starts in dp; only addTabView applies it as padding.
     */
    private int tabPaddingLeftRight = 24;
    /**
     * Starts in sp; the constructor turns it into pixels.
     */
    private int textSize = 13;
    private int textColor = 0xFF666666;
    private String selectedTextColorHex = "#333333";
    private String unselectedTextColorHex = "#999999";

    private Paint indicatorPaint;
    /**
     * Wrap-width params for addTabView when shouldExpand is false; the expanded params give each
     * tab an equal share of the width through weight 1.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * Last target passed to smoothScrollTo; scrollToTab skips a scroll to the same x.
     */
    private int lastScrollX = 0;

    /**
     * Bar bounds shared by onDraw, animateIndicator, onPageScrolled and the first layout pass.
     * left and right are x positions in the scrolled content, as getTabRect computes them; onDraw
     * sets top and bottom on each draw.
     */
    private RectF indicatorRect;

    public PagerSlidingTabStrip8(Context context) {
        this(context, null);
    }

    /**
     * 获取当前的Tab的索引
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout previews and empty strips draw no bar.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        // draw indicator line
        indicatorPaint.setColor(indicatorColor);
        // The bar is 5 dp tall and ends 5 dp above the bottom edge; at density 2 with a 100 px
        // strip it spans y 80 to 90.
        indicatorRect.top = height - ScreenUtils.dp2px(10);
        indicatorRect.bottom = height - ScreenUtils.dp2px(5);
        // Zero radii give square corners.
        canvas.drawRoundRect(indicatorRect, 0, 0, indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state built by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.savedPosition;
        // Only the index is restored here; tab styles and the bar change only when later code
        // reads currentPosition again.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPosition = currentPosition;
        return savedState;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setCurrentItem(int pos) {
        // Compares with the pager, not currentPosition, so asking for the page already shown does
        // nothing, not even a restyle.
        if (this.viewPager.getCurrentItem() == pos) {
            return;
        }
        if (hasSlideAnim) {
            previousPosition = currentPosition;
            this.currentPosition = pos;
            // pos must be a valid tab index: a missing child gives a null range, and
            // animateIndicator needs both ranges.
            View preTab = this.tabsContainer.getChildAt(this.previousPosition);
            View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
            animateIndicator(getTabRect(preTab), getTabRect(currentTab));
        }
        // ViewPager calls onPageSelected inside this call, so without slide animation
        // currentPosition is updated there before the restyle below.
        this.viewPager.setCurrentItem(pos, false);
        this.updateTabStyles();
    }

    public void setHasSlideAnim(boolean hasSlideAnim) {
        this.hasSlideAnim = hasSlideAnim;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Replaces any earlier listener; only one is kept.
        this.pageChangeListener = listener;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setTabBackground(int resId) {
        // Takes effect at the next updateTabStyles, unlike the text setters, which restyle at
        // once.
        this.tabBackground = resId;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTitleTabClick(OnTabClickListener listener) {
        this.titleTabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // The pager is stored before the adapter check, so it stays set even when the check
        // throws.
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageListener);

        // Tabs are built only after the listener is attached, so the first layout pass reads a
        // pager that already reports events here.
        populateTabs();
    }

    public PagerSlidingTabStrip8(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addSpacer() {
        View view = new View(getContext());
        this.tabsContainer.addView(view, ScreenUtils.dp2px(20), LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reapplies background, title, scale and badge to the first tabCount children. It must follow
     * populateTabs whenever the page count changes, since it reads children by index. The selected
     * title is shown at full size and the others at 0.7.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = this.tabsContainer.getChildAt(i);
            v.setBackgroundResource(this.tabBackground);
            TextView tv_layout1 = (TextView) v.findViewById(R.id.tv_layout1);
            ImageView iv_layout2 = (ImageView) v.findViewById(R.id.iv_layout2);
            // Every page needs a non-null title, because toString is called on it.
            tv_layout1.setText(this.viewPager.getAdapter().getPageTitle(i).toString());
            // The pivot is bottom-centre, so titles shrink toward their baseline. Before the first
            // layout, widths and heights are 0 and the pivot falls at the top-left; populateTabs'
            // layout listener calls this again once sizes exist.
            tv_layout1.setPivotX(tv_layout1.getWidth() / 2);
            tv_layout1.setPivotY(tv_layout1.getHeight());
            if (i == currentPosition) {
                tv_layout1.setScaleX(1.0F);
                tv_layout1.setScaleY(1.0F);
            } else {
                tv_layout1.setScaleX(0.7F);
                tv_layout1.setScaleY(0.7F);
            }
            // The cast requires the pager's adapter to be a FragmentPagerAdapter1.
            FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) this.viewPager.getAdapter();
            // The badge icon is hidden for a null, empty or "0" badge; a badge such as "3" shows
            // it.
            if (TextUtils.isEmpty(adapter.getBadge(i)) || "0".equals(adapter.getBadge(i))) {
                iv_layout2.setVisibility(View.GONE);
            } else {
                iv_layout2.setVisibility(View.VISIBLE);
            }
        }
    }

    public PagerSlidingTabStrip8(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the full width when the tabs together are narrower than the
        // strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the bar is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Defaults are converted first, then XML attributes override them; for example, 52 dp at
        // density 2 becomes 104 px. Values read from XML are already pixels.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // android:textSize from XML wins over the converted default.
        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();
        // get custom attrs
        TypedArray typedArrayFromAttributeSet = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        // Each custom attribute keeps the current value when it is absent from XML.
        indicatorColor = typedArrayFromAttributeSet.getColor(
                R.styleable.PagerSlidingTabStrip_selectedIndicatorColor, indicatorColor);
        this.tabPaddingLeftRight = typedArrayFromAttributeSet.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_psts_tabPaddingLeftRight, tabPaddingLeftRight);
        this.tabBackground = typedArrayFromAttributeSet.getResourceId(
                R.styleable.PagerSlidingTabStrip_psts_tabBackground, tabBackground);
        this.shouldExpand = typedArrayFromAttributeSet.getBoolean(
                R.styleable.PagerSlidingTabStrip_psts_shouldExpand, shouldExpand);
        this.scrollOffset = typedArrayFromAttributeSet.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_psts_scrollOffset, scrollOffset);
        this.allCaps = typedArrayFromAttributeSet.getBoolean(
                R.styleable.PagerSlidingTabStrip_psts_textAllCaps, allCaps);
        typedArrayFromAttributeSet.recycle();

        this.defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Rebuilds every tab from the adapter, then waits for one layout pass to sync with the pager.
     * With no pages the listener does nothing, because it reads the child at currentPosition.
     */
    public void populateTabs() {
        final FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) this.viewPager.getAdapter();
        this.tabsContainer.removeAllViews();
        this.tabCount = adapter.getCount();
        boolean hasText;
        for (int i = 0; i < tabCount; ++i) {
            hasText = !TextUtils.isEmpty(adapter.getBadge(i));
            addTabLayout(i, hasText);
        }
        updateTabStyles();
        // Tab sizes are known only after layout, so positioning waits for the next global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per populateTabs call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (tabCount == 0) {
                    return;
                }
                currentPosition = viewPager.getCurrentItem();
                // Offset is half the strip width back plus 6/5 of the tab width. With a 1080 px
                // strip and a 200 px tab it is -540 + 240 = -300; scrollToTab then adds the tab's
                // left edge and subtracts scrollOffset.
                scrollToTab(viewPager.getCurrentItem(), -(getWidth() / 2) + tabsContainer.getChildAt(currentPosition).getWidth() * 6 / 5);
                updateTabStyles();
                View currentTab = tabsContainer.getChildAt(currentPosition);
                // The bar snaps to the current tab with no animation.
                float[] rect = getTabRect(currentTab);
                indicatorRect.left = rect[0];
                indicatorRect.right = rect[1];
                invalidate();
            }
        });

    }

    private void addTab(int position) {

        addTabLayout(position, false);
    }

    private void addTabLayout(final int position,
        boolean hasText) {
        // Inflated with no parent, so the layout's own root params are dropped and the
        // wrap-content params below are used instead.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout8, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first tab has no left margin and the others have a 10 dp gap.
        if (position == 0) {
            layoutParams.leftMargin = ScreenUtils.dp2px(0);
        } else {
            layoutParams.leftMargin = ScreenUtils.dp2px(10);
        }
        // Inserts at the given index; callers add tabs in ascending order, so indexes match pages.
        tabsContainer.addView(tabView, position, layoutParams);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a different tab notifies with its index and animates the bar; a
                // repeated tap notifies with -1.
                if (currentPosition != position) {
                    if (titleTabClickListener != null) {
                        titleTabClickListener.onTabClick(position);
                    }
                    // Set before the page jump, so onPageScrolled calls raised by it leave the bar
                    // and titles to the animation.
                    animatingIndicator = true;
                    if (hasSlideAnim) {
                        previousPosition = currentPosition;
                        currentPosition = position;
                        View preTab = tabsContainer.getChildAt(previousPosition);
                        View currentTab = tabsContainer.getChildAt(currentPosition);
                        float[] range1 = getTabRect(preTab);
                        float[] range2 = getTabRect(currentTab);
                        animateIndicator(range1, range2);
                    }
                } else if (titleTabClickListener != null) {
                    titleTabClickListener.onTabClick(-1);
                }
                // Runs on every tap, so a repeated tap also restyles.
                viewPager.setCurrentItem(position, false);
                updateTabStyles();
            }
        });
    }

    private void addTextTab(int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        addTabView(position, textView);
    }

    /**
     * Cancelling a running animation fires its cancel and end callbacks, which snap the indicator
     * to that older animation's end before this one starts; animatingIndicator keeps its current
     * value. Both ranges must be non-null.
     */
    private void animateIndicator(final float[] startRange, final float[] endRange) {
        if (indicatorAnimator != null) {
            boolean wasAnimating = animatingIndicator;
            indicatorAnimator.cancel();
            animatingIndicator = wasAnimating;
            indicatorAnimator = null;
        }
        // Animates 0 to 100 as a percentage of the move.
        indicatorAnimator = ObjectAnimator.ofInt(0, 100);
        indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animatingIndicator = false;
                indicatorRect.left = endRange[0];
                indicatorRect.right = endRange[1];
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatingIndicator = false;
                indicatorRect.left = endRange[0];
                indicatorRect.right = endRange[1];
                invalidate();
            }
        });
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int percent = (Integer) valueAnimator.getAnimatedValue();
                // With start [0,100], end [200,260] and percent 50, left = 0 + 200*50/100 = 100
                // and right = 100 + 160*50/100 = 180.
                float left = startRange[0] + (endRange[0] - startRange[0]) * percent / 100;
                float right = startRange[1] + (endRange[1] - startRange[1]) * percent / 100;
                indicatorRect.left = left;
                indicatorRect.right = right;
                invalidate();
            }
        });
        indicatorAnimator.setDuration(200);
        indicatorAnimator.start();
    }

    /**
     * Unlike addTabLayout, taps here only notify and switch pages, with no bar animation.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleTabClickListener != null) {
                    if (currentPosition != position) {
                        titleTabClickListener.onTabClick(position);
                    } else {
                        titleTabClickListener.onTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

        // With shouldExpand, each tab gets weight 1 and zero width, so all tabs share the strip
        // equally.
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        // positionOffset here is the pixel shift from the tab's left edge, not the pager's
        // fraction.
        int newScrollX = this.tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        // The first tab with a non-positive offset is scrolled to exactly, without the margin.
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != this.lastScrollX) {
            this.lastScrollX = newScrollX;
            // smoothScrollTo keeps the target inside the scroll range, so negative values land at
            // 0.
            this.smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Returns null for a null view. For a RelativeLayout tab it returns the x span of its inner
     * ll1 view; other view types give [0, 0]. With no padding, a tab at left 300 and ll1 at left
     * 20 with width 80 gives [320, 400].
     */
    private float[] getTabRect(View tabView) {
        if (tabView == null) {
            return null;
        }
        float left = 0;
        float right = 0;
        if (tabView instanceof RelativeLayout) {
            View v = tabView.findViewById(R.id.ll1);
            left += getPaddingLeft() + tabView.getLeft() + v.getLeft();
            right = left + v.getWidth();
        }
        return new float[]{left, right};
    }

    public boolean isAllCaps() {
        return this.allCaps;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is the idle state: once a swipe settles, titles are restyled and the current tab
            // is scrolled into place with the same offset as in populateTabs.
            if (state == 0) {
                updateTabStyles();
                scrollToTab(viewPager.getCurrentItem(), -(getWidth() / 2) + tabsContainer.getChildAt(currentPosition).getWidth() * 6 / 5);

            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stored and passed on before the checks below, so the outside listener hears every
            // scroll even when the bar stays put.
            PagerSlidingTabStrip8.this.positionOffset = positionOffset;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if (!hasSlideAnim) {
                return;
            }
            if (animatingIndicator) {
                return;
            }
            // Only moves between tab position and position + 1 while the offset is above 0; the
            // last tab has no next tab.
            if (PagerSlidingTabStrip8.this.positionOffset > 0 && position < tabCount - 1) {
                View currentTab = tabsContainer.getChildAt(position);
                View nextTab = tabsContainer.getChildAt(position + 1);
                TextView tv_layout1_1 = (TextView)currentTab.findViewById(R.id.tv_layout1);
                TextView tv_layout1_2 = (TextView)nextTab.findViewById(R.id.tv_layout1);
                float[] range1 = getTabRect(currentTab);
                float left1 = range1[0];
                float right1 = range1[1];
                float[] range2 = getTabRect(nextTab);
                float left2 = range2[0];
                float right2 = range2[1];
                // When the pager's item equals position, the swipe starts from the current page
                // toward the next; at offset 0.4 the next title scales to 0.82 and the current one
                // to 0.88.
                if (viewPager.getCurrentItem() == position) {
                    tv_layout1_2.setScaleX(1-(1-positionOffset)*0.3f);
                    tv_layout1_2.setScaleY(1-(1-positionOffset)*0.3f);
                    tv_layout1_1.setScaleX(1-0.3f*positionOffset);
                    tv_layout1_1.setScaleY(1-0.3f*positionOffset);
                    //viewpager往左移动
                    indicatorRect.left = left1 + (left2 - left1) * positionOffset;
                    indicatorRect.right = right1 + (right2 - right1) * positionOffset;
                } else {
                    //viewpager往右移动
                    tv_layout1_1.setScaleX(0.7f+(1-positionOffset) * 0.3f);
                    tv_layout1_1.setScaleY(0.7f+(1-positionOffset) * 0.3f);
                    tv_layout1_2.setScaleX(1-(1-positionOffset)*0.3f);
                    tv_layout1_2.setScaleY(1-(1-positionOffset)*0.3f);
                    indicatorRect.left = left1 + (left2 - left1) * positionOffset;
                    indicatorRect.right = right1 + (right2 - right1) * positionOffset;
                }
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Runs inside ViewPager.setCurrentItem too, after a tap has already set
            // currentPosition; then both positions hold the same index.
            previousPosition = currentPosition;
            currentPosition = position;
            // Without slide animation onPageScrolled does not move the bar, so selection animates
            // it from the old tab to the new one here.
            if (!hasSlideAnim) {
                View preTab = tabsContainer.getChildAt(previousPosition);
                View currentTab = tabsContainer.getChildAt(currentPosition);
                float[] range1 = getTabRect(preTab);
                float[] range2 = getTabRect(currentTab);
                animateIndicator(range1, range2);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Saves currentPosition after the superclass state; writeToParcel and the Parcel constructor
     * must keep that same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int savedPosition;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.savedPosition);
        }

        public SavedState(Parcelable superStates) {
            super(superStates);
        }

        private SavedState(Parcel in) {
            super(in);
            savedPosition = in.readInt();
        }
    }
}
