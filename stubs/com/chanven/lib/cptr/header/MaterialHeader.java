/*
 * In this stub the header draws one stroked arc in a 40dp square centred across its width. While
 * pulling, the arc grows with the header offset divided by the frame's refresh offset, up to 300
 * degrees. Once the refresh begins it spins 12 degrees per frame and moves to the next scheme
 * colour after each full turn.
 */
package com.chanven.lib.cptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.d_2;

/**
 * Stand-in for the pull-to-refresh library's material header (not served): a ring whose arc grows
 * with the pull and spins, cycling through the scheme colours, while the refresh runs.
 */
public class MaterialHeader extends View implements d_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {0xff3f51b5};
    private float progress;
    private boolean refreshing;
    private int rotation;
    private int size;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        size = (int) (40 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(colors[0]);
    }

    public void setColorSchemeColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getPaddingTop() + size + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float left = (getWidth() - size) / 2f;
        oval.set(left + inset, getPaddingTop() + inset, left + size - inset, getPaddingTop() + size - inset);
        if (refreshing) {
            paint.setColor(colors[(rotation / 360) % colors.length]);
            canvas.drawArc(oval, rotation % 360 - 90, 270, false, paint);
            rotation += 12;
            postInvalidateOnAnimation();
        } else if (progress > 0) {
            canvas.drawArc(oval, -90, 300 * Math.min(1f, progress), false, paint);
        }
    }

    @Override
    public void a(PtrFrameLayout frame) {
        refreshing = false;
        progress = 0;
        rotation = 0;
        paint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void b(PtrFrameLayout frame) {
    }

    @Override
    public void c(PtrFrameLayout frame) {
        refreshing = false;
        progress = 1;
        invalidate();
    }

    @Override
    public void d(PtrFrameLayout frame) {
        refreshing = true;
        invalidate();
    }

    @Override
    public void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, com.chanven.lib.cptr.g.a_2 indicator) {
        int offset = frame.getOffsetToRefresh();
        progress = offset > 0 ? indicator.c() / (float) offset : 0;
        invalidate();
    }
}
