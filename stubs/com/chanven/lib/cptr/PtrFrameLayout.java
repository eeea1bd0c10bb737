package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.chanven.lib.cptr.pull.PullHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh frame of the com.chanven.lib.cptr library (not served), written
 * from the app's calls. Children: an optional header (or setHeaderView) and the content. A drag
 * down, while the handler allows it, moves the header in; released past getOffsetToRefresh() it
 * starts a refresh (handler's onRefreshBegin) and the header stays open until o() (refreshComplete)
 * closes it. With load-more enabled, a footer from the load-view factory goes under the content's
 * RecyclerView (whose adapter is a RecyclerAdapterWithHF) or ScrollWebView; reaching the end or
 * tapping the footer calls the load-more listener, and c(hasMore) ends that load.
 * Obfuscated names the app calls: a() autoRefresh, a(d_2) add a header UI callback, b(boolean)
 * footer line, c(boolean) loadMoreComplete, j() isRefreshing, o() refreshComplete, p() reset once
 * the header is closed, l() reset hook for subclasses; field z (setHeaderChangeInterface) is the
 * header listener subclasses hand header changes on to.
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    protected com.chanven.lib.cptr.header.a_2 z;

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final List<d_2> uiHandlers = new ArrayList<>();
    private final PullHandler pullHandler = new PullHandler();
    private byte status = PTR_STATUS_INIT;
    private boolean enablePullToRefresh = true;
    private boolean pinContent;
    private boolean canTouchEvent = true;
    private boolean dragging;
    private float lastY;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private ValueAnimator scroller;

    private OnLoadMoreListener onLoadMoreListener;
    private com.chanven.lib.cptr.loadmore.c_2 loadViewFactory;
    private com.chanven.lib.cptr.loadmore.c_2.b_2 loadMoreView;
    private View scrollTarget;
    private RecyclerView.Adapter footerAdapter;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private boolean loadMoreVisible = true;
    private Boolean footLine;
    private String footViewText;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    /**
     * The attributes reach only FrameLayout. The library reads its own ptr_ attributes here
     * (durations, resistance, keep-header and pull-to-refresh switches), so values set in XML have
     * no effect with this class.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The first of two or more children becomes the header. The library can also pick header and
     * content through its ptr_header and ptr_content attribute ids, which are not read here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (headerView == null && getChildCount() > 1) {
            headerView = getChildAt(0);
        }
    }

    private View content() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != headerView) {
                    contentView = getChildAt(i);
                    break;
                }
            }
        }
        return contentView;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header, 0);
        if (pinContent) {
            header.bringToFront();
        }
    }

    /**
     * Adds a header UI callback.
     */
    public void a(d_2 handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    /**
     * Sets z, the listener subclasses hand header changes on to.
     */
    public void setHeaderChangeInterface(com.chanven.lib.cptr.header.a_2 listener) {
        z = listener;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    /**
     * With a pinned content only the header moves, drawn over the content.
     */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
        if (pinContent && headerView != null) {
            headerView.bringToFront();
        }
        View content = content();
        if (pinContent && content != null) {
            content.setTranslationY(0);
        }
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setScrollRatio(float ratio) {
        pullHandler.setScrollRatio(ratio);
    }

    /**
     * While false, every touch on the frame and its children is swallowed.
     */
    public void setCanTouchEvent(boolean canTouchEvent) {
        this.canTouchEvent = canTouchEvent;
    }

    public int getOffsetToRefresh() {
        return pullHandler.getTriggerOffset();
    }

    /**
     * Whether a refresh is running.
     */
    public boolean j() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Starts a refresh without a pull.
     */
    public void a() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (d_2 handler : uiHandlers) {
            handler.b(this);
        }
        startRefresh();
        animatePosTo(headerHeight(), durationToClose);
    }

    /**
     * Ends the running refresh and closes the header.
     */
    public void o() {
        // The header starts closing at once, unlike the library, which holds the close until a
        // minimum loading time (500 ms by default) has passed since the refresh began.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (d_2 handler : uiHandlers) {
            handler.c(this);
        }
        if (!pullHandler.isUnderTouch()) {
            animatePosTo(0, durationToCloseHeader);
        }
    }

    /**
     * Back to the initial state once the header is closed and no refresh runs.
     */
    public void p() {
        if (pullHandler.getCurrentPos() != 0 || status == PTR_STATUS_INIT || status == PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_INIT;
        for (d_2 handler : uiHandlers) {
            handler.a(this);
        }
        l();
    }

    /**
     * Called when the frame is back to its initial state; subclasses reset their header here.
     */
    public void l() {
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        pullHandler.onRefreshStart();
        for (d_2 handler : uiHandlers) {
            handler.d(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void movePos(float delta) {
        int from = pullHandler.getCurrentPos();
        int to = Math.max(0, Math.round(from + delta));
        if (to == from) {
            return;
        }
        pullHandler.setCurrentPos(to);
        if (status == PTR_STATUS_INIT && pullHandler.isUnderTouch()) {
            status = PTR_STATUS_PREPARE;
            for (d_2 handler : uiHandlers) {
                handler.b(this);
            }
        }
        applyPos();
        for (d_2 handler : uiHandlers) {
            handler.a(this, pullHandler.isUnderTouch(), status, pullHandler);
        }
        if (to == 0 && !pullHandler.isUnderTouch()) {
            p();
        }
    }

    /**
     * Header and content keep their plain FrameLayout layout and move only through translationY,
     * whereas the library offsets them with offsetTopAndBottom, so code that reads a child's top
     * or bottom sees it unmoved here.
     */
    private void applyPos() {
        int pos = pullHandler.getCurrentPos();
        if (headerView != null) {
            headerView.setTranslationY(pos - headerView.getMeasuredHeight());
        }
        View content = content();
        if (content != null && !pinContent) {
            content.setTranslationY(pos);
        }
    }

    private void animatePosTo(int to, int duration) {
        if (scroller != null) {
            scroller.cancel();
        }
        int from = pullHandler.getCurrentPos();
        if (from == to) {
            if (to == 0) {
                p();
            }
            return;
        }
        scroller = ValueAnimator.ofInt(from, to);
        scroller.setDuration(Math.max(0, duration));
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue() - pullHandler.getCurrentPos());
            }
        });
        scroller.start();
    }

    /**
     * A refresh starts only here, on release. The library's pull-to-refresh mode can start it
     * during the drag once the offset is reached, and that mode has no switch in this class.
     */
    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && pullHandler.getCurrentPos() >= getOffsetToRefresh()) {
            startRefresh();
        }
        if (status == PTR_STATUS_LOADING) {
            animatePosTo(headerHeight(), durationToClose);
        } else {
            animatePosTo(0, status == PTR_STATUS_COMPLETE ? durationToCloseHeader : durationToClose);
        }
    }

    /**
     * Any downward move while the handler allows it starts a pull, including mostly sideways
     * drags; the library can ignore horizontal moves through its disable-when-horizontal-move
     * switch, which is missing here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!canTouchEvent) {
            return true;
        }
        View content = content();
        if (!isEnabled() || content == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null) {
                    scroller.cancel();
                }
                dragging = false;
                lastY = y;
                pullHandler.onPullStart(x, y);
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                lastY = y;
                int pos = pullHandler.getCurrentPos();
                boolean pullDown = dy > 0 && pos == 0 && enablePullToRefresh && ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, content, headerView);
                if (pullDown || pos > 0) {
                    if (!dragging) {
                        dragging = true;
                        pullHandler.onPullStart(x, y - dy);
                        sendToChildren(e, MotionEvent.ACTION_CANCEL);
                    }
                    movePos(pullHandler.onMove(x, y));
                    return true;
                }
                if (dragging) {
                    // Pushed the header back out: the content takes the rest of the gesture.
                    dragging = false;
                    sendToChildren(e, MotionEvent.ACTION_DOWN);
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullHandler.onRelease();
                if (pullHandler.getCurrentPos() > 0 || status == PTR_STATUS_PREPARE) {
                    onRelease();
                }
                if (dragging) {
                    dragging = false;
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void sendToChildren(MotionEvent e, int action) {
        MotionEvent event = MotionEvent.obtain(e);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        pullHandler.setHeaderHeight(headerHeight());
        applyPos();
        if (loadMoreEnable) {
            attachLoadMore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scroller != null) {
            scroller.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadViewFactory(com.chanven.lib.cptr.loadmore.c_2 factory) {
        loadViewFactory = factory;
    }

    public com.chanven.lib.cptr.loadmore.c_2 getLoadViewFactory() {
        return loadViewFactory;
    }

    /**
     * Whether reaching the end asks for more; the footer is put in place on the first enable.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            attachLoadMore();
        }
    }

    public void setLoadMoreVisible(boolean visible) {
        loadMoreVisible = visible;
        if (loadMoreView != null) {
            loadMoreView.a(visible);
        }
    }

    public void setFootViewText(String text) {
        footViewText = text;
        if (loadMoreView != null) {
            loadMoreView.a(text);
        }
    }

    /**
     * Shows or hides the footer's line.
     */
    public void b(boolean hasLine) {
        footLine = hasLine;
        if (loadMoreView != null) {
            loadMoreView.b(hasLine);
        }
    }

    /**
     * Ends the running load; hasMore tells whether the end may ask for more again.
     */
    public void c(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            if (hasMore) {
                loadMoreView.b();
            } else {
                loadMoreView.c();
            }
        }
    }

    private void tryLoadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || onLoadMoreListener == null || status == PTR_STATUS_LOADING) {
            return;
        }
        loadingMore = true;
        if (loadMoreView != null) {
            loadMoreView.a();
        }
        onLoadMoreListener.loadMore();
    }

    private static View findScrollTarget(View view) {
        if (view instanceof RecyclerView || view instanceof ScrollWebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = findScrollTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Only a RecyclerView whose adapter is a RecyclerAdapterWithHF, or a ScrollWebView, gets a
     * footer and end detection. Other content, such as a ListView or GridView, which the library's
     * load-more also handles, gets none here.
     */
    private void attachLoadMore() {
        View content = content();
        View target = content == null ? null : findScrollTarget(content);
        if (target instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) target;
            if (!(list.getAdapter() instanceof RecyclerAdapterWithHF) || list.getAdapter() == footerAdapter) {
                return;
            }
            if (target != scrollTarget) {
                list.addOnScrollListener(listScrollListener);
            }
            scrollTarget = target;
            footerAdapter = list.getAdapter();
            makeFooter(list);
        } else if (target instanceof ScrollWebView && target != scrollTarget) {
            ScrollWebView web = (ScrollWebView) target;
            scrollTarget = target;
            web.setOnCustomScrollChangeListener(webScrollListener);
            makeFooter(web);
        }
    }

    private void makeFooter(final ViewGroup parent) {
        if (loadViewFactory == null) {
            loadViewFactory = new DefaultLoadMoreViewFooter(getContext());
        }
        loadMoreView = loadViewFactory.a();
        loadMoreView.a(new com.chanven.lib.cptr.loadmore.c_2.a_2() {
            @Override
            public View a(int layoutId) {
                return a(LayoutInflater.from(getContext()).inflate(layoutId, parent, false));
            }

            @Override
            public View a(View view) {
                if (parent instanceof ScrollWebView) {
                    ((ScrollWebView) parent).setHasFoot(true);
                    ((ScrollWebView) parent).showFoot(view);
                } else {
                    ((RecyclerAdapterWithHF) footerAdapter).addFooter(view);
                }
                return view;
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore();
            }
        });
        if (footLine != null) {
            loadMoreView.b(footLine);
        }
        if (footViewText != null) {
            loadMoreView.a(footViewText);
        }
        if (!hasMore) {
            loadMoreView.c();
        }
        loadMoreView.a(loadMoreVisible);
    }

    private final RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                tryLoadMore();
            }
        }
    };

    private final ScrollWebView.OnCustomScrollChangeListener webScrollListener = new ScrollWebView.OnCustomScrollChangeListener() {
        @Override
        public void onScrollChanged2(ScrollWebView view, int l, int t, int oldl, int oldt) {
            if (t > oldt && t + view.getHeight() >= (int) (view.getContentHeight() * view.getScale()) - 1) {
                tryLoadMore();
            }
        }
    };
}
