/*
 * A ViewPager that pages either sideways or up and down. In vertical mode each touch event goes to
 * the stock horizontal logic with X and Y swapped and rescaled, so a vertical drag is read as a
 * horizontal one. The nested transformer then cancels the built-in sideways slide and moves pages
 * along Y. The constructors and setVertical install that transformer and turn off overscroll
 * effects. vertical starts false, and only setVertical changes it.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HorizontalVerticalViewPager extends ViewPager {
    private boolean vertical = false;

    public HorizontalVerticalViewPager(Context context) {
        super(context);
        setupPager();
    }

    public HorizontalVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
        setupPager();
    }

    public HorizontalVerticalViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        applyAttributes(attrs, defStyle);
        setupPager();
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
    }

    private void setupPager() {
        setPageTransformer(true, new PageTransitionTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public boolean isVertical() {
        return vertical;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (vertical) {
            boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
            swapAxes(ev); // return touch coordinates to original reference frame for any child views
            return intercepted;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (vertical) {
            return super.onTouchEvent(swapAxes(ev));
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        setupPager();
    }

    /**
     * The swap also rescales, so a point keeps its relative place in the transposed frame. On a
     * 1080x1920 view, a touch at (540, 480) becomes x = 480/1920*1080 = 270 and y = 540/1080*1920
     * = 960. The event is changed in place and returned for chaining. A view of zero width or
     * height yields infinite or NaN coordinates.
     */
    private MotionEvent swapAxes(MotionEvent event) {
        final float width = getWidth();
        final float height = getHeight();
        float x = (event.getY() / height) * width;
        float y = (event.getX() / width) * height;

        event.setLocation(x, y);
        return event;
    }

    /**
     * This transformer takes into account of paging and scroll directions,
     * it creates a smooth transition when paging vertically.
     */
    private class PageTransitionTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            // position is the page's offset from the current page in page widths: 0 is current, -1
            // is one page left, 1 is one page right. Pages further away are only made transparent;
            // their translation and scale are left as they were.
            if (vertical) {
                if (position < -1) {
                    page.setAlpha(0);
                } else if (position <= 1) {
                    page.setAlpha(1);
                    // This shifts the page back by its own scroll distance so it stays put
                    // horizontally, then moves it by the same fraction of its height. At position
                    // 0.5 that is -0.5 widths in X and +0.5 heights in Y.
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                    page.setScaleX(1);
                    page.setScaleY(1);
                } else {
                    page.setAlpha(0);
                }
            } else {
                int pageWidth = page.getWidth();

                if (position < -1) {
                    page.setAlpha(0);
                } else if (position <= 0) {
                    page.setAlpha(1);
                    page.setTranslationX(0);
                    page.setTranslationY(0);
                    page.setScaleX(1);
                    page.setScaleY(1);
                } else if (position <= 1) {
                    page.setAlpha(1 - position);
                    page.setTranslationX(pageWidth * -position);
                    page.setTranslationY(0);
                    // The page coming in from the right fades and grows while its slide is
                    // cancelled, so it appears beneath the outgoing page. At position 0.5: alpha
                    // 0.5, scale 0.75 + 0.25 * 0.5 = 0.875.
                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                } else {
                    page.setAlpha(0);
                }
            }
        }
    }
}
