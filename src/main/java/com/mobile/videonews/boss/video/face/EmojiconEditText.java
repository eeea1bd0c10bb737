/*
 * EditText that turns emoji text into image spans as the user types. On every text change it
 * passes the editable text to FaceManager.dealExpression along with emojiconSize in pixels. The
 * size comes from the first Emojicon styleable attribute, or from the text size when that
 * attribute is absent.
 */
package com.mobile.videonews.boss.video.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mobile.videonews.boss.video.R;

public class EmojiconEditText extends EditText {

    private int emojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(
                0, getTextSize());
        a.recycle();
        // Setting the text again reruns onTextChanged with the size just read, because text set by
        // the superclass constructor was handled while emojiconSize was still 0.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        FaceManager.dealExpression(getContext(), getText(), emojiconSize);

    }

    /**
     * Takes effect on the next text change, since nothing here reprocesses the current text.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
    }

}
