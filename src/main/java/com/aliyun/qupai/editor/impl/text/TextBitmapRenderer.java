/*
 * Turns TextParams into a bitmap. applyParams copies the parameters and a typeface into one reused
 * AutoSizeTextDrawable. renderAligned then draws it onto a new ARGB bitmap whose width is rounded
 * up to a multiple of 16. The canvas and drawable are shared by every render call, so each call
 * overwrites the previous call's settings.
 */
package com.aliyun.qupai.editor.impl.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.aliyun.struct.asset.TypefaceConfig;

import java.io.File;

public class TextBitmapRenderer {
    /**
     * 用来在<code>Bitmap</code>上绘制文字
     */
    private final Canvas canvas = new Canvas();

    private final AutoSizeTextDrawable textDrawable = new AutoSizeTextDrawable();

    private Bitmap drawToBitmap(Drawable d, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        d.setBounds(0, 0, width, height);
        // Saving and restoring around draw keeps any transform the drawable leaves on the shared
        // canvas from carrying into the next call.
        int state = canvas.save();
        d.draw(canvas);
        canvas.restoreToCount(state);
        return bitmap;
    }

    /**
     * 渲染文字，生成文字图片
     *
     * @param textParams 文字参数
     */
    public Bitmap render(TextParams textParams) {
        applyParams(textDrawable, textParams);
        textDrawable.createLayout();
        return renderAligned(textDrawable, textParams.intrinsicWidth, textParams.intrinsicHeight);
    }

    /**
     * 应用文字参数
     */
    private void applyParams(TextDrawable textDrawable, TextParams textParams) {
        TypefaceConfig typefaceConfig;
        if (TextUtils.isEmpty(textParams.fontPath)) {
            typefaceConfig = new TypefaceConfig();
        } else {
            // Only the folder holding fontPath is searched. The first name it lists ending in
            // .ttf, in whatever order File.list returns, becomes the typeface. With no such file,
            // or an empty path, the default TypefaceConfig applies.
            File fontFolder = new File(textParams.fontPath);
            fontFolder = fontFolder.getParentFile();
            String[] files = fontFolder.list(new TtfFilter(this));
            if (files != null && files.length > 0) {
                Typeface typeface = Typeface.createFromFile(new File(fontFolder, files[0]));
                typefaceConfig = new TypefaceConfig(typeface);
            } else {
                typefaceConfig = new TypefaceConfig();
            }
        }
        textDrawable.setLayoutSize(textParams.layoutWidth, textParams.layoutHeight);
        textDrawable.setIntrinsicSize(textParams.intrinsicWidth, textParams.intrinsicHeight);
        textDrawable.setText(textParams.text);
        textDrawable.setFillColor(textParams.fillColor);
        textDrawable.setAlignment(textParams.alignment);
        textDrawable.setStrokeColor(textParams.strokeColor);
        textDrawable.setStrokeJoin(Paint.Join.ROUND);
        textDrawable.setTypeface(typefaceConfig.typeface);
        textDrawable.setFakeBold(typefaceConfig.fakeBold);
    }

    /**
     * 渲染文字图片，宽度向上对齐到16，高度按相同比例缩放
     */
    private Bitmap renderAligned(Drawable textDrawable, int width, int height) {
        int alignedWidth = alignUp(width, 16);
        // Height is scaled by the same ratio, e.g. width 100 and height 50 give aligned width 112
        // and height round(1.12 * 50) = 56.
        height = Math.round((float) alignedWidth / width * height);
        return drawToBitmap(textDrawable, alignedWidth, height);
    }

    public int alignUp(int value, int alignment) {
        // Adds alignment - 1 and clears the low bits, so alignment must be a power of two; e.g.
        // alignUp(100, 16) = 115 & ~15 = 112, and 96 stays 96.
        return (value + alignment - 1) & (~(alignment - 1));
    }
}
