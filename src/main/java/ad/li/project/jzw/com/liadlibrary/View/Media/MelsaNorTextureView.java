/*
 * Provides a TextureView that sizes itself to fit a video's aspect ratio within the parent's
 * measure specs. adjustVideoSize stores the video dimensions and requests layout only when they
 * change. onMeasure swaps the width and height specs when the view is rotated by 90 or 270
 * degrees, then scales the video to fit. setRotation requests a new layout whenever the angle
 * changes.
 */
package ad.li.project.jzw.com.liadlibrary.View.Media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class MelsaNorTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public MelsaNorTextureView(Context context) {
        super(context);
    }

    public MelsaNorTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelsaNorTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Equal sizes skip the layout pass; a size of 0 keeps the default measuring in onMeasure.
     */
    public void adjustVideoSize(int trueVideoWidth, int trueVideoHeight) {
        if (this.videoWidth == trueVideoWidth && this.videoHeight == trueVideoHeight) {
            return;
        }
        this.videoWidth = trueVideoWidth;
        this.videoHeight = trueVideoHeight;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = widthMeasureSpec;
        int measuredHeight = heightMeasureSpec;
        float rotation = getRotation();
        // At 90 or 270 degrees the specs are swapped, so the constraints apply to the content as
        // it appears after rotation.
        if (rotation == 90f || rotation == 270f) {
            int tempSpec = measuredWidth;
            measuredWidth = heightMeasureSpec;
            measuredHeight = tempSpec;
        }

        // These fallbacks stay in use while either video dimension is still 0.
        int width = getDefaultSize(this.videoWidth, measuredWidth);
        int height = getDefaultSize(this.videoHeight, measuredHeight);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(measuredWidth);
            int widthSpecSize = MeasureSpec.getSize(measuredWidth);
            int heightSpecMode = MeasureSpec.getMode(measuredHeight);
            int heightSpecSize = MeasureSpec.getSize(measuredHeight);
            // With both sizes exact, the video is fitted inside the box. For example, a 1080x1080
            // box and 1920x1080 video give 1920*1080 > 1080*1080, so the width is 1080 and the
            // height is 1080*1080/1920 = 607.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Cross-multiplying compares the aspect ratios without floating-point division; a
                // narrower video takes the full height.
                if ((this.videoWidth * heightSpecSize) < (widthSpecSize * this.videoHeight)) {
                    width = (this.videoWidth * heightSpecSize) / this.videoHeight;
                    height = heightSpecSize;
                } else if ((this.videoWidth * heightSpecSize) > (widthSpecSize * this.videoHeight)) {
                    width = widthSpecSize;
                    height = (this.videoHeight * widthSpecSize) / this.videoWidth;
                } else {
                    width = widthSpecSize;
                    height = heightSpecSize;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // The height follows the exact width at the video ratio, for example width 720
                // with 1920x1080 video gives 405; it is clamped to an AT_MOST bound, with the
                // width shrunk to match.
                int specSize = widthSpecSize * this.videoHeight / this.videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && specSize > heightSpecSize) {
                    height = heightSpecSize;
                    width = this.videoWidth * heightSpecSize / this.videoHeight;
                } else {
                    width = widthSpecSize;
                    height = specSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // Mirrors the exact-width case, deriving the width from the exact height.
                int specSize = this.videoWidth * heightSpecSize / this.videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && specSize > widthSpecSize) {
                    width = widthSpecSize;
                    height = this.videoHeight * widthSpecSize / this.videoWidth;
                } else {
                    width = specSize;
                    height = heightSpecSize;
                }
            } else {
                // The natural video size is shrunk to any AT_MOST bound while keeping its ratio.
                int naturalWidth = this.videoWidth;
                int naturalHeight = this.videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && naturalHeight > heightSpecSize) {
                    height = heightSpecSize;
                    width = this.videoWidth * heightSpecSize / this.videoHeight;
                } else {
                    width = naturalWidth;
                    height = naturalHeight;
                }
                // Checked after the height bound, so both bounds hold at the end; for example, a
                // 1920x1080 video under AT_MOST 960x2000 becomes 960x540.
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = this.videoHeight * widthSpecSize / this.videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // Only a real change triggers re-layout, which is needed because onMeasure depends on the
        // rotation.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            this.requestLayout();
        }
    }
}
