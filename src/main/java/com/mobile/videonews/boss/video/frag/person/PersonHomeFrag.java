/*
 * A list fragment for one of the personal-page lists, chosen by sortType from the arguments. It
 * lays items out in a three-column grid where header and footer rows span the full width, loads
 * them through MyListPresenter and shows an empty state that depends on the type. handleTouch
 * takes touch events passed in and classifies each gesture as vertical or horizontal once it
 * passes the touch slop. A gesture classed vertical at the top of an unlocked list, and still
 * vertical when it ends, makes the host PesonHomeAty enable dragging. The host can also move the
 * refresh view with onPageChanged and toggle pull-to-refresh or the drag lock.
 */
package com.mobile.videonews.boss.video.frag.person;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.login.PesonHomeAty;
import com.mobile.videonews.boss.video.adapter.mine.PersonHomeAdapter;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.list.MyListPresenter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * 个人中心的视频列表共用fragment
 */
public class PersonHomeFrag extends PlayFrag {
    /**
     * List kind from the "sort" argument. Types 0 and 1 get extra top spacing, type 2 has an empty
     * list tag, and 0, 1, 2 and any other value each get their own empty state.
     */
    public int sortType;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; moves are measured from here.
     */
    private float downY;
    private float downX;

    /**
     * Down point minus current point, so positive when the finger has moved up or left.
     */
    private float deltaY;
    private float deltaX;

    // -1 未知，2 左右，1 上下
    private int touchDirection = -1;
    /**
     * Default slop in px; initData replaces it with the system's scaled touch slop.
     */
    private int touchSlop = 8;

    /**
     * Set by the host; while true every move is classed horizontal. It is cleared at the end of
     * each gesture.
     */
    private boolean dragLocked = false;
    /**
     * Vertical offset of the refresh view, from the arguments and then from onPageChanged.
     */
    private int refreshViewTranY;

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_person_home;
    }


    public static PersonHomeFrag newInstance(int refreshTranY, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("sort", type);
        bundle.putInt("refreshViewTranY", refreshTranY);
        PersonHomeFrag personHomeFrag = new PersonHomeFrag();
        personHomeFrag.setArguments(bundle);
        return personHomeFrag;
    }


    @Override
    public void initListener() {
        ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_main);
    }

    @Override
    public void onInvisible() {
    }

    public void initHeaderView() {
    }

    @Override
    public void initData() {
        super.initData();
        // sortType and refreshViewTranY are read here, before the item decoration and presenter
        // that use them are set up.
        if (getArguments() != null) {
            sortType = getArguments().getInt("sort");
            refreshViewTranY = getArguments().getInt("refreshViewTranY");
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only data items get spacing, and only for types 0 and 1: positions 0 to 2 get 15
                // dp on top and later positions get 5 dp.
                int position = parent.getChildLayoutPosition(view);
                Object bean = adapter.getItem(position);
                if (bean instanceof ItemDataBean) {
                    if (sortType == 0 || sortType == 1) {
                        // 第一行的顶部间距更大
                        if (position == 0 || position == 1 || position == 2) {
                            outRect.top = ScreenUtils.dp2px(15);
                        } else {
                            outRect.top = ScreenUtils.dp2px(5);
                        }
                    }
                }
            }
        });

        // Header and footer rows take the full span count of 3; other positions defer to
        // getSpanSizeForItem.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) this.layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (headerFooterAdapter.isHeaderPosition(position) || headerFooterAdapter.isFooterPosition(position)) {
                        return gridManager.getSpanCount();
                    } else {
                        return getSpanSizeForItem(position);
                    }
                }
            });
        }
        // The refresh view starts at the offset from the arguments until onPageChanged moves it.
        presenter = new MyListPresenter(getActivity(), this) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(R.id.rl_frag_main);
            }
        };
        ((MyListPresenter) presenter).getRefreshView().setTranslationY(refreshViewTranY);
        ((MyListPresenter) presenter).showLoading();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void loadData() {
        super.loadData();
        ((MyListPresenter) presenter).setListType(sortType);
        presenter.setShowLoading(true);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new PersonHomeAdapter();
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        if (ptrLayout != null) {
            ptrLayout.setEnablePullToRefresh(enabled);
        }
    }

    public void setDragLocked(boolean locked) {
        this.dragLocked = locked;
    }

    /**
     * Always stores the offset, and applies it to the refresh view only once the presenter and its
     * refresh view exist.
     */
    public void onPageChanged(int tranY) {
        //这里重新赋值
        this.refreshViewTranY = tranY;
        if (presenter == null)
            return;
        if (((MyListPresenter) presenter).getRefreshView() != null) {
            ((MyListPresenter) presenter).getRefreshView().setTranslationY(tranY);
        }
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getSpanSizeForItem(int position) {
        return super.getSpanSizeForItem(position);
    }

    @Override
    public String getListTag() {
        // Type 2 gets an empty tag; other types become, for example, "personal_page_1" for
        // sortType 1.
        if (sortType == 2) {
            return "";
        }
        return "personal_page_" + sortType;
    }

    public boolean isAtTop() {
        // True when the list cannot scroll further up, or when it has not been created yet.
        boolean isAtTop = recyclerView == null || !recyclerView.canScrollVertically(-1);
        return isAtTop;
    }

    /**
     * After the base handling and ptrLayout.o(), the list is hidden and an empty state chosen by
     * sortType is shown when the adapter holds no items.
     */
    @Override
    public void onList(List<Object> list, boolean noMoreData, boolean cacheData, boolean reqByHand) {
        super.onList(list, noMoreData, cacheData, reqByHand);
        ptrLayout.o();
        if (adapter.getItemCount() != 0) {
            ptrLayout.setVisibility(View.VISIBLE);
        } else {
            ptrLayout.setVisibility(View.GONE);
            if (sortType == 0) {
                ((MyListPresenter) presenter).showEmpty(R.drawable.bg_person_like,
                        R.string.person_no_his);
            } else if (sortType == 1) {
                ((MyListPresenter) presenter).showEmpty(R.drawable.bg_person_like,
                        R.string.person_no_like);
            } else if (sortType == 2) {
                ((MyListPresenter) presenter).showEmpty(R.drawable.empty_no_follow,
                        R.string.person_no_collect);
            } else {
                ((MyListPresenter) presenter).showEmpty(R.drawable.empty_no_follow,
                        R.string.person_no_follow);
            }
        }
    }

    /**
     * Always returns false, so it never claims the event. Its effect is the touchDirection state
     * and the drag-enable call when the gesture ends.
     */
    public boolean handleTouch(MotionEvent e) {
        int action = e.getAction();
        boolean intercept = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getRawY();
                downX = e.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = isAtTop();
                // Once the gesture is locked or the list is scrolled away from the top, it is
                // marked horizontal, even if it was vertical before.
                if (dragLocked || !atTop) {
                    //如果不是在顶部 或者 有手势上锁 那么设置横划
                    touchDirection = 2;
                } else {
                    deltaY = downY - e.getRawY();
                    deltaX = downX - e.getRawX();
                    // The direction is fixed once set, and vertical is tested first, so it wins
                    // when both axes pass the slop in the same move. Example: with a slop of 8,
                    // moving 10 up and 12 sideways gives vertical.
                    if (touchDirection == -1 && Math.abs(deltaY) > touchSlop) {
                        touchDirection = 1;
                        //如果满足上下滑动并且是在顶部则交给activity自己处理
                        intercept = false;
                        break;
                    }
                    if (touchDirection == -1 && Math.abs(deltaX) > touchSlop) {
                        touchDirection = 2;
                        intercept = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Host dragging is enabled only for a vertical gesture inside PesonHomeAty; the
                // lock and the direction are then reset for the next gesture.
                if (touchDirection == 1 && getContext() instanceof Activity && getActivity() instanceof PesonHomeAty) {
                    ((PesonHomeAty) getActivity()).setDragEnabled(true);
                }
                dragLocked = false;
                touchDirection = -1;
                break;
        }
        return intercept;
    }
}
