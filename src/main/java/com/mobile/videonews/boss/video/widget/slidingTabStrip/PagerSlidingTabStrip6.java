/*
 * Draws a horizontally scrolling row of tabs for a ViewPager, with a rounded indicator bar under
 * the selected label. setViewPager checks the adapter, registers the inner page listener and calls
 * setupTabs. setupTabs builds one image tab per page, styles the tabs and, after the first layout,
 * scrolls to the current page and places the bar. After that, page scroll events stretch the bar
 * between neighbouring tabs, and tab clicks and page selections run a 200 ms indicator animation.
 * dispatchDraw paints indicatorRect and secondIndicatorRect, and currentPosition, previousPosition
 * and tabClicked are shared by click handlers, animator callbacks and the page listener.
 */
package com.mobile.videonews.boss.video.widget.slidingTabStrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.li.sdk.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.Locale;

/**
 *
 * 顶部普通自定义tab 带下划线 动画
 *
 * 普通顶部 滑动动画 效果1：固定指示器宽度，沿着前进后退风向移动
 *         效果2：指示器宽度根据位移变化，宽度和比例逐渐靠拢，最终无缝变成另外一个指示器
 *         tabView可以是图片，也可以是多个TextView
 *
 *
 */

public class PagerSlidingTabStrip6 extends HorizontalScrollView {

    /**
     * Index order matters: the constructor reads getDimensionPixelSize(0, ...), so textSize must
     * stay the first entry.
     */
    private static final int[] TEXT_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};
    /**
     * Supplies a background image URL and a placeholder resource per tab position. addImageTab
     * creates the image view only if a provider is already set, so it must be set before
     * setViewPager for tabs to get backgrounds.
     */
    public interface TabImageProvider {
        String getImageUrl(int position);

        int getPlaceholderResId(int position);
    }

    /**
     * Labels whose translationY dispatchDraw sets: the tab being left and the selected tab. Both
     * are looked up again on every draw.
     */
    private View previousTabView;
    private View currentTabView;
    /**
     * Vertical offset for the previous label. The dynamic animation moves it from -indicatorHeight
     * toward 0, so that label settles back down.
     */
    private float previousTabOffset;
    private TabImageProvider tabImageProvider;

    private OnTabClickListener tabClickListener;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    /**
     * The only listener registered on the ViewPager; it forwards every callback to
     * pageChangeListener when one is set.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    public ViewPager.OnPageChangeListener pageChangeListener;

    private LinearLayout tabsContainer;
    private ViewPager viewPager;


    /**
     * Page count taken from the adapter in setupTabs. A child at or beyond this index, such as the
     * end spacer, is never styled.
     */
    private int tabCount;

    /**
     * Latest fraction from onPageScrolled: 0 when the pager rests on a page, rising toward 1 as
     * the next page slides in.
     */
    private float positionOffset = 0f;
    /**
     * 当前选中
     */
    private int currentPosition = 0;
    /**
     * 滑动未完成前一个选中
     */
    private int previousPosition = 0;

    /**
     * Read only when addTabView creates a text tab. True gives equal-weight tabs that share the
     * width; false lets each tab wrap its content.
     */
    private boolean shouldExpand = false;
    private boolean allCaps = true;
    /**
     * hasSlideAnim gates both the click animation and scroll tracking in onPageScrolled. When
     * hasAnim is false, animateIndicator jumps instead of animating.
     */
    private boolean hasSlideAnim = true;
    private boolean hasAnim = true;

    // 间距
    private int scrollOffset = 52;
    /**
     * Holds dp here; the constructor converts it to pixels, and a styled attribute may then
     * replace it.
     */
    private int tabPaddingLeftRight = 24;
    /**
     * Extra dp padding, added only on the outer side of the first and last image tabs.
     */
    private int edgePaddingDp = 15;

    /**
     * Starts in sp and becomes pixels in the constructor. updateTabStyles applies it in pixels,
     * but its later setTextSize calls with fixed sp values replace it.
     */
    private int textSize = 13;
    private int textColor = 0xFF666666;

    /**
     * updateTabStyles parses these with Color.parseColor on every call; selected and unselected
     * labels take their color from these two strings.
     */
    private String selectedTextColorHex = "#ffffff";
    private String unselectedTextColorHex = "#ffffff";

    //下划线颜色
    private int indicatorColor = 0xFFFFD100;


    /**
     * Last target passed to smoothScrollTo, so scrollToTab skips a repeat scroll to the same spot.
     */
    private int lastScrollX = 0;
    private LinearLayout.LayoutParams tabLayoutParams;

    private int tabBackground = R.drawable.background_tab;
    /**
     * Used only to uppercase titles below API 14, where setAllCaps is not called.
     */
    private Locale locale;

    /**
     * Value 1 moves both ends of one bar linearly. Any other value, including the default 2,
     * cross-fades a shrinking bar under the old tab with a growing bar under the new one.
     */
    private int indicatorMode = 2;
    /**测量的文本宽度*/
    private int measuredTextWidth = 0;
    /**滑动指示器透明度 */
    private int indicatorAlpha = 255;
    /**选中指示器透明度 */
    private int selectedAlpha = 255;

    /**
     * underlinePaint draws secondIndicatorRect, the bar growing under the new tab, at
     * selectedAlpha. indicatorPaint draws indicatorRect at indicatorAlpha, and both take
     * indicatorColor at each draw.
     */
    private Paint underlinePaint;
    private RectF indicatorRect;
    private RectF secondIndicatorRect;
    private Paint indicatorPaint;
    /**
     * Bar thickness in pixels; it is also how far the selected label is lifted.
     */
    private int indicatorHeight = ScreenUtils.dp2px(2);
    /**
     * Gap between the bottom of an image tab's label box and its text.
     */
    private int labelBottomMargin = ScreenUtils.dp2px(10);

    /**
     * translationY for the selected label. It starts at -indicatorHeight, so the selected label is
     * already lifted before any animation runs.
     */
    private float indicatorTranslation = -indicatorHeight;

    /**
     * The running click or selection animation, kept so a new one can cancel it first.
     */
    private ValueAnimator indicatorAnimator;

    /**
     * True from a tab click until the indicator animation ends or is cancelled. While it is set,
     * onPageScrolled leaves indicatorRect to the animator instead of following the pager's smooth
     * scroll.
     */
    private boolean tabClicked;

    public PagerSlidingTabStrip6(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the horizontal container as the only child and converts the default dp and sp sizes to
     * pixels. It then reads the text size and the strip's styled attributes, and prepares paints,
     * rectangles, tab layout params and locale. Attribute values win over the defaults because
     * they are read after the conversion.
     */
    public PagerSlidingTabStrip6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's full width when the tabs together are narrower.
        setFillViewport(true);
        // Clears the will-not-draw flag a ViewGroup has by default, so this view's own draw passes
        // are not skipped.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams lp_tabs = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(lp_tabs);

        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // dp to pixels: at density 3 the default 52 becomes 156.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);


        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);


        indicatorRect = new RectF();
        secondIndicatorRect = new RectF();

        //获取文本宽度
        Paint textPain = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Measures the tab text width once, at a fixed 14 sp, to size the indicator. The resources
        // fall back to the system set only when there is no context.
        textPain.setColor(Color.parseColor("#333333"));
        Context mContext = getContext();
        Resources res;
        if (mContext == null) {
            res = Resources.getSystem();
        } else {
            res = mContext.getResources();
        }
        // This local shadows the textSize field. It only sizes the measuring paint and leaves the
        // field unchanged.
        float textSize = 14;
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, res.getDisplayMetrics());
        textPain.setTextSize(textSize);
        // Width in pixels of a two-character sample string at 14 sp.
        float textWeight = textPain.measureText("广场");
        // The bar width is 4/7 of the sample width; for example, a 56 px sample gives 32 px.
        // getTabBounds uses this for every tab and falls back to two thirds of the label only when
        // it is 0.
        measuredTextWidth = (int)(textWeight*4/7);

        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_selectedIndicatorColor, indicatorColor);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_psts_tabPaddingLeftRight, tabPaddingLeftRight);
        tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_psts_tabBackground, tabBackground);

        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_psts_shouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_psts_scrollOffset, scrollOffset);
        allCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_psts_textAllCaps, allCaps);

        a.recycle();

        // Wrapping tabs keep their natural width. Expanded tabs get zero width and weight 1, so
        // LinearLayout splits the width equally.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Blank 20 dp view after the last tab. It lies outside tabCount, so styling and indicator code
     * never touch it.
     */
    private void addSpacer() {
        View view = new View(getContext());
        tabsContainer.addView(view, ScreenUtils.dp2px(20), LayoutParams.WRAP_CONTENT);
    }

    /**
     * @category 添加文本标签(属于addTextTab)
     */
    private void addTextTab(final int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addTabView(position, textView);
    }

    /**
     * Rebuilds every tab from the ViewPager's adapter, so viewPager must already be set, and the
     * adapter must be a FragmentPagerAdapter1 for the cast. Each page gets an image tab, then the
     * optional end spacer, then styling. Scrolling and indicator bounds need laid-out children, so
     * that part waits for the next global layout pass.
     */
    public void setupTabs() {
        FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();
        // Clearing first means a second call replaces the tabs instead of appending duplicates.
        tabsContainer.removeAllViews();
        // Set before the loop because addImageTab compares each position with tabCount - 1 to pad
        // the last tab.
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addImageTab(i);
        }

        if (adapter.needsEndSpacer()) {
            addSpacer();
        }
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // One-shot listener that removes itself on its first call; the removal method was
                // renamed at API 16.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (tabCount == 0) {
                    return;
                }
                // The offset is minus half the strip width plus 6/5 of the current tab's width;
                // scrollToTab works through an example.
                currentPosition = viewPager.getCurrentItem();
                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 +  ( tabsContainer.getChildAt(currentPosition).getWidth() * 6) / 5);
                View view = tabsContainer.getChildAt(currentPosition);
                // Seeds only the horizontal bounds; dispatchDraw sets top and bottom on every
                // draw.
                float[] bounds = getTabBounds(view);
                indicatorRect.left = bounds[0];
                indicatorRect.right = bounds[1];
                invalidate();
            }
        });
    }


    /**
     * Returns the text label only for image tabs, which are RelativeLayout children. Text tabs,
     * icon tabs and missing positions give null, which sends dispatchDraw to its bottom-strip
     * fallback.
     */
    private View getLabelView(int position) {
        View labelView = tabsContainer.getChildAt(position);
        if (labelView instanceof RelativeLayout) {
            return labelView.findViewById(R.id.local_channel_text_label);
        }
        return null;
    }

    /**
     * Builds a tab of a small location icon and an 18 sp label and inserts it at position.
     * updateTabStyles and getTabBounds look up the local_channel_img_icon and
     * local_channel_text_label ids.
     */
    private void addIconTab(final int position, boolean showIcon) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lp_imgBg = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(linearLayout, position, lp_imgBg);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_no_location);//默认没有选中时
        LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(ScreenUtils.dp2px(9), ScreenUtils.dp2px(12));
        lp_icon.setMargins(0, 0, ScreenUtils.dp2px(4), 0);
        lp_icon.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp_icon);
        imageView.setId(R.id.local_channel_img_icon);
        linearLayout.addView(imageView);
        if(showIcon){
            imageView.setVisibility(VISIBLE);
        }else{
            imageView.setVisibility(GONE);
        }
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setFocusable(true);
        textView.setId(R.id.local_channel_text_label);
        // Positions change and the indicator animates only when a tab click listener is set.
        // Clicking the tab that is already current reports -1 instead of the position.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);
                        // Set before the pager moves, so the onPageScrolled calls this triggers do
                        // not fight the animation.
                        tabClicked = true;
                        if (hasSlideAnim) { //放在动画启动之前

                            // Because currentPosition already equals position here, onPageSelected
                            // later sees no change and keeps this previousPosition.
                            previousPosition = currentPosition;
                            currentPosition = position;
                            View prevView = tabsContainer.getChildAt(previousPosition);
                            View currView = tabsContainer.getChildAt(currentPosition);
                            float[] fromRect = getTabBounds(prevView);
                            float[] toRect = getTabBounds(currView);
                            animateIndicator(fromRect, toRect);
                        }
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                // Jumps to the page without a smooth scroll, unlike the handler in addImageTab.
                viewPager.setCurrentItem(position, false);
            }
        });

        linearLayout.addView(textView);
    }

    /**
     * Restyles the first tabCount children by type: plain TextView, image tab (RelativeLayout) or
     * icon tab (LinearLayout). Each gets the background, its page title, and bold text when it is
     * the pager's current item, normal otherwise. Titles come from getPageTitle(i).toString(), so
     * the adapter must return a non-null title for every position.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);

            if (v instanceof TextView) {//普通标签
                TextView tab = (TextView) v;
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                // The pixel size set here is replaced at once by setTextSize(18), which takes sp.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if(viewPager.getCurrentItem() == i){
                    tab.setTextColor(Color.parseColor(selectedTextColorHex));
                    tab.setTextSize(18);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }else{
                    tab.setTextColor(Color.parseColor(unselectedTextColorHex));
                    tab.setTextSize(18);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (allCaps) {
                    // Where setAllCaps is not called, the text itself is uppercased with the
                    // view's locale.
                    if (Build.VERSION.SDK_INT >= 14) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }else if(v instanceof RelativeLayout) {//带背景图的一级标签
                RelativeLayout rLayout = (RelativeLayout) v;

                // The drawee view exists only if tabImageProvider was set when addImageTab ran.
                // The reload below runs only when a provider is set now.
                SimpleDraweeView draweeView = (SimpleDraweeView) rLayout.findViewById(R.id.local_channel_img_bg);
                TextView tab = (TextView) rLayout.findViewById(R.id.local_channel_text_label);
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                // 未设置图片提供者时没有背景图
                if (tabImageProvider != null) {
                    // Reloads the background on every restyle, which includes every page
                    // selection.
                    FrescoImageLoader.loadImageWithParams(draweeView,tabImageProvider.getImageUrl(i),
                            ScalingUtils.ScaleType.FIT_XY,tabImageProvider.getPlaceholderResId(i),null,null);
                }
                if (viewPager.getCurrentItem() == i) {
                    tab.setTextColor(Color.parseColor(selectedTextColorHex));
                    tab.setTextSize(14);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tab.setTextColor(Color.parseColor(unselectedTextColorHex));
                    tab.setTextSize(14);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }
            else if(v instanceof LinearLayout) {//二级标签
                // Icon tab: the icon swaps between its selected and unselected drawables, then
                // shows or hides according to the badge.
                LinearLayout labelLayout = (LinearLayout) v;
                ImageView imgLabel = (ImageView) labelLayout.findViewById(R.id.local_channel_img_icon);
                TextView tab = (TextView) labelLayout.findViewById(R.id.local_channel_text_label);
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                
                if (viewPager.getCurrentItem() == i) {
                    tab.setTextColor(Color.parseColor(selectedTextColorHex));
                    tab.setTextSize(18);
                    imgLabel.setImageResource(R.drawable.icon_location);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tab.setTextColor(Color.parseColor(unselectedTextColorHex));
                    tab.setTextSize(18);
                    imgLabel.setImageResource(R.drawable.icon_no_location);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // The icon is shown only when the adapter gives a non-empty badge. This branch
                // also requires a FragmentPagerAdapter1.
                if(TextUtils.isEmpty(((FragmentPagerAdapter1) viewPager.getAdapter()).getBadge(i))){
                    imgLabel.setVisibility(GONE);
                }else{
                    imgLabel.setVisibility(VISIBLE);
                }

                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }

            }

        }
    }



    private void addPlainTab(final int position) {
        addIconTab(position, false);
    }



    /**
     * Builds an image tab: an outer RelativeLayout holding an optional 69×49 dp background and a
     * 59×40 dp label box with the text at its bottom center. getTabBounds and getLabelView find
     * the text by its local_channel_text_label id.
     */
    private void addImageTab(final int position) {
        //标签
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        ViewGroup.LayoutParams lp_imgBg = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // At density 3 with 24 dp side padding and 15 dp edge padding, the first tab gets 117 px
        // on the left and 72 px on the right. With a single tab, this branch wins and only the
        // left side gets the extra padding.
        if(position == 0){
            relativeLayout.setPadding(ScreenUtils.dp2px(edgePaddingDp)+tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        }else if(position == tabCount - 1){
            relativeLayout.setPadding(tabPaddingLeftRight, 0, ScreenUtils.dp2px(edgePaddingDp)+tabPaddingLeftRight, 0);
        }else{
            relativeLayout.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        }

        tabsContainer.addView(relativeLayout, position, lp_imgBg);

        //默认选中背景图
        if(tabImageProvider!= null){
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            RelativeLayout.LayoutParams lp_dh = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(69), ScreenUtils.dp2px(49));
            imageView.setId(R.id.local_channel_img_bg);
            relativeLayout.addView(imageView, lp_dh);

            FrescoImageLoader.loadImageWithParams(imageView,tabImageProvider.getImageUrl(position),
                    ScalingUtils.ScaleType.FIT_XY,tabImageProvider.getPlaceholderResId(position),null,null);
        }
        RelativeLayout layoutLabel = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams lp_label = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(59), ScreenUtils.dp2px(40));
        // End tabs place their label box 5 dp from the left instead of centering it.
        if(position == 0 || position == tabCount - 1){
            lp_label.leftMargin = ScreenUtils.dp2px(5);
        }else{
            lp_label.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        layoutLabel.setId(R.id.local_channel_layout_label);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setFocusable(true);
        textView.setId(R.id.local_channel_text_label);
        // The click target is the inner label box, not the whole tab. The flow matches addIconTab,
        // except that the pager scrolls smoothly.
        layoutLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);

                        tabClicked = true;
                        if (hasSlideAnim) { //放在动画启动之前

                            previousPosition = currentPosition;
                            currentPosition = position;
                            View prevView = tabsContainer.getChildAt(previousPosition);
                            View currView = tabsContainer.getChildAt(currentPosition);

                            float[] fromRect = getTabBounds(prevView);
                            float[] toRect = getTabBounds(currView);
                            animateIndicator(fromRect, toRect);
                        }
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                // The smooth scroll fires onPageScrolled calls, which are ignored while tabClicked
                // is true.
                viewPager.setCurrentItem(position, true);
            }
        });

        RelativeLayout.LayoutParams p_text = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p_text.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        p_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        p_text.bottomMargin = labelBottomMargin;
        layoutLabel.addView(textView, p_text);
        relativeLayout.addView(layoutLabel,lp_label);

    }

    /**
     * 选中状态文字下方短线
     *
     * @param fromRect
     * @param toRect
     */
    private void animateIndicator(final float[] fromRect, final float[] toRect) {
        // fromRect and toRect are [left, right] pairs from getTabBounds, so both tab views must
        // exist. Without animation the bar jumps straight to toRect and tabClicked clears at once.
        if (!hasAnim) {
            tabClicked = false;
            indicatorRect.left = toRect[0];
            indicatorRect.right = toRect[1];
            invalidate();
            return;
        }

        // Cancelling fires onAnimationCancel of the old animator, which snaps the bar to that
        // animator's own target before the new one starts from fromRect. tabClicked keeps its
        // current value.
        if (indicatorAnimator != null) {//多次动画结束之前快速点击其它标签,防止动画叠加
            boolean wasTabClicked = tabClicked;
            indicatorAnimator.cancel();
            tabClicked = wasTabClicked;
            indicatorAnimator = null;
        }

        // Both bars are sized from the old bar's width. When both tabs use measuredTextWidth, as
        // they do whenever it is nonzero, the new bar ends at exactly toRect's width.
        final float fromWidth = fromRect[1] - fromRect[0];

        // Runs 0 to 100. Mode 1 uses the value as a percentage; the dynamic mode uses the animated
        // fraction instead.
        indicatorAnimator = ObjectAnimator.ofInt(0, 100);
        indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            // End and cancel both snap indicatorRect to this animator's own toRect at full opacity
            // and clear tabClicked; selectedAlpha keeps its last value.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tabClicked = false; //动画结束，可以恢复滑动关联动画

                indicatorRect.left = toRect[0];
                indicatorRect.right = toRect[1];
                indicatorAlpha = 255;
                invalidate();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tabClicked = false;

                indicatorRect.left = toRect[0];
                indicatorRect.right = toRect[1];
                indicatorAlpha = 255;
                invalidate();
            }
        });

        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int runValue = (int) valueAnimator.getAnimatedValue();

                if (indicatorMode == 1) { //指示器两端线性移动到目标位置
                    // Example: from [100,130] to [200,230] at value 50 gives [150,180].
                    float left = fromRect[0] + (toRect[0] - fromRect[0]) * runValue / 100f;
                    float right = fromRect[1] + (toRect[1] - fromRect[1]) * runValue / 100f;
                    indicatorRect.left = left;
                    indicatorRect.right = right;
                } else { //动态指示器：旧指示器收缩，新指示器展开
                    // Trace with fromWidth 30: at fraction 0.2 the new width is 6, raised to the
                    // 10 floor, and the old width is 24. At 0.5 both are 15. At 1.0 the old width
                    // is 0, raised to 10, and the new width is 30. Each bar stays centered under
                    // its own tab.
                    float animatedFraction = valueAnimator.getAnimatedFraction();
                    float dynamicToWidth = fromWidth * animatedFraction;
                    float dynamicFromWidth = fromWidth - dynamicToWidth;
                    float minWidth = fromWidth / 3f;
                    //宽度下限控制
                    if (dynamicToWidth < minWidth) {
                        dynamicToWidth = minWidth;
                    }
                    if (dynamicFromWidth < minWidth) {
                        dynamicFromWidth = minWidth;
                    }

                    // Shrinks the old bar evenly about its center: width 30 down to 24 moves each
                    // edge in by 3.
                    float splitLeft = fromRect[0] + (fromWidth - dynamicFromWidth) / 2;
                    float splitRight = fromRect[1] - (fromWidth - dynamicFromWidth) / 2;
                    indicatorRect.left = splitLeft;
                    indicatorRect.right = splitRight;
                    splitLeft = toRect[0] + (fromWidth - dynamicToWidth) / 2;
                    splitRight = toRect[1] - (fromWidth - dynamicToWidth) / 2;
                    secondIndicatorRect.left = splitLeft;
                    secondIndicatorRect.right = splitRight;

                    // Opacities swap over the run; at fraction 0.4 the new bar has alpha 102 and
                    // the old bar 153.
                    selectedAlpha = (int) (animatedFraction * 255);
                    indicatorAlpha = 255 - selectedAlpha;
                    // The selected label rises to -indicatorHeight while the previous label drops
                    // from -indicatorHeight back to 0.
                    previousTabOffset = -indicatorHeight * (1 - animatedFraction);
                    indicatorTranslation = - indicatorHeight * animatedFraction;
                }

                invalidate();
            }
        });
        indicatorAnimator.setDuration(200);
        indicatorAnimator.start();
    }

    /**
     * Text tab clicks report the position, or -1 for the current tab, but change neither
     * currentPosition nor the indicator. Those follow through onPageSelected. The view is inserted
     * at index position.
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
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : tabLayoutParams);
    }


    /**
     * Scrolls so the tab at tabPosition sits at positionOffset from its left edge, minus
     * scrollOffset unless it is the first tab with a non-positive offset. Example: strip width
     * 400, tab width 100 at left 500, scrollOffset 156; offset -200+120 = -80, target 420-156 =
     * 264. smoothScrollTo clamps to the scroll range, and a target equal to lastScrollX is
     * skipped.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Returns [left, right] in this strip's content coordinates for a bar centered under the tab's
     * label. The width is measuredTextWidth, or two thirds of the label when that is 0, using
     * integer division (a 91 px label gives 60). A null view gives null, and callers index the
     * result directly, so they must pass an existing tab.
     */
    private float[] getTabBounds(View v) {
        if (v == null) {
            return null;
        }
        int textWidth = measuredTextWidth;
        // A child of any other type, such as the end spacer, yields [0, textWidth].
        float startLeft = 0;
        if (v instanceof TextView) {//普通标签（文字）
            if (textWidth == 0) {
                textWidth = v.getWidth() / 3 * 2;
            }
            // A plain text tab's bar starts at the tab's left edge instead of being centered.
            startLeft = getPaddingLeft() + v.getLeft();
        } else {//包含文字和Logo标签
            if (v instanceof LinearLayout) {
                View textLabel = v.findViewById(R.id.local_channel_text_label);
                if (textWidth == 0) {
                    textWidth = (textLabel.getWidth()) / 3 * 2;
                }

                // Adds the nested offsets down to the label, then half the spare label width.
                // Example: tab left 200, box left 30, text left 10, label 40 wide, bar 20 gives
                // [250, 270].
                int parentLeft = getPaddingLeft() + v.getLeft();
                int relativeLayoutLeft = ((View) textLabel.getParent()).getLeft();
                int textLeft = textLabel.getLeft();
                startLeft = parentLeft + relativeLayoutLeft + textLeft + (textLabel.getWidth() - textWidth)/2;
            }else if (v instanceof RelativeLayout) { //背景图模式
                View textLabel = v.findViewById(R.id.local_channel_text_label);
                if (textWidth == 0) {
                    textWidth = (textLabel.getWidth()) / 3 * 2;
                }

                int parentLeft = getPaddingLeft() + v.getLeft();
                int relativeLayoutLeft = ((View) textLabel.getParent()).getLeft();
                int textLeft = textLabel.getLeft();
                startLeft = parentLeft + relativeLayoutLeft + textLeft + (textLabel.getWidth() - textWidth)/2;
            }
        }

        float endRight = startLeft + textWidth;
        return new float[]{startLeft, endRight};
    }

    /**
     * Children draw first, so the bars are painted over the tabs. Vertical bounds are recomputed
     * here on every frame, while horizontal bounds come from the scroll and animation code.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }


        indicatorPaint.setColor(this.indicatorColor);
        // Only image tabs have a label here; other tab types use the fallback branch.
        currentTabView = getLabelView(currentPosition);
        if(currentTabView != null){
            underlinePaint.setColor(this.indicatorColor);
            underlinePaint.setAlpha(selectedAlpha);

            indicatorPaint.setAlpha(indicatorAlpha);
            // getBottom is measured within the label's own parent, the inner label box, and both
            // bars share this vertical span.
            indicatorRect.top = currentTabView.getBottom();
            indicatorRect.bottom = indicatorRect.top + indicatorHeight;
            secondIndicatorRect.top = indicatorRect.top;
            secondIndicatorRect.bottom = indicatorRect.bottom;

            // Applied at each draw, so translations changed by the animator take effect on the
            // next invalidate.
            currentTabView.setTranslationY(indicatorTranslation);
            if (previousPosition != currentPosition) {
                previousTabView = getLabelView(previousPosition);
                if (previousTabView != null) {
                    previousTabView.setTranslationY(previousTabOffset);
                }
            }

            // The growing bar is drawn first and indicatorRect over it, both with 8 dp corner
            // radius.
            canvas.drawRoundRect(secondIndicatorRect,ScreenUtils.dp2px(8),ScreenUtils.dp2px(8),underlinePaint);
        }else{
            // Without an image label, the bar fills the bottom 10 dp of the strip's height.
            final int height = getHeight();
            indicatorRect.top = height - ScreenUtils.dp2px(10);
            indicatorRect.bottom = height;
        }
        canvas.drawRoundRect(indicatorRect,ScreenUtils.dp2px(8),ScreenUtils.dp2px(8),indicatorPaint);
    }

    /**
     * Saved state that carries only the selected tab position.
     */
    static class SavedState extends BaseSavedState {
        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }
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
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = currentPosition;
        return savedState;
    }
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only currentPosition comes back; indicatorRect and previousPosition are not restored.
        currentPosition = savedState.selectedPosition;
        requestLayout();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
    /**
     * Feeds pager events into the strip: scroll fractions move indicatorRect, a selection restyles
     * the tabs, and the idle state recenters the current tab. Every callback also forwards to
     * pageChangeListener.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Recenters once the pager settles, with the same offset formula as setupTabs.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 +  ( tabsContainer.getChildAt(currentPosition).getWidth() * 6) / 5);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        /**
         * Tracks the swipe by reshaping indicatorRect between the tab at position and the next
         * tab.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            PagerSlidingTabStrip6.this.positionOffset = positionOffset;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            if (!hasAnim || !hasSlideAnim) {
                return;
            }
            if (tabClicked) {//点击标签引发PageScrolled事件不处理
                return;
            }

            View currView = tabsContainer.getChildAt(position);

            float[] rect = getTabBounds(currView);
            float fromLeft = rect[0];
            float fromRight = rect[1];
            float toLeft = fromLeft;
            float toRight = fromRight;

            //前半段右边界向下一个标签伸展，后半段左边界跟进
            if (PagerSlidingTabStrip6.this.positionOffset > 0) {
                // On the last tab there is no next tab, so the bar keeps its own bounds.
                if (position < tabCount - 1) {
                    View toView = tabsContainer.getChildAt(position + 1);
                    float[] toRect = getTabBounds(toView);
                    toLeft = toRect[0];
                    toRight = toRect[1];
                }

                if (PagerSlidingTabStrip6.this.positionOffset < 0.5) {
                    toRight = fromRight + (toRight - fromRight) * PagerSlidingTabStrip6.this.positionOffset * 2;
                } else {
                    fromLeft = fromLeft + (toLeft - fromLeft) * ((PagerSlidingTabStrip6.this.positionOffset * 2) - 1);
                }

            }

            indicatorRect.left = fromLeft;
            indicatorRect.right = toRight;
            invalidate();
        }

        /**
         * Records the new selection, restyles the tabs, and runs the animation only in the case
         * noted below.
         */
        @Override
        public void onPageSelected(int position) {
            // A click with a listener set has already moved currentPosition, so this update covers
            // swipes and other selections.
            if (currentPosition != position) {
                previousPosition = currentPosition;
            }
            currentPosition = position;
            updateTabStyles();
            // Runs only when a flag is off; with both on, onPageScrolled has already carried the
            // bar. If hasAnim is off, animateIndicator jumps straight to the new tab.
            if (!hasAnim || !hasSlideAnim) {
                View prevView = tabsContainer.getChildAt(previousPosition);
                View currView = tabsContainer.getChildAt(currentPosition);
                float[] fromRect = getTabBounds(prevView);
                float[] toRect = getTabBounds(currView);
                animateIndicator(fromRect, toRect);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }
    public void setIndicatorColorResource(int resId) {
        // Resolves the color resource and redraws the bar with it.
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }
    public int getIndicatorColor() {
        return this.indicatorColor;
    }


    /**
     * Value in pixels. updateTabStyles applies it before its fixed sp sizes.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }
    public int getTextSize() {
        return textSize;
    }

    /**
     * The stored value is returned by getTextColor; updateTabStyles takes label colors from the
     * two hex fields.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }
    /**
     * Takes effect at the next updateTabStyles.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }
    public int getTabBackground() {
        return tabBackground;
    }
    /**
     * Padding is set on tab views when they are built, so a new value shows after setupTabs runs
     * again.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }
    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }
    /**
     * Read when addTabView creates text tabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }
    public boolean getShouldExpand() {
        return shouldExpand;
    }
    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Applied at the next updateTabStyles.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }
    /**
     * Used by the next scrollToTab call.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }
    public int getScrollOffset() {
        return scrollOffset;
    }
    /**
     * Read at each click, selection and scroll event, so it can change at any time.
     */
    public void setHasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }

    public void setHasSlideAnim(boolean hasSlideAnim) {
        this.hasSlideAnim = hasSlideAnim;
    }

    /**
     * This strip takes the pager's listener slot in setViewPager, so other code receives page
     * events through this forwarded listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Must be called after the pager has an adapter, otherwise it throws. viewPager is assigned
     * before the check.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.setOnPageChangeListener(pageListener);
        setupTabs();
    }

    /**
     * Must be set before setViewPager for addImageTab to create the background image views.
     */
    public void setSlidingTabInterface(TabImageProvider callBackInterface) {
        tabImageProvider = callBackInterface;
    }

    /**
     * Without a listener, clicks only move the pager and the click animation does not run.
     */
    public void setTitleTabClick(OnTabClickListener titleTabClick) {
        this.tabClickListener = titleTabClick;
    }


}
