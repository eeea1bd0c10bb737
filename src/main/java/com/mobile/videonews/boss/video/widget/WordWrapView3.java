/*
 * Flow layout for tag labels: onMeasure measures each child at its natural size, wraps to a new
 * row when the running width passes the usable width, and sets the height from the row count;
 * onLayout repeats the same walk to place each child. Spacing fields start as dp and are converted
 * to pixels once during construction. addTag builds a styled TextView per TagInfo, with a pressed
 * color, and appends it.
 */
package com.mobile.videonews.boss.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

/**
 * 简单的流式布局。
 */
public class WordWrapView3 extends ViewGroup {
    /**
     * Values are dp until initDimens runs; afterwards, and for every setter, they are pixels.
     */
    private int SIDE_PADDING = 15;
    private int TEXT_PADDING_HOR = 15;
    private int TEXT_PADDING_VERTICAL = 7;
    private int TEXT_HOR_MARGIN = 10;
    private int TEXT_VER_MARGIN = 10;
    /**
     * Row cap for the measured height; -1 means unlimited.
     */
    private int maxRows = -1;

    public WordWrapView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WordWrapView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimens(context);
    }

    /**
     * Converts the dp defaults to pixels; a second call would convert already-converted values.
     */
    private void initDimens(Context context) {
        TEXT_PADDING_HOR = ScreenUtils.dp2px(TEXT_PADDING_HOR);
        TEXT_PADDING_VERTICAL = ScreenUtils.dp2px(TEXT_PADDING_VERTICAL);
        SIDE_PADDING = ScreenUtils.dp2px(SIDE_PADDING);
        TEXT_HOR_MARGIN = ScreenUtils.dp2px(TEXT_HOR_MARGIN);
        TEXT_VER_MARGIN = ScreenUtils.dp2px(TEXT_VER_MARGIN);
    }

    /**
     * Chains to the three-argument constructor so initDimens runs exactly once.
     */
    public WordWrapView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView3(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int x = SIDE_PADDING;
        int y = 0;
        int row = 1;
        // Usable width with side padding on both sides, while x starts at SIDE_PADDING.
        int width = right - left - SIDE_PADDING * 2;
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Must match the arithmetic in onMeasure or layout will disagree with the measured
            // height.
            x += childWidth + TEXT_HOR_MARGIN;
            if (index == 0) {// 第一个子控件左侧不加间距
                x -= TEXT_HOR_MARGIN;
            }
            // The child does not fit, so it starts the next row at the left padding and x is its
            // right edge.
            if (x > width) {
                x = childWidth + SIDE_PADDING;
                ++row;
            }
            if (row == 1) {
                y = childHeight;
            } else {
                // Rows are stacked with the current child's height, assuming equal heights: with
                // height 30 and margin 10, row 2 spans 40 to 70.
                y = row * (childHeight + TEXT_VER_MARGIN) - TEXT_VER_MARGIN;
            }
            if (index == 0) {// 第一个子控件左侧不加间距
                // The first tag has no left margin. x was already pulled back before the wrap
                // check.
                child.layout(x - childWidth, y - childHeight, x, y);
            } else {
                child.layout(x - childWidth, y - childHeight, x, y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x = SIDE_PADDING;
        int y = 0;
        int size = MeasureSpec.getSize(widthMeasureSpec);
        //考虑到SIDE_PADDING
        int width = size - SIDE_PADDING * 2;
        //假设就一行，以后需要换行时，换行加1
        int row = 1;
        int vCount = getChildCount();
        for (int index = 0; index < vCount; index++) {
            final View child = getChildAt(index);
            int rawWidth = 0;
            // Padding is reapplied on every measure, so changed padding setters take effect on the
            // next pass.
            child.setPadding(TEXT_PADDING_HOR, TEXT_PADDING_VERTICAL, TEXT_PADDING_HOR, TEXT_PADDING_VERTICAL);
            //算出item 宽度
            child.measure(0, 0);
            rawWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            x += rawWidth + TEXT_HOR_MARGIN;
            if (index == 0) {// 第一个子控件左侧不加间距
                x -= TEXT_HOR_MARGIN;
            }
            // Example with width 270 and padding 15: tags of 100 give x 115, then 225, then 335,
            // which overflows, so the third tag starts row 2 with x 115.
            if (x > width) {
                x = rawWidth + SIDE_PADDING;
                ++row;
            }
            // Clamping row limits only the measured height; the layout pass has no row cap.
            if (maxRows != -1) {
                if (row > maxRows) {
                    row = maxRows;
                }
            }
            // Each row adds the margin, so the height keeps one trailing margin below the last
            // row: two rows of 30 with margin 10 measure 80 while layout ends at 70.
            y = row * (childHeight + TEXT_VER_MARGIN);
        }
        // With no children the height is 0.
        setMeasuredDimension(size, y);
    }

    /**
     * The layout params must already exist and be MarginLayoutParams; the trailing row margin is
     * subtracted from the requested bottom margin.
     */
    public void setGroupMarginBottom(int bottomDPValue) {
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, ScreenUtils.dp2px(bottomDPValue) - TEXT_VER_MARGIN);
        setLayoutParams(lp);
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * These setters take pixels, not dp, and do not request a new layout.
     */
    public void setSIDE_PADDING(int sIDE_PADDING) {
        SIDE_PADDING = sIDE_PADDING;
    }

    public void setTEXT_HOR_MARGIN(int tEXT_HOR_MARGIN) {
        TEXT_HOR_MARGIN = tEXT_HOR_MARGIN;
    }

    public void setTEXT_PADDING_HOR(int tEXT_PADDING_HOR) {
        TEXT_PADDING_HOR = tEXT_PADDING_HOR;
    }

    public void setTEXT_PADDING_VERTICAL(int tEXT_PADDING_VERTICAL) {
        TEXT_PADDING_VERTICAL = tEXT_PADDING_VERTICAL;
    }

    public void setTEXT_VER_MARGIN(int tEXT_VER_MARGIN) {
        TEXT_VER_MARGIN = tEXT_VER_MARGIN;
    }

    public void addTag(TagInfo tag, View.OnClickListener onClickListener) {
        final TextView tagView = new TextView(getContext());
        // AppUtils.truncateByByteLength with limit 18 is applied to the name before display; a
        // non-empty tag id adds a leading #.
        String name = AppUtils.truncateByByteLength(tag.getName(), 18, true);
        if (TextUtils.isEmpty(tag.getTagId())) {
            tagView.setText(name);
        } else {
            tagView.setText("#" + name);
        }

        // The TagInfo is kept on the view so the click listener can read it back from the clicked
        // view.
        tagView.setTag(tag);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextColor(getContext().getResources().getColor(R.color.search_hotword_tv_selector));
        // Press and move switch to the assist color, and any other action such as up or cancel
        // switches to white.
        tagView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v,
                                   MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    tagView.setTextColor(getContext().getResources().getColor(R.color.li_secondary_assist_text_color));
                } else {
                    // 手指松开，恢复文字颜色
                    tagView.setTextColor(getContext().getResources().getColor(R.color.li_common_white));
                }
                // Returning false lets the click listener still receive the tap.
                return false;
            }
        });
        tagView.setBackgroundResource(R.drawable.cornor_search_his_tag);
        tagView.setOnClickListener(onClickListener);
        addView(tagView);
    }
}
