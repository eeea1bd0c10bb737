/*
 * Plain holder of the text, colors, font file path, wrap and intrinsic sizes, and alignment that
 * TextBitmapRenderer copies into its drawable.
 */
package com.aliyun.qupai.editor.impl.text;

import android.text.Layout;

/**
 * 文字参数
 */
public class TextParams {

    public String text;

    public int fillColor;

    public int strokeColor;

    public String fontPath;

    public int layoutWidth;

    public int layoutHeight;

    public int intrinsicWidth;

    public int intrinsicHeight;

    public Layout.Alignment alignment;

}
