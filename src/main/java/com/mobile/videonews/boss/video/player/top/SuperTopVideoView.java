/*
 * A texture view that sizes itself to cover its measured area at the video's aspect ratio by
 * enlarging the short side. It swaps the measure specs when rotated 90 or 270 degrees, since
 * setRotation turns the drawn view.
 */
package com.mobile.videonews.boss.video.player.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class SuperTopVideoView extends TextureView {
    private int videoWidth, videoHeight;
    private int rotation;

    public SuperTopVideoView(Context context) {
        super(context);
    }

    public SuperTopVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTopVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // Swapped because setRotation turns the view, so its width lies along the parent's height.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            width = heightMeasureSpec;
            height = temp;
        }

        //get view measured width and height from super
        int width4View = getDefaultSize(videoWidth, width);
        int height4View = getDefaultSize(videoHeight, height);

        // Until a video size is known, both sides keep getDefaultSize's values; after that the
        // ratios are compared by cross-multiplying and the smaller side is enlarged.
        if (videoWidth > 0 && videoHeight > 0) {

            //保持视频宽高比，放大不足的一边以铺满视图
            if (videoWidth * height4View < width4View * videoHeight) {

                height4View = videoHeight * width4View / videoWidth;

            } else if (videoWidth * height4View > width4View * videoHeight) {

                // For a 1920x1080 video in a 1080x1080 view, 1920*1080 > 1080*1080, so the width
                // grows to 1920*1080/1080 = 1920 while the height stays 1080, spilling past the
                // view.
                width4View = videoWidth * height4View / videoHeight;
            }
        }

        setMeasuredDimension(width4View, height4View);
    }

    public void setVideoRotation(int mRotation) {
        rotation = mRotation;
        setRotation(mRotation);
        requestLayout();
    }
}
