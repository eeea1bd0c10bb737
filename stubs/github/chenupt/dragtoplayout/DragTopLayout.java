/*
 * Keeps one pixel offset, the top edge of the content child, and shows it by translating both
 * children instead of laying them out again. onLayout sets the offset to the top view's measured
 * height on the first pass. moveTo clamps each later change to the range from the collapse offset
 * to that height, plus a quarter with over-drag, and reports the shown fraction. settle animates
 * the offset over 200 ms to either end and then reports the new state. onInterceptTouchEvent only
 * claims a drag once it passes the slop; onTouchEvent then moves the offset by each step of the
 * finger and picks the end on release.
 */
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the DragTopLayout library (github.chenupt.dragtoplayout, not served). Children: the
 * top view, then the content. The content sits under the top view; a vertical drag moves both
 * between EXPANDED (the whole top shown) and COLLAPSED (only the collapse offset of it shown), and
 * on release they settle on the nearer one. Dragging down starts only while the view under the
 * finger cannot scroll further up. Obfuscated names the app calls: d(overDrag) lets the top be
 * dragged a quarter past its height, a(collapseOffset), a(j_2) the listener, c(touchMode) drag by
 * touch on or off.
 */
public class DragTopLayout extends FrameLayout {

    public enum i_2 {
        EXPANDED, COLLAPSED, SLIDING
    }

    /**
     * Listener: a(percent) as the top moves (0 collapsed, 1 expanded); a(state) when the state
     * changes.
     */
    public static class j_2 {

        public void a(float percent) {
        }

        public void a(i_2 state) {
        }
    }

    private j_2 listener;
    private boolean overDrag = true;
    private boolean touchMode = true;
    private int collapseOffset;
    private int offset = -1;
    private i_2 state = i_2.EXPANDED;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator settle;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public DragTopLayout d(boolean overDrag) {
        this.overDrag = overDrag;
        return this;
    }

    public DragTopLayout a(int collapseOffset) {
        this.collapseOffset = collapseOffset;
        requestLayout();
        return this;
    }

    public DragTopLayout a(j_2 listener) {
        this.listener = listener;
        return this;
    }

    public DragTopLayout c(boolean touchMode) {
        this.touchMode = touchMode;
        return this;
    }

    private int topHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            int height = Math.max(0, getMeasuredHeight() - collapseOffset);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (offset < 0) {
            offset = topHeight();
        }
        applyOffset();
    }

    private void applyOffset() {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset - topHeight());
        }
        if (getChildCount() > 1) {
            getChildAt(1).setTranslationY(offset);
        }
    }

    private void moveTo(int to) {
        int max = overDrag ? topHeight() + topHeight() / 4 : topHeight();
        offset = Math.max(collapseOffset, Math.min(max, to));
        applyOffset();
        if (listener != null) {
            int range = topHeight() - collapseOffset;
            listener.a(range > 0 ? Math.min(1f, (offset - collapseOffset) / (float) range) : 1f);
        }
    }

    private void setState(i_2 state) {
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.a(state);
            }
        }
    }

    private static boolean canScrollUpAt(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUpAt(child, cx, cy);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                if (settle != null) {
                    settle.cancel();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    View content = getChildAt(1);
                    boolean collapse = dy < 0 && offset > collapseOffset;
                    boolean expand = dy > 0 && offset < topHeight()
                            && !canScrollUpAt(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop() - content.getTranslationY());
                    dragging = collapse || expand;
                    lastY = ev.getY();
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setState(i_2.SLIDING);
                moveTo(offset + Math.round(ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(offset - collapseOffset > (topHeight() - collapseOffset) / 2 ? i_2.EXPANDED : i_2.COLLAPSED);
                return true;
            default:
                return true;
        }
    }

    private void settle(final i_2 target) {
        settle = ValueAnimator.ofInt(offset, target == i_2.EXPANDED ? topHeight() : collapseOffset);
        settle.setDuration(200);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f) {
                    setState(target);
                }
            }
        });
        settle.start();
    }
}
