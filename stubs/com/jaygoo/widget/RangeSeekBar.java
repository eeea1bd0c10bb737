/*
 * Unlike the RangeSeekBar library's view, which can read its range and look from XML attributes
 * and can run with two thumbs, this view has a single thumb over a fixed 0..100 range. It passes
 * the attribute set only to View and reads none of it, and it draws with fixed white tints and a
 * 7dp thumb.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the RangeSeekBar library's view (com.jaygoo.widget, not served), as the app uses
 * it: one thumb over 0..100 with a second (buffered) value drawn behind it. Dragging the thumb
 * reports start, changes (from the user) and stop to the listener; setValue reports a change not
 * from the user.
 */
public class RangeSeekBar extends View {
    private static final float MAX = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBarState[] states = {new SeekBarState()};
    private float secondValue;
    private OnRangeChangedListener listener;
    private final float thumbRadius;
    private final float lineHeight;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 7 * density;
        lineHeight = 2 * density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        states[0].b = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, states[0].b, MAX, false);
        }
    }

    public void setSecondValue(float value) {
        secondValue = clamp(value);
        invalidate();
    }

    public SeekBarState[] getRangeSeekBarState() {
        return states;
    }

    private static float clamp(float value) {
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = left();
        float width = trackWidth();
        paint.setStrokeWidth(lineHeight);
        paint.setColor(0x55ffffff);
        canvas.drawLine(left, y, left + width, y, paint);
        paint.setColor(0xaaffffff);
        canvas.drawLine(left, y, left + width * secondValue / MAX, y, paint);
        float x = left + width * states[0].b / MAX;
        paint.setColor(0xffffffff);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = clamp((event.getX() - left()) / trackWidth() * MAX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float value) {
        states[0].b = value;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, MAX, true);
        }
    }
}
