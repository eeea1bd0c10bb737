/*
 * Couples a header view with scrolling content, so that vertical nested scrolls from a
 * RecyclerView resize the header between heightMin and heightMax before the list moves.
 * onFinishInflate takes child 0 as the content, with a RecyclerView found in it or among its
 * direct children, and child 1 as the header, then snaps to the initial state. Scroll deltas
 * arrive through the NestedScrollingParent2 callbacks, and onNestedPreScroll clamps them into
 * currentHeight. dispatchDragChange then sizes the header, shifts the content by the same growth,
 * recomputes dragType and reports progress to the DragListener. animateToDragHeight moves
 * currentHeight with a ValueAnimator along the same dispatch path and can lock touch drags until a
 * later call.
 */
package com.mobile.videonews.boss.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

public class DragTopHelperLayout extends RelativeLayout implements NestedScrollingParent2 {
    /**
     * Collapsed and expanded header heights in pixels; onNestedPreScroll and the animator keep
     * currentHeight between them.
     */
    private int heightMin;
    private int heightMax;
    private int currentHeight = 0;
    /**
     * The last touch delta, where dy > 0 scrolls toward the end of the list. onStartNestedScroll
     * reads it to decide whether a fling may keep resizing, and onStopNestedScroll clears it.
     */
    private int lastScrollDy;// 上一次的滑动
    private View headerView = null;
    private View contentView;
    private RecyclerView recyclerView;
    /**
     * When true, touch-driven nested scrolls are refused; only animateToDragHeight sets or clears
     * it.
     */
    private boolean dragLocked = false;// 锁定到一个状态
    private DragListener dragListener;
    /**
     * Starts as TYPE_MIN, so the snap in onFinishInflate targets heightMax.
     */
    private int dragType = DragType.TYPE_MIN;
    private ValueAnimator heightAnimator;

    public DragTopHelperLayout(Context context) {
        super(context);
        initSizes();
    }

    public DragTopHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public DragTopHelperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    private void initSizes() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtils.getStatusBarHeight();
        }
        // For example, a 24 px status bar plus 50 dp at density 3 gives 150 + 24 = 174 px. The
        // maximum is 30% of the screen height, for example 600 px on a 2000 px screen.
        heightMin = ScreenUtils.dp2px(50) + statusBarHeight;
        heightMax = (int) (ScreenUtils.getScreenHeight() * 0.3);
        // currentHeight starts at the minimum; the first snap from onFinishInflate moves it to the
        // target of dragType.
        currentHeight = heightMin;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragTopHelperLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSizes();
    }

    private void dispatchDragChange() {
        if (headerView != null) {
            // The header is sized to the full screen width and the current height.
            ViewLayoutUtils.setSize(headerView, ScreenUtils.getScreenWidth(), currentHeight);
        }
        if (contentView != null) {
            // The content moves down by how far the header has grown past its minimum, so at
            // heightMin it sits at offset 0.
            contentView.setTranslationY(currentHeight - heightMin);
        }
        // This mapping mirrors animateToDragHeight, where TYPE_MIN targets heightMax. At heightMin
        // the type is TYPE_MAX, at heightMax it is TYPE_MIN, and any height between is TYPE_MID.
        if (currentHeight == heightMin) {
            dragType = DragType.TYPE_MAX;
        } else if (currentHeight == heightMax) {
            dragType = DragType.TYPE_MIN;
        } else {
            dragType = DragType.TYPE_MID;
        }
        if (dragListener != null) {
            // Progress is 0 at heightMin and 1 at heightMax; for example, min 200, max 800 and
            // current 500 give 0.5. Equal bounds divide by zero and yield NaN or infinity as a
            // float.
            dragListener.onDragProgress(((float) currentHeight - heightMin) / (heightMax - heightMin));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Child 0 is the content. The RecyclerView is either that child or the first
            // RecyclerView among its direct children; deeper levels are not searched.
            contentView = getChildAt(0);
            if (contentView instanceof RecyclerView) {
                recyclerView = (RecyclerView) contentView;
            } else if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() > 0) {
                for (int i = 0; i < ((ViewGroup) contentView).getChildCount(); i++) {
                    if (((ViewGroup) contentView).getChildAt(i) instanceof RecyclerView) {
                        recyclerView = (RecyclerView) ((ViewGroup) contentView).getChildAt(i);
                        break;
                    }
                }
            }
        }
        if (getChildCount() > 1) {
            // Child 1 is the header; with fewer children, headerView stays null and
            // dispatchDragChange only moves the content.
            headerView = getChildAt(1);
        }
        // Applies the current dragType without animation, so the header size and content offset
        // match the state from the start.
        snapToDragType(dragType);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // ViewGroup's fling callbacks exist from API 21, so older versions report the fling as not
        // consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } else {
            return false;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } else {
            return false;
        }
    }

    /**
     * The untyped nested-scroll overrides here only defer to RelativeLayout; the drag behavior
     * lives in the typed NestedScrollingParent2 overloads below.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
    }

    @Override
    public int getNestedScrollAxes() {
        return super.getNestedScrollAxes();
    }

    @Override
    public void notifySubtreeAccessibilityStateChanged(View child, View source, int changeType) {
        super.notifySubtreeAccessibilityStateChanged(child, source, changeType);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only a pure horizontal axis is refused; a scroll that declares both axes continues.
        if (axes == ViewCompat.SCROLL_AXIS_HORIZONTAL) {
            return false;// 横向滚动不管
        }
        // A fling is accepted only while the header still has room in the direction of the last
        // touch delta. dy > 0 needs the header above heightMin, dy < 0 needs it below heightMax,
        // and 0 refuses. The lock and listener checks below do not apply here.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            if (lastScrollDy > 0) {// 向上滚动
                if (currentHeight <= heightMin) {
                    return false;
                } else {
                    return true;
                }
            } else if (lastScrollDy < 0) {//向下滚动
                if (currentHeight >= heightMax) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        // 锁定状态时不处理
        if (dragLocked) {
            return false;
        }
        // A touch stops any running height animation, so the finger takes over from the current
        // height.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.pause();
            heightAnimator = null;
        }
        // Touch scrolls are taken only when a listener is set and reports dragging as enabled.
        return !(dragListener == null || !dragListener.isDragEnabled());
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // With the delta cleared, a fling that starts after this stop is refused until a new delta
        // is recorded.
        lastScrollDy = 0;
    }

    /**
     * Scroll that the child could not use is ignored; all resizing happens before the child
     * scrolls, in onNestedPreScroll.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // With dragging disabled the header never resizes. When the header is collapsed and the
        // list cannot scroll further down, the list's scroll is stopped outright. A null listener
        // does not take this branch.
        if (dragListener != null && !dragListener.isDragEnabled()) {
            if (dy > 0 && currentHeight == heightMin && recyclerView != null) {
                if (!recyclerView.canScrollVertically(1)) {//recyclerview到底部
                    recyclerView.stopNestedScroll();
                    recyclerView.stopScroll();
                }
            }
            return;
        }
        // A null consumed array leaves nowhere to report what was used, so the delta is ignored.
        if (consumed == null) {
            return;
        }
        lastScrollDy = dy;
        int newDelta = 0;
        // Upward pass: while the header is above heightMin it takes the whole dy. For example, min
        // 200, current 300 and dy 150 give a delta of -150, which the clamp below cuts to -100,
        // yet consumed still reports 150.
        if (dy > 0) {
            // At the minimum the list scrolls by itself; if it is also at its end, its scroll is
            // stopped.
            if (currentHeight <= heightMin) {
                if (currentHeight == heightMin && recyclerView != null) {
                    if (!recyclerView.canScrollVertically(1)) {//recyclerview已经到底部
                        recyclerView.stopNestedScroll();
                        recyclerView.stopScroll();
                    }
                }
                return;
            }
            consumed[1] = dy;
            newDelta = -dy;
        } else {
            // 向下滚动
            if (recyclerView != null && !recyclerView.canScrollVertically(-1)) {//recyclerview到顶部
                // Downward pass: the header grows only once the list cannot scroll further up,
                // taking the whole dy. A dy of 0 lands here but changes nothing.
                consumed[1] = dy;
                newDelta = -dy;
            }
        }
        if (newDelta != 0) {
            // The new height may not pass heightMax or fall below heightMin; for example, max 800,
            // current 750 and a delta of +120 becomes +50.
            if (currentHeight + newDelta < heightMax) {
                if (currentHeight + newDelta <= heightMin) {
                    newDelta = heightMin - currentHeight;
                }
            } else {
                newDelta = heightMax - currentHeight;
            }
            currentHeight = currentHeight + newDelta;
            dispatchDragChange();
        }
    }

    public void setDragHeightMin(int heightMin) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar height is added as in initSizes, so callers pass only the bar height
            // below it.
            this.heightMin = ScreenUtils.getStatusBarHeight() + heightMin;
        } else {
            this.heightMin = heightMin;
        }
        // Re-applies the current type so a changed bound takes effect at once; a TYPE_MID state
        // snaps to heightMin.
        snapToDragType(dragType);
    }

    public void setDragHeightMax(int heightMax) {
        this.heightMax = heightMax;
        snapToDragType(dragType);
    }

    /**
     * 设置Drag的进度回调
     */
    public void setDragInterface(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public int getDragType() {
        return dragType;
    }

    public void scrollToDragType(int dragType) {
        scrollToDragTypeAnimated(dragType, false);
    }

    /**
     * 滚动到制定位置
     *
     * @param locked 是否锁定到该状态
     */
    public void scrollToDragTypeAnimated(int dragType, boolean locked) {
        // Animates over 300 ms. locked true keeps touch drags refused until a later call passes
        // false.
        animateToDragHeight(dragType, true, 300, locked);
    }

    /**
     * 快速切换
     *
     * @param dragType
     */
    public void snapToDragType(int dragType) {
        // Jumps without animation and always clears the lock.
        animateToDragHeight(dragType, false, 300, false);
    }

    public void animateToDragHeight(int dragType, boolean animate, int duration, boolean locked) {
        // The lock is set first, so it applies even when no animation runs.
        this.dragLocked = locked;
        if (heightAnimator != null) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd and the old
            // end callback would otherwise overwrite currentHeight with its stale target.
            heightAnimator.removeAllListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
        // TYPE_MIN maps to heightMax; every other value, TYPE_MID included, maps to heightMin.
        int targetHeight = dragType == DragType.TYPE_MIN ? heightMax : heightMin;
        if (currentHeight == targetHeight) {
            // Already at the target, so only the layout, type and progress are re-applied.
            dispatchDragChange();
            return;
        }
        int initHeight = 0;
        if (headerView != null) {
            initHeight = headerView.getHeight();
        }
        // Starts from the header's laid-out height, unless that height is 0 (not laid out yet) or
        // already the target, in which case currentHeight is used.
        heightAnimator = ValueAnimator.ofInt(initHeight == 0 || initHeight == targetHeight ? currentHeight : initHeight, targetHeight);
        heightAnimator.setDuration(duration);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentHeight = (int) animation.getAnimatedValue();
                dispatchDragChange();
            }
        });
        final int finalTargetHeight = targetHeight;
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Pins the exact target when the animator ends, whether it ran fully or was jumped
                // with end().
                currentHeight = finalTargetHeight;
                dispatchDragChange();
            }
        });
        if (animate) {
            heightAnimator.start();
        } else {
            // end() on an animator that has not started runs it to its final value at once, firing
            // the update and end listeners synchronously.
            heightAnimator.end();
        }
    }

    public int getDragHeightMin() {
        return heightMin;
    }

    public int getDragHeightMax() {
        return heightMax;
    }

    /**
     * Values 1, 2 and 3; dispatchDragChange and animateToDragHeight compare them with ==.
     */
    public static class DragType {
        public static int TYPE_MIN = 1;
        public static int TYPE_MAX = 1 << 1;
        public static int TYPE_MID = 1 << 1 | 1 << 0;

    }

    /**
     * isDragEnabled gates touch-driven drags; onDragProgress receives the 0 to 1 fraction from
     * dispatchDragChange.
     */
    public interface DragListener {
        void onDragProgress(float progress);

        boolean isDragEnabled();
    }

}
