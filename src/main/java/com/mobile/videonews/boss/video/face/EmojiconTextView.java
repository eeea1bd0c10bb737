package com.mobile.videonews.boss.video.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;

/**
 * EmojiconTextView used to show emojicon character on text with specified
 * emojicon size
 *
 */
public class EmojiconTextView extends TextView {
    private int emojiconSize;

    /**
     * constructor
     */
    public EmojiconTextView(Context context) {
        super(context);
        // With null attributes, the emoji size falls back to the text size.
        applyAttributes(null);
    }

    /**
     * constructor
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * constructor
     */
    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * parse attributes by out defined
     */
    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            // get emojicon size from attribute
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(
                    0, getTextSize());
            a.recycle();
        }
        // Setting the text again sends it through the setText override, so spans use the size just
        // read.
        setText(getText());
    }

    /**
     * set emojicon size in pixels for this text view
     */
    public void setEmojiconSize(int pixels) {
        // The new size only affects later setText calls. Text already shown keeps its spans.
        emojiconSize = pixels;
    }

    /**
     * set text with this method to display emojicon when you set text
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text is copied into a builder, so spans are added without changing the caller's
        // CharSequence.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        FaceManager.dealExpression(getContext(), builder, emojiconSize);
        super.setText(builder, type);
    }

}
