/*
 * Page indicator that draws circleCount outline circles in a row, then one filled circle over the
 * circle at selectedIndex. Radius, spacing, colors and styles come from CircleFlowIndicator
 * attributes read by index, or from defaults in the code-only constructor. onMeasure sizes the
 * view from the same radius, spacing and count that onDraw uses to place the circles.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.videonews.boss.video.R;

/**
 * 小圆圈的view
 */

public class CircleIndicator extends View {
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;
	private static final float DEFAULT_RADIUS = 10.0f;
	private static final float DEFAULT_SPACING = 50.0f;
	private static final int DEFAULT_FILL_COLOR = 0xff777777;
	private static final int DEFAULT_STROKE_COLOR = 0xffC5C5C5;
	/**
	 * strokePaint draws every circle in the row; fillPaint draws only the selected one.
	 */
	private final Paint strokePaint;
	private final Paint fillPaint;
	private float radius = DEFAULT_RADIUS;
	private float spacing = DEFAULT_SPACING;
	private int circleCount;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Indices read: 0 fill color, 1 fill style, 4 stroke color, 5 stroke style, 6 radius, 7
		// spacing. Both styles default to STYLE_FILL here, while the code-only constructor
		// defaults the stroke to STYLE_STROKE.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleFlowIndicator); // 前景色
		int fillStyle = typedArray.getInt(1, STYLE_FILL);
		int fillColor = typedArray.getColor(0, DEFAULT_FILL_COLOR);

		// 背景色
		int strokeStyle = typedArray.getInt(5, STYLE_FILL);
		int strokeColor = typedArray.getColor(4, DEFAULT_STROKE_COLOR);

		radius = typedArray.getDimension(6, DEFAULT_RADIUS);
		spacing = typedArray.getDimension(7, DEFAULT_SPACING);

		applyPaintStyles(fillColor, strokeColor, fillStyle, strokeStyle);
		typedArray.recycle();
	}

	/**
	 * @param fillColor
	 *            前景色
	 * @param strokeColor
	 *            背景色
	 * @param fillStyle
	 *            前景色的填充风格，0为空心，其他为填充
	 * @param strokeStyle
	 *            背景色的填充风格，1为填充，其他为空心
	 * 
	 */
	private void applyPaintStyles(int fillColor, int strokeColor, int fillStyle, int strokeStyle) {
		// An unknown style value falls back to STROKE for strokePaint and FILL for fillPaint.
		switch (strokeStyle) {
		case STYLE_STROKE:
			strokePaint.setStyle(Paint.Style.STROKE);
			break;
		case STYLE_FILL:
			strokePaint.setStyle(Paint.Style.FILL);
			break;
		default:
			strokePaint.setStyle(Paint.Style.STROKE);
			break;
		}
		strokePaint.setColor(strokeColor);
		switch (fillStyle) {
		case STYLE_STROKE:
			fillPaint.setStyle(Paint.Style.STROKE);
			break;
		case STYLE_FILL:
			fillPaint.setStyle(Paint.Style.FILL);
			break;
		default:
			fillPaint.setStyle(Paint.Style.FILL);
			break;
		}
		fillPaint.setColor(fillColor);
	}

	public CircleIndicator(Context context) {
		super(context);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		int fillColor = DEFAULT_FILL_COLOR;
		int strokeColor = DEFAULT_STROKE_COLOR;

		int fillStyle = STYLE_FILL;
		int strokeStyle = STYLE_STROKE;
		applyPaintStyles(fillColor, strokeColor, fillStyle, strokeStyle);
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Calculate the height
			int desired = (int) (getPaddingTop() + getPaddingBottom() + (2 * radius) + 1);
			result = desired;
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(desired, specSize);
			}
		}

		return result;
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			int count = getCircleCount();
			// A count below 1 is treated as one circle, here and in onDraw.
			count = (count < 1) ? 1 : count;

			// Calculate the width according the views count
			int desired = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius)
					+ ((count - 1) * spacing) + 1);
			// Example: radius 10, spacing 50, 3 circles, no padding gives 3 × 20 + 2 × 50 + 1 =
			// 161.
			result = desired;

			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(desired, specSize);
			}
		}

		return result;
	}

	public int getCircleCount() {
		return circleCount;
	}

	private int selectedIndex = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCircleCount();
		count = (count < 1) ? 1 : count;

		final float diameter = (2 * radius);
		float stepX = diameter + spacing;
		float tx = getPaddingLeft();

		for (int iLoop = 0; iLoop < count; iLoop++) {
			// Centers step by diameter plus spacing from the left padding: radius 10 and spacing
			// 50 put them at x 10, 80 and 150, all at y = top padding + radius.
			float cx = tx + radius + (iLoop * stepX) + 0;
			float cy = getPaddingTop() + radius;
			canvas.drawCircle(cx, cy, radius, strokePaint);
		}
		// Drawn last so it covers the outline at selectedIndex; the index is used as given.
		float cx = tx + radius + (selectedIndex * stepX) + 0;
		float cy = getPaddingTop() + radius;
		canvas.drawCircle(cx, cy, radius, fillPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Stores only, with no requestLayout or invalidate, so the new count shows on the next measure
	 * and draw; setRadius and setSpacing behave the same.
	 */
	public void setCircleCount(int count) {
		circleCount = count;
	}

	public void setFillColor(int fillColor) {
		fillPaint.setColor(fillColor);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setStrokeColor(int strokeColor) {
		strokePaint.setColor(strokeColor);
		invalidate();
	}

	/**
	 * Also makes the view visible before redrawing.
	 */
	public void setSelectedIndex(int index) {
		setVisibility(View.VISIBLE);
		selectedIndex = index;
		invalidate();
	}

}
