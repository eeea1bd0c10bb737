/*
 * Shows a user or tag page: a header that can be dragged between a small and a large title, above
 * a pull-to-refresh list whose data comes from a ListContPresenter that a subclass supplies.
 * initListener binds the views, and initData then needs them to set up the drag header, read the
 * follow card from the arguments and create the presenter. When list data arrives, onList takes
 * the header card from the presenter, updates the titles and avatar, and enables the share and
 * follow buttons. onUrlChanged restyles both follow buttons from a follow flag, using text
 * resources the host sets through setFollowTextRes.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.adapter.base.PlayRecyclerAdapter;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.constants.ListActionEvent;
import com.mobile.videonews.boss.video.frag.base.PlayFrag;
import com.mobile.videonews.boss.video.contlist.ListContPresenter;
import com.mobile.videonews.boss.video.refresh.RefreshFrameLayout;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.PlaybillShare;
import com.mobile.videonews.boss.video.widget.DragTopHelperLayout;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

/**
 * Subclasses supply the presenter and may override the empty onResumeTag and onFollowClick hooks
 * to act on the current user id and follow flag.
 */
public abstract class BaseUserFrag extends PlayFrag implements View.OnClickListener,
        ListContPresenter.ContListListener {
    private DragTopHelperLayout dragTopLayout;
    private ViewGroup layoutTop;
    private View backView;
    private TextView titleView;
    private Button shareButton;
    private TextView followButton;
    private View titleMinLayout;
    private View titleMaxLayout;
    private SimpleDraweeView headImage;
    private TextView titleMaxView;
    private TextView followMaxButton;
    private View topStatusView;
    /**
     * Created lazily by getListTag and then reused for the life of the fragment.
     */
    protected String pageTag;
    /**
     * Current header card; it starts from the arguments and is later replaced by the presenter's
     * header info in onList and onUrlChanged.
     */
    protected ContentCard followInfo;
    /**
     * String resource ids used by onUrlChanged for the followed and unfollowed button text, so
     * they should be set before any follow state is shown.
     */
    private int followedTextRes;
    private int unfollowedTextRes;
    /**
     * Fired at the end of initData, by which point the presenter already exists.
     */
    private ReadyCallback readyCallback;

    @Override
    public void initListener() {
        super.initListener();
        // ptrLayout and recyclerView are inherited fields and are assigned here, so initData and
        // later list setup can use them.
        dragTopLayout = (DragTopHelperLayout) findViewById(R.id.rl_frag_main);
        layoutTop = (ViewGroup) findViewById(R.id.layout_top);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.frame_frag_main);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_frag_main);
        backView = findViewById(R.id.v_back_click);
        titleView = (TextView) findViewById(R.id.tv_title);
        shareButton = (Button) findViewById(R.id.btn_share);
        followButton = (TextView) findViewById(R.id.btn_tag_follow);
        titleMinLayout = findViewById(R.id.layout_top_title_min);
        titleMaxLayout = findViewById(R.id.layout_top_title_max);
        headImage = (SimpleDraweeView) findViewById(R.id.iv_head);
        titleMaxView = (TextView) findViewById(R.id.tv_title_max);
        followMaxButton = (TextView) findViewById(R.id.btn_tag_follow_max);
        topStatusView = findViewById(R.id.v_top_status);
    }

    @Override
    public void onInvisible() {
        // Resets the page only once an adapter exists: any pending request is cancelled, the list
        // is cleared, the footer text is blanked, and "0" puts both follow buttons in the
        // unfollowed style.
        if (adapter != null) {
            if (presenter != null) {
                presenter.cancelRequest();
                ((ListContPresenter) presenter).showLoading();
            }
            adapter.clear();
            adapter.notifyDataSetChanged();
            ptrLayout.setFootViewText("");
            onUrlChanged("0");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The top layout is padded by the status bar height, and topStatusView is given that same
        // height so it fills the strip behind the status bar.
        int topPadding = ViewLayoutUtils.setTopPaddingWithStatusBar(layoutTop, 0f);
        ViewLayoutUtils.setSize(topStatusView, -1, topPadding);
        backView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments the back and share clicks still work, but the drag header, follow card
        // and presenter are never set up.
        if (null == bundle) {
            return;
        }
        dragTopLayout.setDragHeightMax(ScreenUtils.dp2px(200));
        dragTopLayout.setDragInterface(new DragTopHelperLayout.DragListener() {
            @Override
            public boolean isDragEnabled() {
                // Pull-to-refresh is switched on only while the header is collapsed to TYPE_MIN,
                // so in the expanded state a downward drag never starts a refresh; dragging itself
                // is always allowed.
                if (dragTopLayout.getDragType() == DragTopHelperLayout.DragType.TYPE_MIN) {
                    ptrLayout.setEnablePullToRefresh(true);
                } else {
                    ptrLayout.setEnablePullToRefresh(false);
                }
                return true;
            }

            @Override
            public void onDragProgress(float progress) {
                // progress从0到0.5时，小标题alpha从1到0
                float minAlpha = (1 - progress - 0.5f) * 2;
                // Example: progress 0.25 gives (1 - 0.25 - 0.5) * 2 = 0.5; progress 0.5 gives 0;
                // anything above 0.5 is negative, so the small title is hidden.
                if (minAlpha >= 0) {
                    titleMinLayout.setVisibility(View.VISIBLE);
                    titleMinLayout.setAlpha(minAlpha);
                } else {
                    titleMinLayout.setVisibility(View.GONE);
                }
                // progress从0.5到1时，大标题alpha从0到1
                float maxAlpha = (progress - 0.5f) * 2;
                // Example: progress 0.75 gives 0.5 and progress 1 gives 1. At exactly 0.5 both
                // titles are visible but fully transparent.
                if (maxAlpha >= 0) {
                    titleMaxLayout.setVisibility(View.VISIBLE);
                    titleMaxLayout.setAlpha(maxAlpha);
                    topStatusView.setVisibility(View.VISIBLE);
                    topStatusView.setAlpha(maxAlpha);
                } else {
                    titleMaxLayout.setVisibility(View.GONE);
                    topStatusView.setVisibility(View.GONE);
                }
            }
        });
        // Uses the header's minimum drag height as a margin on the refresh layout, so the
        // collapsed header does not cover the list.
        ViewLayoutUtils.setMarginsIfNonZero(ptrLayout, 0, 0, dragTopLayout.getDragHeightMin(), 0);

        // If no full card was passed, a card holding only the "FollowId" user id is built, so the
        // titles show no nickname until onList supplies one.
        followInfo = (ContentCard) bundle.getSerializable("FollowInfo");
        if (null == followInfo) {
            String followId = bundle.getString("FollowId");
            followInfo = new ContentCard();
            followInfo.setUserId(followId);
        }
        titleView.setText(followInfo.getNickname());
        titleMaxView.setText(followInfo.getNickname());
        titleView.setOnClickListener(this);
        if (isTagPage()) {
            // Passes an empty image address, so only the placeholder shows: the tag or the user
            // placeholder, depending on isTagPage.
            DraweeImageLoader.loadImageSized(headImage, "", R.drawable.head_def_tag, AppUtils.getColor2(R.color.li_common_white));
        } else {
            DraweeImageLoader.loadImageSized(headImage, "", R.drawable.head_def_user, AppUtils.getColor2(R.color.li_common_white));
        }

        // The presenter must exist before readyCallback fires, because hosts may call into it from
        // onReady.
        presenter = createPresenter();
        ((ListContPresenter) presenter).setListener(this);
        ((ListContPresenter) presenter).showLoading();
        if (null != readyCallback) {
            readyCallback.onReady();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Unlike loadFirstData, a later load shows the loading state only while the page is
        // visible.
        if (isVisibleToUser) {
            presenter.setShowLoading(true);
        }
    }

    @Override
    public void loadFirstData() {
        super.loadFirstData();
        presenter.setShowLoading(true);
    }

    /**
     * 创建Adapter
     *
     * @return
     */
    @Override
    public BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = new PlayRecyclerAdapter();
        return adapter;
    }

    /**
     * 设置刷新控件的颜色
     */
    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // The footer text colour and header colour are set only for RefreshFrameLayout; any other
        // refresh layout keeps its defaults.
        if (ptrLayout instanceof RefreshFrameLayout) {
            ((RefreshFrameLayout) ptrLayout).setFooterTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            ((RefreshFrameLayout) ptrLayout).setHeaderColor();
        }
    }

    @Override
    public void onClick(View view) {
        // Back works only when the fragment sits in an Activity. Share needs a card with share
        // info. The follow buttons get listeners only in onList, once header info has arrived.
        if (view.getId() == R.id.v_back_click) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (view.getId() == R.id.btn_share) {
            if (null == followInfo) return;
            if (null == followInfo.getShareInfo()) {
                return;
            }
            pageHelper.shareContent(getActivity(), recyclerView, followInfo, this);
        } else if (view.getId() == R.id.tv_title) {
            scrollToTop();
        } else if (view.getId() == R.id.btn_tag_follow || view.getId() == R.id.btn_tag_follow_max) {
            onFollowClick(followInfo.getUserId(), followInfo.getIsFollow());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The follow state is passed to onResumeTag on every resume, but only when a
        // ListContPresenter and a card both exist.
        if (presenter instanceof ListContPresenter) {
            if (null != followInfo) {
                onResumeTag(followInfo.getUserId(), followInfo.getIsFollow());
            }
        }
    }

    @Override
    public String getListTag() {
        if (TextUtils.isEmpty(pageTag)) {
            // The default tag is the "tag_page_" prefix with a timestamp, so unless a subclass
            // overrides this method isTagPage returns true.
            pageTag = ListActionEvent.appendTimestamp("tag_page_");
        }
        return pageTag;
    }

    public boolean isTagPage() {
        String tag = getListTag();
        return !TextUtils.isEmpty(tag) && tag.startsWith("tag_page_");
    }

    @Override
    public void onList(List<Object> list, boolean success, boolean hasNext, boolean show) {
        super.onList(list, success, hasNext, show);
        // A null header card ends the method before the share and follow listeners are attached,
        // so those buttons stay inactive. The image always uses the tag placeholder, whatever the
        // page type.
        followInfo = ((ListContPresenter) presenter).getHeaderInfo();
        if (null == followInfo) {
            return;
        }
        DraweeImageLoader.loadImageSized(headImage, followInfo.getPic(), R.drawable.head_def_tag,
                AppUtils.getColor2(R.color.li_common_white));
        if (!TextUtils.isEmpty(followInfo.getNickname())) {
            titleView.setText(followInfo.getNickname());
            titleMaxView.setText(followInfo.getNickname());
        }
        // An empty follow flag leaves the buttons in their current style.
        if (!TextUtils.isEmpty(followInfo.getIsFollow())) {
            onUrlChanged(followInfo.getIsFollow());
        }
        shareButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followMaxButton.setOnClickListener(this);
    }

    @Override
    public void onUrlChanged(String isFollow) {
        // "1" gives the followed style; any other value, including null, gives the unfollowed
        // style. Both buttons always change together.
        followInfo = ((ListContPresenter) presenter).getHeaderInfo();
        if ("1".equals(isFollow)) {
            followButton.setText(followedTextRes);
            followButton.setBackgroundResource(R.drawable.btn_follow_tag_pressed);
            followButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
            followMaxButton.setText(followedTextRes);
            followMaxButton.setBackgroundResource(R.drawable.btn_follow_tag_pressed);
            followMaxButton.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        } else {
            followButton.setText(unfollowedTextRes);
            followButton.setBackgroundResource(R.drawable.btn_follow_tag_normal);
            followButton.setTextColor(getResources().getColor(R.color.li_common_white));
            followMaxButton.setText(unfollowedTextRes);
            followMaxButton.setBackgroundResource(R.drawable.btn_follow_tag_normal);
            followMaxButton.setTextColor(getResources().getColor(R.color.li_common_white));
        }
    }

    public void setFollowTextRes(int followedTextRes, int unfollowedTextRes) {
        this.followedTextRes = followedTextRes;
        this.unfollowedTextRes = unfollowedTextRes;
    }

    @Override
    public void onPage(String s, String s1, boolean b) {
        // Share clicks are switched off while the presenter has no header info; the next onList
        // call switches them on again.
        if (null == ((ListContPresenter) presenter).getHeaderInfo()) {
            shareButton.setOnClickListener(null);
        }
    }

    @Override
    public void onShareTypeSelected(int shareType) {
        // Only share type 7 opens the tag share, which is built from the card, the presenter's
        // names and the page helper's share handler.
        if (shareType == 7) {
            PlaybillShare.showTagShare(getActivity(), followInfo, ((ListContPresenter) presenter)
                    .getNames(), pageHelper.getShareHandler());
        }
    }

    /**
     * 更新标签信息
     *
     * @param contentCard
     */
    public void updateFollowInfo(ContentCard contentCard) {
        // The header collapses to its minimum state even when the method then returns without
        // changes.
        if (dragTopLayout != null) {
            dragTopLayout.snapToDragType(DragTopHelperLayout.DragType.TYPE_MIN);
        }

        if (contentCard != null && presenter != null) {
            // Passing the card already shown does nothing. This comparison needs the current
            // card's user id to be non-null.
            if (followInfo != null && followInfo.getUserId().equals(contentCard.getUserId())) {
                return;
            }
            followInfo = contentCard;
            titleView.setText(followInfo.getNickname());
            titleMaxView.setText(followInfo.getNickname());
            if (isTagPage()) {
                DraweeImageLoader.loadImageSized(headImage, "", R.drawable.head_def_tag, AppUtils.getColor2(R.color.li_common_white));
            } else {
                DraweeImageLoader.loadImageSized(headImage, "", R.drawable.head_def_user, AppUtils.getColor2(R.color.li_common_white));
            }
            ((ListContPresenter) presenter).setHeaderInfo(contentCard);
            ((ListContPresenter) presenter).showLoading();
        }
    }

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_tag;
    }

    public abstract ListContPresenter createPresenter();

    /**
     * Empty by default; onResume calls it with the current user id and follow flag.
     */
    protected void onResumeTag(String tagId, String isFollow) {

    }

    /**
     * Empty by default; both follow buttons call it with the current user id and follow flag.
     */
    protected void onFollowClick(String tagId, String isFollow) {

    }

    /**
     * Lets a host learn when initData has finished and the presenter is ready.
     */
    public interface ReadyCallback {
        void onReady();
    }

}
