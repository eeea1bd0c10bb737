/*
 * Inline span that draws an emoji drawable inside text as a square of size pixels, vertically
 * centred on the line. The drawable is loaded lazily from the resource id and cached. getSize
 * reports its width and adjusts the line's font metrics, and draw translates the canvas so the
 * image's middle lines up with the middle of the font's ascent-to-descent range.
 */
package com.mobile.videonews.boss.video.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/***
 * 图文混排需要将表情图片封装为span
 *
 */
public class EmojiconSpan extends DynamicDrawableSpan {

    private final int resourceId;
    private final int size;

    private final Context context;

    private Drawable drawable;

    public EmojiconSpan(Context context, int resourceId, int size) {
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        // Loaded once and then reused; if loading throws, drawable stays null and the next call
        // tries again.
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resourceId);
                drawable.setBounds(0, 0, size, size);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a 40px drawable with font height 32 gives top 20-8=12 and bottom 20+8=28,
            // so ascent becomes -28 and descent 12, a line span of exactly 40px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // Width is the right edge of the bounds, which equals size because the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        int transY = 0;

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

        // The midpoint of baseline+ascent and baseline+descent, minus half the image height,
        // centres the image on the text: with y=100, ascent -30, descent 8 and a 40px image,
        // (108+70)/2-20 = 69.
        transY = ((y + fmPaint.descent + y + fmPaint.ascent) / 2 - b.getBounds().bottom / 2);

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
