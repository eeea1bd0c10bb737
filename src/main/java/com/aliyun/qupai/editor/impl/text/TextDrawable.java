/*
 * Draws text laid out by a StaticLayout, scaled from its intrinsic size to its bounds, with an
 * optional stroke pass under a fill pass. Subclasses supply createLayout, usually through the
 * buildLayout helpers, which set the paint's text size and wrap the text to a width. The layout is
 * built lazily on the next draw and cached. Setters that affect line breaking or metrics, and
 * bounds changes, drop the cache; color setters only invalidate the drawing. The stroke width is
 * derived from the chosen text size each time the layout is rebuilt.
 */
package com.aliyun.qupai.editor.impl.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 表示文字图形的抽象类
 */
public abstract class TextDrawable extends Drawable {

    /**
     * 图形的文字
     */
    protected CharSequence text;

    /**
     * 文字的对齐方式
     */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    /**
     * 所占区域的宽度
     */
    protected int layoutWidth;

    /**
     * 所占区域的高度
     */
    protected int layoutHeight;

    /**
     * 图形的内在宽度
     */
    protected int intrinsicWidth;

    /**
     * 图形的内在高度
     */
    protected int intrinsicHeight;

    /**
     * 字符的<code>TextPaint</code>.
     */
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 填色
     */
    private int fillColor;

    /**
     * 描边
     */
    private int strokeColor;

    protected float spacingAdd = 0;
    protected float spacingMult = 1;
    protected boolean includePad = true;

    private float strokeWidth;

    private StaticLayout cachedLayout;

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidateLayout();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    public void setSpacing(float spacingAdd, float spacingMult) {
        this.spacingAdd = spacingAdd;
        this.spacingMult = spacingMult;
        invalidateLayout();
    }

    public void setIncludePad(boolean includePad) {
        this.includePad = includePad;
        invalidateLayout();
    }

    public void setStrokeJoin(@NonNull Paint.Join strokeJoin) {
        this.paint.setStrokeJoin(strokeJoin);
    }

    public void setStrokeCap(@NonNull Paint.Cap strokeCap) {
        this.paint.setStrokeCap(strokeCap);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidateSelf();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setPaint(@NonNull TextPaint paint) {
        // Copies the given paint's settings into the owned paint rather than keeping the
        // reference.
        this.paint.set(paint);
        invalidateLayout();
    }

    public TextPaint getPaint() {
        return paint;
    }

    public void setFakeBold(boolean fakeBold) {
        paint.setFakeBoldText(fakeBold);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateLayout();
    }

    protected final void invalidateLayout() {
        cachedLayout = null;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (cachedLayout == null) {
            cachedLayout = createLayout();
            // Stroke width depends on the text size createLayout left on the paint, so it must be
            // computed after the layout is built.
            updateStrokeWidth();
        }
        canvas.save();
        Rect bounds = getBounds();//view的宽高矩阵
        canvas.translate(bounds.left, bounds.top);
        // Content is laid out in intrinsic units and this scale maps it to the bounds, e.g.
        // intrinsic 200x100 drawn into 400x200 bounds is scaled by 2.
        canvas.scale((float) bounds.width() / intrinsicWidth, (float) bounds.height() / intrinsicHeight);
        // Centers the layout inside the intrinsic box using integer division, e.g. intrinsic width
        // 200 and layout width 150 shift by 25.
        canvas.translate((intrinsicWidth - cachedLayout.getWidth()) / 2, (intrinsicHeight - cachedLayout.getHeight()) / 2);//居中
        // The layout's paint is the one passed to StaticLayout, so setting its color and style
        // here drives both passes.
        TextPaint textPaint = cachedLayout.getPaint();
        // A color of 0 skips that pass. The stroke is drawn first so the fill covers the glyph
        // bodies and only an outline remains.
        if (strokeColor != 0) {
            textPaint.setColor(strokeColor);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            cachedLayout.draw(canvas);
        }
        if (fillColor != 0) {
            textPaint.setColor(fillColor);
            textPaint.setStyle(Paint.Style.FILL);
            cachedLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setLayoutSize(int width, int height) {
        // Does not clear the cached layout; the new width takes effect on the next rebuild.
        layoutWidth = width;
        layoutHeight = height;
    }

    public void setIntrinsicSize(int width, int height) {
        intrinsicWidth = width;
        intrinsicHeight = height;
        invalidateLayout();
    }

    protected StaticLayout buildLayout(float textSize) {
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, layoutWidth, alignment, spacingMult, spacingAdd, includePad);
    }

    protected StaticLayout buildLayoutForText(CharSequence text, float textSize) {
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, layoutWidth, alignment, spacingMult, spacingAdd, includePad);
    }

    protected StaticLayout buildLayoutWithWidth(float textSize, int width) {
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, alignment, spacingMult, spacingAdd, includePad);
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only drops the cache; the layout is rebuilt on the next draw.
        cachedLayout = null;
    }

    protected abstract StaticLayout createLayout();

    private static float computeStrokeWidth(float textSize) {
        // Width is at least 2, otherwise it grows by 1 per 15 units above 42, e.g. size 102 gives
        // 4 and size 60 gives 2.
        return Math.max(2, (textSize - 42) / 15);
    }

    private void updateStrokeWidth() {
        float textSize = paint.getTextSize();
        float strokeWidth = computeStrokeWidth(textSize);
        this.strokeWidth = strokeWidth;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On this one platform level, sizes above 256 draw with a fifth of the width. For
            // example, 300 stores 17.2 in the field but sets 3.44 on the paint, so getStrokeWidth
            // reports the unreduced width.
            if (textSize > 256.0f) {
                strokeWidth /= 5.0f;
            }
            paint.setStrokeWidth(strokeWidth);
        } else {
            paint.setStrokeWidth(strokeWidth);
        }
        invalidateSelf();
    }
}
