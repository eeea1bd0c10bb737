/*
 * Shows a video's name, a summary block (publish time, summary, source, report link) and a
 * horizontal tag list, all filled from the ListContInfo passed to setListContInfo. Tapping the
 * name toggles the summary between collapsed and expanded, swapping the background views and the
 * arrow drawn after the name, and reports the new state through the PlayerViewCallback. Tag taps
 * go to the same callback, and the tag list's scroll state is relayed to a VodPlayViewCover two
 * parents up. When the context is a VerDetailActivity, the tag list's on-screen vertical span is
 * given to the activity as its swipe range. That range is recomputed after layout, when this
 * view's visibility changes, and on collapse.
 */
package com.mobile.videonews.boss.video.player.vod;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.act.detail.VerDetailActivity;
import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.bean.ItemDataBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.boss.video.util.ActivityRouter;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/** 视频页详情区上部的视图：标题、标签、摘要等 */
public class VodPlayTopContainer extends RelativeLayout implements View.OnClickListener {
    private TextView videoNameView;
    private View nameBg;
    private TextView summaryView;
    private View summaryLayout;
    private View containerBg;
    private TextView pubTimeView;
    private TextView sourceView;
    private TextView reportView;
    /**
     * May be null; each use below checks it before calling.
     */
    private PlayerViewCallback containerListener;
    private RecyclerView topLabelRecycler;
    private PlayRecyclerAdapter tagAdapter;
    /**
     * Null until setListContInfo is first called with a non-null value; later null arguments leave
     * the previous content in place.
     */
    private ListContInfo listContInfo;
    /**
     * Shown while the tag list is scrolled away from its start and hidden when it is back at the
     * first tag.
     */
    private View tagCoverView;

    public VodPlayTopContainer(Context context) {
        super(context);
        initView(context);
    }

    public VodPlayTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VodPlayTopContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Appends three spaces to the name, strips font tags, then draws an arrow image over the last
     * two characters: a down arrow when collapsed, an up arrow when expanded. For example, a
     * six-character result gets the image span over indices 4 and 5.
     */
    private void setVideoName(boolean summaryCollapsed) {
        if (listContInfo == null) {
            videoNameView.setVisibility(View.GONE);
        } else {
            videoNameView.setVisibility(View.VISIBLE);
        }
        if (summaryCollapsed) {
            String name = listContInfo.getName() + "   ";
            name = AppUtils.stripFontTags(name);

            SpannableString sp = new SpannableString(name);
            Drawable drawable = getResources().getDrawable(R.drawable.triangle_down);
            // The arrow is inset 5dp from the span start, 13dp wide (5dp to 18dp) and 16dp tall.
            drawable.setBounds(ScreenUtils.dp2px(5),0,ScreenUtils.dp2px(18),ScreenUtils.dp2px(16));
            sp.setSpan(new ImageSpan(drawable), name.length() - 2, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            videoNameView.setText(sp);
        } else {
            String name = listContInfo.getName() + "   ";
            name = AppUtils.stripFontTags(name);
            SpannableString sp = new SpannableString(name);
            Drawable drawable = getResources().getDrawable(R.drawable.triangle_up);
            drawable.setBounds(ScreenUtils.dp2px(5),0,ScreenUtils.dp2px(18),ScreenUtils.dp2px(16));
            sp.setSpan(new ImageSpan(drawable), name.length() - 2, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            videoNameView.setText(sp);
        }

    }

    /**
     * Changes the views only if the summary is showing, but always recomputes the swipe range.
     * Unlike a tap on the name, it does not notify the callback.
     */
    public void collapseSummary() {
        if (summaryLayout.getVisibility() == View.VISIBLE) {
            summaryLayout.setVisibility(View.GONE);
            containerBg.setVisibility(View.GONE);
            nameBg.setVisibility(View.VISIBLE);
            setVideoName(true);
        }
        adjustTopPosition();
    }

    /**
     * Neither notifies the callback nor recomputes the swipe range.
     */
    public void expandSummary() {
        if (summaryLayout.getVisibility() != View.VISIBLE) {
            summaryLayout.setVisibility(View.VISIBLE);
            containerBg.setVisibility(View.VISIBLE);
            nameBg.setVisibility(View.GONE);
            setVideoName(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles on the summary's current visibility and reports the new state: false after
            // collapsing, true after expanding.
            case R.id.tv_top_container_video_name:
                if (summaryLayout.getVisibility() == VISIBLE) {
                    summaryLayout.setVisibility(View.GONE);
                    containerBg.setVisibility(View.GONE);
                    nameBg.setVisibility(VISIBLE);
                    setVideoName(true);
                    if (containerListener != null) {
                        containerListener.onSummaryToggled(false);
                    }

                } else {
                    summaryLayout.setVisibility(View.VISIBLE);
                    containerBg.setVisibility(View.VISIBLE);
                    nameBg.setVisibility(View.GONE);
                    setVideoName(false);
                    if (containerListener != null) {
                        containerListener.onSummaryToggled(true);
                    }

                }
                break;
            case R.id.tv_report:
                // Does nothing until content is set; the page is opened with type "3" and this
                // content's id.
                if (listContInfo != null)
                    ActivityRouter.openReportPage(getContext(), "3", listContInfo.getContId());
                break;
        }
    }

    /**
     * Runs for visibility changes of this view or any ancestor; outside VerDetailActivity it does
     * nothing beyond the superclass call.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!(getContext() instanceof VerDetailActivity))
            return;
        // Becoming visible recomputes the swipe range; becoming hidden or gone resets it.
        if (visibility == VISIBLE) {
            adjustTopPosition();
        } else {
            ((VerDetailActivity) getContext()).resetSwipeBack();
        }
    }

    public void setLiPlayContainerInterface(PlayerViewCallback listener) {
        containerListener = listener;
    }

    /**
     * Each text view is hidden when its field is empty. The name is always redrawn with the
     * collapsed arrow, whatever the summary's current visibility.
     */
    public void setListContInfo(ListContInfo contInfo) {
        if (contInfo == null) {
            return;
        }
        this.listContInfo = contInfo;
        if (TextUtils.isEmpty(contInfo.getPubTime())) {
            pubTimeView.setVisibility(View.GONE);
        } else {
            pubTimeView.setVisibility(View.VISIBLE);
            pubTimeView.setText(contInfo.getPubTime());
        }
        if (TextUtils.isEmpty(contInfo.getSummary())) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(contInfo.getSummary());
        }
        if (TextUtils.isEmpty(contInfo.getCopyright())) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(contInfo.getCopyright());
        }
        setVideoName(true);
        // With no tags, only the list is hidden; the adapter keeps items from any earlier call.
        if (contInfo.getTags() == null || contInfo.getTags().size() == 0) {
            topLabelRecycler.setVisibility(GONE);
        } else {
            topLabelRecycler.setVisibility(VISIBLE);
            // Cleared first so repeated calls replace the tags instead of appending; each tag is
            // wrapped as card type 7.
            tagAdapter.clear();
            for (int i = 0; i < contInfo.getTags().size(); i++) {
                ItemDataBean dataBean = new ItemDataBean();
                dataBean.setCardType(7);
                dataBean.setData(contInfo.getTags().get(i));
                tagAdapter.addItem(dataBean);
            }
            tagAdapter.notifyDataSetChanged();
        }

        // The listener removes itself before acting, so the swipe range is computed once, after
        // the next layout, when the list has a real position and height.
        topLabelRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLabelRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustTopPosition();
            }
        });

    }

    /**
     * Every field comes from the inflated layout, so this must run in each constructor before any
     * other method is used.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.vod_layout_li_play_top_container, this);
        containerBg = findViewById(R.id.view_play_top_container_bg);
        nameBg = findViewById(R.id.view_play_top_name_bg);
        summaryLayout = findViewById(R.id.layout_summary);
        videoNameView = (TextView) findViewById(R.id.tv_top_container_video_name);
        topLabelRecycler = (RecyclerView) findViewById(R.id.recycler_top_label);
        tagCoverView = findViewById(R.id.v_tag_cover);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topLabelRecycler.setLayoutManager(layoutManager);
        // Adds a 10dp gap before every tag but the first, and 22dp of space after the last.
        topLabelRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (topLabelRecycler.getChildLayoutPosition(view) != 0) {
                    outRect.left = ScreenUtils.dp2px(10);
                } else {
                    outRect.left = ScreenUtils.dp2px(0);
                }
                // tagAdapter is only assigned further down, but offsets are computed during
                // layout, after the constructor has finished.
                if (topLabelRecycler.getChildLayoutPosition(view) == tagAdapter.getItemCount() - 1) {
                    outRect.right = ScreenUtils.dp2px(22);
                }
            }
        });
        tagAdapter = new PlayRecyclerAdapter();
        tagAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemAction(int type, int position, int subPosition, View view) {
                // 9: 标签点击
                if (type == 9 && containerListener != null) {
                    // The item data is a TagInfo because setListContInfo wraps each tag this way.
                    TagInfo tagInfo = (TagInfo) ((ItemDataBean) tagAdapter.getItem(position)).getData();
                    containerListener.onTagItemClick(position, tagInfo);
                }

            }

            @Override
            public void onScrollIdle() {

            }
        });
        topLabelRecycler.setAdapter(tagAdapter);
        pubTimeView = (TextView) findViewById(R.id.tv_pub_time);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        sourceView = (TextView) findViewById(R.id.tv_source);
        reportView = (TextView) findViewById(R.id.tv_report);

        videoNameView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        summaryLayout.setOnClickListener(this);
        videoNameView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Idle calls onControlsHidden and dragging calls onControlsShown on the grandparent cover;
        // the settling state is ignored.
        topLabelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getParent().getParent() instanceof VodPlayViewCover) {
                        ((VodPlayViewCover) getParent().getParent()).onControlsHidden();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (getParent().getParent() instanceof VodPlayViewCover) {
                        ((VodPlayViewCover) getParent().getParent()).onControlsShown();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative direction asks whether the list can still scroll back toward its
                // first tag.
                boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);

                if (canScrollLeft) {
                    if (tagCoverView != null) {
                        tagCoverView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tagCoverView != null) {
                        tagCoverView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Under a translucent status bar the title's top margin includes the status bar height plus 15.
        if (ScreenUtils.isTranslucentStatusBar()) {
            // The call below receives only the 15; the status bar height is added inside it.
            ViewLayoutUtils.setTopMarginWithStatusBar(videoNameView, 15.0F);
        }
    }

    /**
     * Reports the tag list's on-screen top and bottom as the activity's swipe range. A hidden or
     * missing list resets the range instead.
     */
    private void adjustTopPosition() {
        if (!(getContext() instanceof VerDetailActivity))
            return;
        if (topLabelRecycler == null || topLabelRecycler.getVisibility() != VISIBLE) {
            ((VerDetailActivity) getContext()).resetSwipeBack();
            return;
        }
        int[] locations = new int[2];
        topLabelRecycler.getLocationOnScreen(locations);
        // A y of 0 is taken to mean the list is not yet placed on screen, so no range is set.
        if (locations[1] == 0) {
            return;
        }
        int bottomValue = locations[1] + topLabelRecycler.getHeight();
        // A zero-height list still gets a 24dp band. For example, top 600 and height 0 give 600 to
        // 600 + dp2px(24).
        if (bottomValue == locations[1]) {
            bottomValue = locations[1] + ScreenUtils.dp2px(24);
        }
        ((VerDetailActivity) getContext()).setSwipeRange(locations[1], bottomValue);
    }


    /**
     * True only while the summary block is expanded.
     */
    public boolean isSummaryVisible() {
        return summaryLayout != null && summaryLayout.getVisibility() == VISIBLE;
    }
}
