/*
 * Draws a horizontally scrolling row of tabs bound to a ViewPager, with a filled bar under the
 * selected tab's label that follows page swipes and tab clicks. setViewPager must run first: it
 * installs the inner page-change handler and calls rebuildTabs, which creates one tab per adapter
 * page and, after the next layout pass, scrolls to and measures the current tab. The indicator's
 * horizontal bounds live in indicatorRect, which the swipe handler, the 200 ms click animation and
 * the layout callback write and onDraw reads, adding the vertical bounds itself. The animating
 * flag keeps swipe tracking from overwriting a running click animation. Page events are passed on
 * to an optional outer listener, and tab clicks to an optional OnTabClickListener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Locale;

public class PagerSlidingTabStrip7 extends HorizontalScrollView {
    /**
     * Read through obtainStyledAttributes in the constructor; only index 0 is used, as a pixel
     * dimension that overrides the default text size.
     */
    private static final int[] TEXT_ATTRS = {16842901, 16842904};
    /**
     * True from an icon-tab click until the indicator animation ends or is cancelled; while it is
     * true, onPageScrolled leaves indicatorRect alone.
     */
    private boolean animating;
    private ValueAnimator indicatorAnimator;
    private Paint indicatorPaint;
    /**
     * Horizontal bounds of the indicator in strip coordinates (strip padding plus tab and label
     * offsets); top and bottom are reset on each draw.
     */
    private RectF indicatorRect;
    private Locale locale;
    /**
     * Outer listener that receives each page event after the strip has handled it; when null,
     * nothing is passed on.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout.LayoutParams tabLayoutParams;
    private OnTabClickListener tabClickListener;
    private LinearLayout tabsContainer;
    /**
     * Number of adapter pages, set in rebuildTabs; an end spacer, if added, sits at index
     * tabCount, so the styling loop never reaches it.
     */
    private int tabCount;
    /**
     * Selected tab index, also saved and restored with the instance state; previousPosition holds
     * the value it had before the last change.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;
    /**
     * Latest swipe fraction from onPageScrolled, from 0 up to but not including 1.
     */
    private float positionOffset = 0.0f;
    private boolean shouldExpand = false;
    private boolean allCaps = true;
    /**
     * When true, swipes drag the indicator and icon-tab clicks animate it; when false,
     * onPageSelected animates it instead.
     */
    private boolean hasSlideAnim = true;
    /**
     * Starts in dp and becomes pixels in the constructor; scrollToTab subtracts it from the scroll
     * target except for the first tab with a non-positive offset.
     */
    private int scrollOffset = 52;
    private int tabPaddingLeftRight = 24;
    private ViewPager viewPager;
    private final PageChangeHandler pageListener = new PageChangeHandler();
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private int textSize = 13;
    private int textColor = -10066330;
    private String selectedTextColor = "#333333";
    private String unselectedTextColor = "#999999";
    private int indicatorColor = -12032;
    /**
     * Last target passed to smoothScrollTo, so the same target is not requested twice in a row.
     */
    private int lastScrollX = 0;
    private int tabBackground = R.drawable.background_tab;

    /**
     * Implemented by an adapter to decide, per position, whether a tab's dot icon is shown;
     * without it, updateTabStyles hides every dot on icon tabs.
     */
    public interface TabDotProvider {
        boolean shouldShowDot(int i);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    public int getTabBackground() {
        return this.tabBackground;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public PagerSlidingTabStrip7(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport lets expanded tabs stretch across the full width, and
        // setWillNotDraw(false) makes the view group call onDraw so the indicator gets painted.
        setFillViewport(true);
        setWillNotDraw(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(0);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(this.tabsContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Unit 1 is dp and 2 is sp; the defaults are converted to pixels before the attributes are
        // read so they act as fallbacks. At density 3, for example, the 52 dp scroll offset
        // becomes 156 px.
        this.scrollOffset = (int) TypedValue.applyDimension(1, this.scrollOffset, dm);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(1, this.tabPaddingLeftRight, dm);
        this.textSize = (int) TypedValue.applyDimension(2, this.textSize, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        this.textSize = a.getDimensionPixelSize(0, this.textSize);
        a.recycle();
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        this.indicatorRect = new RectF();
        // Styleable attributes may override color, padding, background, expand mode, scroll offset
        // and caps; each falls back to the field's current value.
        TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        this.indicatorColor = a2.getColor(R.styleable.PagerSlidingTabStrip_selectedIndicatorColor,
                this.indicatorColor);
        this.tabPaddingLeftRight = a2.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_psts_tabPaddingLeftRight,
                this.tabPaddingLeftRight);
        this.tabBackground = a2.getResourceId(R.styleable.PagerSlidingTabStrip_psts_tabBackground,
                this.tabBackground);
        this.shouldExpand = a2.getBoolean(R.styleable.PagerSlidingTabStrip_psts_shouldExpand,
                this.shouldExpand);
        this.scrollOffset = a2.getDimensionPixelSize(
                R.styleable.PagerSlidingTabStrip_psts_scrollOffset, this.scrollOffset);
        this.allCaps = a2.getBoolean(R.styleable.PagerSlidingTabStrip_psts_textAllCaps,
                this.allCaps);
        a2.recycle();
        // Shared params for tabs added through addTabView: natural width, or in expand mode an
        // equal weighted share of the width.
        this.tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // On old platforms, upper-casing uses this configuration locale.
        if (this.locale == null) {
            this.locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Adds 20 dp of empty space after the last tab; rebuildTabs calls it only when the adapter
     * asks for it.
     */
    private void addSpacer() {
        View v = new View(getContext());
        this.tabsContainer.addView(v, ScreenUtils.dp2px(20), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reapplies padding, background, title, color and caps to the first tabCount children, giving
     * the selected color to the ViewPager's current item. Plain TextView tabs and icon tabs built
     * by addIconTab each have their own branch. Whenever tabCount is above zero, setViewPager must
     * already have run, and each page title must be non-null because toString is called on it.
     * While tabCount is still zero, as before setViewPager, the loop body never runs, so the
     * public setters that call this can be used early.
     */
    public void updateTabStyles() {
        for (int i = 0; i < this.tabCount; i++) {
            View v = this.tabsContainer.getChildAt(i);
            v.setBackgroundResource(this.tabBackground);
            v.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setText(this.viewPager.getAdapter().getPageTitle(i).toString());
                // The pixel size set here is replaced by 14 sp in the branch below, so selected
                // and unselected tabs both end up at 14 sp and differ only in color.
                tab.setTextSize(0, this.textSize);
                if (this.viewPager.getCurrentItem() == i) {
                    tab.setTextColor(Color.parseColor(this.selectedTextColor));
                    tab.setTextSize(2, 14.0f);
                } else {
                    tab.setTextColor(Color.parseColor(this.unselectedTextColor));
                    tab.setTextSize(2, 14.0f);
                }
                if (this.allCaps) {
                    // setAllCaps exists from API 14; older platforms upper-case the text directly
                    // with the saved locale.
                    if (Build.VERSION.SDK_INT >= 14) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(this.locale));
                    }
                }
            } else if (v instanceof LinearLayout) {
                LinearLayout lt = (LinearLayout) v;
                // Both views are found through the ids that addIconTab assigns.
                ImageView iv = (ImageView) lt.findViewById(R.id.local_channel_img_icon);
                TextView tab2 = (TextView) lt.findViewById(R.id.local_channel_text_label);
                tab2.setText(this.viewPager.getAdapter().getPageTitle(i).toString());
                tab2.setTextSize(0, this.textSize);
                if (this.viewPager.getCurrentItem() == i) {
                    tab2.setTextColor(Color.parseColor(this.selectedTextColor));
                    tab2.setTextSize(2, 14.0f);
                    iv.setImageResource(R.drawable.my_page_tipoint);
                } else {
                    tab2.setTextColor(Color.parseColor(this.unselectedTextColor));
                    tab2.setTextSize(2, 14.0f);
                    iv.setImageResource(R.drawable.my_page_tipoint);
                }
                FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) this.viewPager.getAdapter();
                // The dot follows the adapter's TabDotProvider answer when it implements that
                // interface and is hidden otherwise, which replaces the badge-based visibility set
                // when the tab was built.
                if (this.viewPager.getAdapter() instanceof TabDotProvider) {
                    if (((TabDotProvider) this.viewPager.getAdapter()).shouldShowDot(i)) {
                        iv.setVisibility(0);
                    } else {
                        iv.setVisibility(8);
                    }
                } else {
                    iv.setVisibility(8);
                }
                if (this.allCaps) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        tab2.setAllCaps(true);
                    } else {
                        tab2.setText(tab2.getText().toString().toUpperCase(this.locale));
                    }
                }
            }
        }
    }

    /**
     * Discards all tab views and builds one icon tab per page of the adapter, which must be a
     * FragmentPagerAdapter1; a non-empty badge string shows the tab's dot until updateTabStyles
     * recomputes it. An end spacer follows when the adapter asks for one. Tab widths are known
     * only after layout, so a one-shot global layout listener then takes the ViewPager's current
     * item, scrolls it into view and sets the indicator under its label.
     */
    public void rebuildTabs() {
        FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) this.viewPager.getAdapter();
        this.tabsContainer.removeAllViews();
        this.tabCount = adapter.getCount();
        for (int i = 0; i < this.tabCount; i++) {
            addIconTab(i, !TextUtils.isEmpty(adapter.getBadge(i)));
        }
        if (adapter.needsEndSpacer()) {
            addSpacer();
        }
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so it runs once per rebuild;
                // removeOnGlobalLayoutListener exists only from API 16.
                if (Build.VERSION.SDK_INT < 16) {
                    PagerSlidingTabStrip7.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    PagerSlidingTabStrip7.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // An adapter with no pages leaves nothing to scroll to or measure.
                if (PagerSlidingTabStrip7.this.tabCount == 0) {
                    return;
                }
                PagerSlidingTabStrip7.this.currentPosition = PagerSlidingTabStrip7.this.viewPager.getCurrentItem();
                // The offset is -width/2 + tabWidth*6/5. For a 1080 px strip and a 200 px tab that
                // is -540 + 240 = -300, so a tab past the first ends up with its left edge 300 px
                // plus scrollOffset from the strip's left side.
                PagerSlidingTabStrip7.this.scrollToTab(PagerSlidingTabStrip7.this.viewPager.getCurrentItem(), (-PagerSlidingTabStrip7.this.getWidth()) / 2
                        + PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.currentPosition).getWidth() * 6 / 5);
                View view = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.currentPosition);
                float[] points = PagerSlidingTabStrip7.this.getTabBounds(view);
                PagerSlidingTabStrip7.this.indicatorRect.left = points[0];
                PagerSlidingTabStrip7.this.indicatorRect.right = points[1];
                PagerSlidingTabStrip7.this.invalidate();
            }
        });
    }

    /**
     * Paints the indicator as a bar 5 dp tall, from 13 dp to 8 dp above the bottom edge, between
     * the horizontal bounds kept in indicatorRect; zero corner radii make it a plain rectangle.
     * Nothing is drawn when there are no tabs or in the layout editor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && this.tabCount != 0) {
            int height = getHeight();
            this.indicatorPaint.setColor(this.indicatorColor);
            this.indicatorRect.top = height - ScreenUtils.dp2px(13);
            this.indicatorRect.bottom = height - ScreenUtils.dp2px(8);
            canvas.drawRoundRect(this.indicatorRect, 0.0f, 0.0f, this.indicatorPaint);
        }
    }

    /**
     * Restores the selected index written by onSaveInstanceState; the state must be this class's
     * SavedState because it is cast without a check. The method sets only the field and requests a
     * layout.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    /**
     * Wraps the parent's state and adds the selected index.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = this.currentPosition;
        return savedState;
    }

    /**
     * Builds a tab from layout2 with its sub view hidden and a single-line title, then passes it
     * to addTabView for click handling and placement.
     */
    private void addTextTab(int position, String title) {
        View tabLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout2, (ViewGroup) null);
        TextView tabTitle = (TextView) tabLayout.findViewById(R.id.tv_layout2);
        View tabSub = tabLayout.findViewById(R.id.iv_layout2);
        tabSub.setVisibility(8);
        tabTitle.setText(title);
        tabTitle.setSingleLine();
        addTabView(position, tabLayout);
    }

    /**
     * Builds a centered, single-line TextView tab at 14 sp with no text; updateTabStyles supplies
     * the title through its TextView branch.
     */
    private void addCenteredTextTab(int position) {
        TextView tab = new TextView(getContext());
        tab.setGravity(17);
        tab.setSingleLine();
        tab.setTextSize(2, 14.0f);
        addTabView(position, tab);
    }

    /**
     * Same as addTextTab, except that the sub view in layout2 is shown when hasNew is true.
     */
    private void addTextTabWithIcon(int position, String title, boolean hasNew) {
        View tabLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout2, (ViewGroup) null);
        TextView tabTitle = (TextView) tabLayout.findViewById(R.id.tv_layout2);
        View tabSub = tabLayout.findViewById(R.id.iv_layout2);
        if (hasNew) {
            tabSub.setVisibility(0);
        } else {
            tabSub.setVisibility(8);
        }
        tabTitle.setText(title);
        tabTitle.setSingleLine();
        addTabView(position, tabLayout);
    }

    /**
     * Adds an icon tab whose dot starts hidden.
     */
    private void addTab(int position) {
        addIconTab(position, false);
    }

    /**
     * Builds a horizontal LinearLayout tab that holds a bold label and a dot icon, inserts it at
     * position and wires its click. The ids set on both children let updateTabStyles and
     * getTabBounds find them later. In expand mode each tab gets an equal weight of the width;
     * otherwise it wraps its content.
     */
    private void addIconTab(final int position, boolean showDot) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(16);
        tab.setOrientation(0);
        LinearLayout.LayoutParams lp2 = this.shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        tab.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
        // Inserting at index position keeps the tabs in adapter order while rebuildTabs adds them
        // as 0, 1, 2 and so on.
        this.tabsContainer.addView(tab, position, lp2);
        TextView labelTextView = new TextView(getContext());
        labelTextView.setGravity(16);
        labelTextView.setSingleLine();
        labelTextView.setTextSize(2, 18.0f);
        labelTextView.setFocusable(true);
        labelTextView.setId(R.id.local_channel_text_label);
        labelTextView.setTypeface(Typeface.defaultFromStyle(1));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View oldV;
                View newV;
                // A click on another tab reports its index, marks the indicator as animating so
                // swipe callbacks leave it alone, and with slide animation on moves the indicator
                // from the old label to the new one. A click on the selected tab reports -1.
                // Without a tab click listener none of this runs, and only the page changes.
                if (PagerSlidingTabStrip7.this.tabClickListener != null) {
                    if (PagerSlidingTabStrip7.this.currentPosition != position) {
                        PagerSlidingTabStrip7.this.tabClickListener.onTabClick(position);
                        PagerSlidingTabStrip7.this.animating = true;
                        if (PagerSlidingTabStrip7.this.hasSlideAnim) {
                            PagerSlidingTabStrip7.this.previousPosition = PagerSlidingTabStrip7.this.currentPosition;
                            PagerSlidingTabStrip7.this.currentPosition = position;
                            oldV = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.previousPosition);
                            newV = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.currentPosition);
                            final float[] oldXY = PagerSlidingTabStrip7.this.getTabBounds(oldV);
                            float[] newXY = PagerSlidingTabStrip7.this.getTabBounds(newV);
                            PagerSlidingTabStrip7.this.animateIndicator(oldXY, newXY);
                        }
                    } else {
                        PagerSlidingTabStrip7.this.tabClickListener.onTabClick(-1);
                    }
                }
                // Switches without a smooth scroll; the onPageSelected that follows refreshes the
                // tab styles.
                PagerSlidingTabStrip7.this.viewPager.setCurrentItem(position, false);
            }
        });
        tab.addView(labelTextView);
        ImageView iconTextView = new ImageView(getContext());
        iconTextView.setImageResource(R.drawable.my_page_tipoint);
        // The dot is 10 dp square, 1 dp to the right of the label and aligned to the top of the
        // tab.
        LinearLayout.LayoutParams lpIcon2 = new LinearLayout.LayoutParams(ScreenUtils.dp2px(10), ScreenUtils.dp2px(10));
        lpIcon2.setMargins(ScreenUtils.dp2px(1), 0, 0, 0);
        lpIcon2.gravity = 48;
        iconTextView.setLayoutParams(lpIcon2);
        iconTextView.setId(R.id.local_channel_img_icon);
        tab.addView(iconTextView);
        if (showDot) {
            iconTextView.setVisibility(0);
        } else {
            iconTextView.setVisibility(8);
        }
    }

    /**
     * Animates the indicator from oldXY to newXY over 200 ms. Any running animation is cancelled
     * first, and its cancel handler snaps the indicator to that animation's own target. A new
     * animation always starts from a settled indicator. The animating flag keeps its current
     * value.
     */
    private void animateIndicator(final float[] oldXY, final float[] newXY) {
        if (this.indicatorAnimator != null) {
            // Cancelling runs the cancel handler at once, and that handler clears animating; the
            // saved value is put back so the caller's flag survives.
            boolean wasAnimating = this.animating;
            this.indicatorAnimator.cancel();
            this.animating = wasAnimating;
            this.indicatorAnimator = null;
        }
        // The animator only supplies progress from 0 to 100; no object property is animated.
        int[] values = {0, 100};
        this.indicatorAnimator = ObjectAnimator.ofInt(values);
        this.indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                PagerSlidingTabStrip7.this.animating = false;
                PagerSlidingTabStrip7.this.indicatorRect.left = newXY[0];
                PagerSlidingTabStrip7.this.indicatorRect.right = newXY[1];
                PagerSlidingTabStrip7.this.invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PagerSlidingTabStrip7.this.animating = false;
                PagerSlidingTabStrip7.this.indicatorRect.left = newXY[0];
                PagerSlidingTabStrip7.this.indicatorRect.right = newXY[1];
                PagerSlidingTabStrip7.this.invalidate();
            }
        });
        this.indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                // animatedValue runs from 0 to 100 and is used as a percentage of the distance
                int animatedValue = ((Integer) updatedAnimation.getAnimatedValue()).intValue();
                float f1L = oldXY[0];
                float distanceL = newXY[0] - oldXY[0];
                // Both edges move linearly. From old [100, 200] to new [300, 420] at progress 50,
                // left is 200 and right is 310.
                float f1R = oldXY[1] + (((newXY[1] - oldXY[1]) * animatedValue) / 100.0f);
                PagerSlidingTabStrip7.this.indicatorRect.left = f1L + ((distanceL * animatedValue) / 100.0f);
                PagerSlidingTabStrip7.this.indicatorRect.right = f1R;
                PagerSlidingTabStrip7.this.invalidate();
            }
        });
        this.indicatorAnimator.setDuration(200L);
        this.indicatorAnimator.start();
    }

    /**
     * Makes a tab focusable and clickable, pads it and inserts it at position with the shared
     * expanded or wrapping params. A click reports the index, or -1 for the selected tab, to the
     * optional listener and then switches the page without smooth scrolling; unlike icon tabs, it
     * starts no indicator animation.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PagerSlidingTabStrip7.this.tabClickListener != null) {
                    if (PagerSlidingTabStrip7.this.currentPosition != position) {
                        PagerSlidingTabStrip7.this.tabClickListener.onTabClick(position);
                    } else {
                        PagerSlidingTabStrip7.this.tabClickListener.onTabClick(-1);
                    }
                }
                PagerSlidingTabStrip7.this.viewPager.setCurrentItem(position, false);
            }
        });
        tabView.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
        this.tabsContainer.addView(tabView, position, this.shouldExpand ? this.expandedTabLayoutParams : this.tabLayoutParams);
    }

    /**
     * Scrolls so that the tab at tabPosition lands positionOffset pixels from its left edge, minus
     * scrollOffset except for the first tab with a non-positive offset. Once tabCount is non-zero,
     * a child must exist at that index. A target equal to lastScrollX is ignored, so repeated
     * calls with the same result do not restart the smooth scroll.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if (this.tabCount == 0) {
            return;
        }
        int newScrollX = this.tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= this.scrollOffset;
        }
        if (newScrollX != this.lastScrollX) {
            this.lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Sets the listener used by tab clicks; null turns off click reports and, for icon tabs, the
     * click animation.
     */
    public void setTitleTabClick(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Returns the horizontal start and end of the tab's label, or null for no view.
     */
    private float[] getTabBounds(View tabView) {
        if (tabView == null) {
            return null;
        }
        float left = 0.0f;
        int width = 0;
        if (tabView instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) tabView;
            View label = ll.findViewById(R.id.local_channel_text_label);
            width = label.getWidth();
            // The strip's left padding, the tab's left and the label's left inside the tab add up
            // to the label's start, so the indicator spans the label and not the tab's padding.
            left = getPaddingLeft() + tabView.getLeft() + label.getLeft();
        } else if (tabView instanceof TextView) {
            width = tabView.getWidth();
            left = getPaddingLeft() + tabView.getLeft();
        }
        // A view that is neither a LinearLayout nor a TextView, such as the spacer, gives bounds
        // [0, 0].
        float right = left + width;
        return new float[]{left, right};
    }

    /**
     * Listens to the ViewPager, keeps the strip's selection, scroll and indicator in step with
     * paging, and passes each event on to pageChangeListener.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {
        private PageChangeHandler() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager comes to rest (state 0, idle), it scrolls to the current item with
            // the same offset formula as the first layout, using the width of the tab at
            // currentPosition.
            if (state == 0) {
                PagerSlidingTabStrip7.this.scrollToTab(PagerSlidingTabStrip7.this.viewPager.getCurrentItem(), (-PagerSlidingTabStrip7.this.getWidth()) / 2
                        + PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.currentPosition).getWidth() * 6 / 5);
            }
            if (PagerSlidingTabStrip7.this.pageChangeListener != null) {
                PagerSlidingTabStrip7.this.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The outer listener hears of the scroll before the indicator is moved.
            PagerSlidingTabStrip7.this.positionOffset = positionOffset;
            if (PagerSlidingTabStrip7.this.pageChangeListener != null) {
                PagerSlidingTabStrip7.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (!PagerSlidingTabStrip7.this.hasSlideAnim) {
                return;
            }
            // Skipped while a click animation runs, so the two never both write indicatorRect.
            if (!PagerSlidingTabStrip7.this.animating) {
                View oldV = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(position);
                float[] oldXY = PagerSlidingTabStrip7.this.getTabBounds(oldV);
                float left = oldXY[0];
                float right = oldXY[1];
                // first half of the swipe stretches the right edge, second half pulls the left edge
                if (PagerSlidingTabStrip7.this.positionOffset > 0.0f && position < PagerSlidingTabStrip7.this.tabCount - 1) {
                    View newV = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(position + 1);
                    float[] newXY = PagerSlidingTabStrip7.this.getTabBounds(newV);
                    float newLeft = newXY[0];
                    float newRight = newXY[1];
                    // Example: current label [100, 200], next [260, 380]. At offset 0.25 the right
                    // edge moves halfway, to 290; at 0.75 the right edge sits at 380 and the left
                    // edge moves halfway, to 180. On the last tab, or at offset 0, the current
                    // bounds are kept.
                    if (PagerSlidingTabStrip7.this.positionOffset < 0.5f) {
                        right += (newRight - right) * PagerSlidingTabStrip7.this.positionOffset * 2.0f;
                    } else {
                        left += (newLeft - left) * ((PagerSlidingTabStrip7.this.positionOffset * 2.0f) - 1.0f);
                        right = newRight;
                    }
                }
                PagerSlidingTabStrip7.this.indicatorRect.left = left;
                PagerSlidingTabStrip7.this.indicatorRect.right = right;
                PagerSlidingTabStrip7.this.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Styles are refreshed for the new selection; with slide animation off, the indicator
            // animates from the previous label to the new one, since swipes do not move it in that
            // mode.
            PagerSlidingTabStrip7.this.previousPosition = PagerSlidingTabStrip7.this.currentPosition;
            PagerSlidingTabStrip7.this.currentPosition = position;
            PagerSlidingTabStrip7.this.updateTabStyles();
            if (!PagerSlidingTabStrip7.this.hasSlideAnim) {
                View oldV = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.previousPosition);
                View newV = PagerSlidingTabStrip7.this.tabsContainer.getChildAt(PagerSlidingTabStrip7.this.currentPosition);
                final float[] oldXY = PagerSlidingTabStrip7.this.getTabBounds(oldV);
                float[] newXY = PagerSlidingTabStrip7.this.getTabBounds(newV);
                PagerSlidingTabStrip7.this.animateIndicator(oldXY, newXY);
            }
            if (PagerSlidingTabStrip7.this.pageChangeListener != null) {
                PagerSlidingTabStrip7.this.pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Binds the strip to a pager that already has an adapter and throws otherwise. The internal
     * handler takes the pager's listener slot, so other code receives page events through
     * setOnPageChangeListener here. The tabs are then rebuilt from the adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(this.pageListener);
        rebuildTabs();
    }

    /**
     * Stores the outer listener only; the pager is not touched.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Takes effect on the next swipe, click or page selection; nothing is redrawn here.
     */
    public void setHasSlideAnim(boolean hasSlideAnim) {
        this.hasSlideAnim = hasSlideAnim;
    }

    /**
     * Expects pixels and is used only by later scrollToTab calls, so the current scroll does not
     * move.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    /**
     * Affects only tabs added after this call, because existing tabs keep the params they were
     * given.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getAllCaps() {
        return this.allCaps;
    }

    /**
     * Applied at the next updateTabStyles call.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    /**
     * Expects pixels and restyles the existing tabs at once.
     */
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
     * Parcelable state holding the selected tab index; writeToParcel and the Parcel constructor
     * must write and read the int in the same place after the parent's data.
     */
    static class SavedState extends View.BaseSavedState {
        int scrollPosition;
        /**
         * Creator the platform uses to rebuild the state from a Parcel.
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.scrollPosition);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.scrollPosition = in.readInt();
        }
    }
}
