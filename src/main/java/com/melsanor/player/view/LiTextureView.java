/*
 * Sizes a TextureView to the video's pixel size, with width and height swapped for 90 or 270
 * degrees, then shrinks one side to match the display aspect ratio.
 */
package com.melsanor.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 视频视图 用于适配视频宽高比
 *
 **/
public class LiTextureView extends TextureView {

	// 视频宽度
	private int videoWidth;
	// 视频高度
	private int videoHeight;

	private int videoDisplayWidth;
	private int videoDisplayHeight;

	private int rotation;

	public LiTextureView(Context context) {
		super(context);
	}

	public LiTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the video size.
	 *
	 */
	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	public void setPlayDisplaySize(int width, int height) {
		videoDisplayWidth = width;
		videoDisplayHeight = height;

		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;
		if (videoWidth != 0) {
			if (rotation == 90 || rotation == 270) {
				width = videoHeight;
				height = videoWidth;
			} else {
				width = videoWidth;
				height = videoHeight;
			}
		} else {
			// Without a video size, getDefaultSize takes the parent's offered space, or the
			// display size if the spec is unspecified; when rotated the specs are swapped to fit
			// the turned space.
			if (rotation == 90 || rotation == 270) {
				width = getDefaultSize(videoDisplayWidth, heightMeasureSpec);
				height = getDefaultSize(videoDisplayHeight, widthMeasureSpec);
			} else {
				width = getDefaultSize(videoDisplayWidth, widthMeasureSpec);
				height = getDefaultSize(videoDisplayHeight, heightMeasureSpec);
			}
		}

		if (videoDisplayWidth > 0 && videoDisplayHeight > 0) {
			int tempWidth = videoDisplayWidth;
			int tempHeight = videoDisplayHeight;

			// Cross-multiplying compares ratios without dividing: for 1920x1080 and display 4x3,
			// 3*1920 = 5760 exceeds 1080*4 = 4320, so width becomes 1080*4/3 = 1440, giving
			// 1440x1080.
			if (tempHeight * width > height * tempWidth) {
				width = height * tempWidth / tempHeight;
			} else if (tempWidth * height > width * tempHeight) {
				height = width * tempHeight / tempWidth;
			}
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * 设置旋转角度
	 * 
	 * @param rotation 旋转角度
	 */
	public void setVideoRotation(int rotation) {
		this.rotation = rotation;
		// View.setRotation turns the drawing about its pivot, and the stored angle makes onMeasure
		// swap the sides.
		setRotation(rotation);
		requestLayout();
	}
}
