/*
 * Grid layout manager that works out its own height by measuring item views one at a time through
 * the recycler. In vertical orientation it measures only the first item and multiplies its height
 * by the row count; in horizontal orientation it walks every item. An exact height spec from the
 * parent still wins over the computed height.
 */
package com.mobile.videonews.li.sdk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLayoutManager extends GridLayoutManager {
    private boolean isMeasured;
    private int estimatedSize;
    /**
     * Scratch buffer reused for every measured item: index 0 is width plus horizontal margins,
     * index 1 is height plus vertical margins.
     */
    private int[] itemSize;
    private static final int START_POSITION = 0;
    private final int[] tempSize;
    private static final int SINGLE_SPAN = 1;
    private static final int DEFAULT_MEASURE_SIZE = 100;

    public RecyclerLayoutManager(Context context) {
        this(context, SINGLE_SPAN);
    }


    public RecyclerLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.tempSize = new int[2];
        this.estimatedSize = DEFAULT_MEASURE_SIZE;
        this.itemSize = new int[2];
    }

    public RecyclerLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.tempSize = new int[2];
        this.estimatedSize = DEFAULT_MEASURE_SIZE;
        this.itemSize = new int[2];
    }

    /**
     * Fetches the view for a position, measures it, writes its size with margins into result, then
     * hands the view back to the recycler so measuring does not keep it attached.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        View child = recycler.getViewForPosition(position);
        if (child != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The child's height spec is derived from heightSpec, the vertical padding and the
            // child's own layout height.
            child.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(),
                    p.height));
            result[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            result[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(child);
        }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        for (int i = 0; i < state.getItemCount(); i++) {
            try {
                measureItem(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Width is overwritten on each pass, so it ends as the last measured item's width;
            // height comes from item 0 only.
            if (getOrientation() == HORIZONTAL) {//如果当前为水平方向
                width = itemSize[0];
                if (i == 0) {//取第一个条目的高度
                    height = itemSize[1];
                }
            } else {//如果当前为竖直方向，计算RecyclerView的总高度
                if (i == 0)//只需要获取第一个条目的宽度
                {
                    width = itemSize[0];
                }
                // Rows are the item count divided by the span count, rounded up: 7 items over 3
                // spans leave remainder 1, giving 7 / 3 + 1 = 3 rows and a height of three item
                // heights.
                if (getItemCount() % getSpanCount() == 0) {
                    //整除
                    height = itemSize[1] * getItemCount() / getSpanCount();//条目高度乘以竖直方向的行数
                } else {
                    height = itemSize[1] * (getItemCount() / getSpanCount() + SINGLE_SPAN);
                }
                // Vertical orientation measures only the first item and assumes every row has its
                // height.
                break;
            }
        }

        // An EXACTLY height spec keeps the parent's size; any other mode uses the computed height.
        setMeasuredDimension(widthSpec, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }
}
