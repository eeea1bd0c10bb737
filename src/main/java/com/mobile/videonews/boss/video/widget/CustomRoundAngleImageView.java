/*
 * Image view that clips its drawing to a rectangle with a separate rounded corner at each corner.
 * initAttributes reads the radii from Custom_Round_Image_View attributes, onLayout records the
 * view size, and onDraw builds the clip path from both before the image itself is drawn.
 */
package com.mobile.videonews.boss.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mobile.videonews.boss.video.R;

/**
 * 自定义圆角的imageview
 * 
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

	float viewWidth;
	float viewHeight;
	private int defaultRadius = 0;
	private int cornerRadius;
	private int topLeftRadius;
	private int topRightRadius;
	private int bottomRightRadius;
	private int bottomLeftRadius;

	/**
	 * Each constructor chains to the next and also calls initAttributes, so it runs once per
	 * constructor in the chain, with the same result each time.
	 */
	public CustomRoundAngleImageView(Context context) {
		this(context, null);
		initAttributes(context, null);
	}

	public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initAttributes(context, attrs);
	}

	public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Below API 18 canvas.clipPath is not supported with hardware acceleration, so the view
		// draws in software.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
		cornerRadius = typedArray.getDimensionPixelOffset(2, defaultRadius);
		topLeftRadius = typedArray.getDimensionPixelOffset(1, defaultRadius);
		topRightRadius = typedArray.getDimensionPixelOffset(4, defaultRadius);
		bottomRightRadius = typedArray.getDimensionPixelOffset(3,
				defaultRadius);
		bottomLeftRadius = typedArray.getDimensionPixelOffset(0, defaultRadius);

		// A corner whose own value equals defaultRadius (0, also when the attribute is absent)
		// takes the general radius at index 2; e.g. only index 2 set to 8 px rounds all four
		// corners by 8 px.
		if (defaultRadius == topLeftRadius) {
			topLeftRadius = cornerRadius;
		}
		if (defaultRadius == topRightRadius) {
			topRightRadius = cornerRadius;
		}
		if (defaultRadius == bottomRightRadius) {
			bottomRightRadius = cornerRadius;
		}
		if (defaultRadius == bottomLeftRadius) {
			bottomLeftRadius = cornerRadius;
		}
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clipping applies only when the view is at least as wide as the larger left plus the
		// larger right radius and taller than the matching top and bottom sum; all radii 20 on a
		// 30 × 30 view draws unclipped. Both sizes are 0 before the first layout.
		int width = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
		int height = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
		if (viewWidth >= width && viewHeight > height) {
			Path path = new Path();
			// Each corner is a quadratic curve with the corner point as its control, joining the
			// end of one edge to the start of the next.
			path.moveTo(topLeftRadius, 0);
			path.lineTo(viewWidth - topRightRadius, 0);

			path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
			path.lineTo(viewWidth, viewHeight - bottomRightRadius);

			path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
			path.lineTo(bottomLeftRadius, viewHeight);

			path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
			path.lineTo(0, topLeftRadius);
			path.quadTo(0, 0, topLeftRadius, 0);

			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Stored for onDraw, which reads them instead of querying the size on each draw.
		viewWidth = getWidth();
		viewHeight = getHeight();
	}
}
