/*
 * Picks the text size by bisection between zero and the layout height. It keeps the size whose
 * wrapped layout height equals that height, or the lower bound once the search reaches it.
 */
package com.aliyun.qupai.editor.impl.text;

import android.text.StaticLayout;

public class AutoSizeTextDrawable extends TextDrawable {

    /**
     * 二分查找字号，使文字排版高度与区域高度一致
     */
    @Override
    protected StaticLayout createLayout() {
        float max = layoutHeight;
        float min = 0;
        float textSize = (max + min) / 2;
        int layoutHeight = this.layoutHeight;
        while (true) {
            StaticLayout layout = buildLayout(textSize);
            if (textSize == min) {
                return layout;
            } else if (textSize == max) {
                textSize = min;
                continue;
            }
            int height = layout.getHeight();
            if (height < layoutHeight) {
                min = textSize;
                textSize = (textSize + max) / 2;
            } else if (height > layoutHeight) {
                max = textSize;
                textSize = (textSize + min) / 2;
            } else {
                return layout;
            }
        }
    }

}
