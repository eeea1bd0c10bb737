package com.aliyun.struct.asset;

import android.graphics.Typeface;

/**
 * Stand-in for a part of the Aliyun short-video SDK (not its code): the typeface of a text overlay; with no typeface of its own the default one is used,
 * optionally drawn fake bold.
 */
public class TypefaceConfig {
    public Typeface typeface;
    public boolean fakeBold;

    public TypefaceConfig() {
        this(Typeface.DEFAULT);
    }

    public TypefaceConfig(Typeface typeface) {
        this.typeface = typeface;
    }
}
