/*
 * A horizontally scrolling tab strip that follows a ViewPager whose adapter must be a
 * FragmentPagerAdapter1, and it draws a sliding indicator bar under the selected title.
 * setViewPager must run first: it installs the strip's own page listener and calls populateTabs,
 * which builds one row per page (an optional location icon plus a bold title) and, after the first
 * layout, scrolls the current tab into view and places the indicator. Only the left and right of
 * indicatorRect move; they are written by the pager scroll callback, by tab clicks through a 200
 * ms animator, and by the one-shot layout listener, while onDraw fills in top and bottom. The
 * animating flag keeps pager scroll events from moving the indicator while a click animation runs,
 * and the current position survives state save and restore.
 */
package com.mobile.videonews.boss.video.widget.slidingTabStrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Locale;

/**
 * 滑动标签栏，标签标题旁可显示定位图标，标题下方有可点击切换、带动画的指示条
 */

public class PagerSlidingTabStrip5 extends HorizontalScrollView {

    // @formatter:off
    private static final int[] ATTRS = new int[] {
        android.R.attr.textSize,
        android.R.attr.textColor
    };
    // @formatter:on

    private OnTabClickListener tabClickListener;
    /**
     * Used only by addTabView and shared by every tab it adds; expandTabParams gives each tab zero
     * width with weight 1 so the tabs split the strip's width equally.
     */
    private LinearLayout.LayoutParams defaultTabParams;
    private LinearLayout.LayoutParams expandTabParams;

    /**
     * The only listener registered on the pager; it forwards each callback to pageChangeListener.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    /**
     * Receives pager callbacks after the strip's own handling, except onPageScrolled, where it is
     * called before the indicator moves.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    private LinearLayout tabsContainer;
    private ViewPager viewPager;

    /**
     * Page count from the adapter; it excludes the end spacer, so styling loops never touch the
     * spacer.
     */
    private int tabCount;

    private float positionOffset = 0;
    /**
     * Index treated as selected; changed by tab clicks (when slideAnim is on) and by
     * onPageSelected, and restored from saved state.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;

    private Paint indicatorPaint;
    /**
     * Left and right hold title edges in the strip's content coordinates, as produced by
     * getTabBounds.
     */
    private RectF indicatorRect;
    private ValueAnimator indicatorAnimator;
    /**
     * Set by a click on a different tab and cleared by the animator's end or cancel callbacks;
     * while true, onPageScrolled leaves the indicator alone.
     */
    private boolean animating;

    private boolean shouldExpand = false;
    private boolean allCaps = true;
    private boolean slideAnim = true;

    /**
     * Starts in dp and is turned into pixels in the constructor; scrollToTab subtracts it so the
     * target tab is not flush with the edge.
     */
    private int scrollOffset = 52;
    private int tabPaddingLeftRight = 24;

    /**
     * Starts in sp and is turned into pixels in the constructor before the layout attribute can
     * override it.
     */
    private int textSize = 13;
    private int textColor = 0xFF666666;
    /**
     * Parsed with Color.parseColor on every styling pass, so these strings must stay valid colour
     * strings.
     */
    private String selectedTextColor = "#333333";
    private String unselectedTextColor = "#999999";
    private int indicatorColor = 0xFFFFD100;

    private Locale locale;

    /**
     * Last scroll target, kept so repeated calls with the same target do not restart
     * smoothScrollTo.
     */
    private int lastScrollX = 0;

    private int tabBackground = R.drawable.background_tab;

    //===================================================================
    public PagerSlidingTabStrip5(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the strip's width so weighted tabs can fill it;
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default and the
        // indicator is drawn there.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Defaults are converted before the attributes are read so they serve as pixel fallbacks;
        // at density 2, 52 dp becomes 104 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 follows the order of ATTRS, which lists textSize first.
        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();

        // get custom attrs
        TypedArray pagerA = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        // An attribute missing from the layout keeps the pixel default from above.
        indicatorColor = pagerA.getColor(R.styleable.PagerSlidingTabStrip_selectedIndicatorColor,
                indicatorColor);
        tabPaddingLeftRight = pagerA.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_psts_tabPaddingLeftRight, tabPaddingLeftRight);
        tabBackground = pagerA.getResourceId(R.styleable.PagerSlidingTabStrip_psts_tabBackground,
                tabBackground);
        shouldExpand = pagerA.getBoolean(R.styleable.PagerSlidingTabStrip_psts_shouldExpand,
                shouldExpand);
        scrollOffset = pagerA.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_psts_scrollOffset, scrollOffset);
        allCaps = pagerA.getBoolean(R.styleable.PagerSlidingTabStrip_psts_textAllCaps, allCaps);
        pagerA.recycle();

        defaultTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandTabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        // The locale is only used to upper-case titles on releases without setAllCaps.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * The pager must already have an adapter, or this throws; any listener set directly on the
     * pager is replaced, so callers register theirs through the strip's setOnPageChangeListener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager.setOnPageChangeListener(pageListener);

        populateTabs();
    }

    private void addEndSpacer() {
        View endSpacer = new View(getContext());
        tabsContainer.addView(endSpacer, ScreenUtils.dp2px(20), LayoutParams.MATCH_PARENT);
    }

    public void populateTabs() {
        // The cast requires a FragmentPagerAdapter1; any other adapter type fails here with a
        // ClassCastException.
        FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();

        // Tabs are rebuilt from scratch on every call, so child index i is always page i.
        tabsContainer.removeAllViews();
        tabCount = adapter.getCount();

        for (int i = 0; i < tabCount; i++) {
            // A tab shows its location icon only when the adapter's badge for that page is
            // non-empty.
            addTabItem(i, !TextUtils.isEmpty(adapter.getBadge(i)));
        }
        // The spacer is appended after the last tab, outside the 0 to tabCount-1 range the other
        // methods index.
        if (adapter.needsEndSpacer()) {
            addEndSpacer();
        }

        updateTabStyles();

        // Child widths are zero until layout, so scrolling and placing the indicator wait for the
        // next global layout; the listener removes itself, so it runs once per populateTabs.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (tabCount == 0) {
                    return;
                }
                currentPosition = viewPager.getCurrentItem();
                // The offset is minus half the strip width plus 6/5 of the tab's width; with strip
                // 1080 px and tab 200 px it is -540 + 240 = -300, so a tab at left 800 targets 500
                // before scrollOffset is subtracted.
                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer.getChildAt(currentPosition).getWidth() * 6 / 5);
                View view = tabsContainer.getChildAt(currentPosition);
                float[] bounds = getTabBounds(view);
                indicatorRect.left = bounds[0];
                indicatorRect.right = bounds[1];
                invalidate();
            }
        });

    }

    /**
     * Adds a tab row without its location icon visible.
     */
    private void addTab(final int position) {
        addTabItem(position, false);
    }

    /**
     * Builds a row holding an icon and a title; updateTabStyles and getTabBounds find both by
     * their ids, so the ids must stay. The title stays empty until updateTabStyles sets it.
     */
    private void addTabItem(final int position, boolean showIcon) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParams = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // Inserted at index position so the child index matches the page index.
        tabsContainer.addView(linearLayout, position, linearLayoutParams);

        // 定位图标
        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.icon_no_location);
        int width = ScreenUtils.dp2px(9);
        int height = ScreenUtils.dp2px(12);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
        imgParams.setMargins(0, 0, ScreenUtils.dp2px(4), 0);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        img.setLayoutParams(imgParams);
        img.setId(R.id.local_channel_img_icon);
        linearLayout.addView(img);
        if (showIcon) {
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
        }

        // 标题文字
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setFocusable(true);
        text.setId(R.id.local_channel_text_label);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    // A click on a different tab reports its position, marks animating and, with
                    // slideAnim on, slides the indicator from the old title to the new one; a
                    // click on the current tab reports -1. With no listener set, a click only
                    // switches the page.
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);
                        animating = true;
                        if (slideAnim) {
                            previousPosition = currentPosition;
                            currentPosition = position;

                            View previousTab = tabsContainer.getChildAt(previousPosition);
                            View currentTab = tabsContainer.getChildAt(currentPosition);
                            float[] previousBounds = getTabBounds(previousTab);
                            float[] currectBounds = getTabBounds(currentTab);
                            animateIndicator(previousBounds, currectBounds);
                        }
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                // Switches without smooth scrolling; the pager then calls onPageSelected, which
                // restyles the tabs.
                viewPager.setCurrentItem(position, false);
            }
        });


        linearLayout.addView(text);
    }

    /**
     * Builds a bare centred title view and adds it through addTabView.
     */
    private void addTextTab(final int position) {
        TextView tabView = new TextView(getContext());
        tabView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tabView.setSingleLine();
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addTabView(position, tabView);
    }

    /**
     * Runs a 0 to 100 value over 200 ms and interpolates both edges linearly; from [100,180] to
     * [300,420], the value 50 gives left 200 and right 300.
     */
    private void animateIndicator(final float[] startBounds, final float[] endBounds) {
        if (indicatorAnimator != null) {
            // Cancelling fires the old animator's cancel and end callbacks, which snap the
            // indicator to the old target before the new slide starts. The animating flag keeps
            // its current value.
            boolean wasAnimating = animating;
            indicatorAnimator.cancel();
            animating = wasAnimating;
            indicatorAnimator = null;
        }
        indicatorAnimator = ValueAnimator.ofInt(0, 100);
        indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
                // Both end callbacks snap to the target, so the indicator rests on the new title
                // even when a later click cancels this animation.
                indicatorRect.left = endBounds[0];
                indicatorRect.right = endBounds[1];
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                indicatorRect.left = endBounds[0];
                indicatorRect.right = endBounds[1];
                invalidate();
            }
        });
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int percentComplete = (Integer) animator.getAnimatedValue();
                float left = startBounds[0] + ((endBounds[0] - startBounds[0]) * percentComplete / 100.0f);
                float right = startBounds[1] + ((endBounds[1] - startBounds[1]) * percentComplete / 100.0f);
                indicatorRect.left = left;
                indicatorRect.right = right;
                invalidate();
            }
        });
        indicatorAnimator.setDuration(200);
        indicatorAnimator.start();
    }

    /**
     * Plain title tabs report clicks like the row tabs but never animate the indicator.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(tabView, position, shouldExpand ? expandTabParams : defaultTabParams);
    }

    /**
     * Restyles only the first tabCount children: it sets background, padding, title text, selected
     * or unselected colour, and for row tabs the icon image and visibility. It runs after
     * populateTabs and on every page selection.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);
            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (viewPager.getCurrentItem() == i){
                    tab.setTextColor(Color.parseColor(selectedTextColor));
                    // The one-argument setTextSize uses sp, so every title ends at 18 sp and the
                    // pixel size set above is replaced.
                    tab.setTextSize(18);
                }else {
                    tab.setTextColor(Color.parseColor(unselectedTextColor));
                    tab.setTextSize(18);
                }

                if (allCaps) {
                    // On newer releases a caps transformation is applied; older ones get the text
                    // itself upper-cased with the stored locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            } else if (v instanceof LinearLayout) {
                LinearLayout view = (LinearLayout) v;
                // These lookups rely on the ids given in addTabItem.
                ImageView imgIcon = (ImageView) view.findViewById(R.id.local_channel_img_icon);
                TextView textLabel = (TextView) view.findViewById(R.id.local_channel_text_label);

                textLabel.setText(viewPager.getAdapter().getPageTitle(i).toString());
                textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (viewPager.getCurrentItem() == i){
                    textLabel.setTextColor(Color.parseColor(selectedTextColor));
                    textLabel.setTextSize(18);
                    // Only the current tab shows the filled location drawable. Whether the icon
                    // shows at all depends only on a non-empty badge from the adapter.
                    imgIcon.setImageResource(R.drawable.icon_location);
                }else {
                    textLabel.setTextColor(Color.parseColor(unselectedTextColor));
                    textLabel.setTextSize(18);
                    imgIcon.setImageResource(R.drawable.icon_no_location);
                }
                if (TextUtils.isEmpty(((FragmentPagerAdapter1) viewPager.getAdapter()).getBadge(i))) {
                    imgIcon.setVisibility(GONE);
                } else {
                    imgIcon.setVisibility(VISIBLE);
                }
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        textLabel.setAllCaps(true);
                    } else {
                        textLabel.setText(textLabel.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }

    /**
     * Target scroll is the tab's left plus the offset, minus scrollOffset unless it is the first
     * tab with a non-positive offset. With a tab at left 800, offset -300 and scrollOffset 104,
     * the target is 396.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }
        // Unchanged targets are skipped so a running smooth scroll is not restarted.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        indicatorPaint.setColor(indicatorColor);
        indicatorRect.top = height - ScreenUtils.dp2px(10);
        indicatorRect.bottom = height - ScreenUtils.dp2px(3);

        // default: line below current tab
        canvas.drawRoundRect(indicatorRect, 0, 0, indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the tab position is restored; requestLayout triggers a new layout pass.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }

    /**
     * Carries the current tab position through the view's saved state.
     */
    static class SavedState extends BaseSavedState {

        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    //===================================================================
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getIndicatorColor() {
        return indicatorColor;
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

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setHasSlideAnim(boolean slideAnim) {
        this.slideAnim = slideAnim;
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
        this.pageChangeListener = listener;
    }

    /**
     * Takes pixels and is applied on the next scrollToTab call.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    /**
     * The layout params are chosen when a tab is created, so this only affects tabs built by a
     * later populateTabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    /**
     * Applied on the next updateTabStyles pass.
     */
    public void setTabBackground(int resId) {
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

    /**
     * Without this listener, tab clicks still switch pages but run no click animation and report
     * nothing.
     */
    public void setTitleTabClick(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    //===================================================================
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the strip scrolls so the current tab sits near the middle,
            // using the same offset as the first layout.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 在悬停状态的时候滑动头部标题栏也跟着滑动
                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer.getChildAt(currentPosition).getWidth() * 6 / 5);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PagerSlidingTabStrip5.this.positionOffset = positionOffset;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if (!slideAnim) return;

            if (animating) {
                return;
            }

            // update indicator
            View currentTab = tabsContainer.getChildAt(position);
            float[] bounds = getTabBounds(currentTab);
            float left = bounds[0];
            float newWidth = bounds[1];
            int nextIndex = position + 1;
            // At offset 0 or on the last page, the indicator stays on the current title.
            if (positionOffset > 0 && position < tabCount - 1) {
                currentTab = tabsContainer.getChildAt(nextIndex);
                bounds = getTabBounds(currentTab);
                float nextLeft = bounds[0];
                float nextWidth = bounds[1];
                if (positionOffset < 0.5f) {
                    newWidth += (nextWidth - newWidth) * positionOffset * 2.0f;
                } else { // >= 0.5f
                    left += (nextLeft - left) * (positionOffset * 2.0f - 1.0f);
                    newWidth = nextWidth;
                }
            }
            indicatorRect.left = left;
            indicatorRect.right = newWidth;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {

            // The old position is kept for the animation below before the new page is stored and
            // the tabs restyled.
            previousPosition = currentPosition;
            currentPosition = position;
            updateTabStyles();

            if (!slideAnim) {

                View previousTab = tabsContainer.getChildAt(previousPosition);
                View currentTab = tabsContainer.getChildAt(currentPosition);
                float[] previousBounds = getTabBounds(previousTab);
                float[] currectBounds = getTabBounds(currentTab);
                animateIndicator(previousBounds, currectBounds);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Returns {left, right} in strip coordinates; for a row tab, left = strip padding + row left +
     * title left within the row. With padding 0, row left 400, title left 48 and title width 120,
     * it returns [448,568]. Views that are neither kind, such as the spacer, give zero width.
     */
    private float[] getTabBounds(View tabView) {
        if (tabView == null) {
            return null;
        }
        float left = 0;
        float width = 0;
        if (tabView instanceof LinearLayout) {
            View view = tabView.findViewById(R.id.local_channel_text_label);
            width = view.getWidth();
            left = getPaddingLeft()+tabView.getLeft() + view.getLeft();
        } else if (tabView instanceof TextView) {
            width = tabView.getWidth();
            left = getPaddingLeft()+tabView.getLeft();
        }
        float right = left + width;
        return new float[]{left, right};
    }

}
