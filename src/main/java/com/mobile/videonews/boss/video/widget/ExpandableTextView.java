/*
 * Shows text that folds to collapsedLines (8) lines, with a toggle button below, in a vertical
 * LinearLayout whose two children are found by id after inflation. setText flags a re-measure.
 * onMeasure then lays the text out in full and, only if it runs past 8 lines, records the full
 * text height and the folded layout height and shows the button. A click flips the state, and a
 * ValueAnimator drives the layout height between those recorded heights. bindExpandState keeps
 * per-position state in a caller's SparseBooleanArray for reused list rows.
 */
package com.mobile.videonews.boss.video.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.face.EmojiconTextView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();
    private SparseBooleanArray expandStates;
    private ExpandStateListener expandListener;
    protected TextView expandButton;
    protected EmojiconTextView contentText;

    private boolean needsMeasure;
    private boolean animating;
    /**
     * true means the folded display, with collapsedLines and the first button label; false means
     * the full text. Listeners receive the inverse.
     */
    private boolean expanded = true;

    private int animDuration;
    private int position;
    private int collapsedHeight;
    /**
     * onMeasure fills three values here. paddingOffset is the layout height minus the text height,
     * extraHeight is the full text height with padding, and collapsedHeight is the folded layout
     * height.
     */
    private int collapsedLines = 8;
    private int paddingOffset;
    private int extraHeight;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    private void initDefaults() {
        collapsedLines = 8;
        animDuration = 200;
        setOrientation(VERTICAL);
        // Stays hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    @Nullable
    public CharSequence getText() {
        if (contentText == null) {
            // Before onFinishInflate finds the text view, an empty string is returned.
            return "";
        }
        return contentText.getText();
    }

    @Override
    public void onClick(View view) {
        // Text that fits in collapsedLines keeps the button GONE, so clicks do nothing.
        if (expandButton.getVisibility() != View.VISIBLE) {
            return;
        }

        expanded = !expanded;
        expandButton.setText(expanded ? "展开" : "收起");
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }
        animating = true;

        final ValueAnimator valueAnimator;
        if (expanded) {
            // Folding animates to the recorded collapsed height. Unfolding adds the gap between
            // the full and current text heights; for example, layout 300, text 240 and extraHeight
            // 400 give 460.
            valueAnimator = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        } else {
            valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + extraHeight - contentText.getHeight());
        }
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ExpandableTextView.this.clearAnimation();
                animating = false;
                // Line limits are applied only after the animation, so the text is not cut
                // mid-animation; a cancel ends in the same state.
                if (expanded) {
                    contentText.setMaxLines(collapsedLines);
                } else {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                }
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(contentText, !expanded);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ExpandableTextView.this.clearAnimation();
                animating = false;
                if (expanded) {
                    contentText.setMaxLines(collapsedLines);
                } else {
                    contentText.setMaxLines(Integer.MAX_VALUE);
                }
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(contentText, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int val = (int) valueAnimator.getAnimatedValue();
                // The text's max height tracks the animated layout height minus the share taken by
                // the button and padding.
                contentText.setMaxHeight(val - paddingOffset);
                ExpandableTextView.this.getLayoutParams().height = val;
                ExpandableTextView.this.requestLayout();
            }
        });
        clearAnimation();
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation runs, touches go to this layout instead of its children, so the
        // button cannot be pressed again mid-animation.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full re-measure runs once per setText; otherwise, or while hidden, the normal
        // measure is used.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 让文本完全展开
        needsMeasure = false;
        expandButton.setVisibility(View.GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        // 先完全展开文本，看高度是否需要截段来折叠
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentText.getLineCount() <= collapsedLines) {
            // Text within the limit stays in full with no button.
            return;
        }
        // 记录文字完全展开需要的高度，作为展开时候的高度
        extraHeight = measureTextHeight(contentText);

        // 先折叠文字，记录折叠时的高度
        contentText.setMaxLines(collapsedLines);

        // 显示展开折叠按钮
        expandButton.setVisibility(View.VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Posted because the heights are only valid after layout; onClick reads the result
                // during the animation.
                paddingOffset = getHeight() - contentText.getHeight();
            }
        });
        // The folded height, measured with the button visible.
        collapsedHeight = getMeasuredHeight();
        if (!expanded) {
            // The unfolded state restores the full text and measures again.
            contentText.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 暴露折叠展开状态触发回调
     *
     * @param expandListener
     */
    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Only HORIZONTAL is refused; initDefaults sets VERTICAL through this check.
        if (HORIZONTAL != orientation) {
            super.setOrientation(orientation);
        } else {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
    }

    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void bindExpandState(@Nullable CharSequence text, @NonNull SparseBooleanArray states, int position) {
        this.expandStates = states;
        this.position = position;
        // Positions with no stored state start folded (true).
        final boolean isExpanded = states.get(position, true);
        clearAnimation();
        // The state is set before setText, so the measure that setText triggers picks the right
        // height.
        expanded = isExpanded;
        expandButton.setText(isExpanded ? "展开" : "收起");
        setText(text);
        // Clears the fixed pixel height a previous animation wrote, so a reused row measures
        // afresh.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    private void findViews() {
        contentText = (EmojiconTextView) findViewById(R.id.expandable_text);
        expandButton = (TextView) findViewById(R.id.expand_collapse);
        expandButton.setOnClickListener(this);
    }

    /**
     * getLineTop(lineCount) is the bottom edge of the last line, so the sum gives the full text
     * height plus the compound paddings.
     */
    private static int measureTextHeight(@NonNull TextView textView) {
        // 需要测的是带padding后的
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
