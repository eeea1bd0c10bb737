/*
 * Shows a post's comments as a bottom panel that slides up and down, and opens an InputNoPicFrag
 * inside frame_input to write a comment. The open input is held in inputFrag, and three places
 * read it. A back press removes it, showInputFrag will not open a second one while it is visible,
 * and the swipe gate refuses swipes while it is non-null. The input's results go through
 * inputListener to the CommentPresenter. When the first page of the list loads with no comments,
 * the panel clicks its own send button so that the input opens at once.
 */
package com.mobile.videonews.boss.video.frag.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.boss.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.boss.video.contlist.CommentPresenter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import java.util.List;

public class DetailCommentFrag extends LiveCommentFrag implements View.OnClickListener, LiveCommentFrag.CommentActionListener {
    private View sendButton;
    d_2 swipeBackHelper;
    /**
     * Set by showInputFrag and cleared only by onBackPressed, so a non-null value also keeps the
     * swipe gate in onCreateView closed.
     */
    private InputNoPicFrag inputFrag;

    @Override
    public boolean onBackPressed() {
        // Consumes the back press by removing the input. Nulling the field here is what lets the
        // next showInputFrag open a fresh input and lets swipes pass the gate again.
        if (inputFrag != null && inputFrag.isVisible()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(inputFrag);
            transaction.commit();
            inputFrag = null;
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void createPresenter() {
        ((CommentPresenter) (presenter = new CommentPresenter(getActivity(), this, contId, postInfo) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) DetailCommentFrag.this.findViewById(R.id.layout_comment);
            }
        })).setTopOffset(ScreenUtils.getScreenHeight() * 181 / 667 + ScreenUtils.dp2px(60));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The argument is irrelevant, because the override below ignores it.
        setRefreshEnabled(false);
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        // Pull-to-refresh always stays off in this panel, whatever is requested.
        ptrLayout.setEnablePullToRefresh(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        if (rootView != null) {
            // A tap on the root view is routed through the activity's back handling, so it behaves
            // like a back press.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        // The panel height is 486/667 of the screen (972 px on a 1334 px screen). Together with
        // the presenter's 181/667 offset this spans the full 667/667.
        ViewLayoutUtils.setSize(findViewById(R.id.layout_comment), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 486 / 667);
        // sendButton is assigned only here, so initData's setOnClickListener depends on this
        // method having run first.
        sendButton = findViewById(R.id.tv_comment_send);
    }

    @Override
    public void initData() {
        super.initData();
        sendButton.setOnClickListener(this);
        setCommentListener(this);
    }

    private InputNoPicFrag.CommentCallback inputListener = new InputNoPicFrag.CommentCallback() {

        @Override
        public void onSendStart() {

        }

        @Override
        public void onCommentSent(CommentInfo comment) {
            // The new comment goes in at the base class's selected position.
            if (presenter instanceof CommentPresenter) {
                ((CommentPresenter) presenter).insertComment(getSelectedPosition(), comment);
            }
        }

        @Override
        public void onNotLoggedIn() {
            // Unlike onCommentSent, this casts after only a null check.
            if (presenter != null) {
                ((CommentPresenter) presenter).markPendingLogin();
            }
        }

        @Override
        public void onRestricted() {
            if (presenter != null) {
                ((CommentPresenter) presenter).markPendingFollow();
            }
        }
    };

    @Override
    public InputNoPicFrag getInputFrag() {
        return inputFrag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_send:
                // Runs before the postInfo check, so the button is handled by disableView even
                // when no input opens.
                ViewDelayUtils.disableView(v);
                if (this.postInfo == null)
                    return;
                // A fresh CommentInfo carries only the post id. Its empty atId is set to "" later
                // by showInputFrag.
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.setPostId(postInfo.getPostId());
                showInputFrag(1, commentInfo, null, null, null);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Entering animates Y from the screen height to 0 over 200 ms, so the panel rises from the
        // bottom edge.
        if (enter) {
            ObjectAnimator mAnimator = new ObjectAnimator();
            mAnimator.setDuration(200);
            mAnimator.setPropertyName("Y");
            mAnimator.setFloatValues(ScreenUtils.getScreenHeight(), 0);
            return mAnimator;
        }
        ObjectAnimator mAnimator = new ObjectAnimator();
        mAnimator.setDuration(200);
        mAnimator.setPropertyName("Y");
        // With a single value, ObjectAnimator starts from the view's current Y and ends at the
        // screen height, sliding the panel out downward.
        mAnimator.setFloatValues(ScreenUtils.getScreenHeight());
        return mAnimator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        swipeBackHelper = c_2.a(this, null)
                .e(true)
                .a(new SwipeBackLayout.b_2() {
                    @Override
                    public boolean a(boolean leftToRight) {
                        // Allows a swipe only when no input fragment is held and the list exists
                        // and cannot scroll further up.
                        return inputFrag == null && recyclerView != null
                                && !recyclerView.canScrollVertically(-1);
                    }

                    @Override
                    public void a() {

                    }
                });

        return c_2.a(super.onCreateView(inflater, container, savedInstanceState));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (c_2.b(getContext())) {
            d_2 swipeBackHelper = c_2.c(getActivity());
            if (swipeBackHelper != null) {
                swipeBackHelper.b(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume notifies the presenter through onLoginChanged, alongside the marks set by
        // markPendingLogin and markPendingFollow.
        if (presenter instanceof CommentPresenter) {
            ((CommentPresenter) presenter).onLoginChanged();
        }
    }

    @Override
    public void onList(List<Object> result, boolean cache, boolean first, boolean end) {
        super.onList(result, cache, first, end);
        // Applies only to the first page. performClick goes through onClick, so the input still
        // opens only if postInfo is non-null.
        if (first && !((CommentPresenter) presenter).hasComments()) {
            // 直接进入输入框评论
            if (sendButton != null) {
                sendButton.performClick();
            }
        }
    }

    @Override
    public void onAction(int type, CommentInfo picInfo, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // List items report their actions here with a type and location info, and these are passed
        // unchanged to the input fragment.
        showInputFrag(type, picInfo, pageInfo, areaInfo, itemInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_comment_detail;
    }

    private void showInputFrag(int type, CommentInfo commentInfo, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // Each guard makes the call a no-op: a missing root view, an input already visible, or no
        // frame_input container. A held but invisible input is replaced by a new instance.
        if (rootView == null)
            return;
        if (inputFrag != null && inputFrag.isVisible())
            return;
        if (findViewById(R.id.frame_input) == null)
            return;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        inputFrag = new InputNoPicFrag();
        inputFrag.setLocationInfo(pageInfo, areaInfo, itemInfo);
        inputFrag.setCallback(inputListener);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // A null or empty atId is normalized to "" on the caller's own CommentInfo before it is
        // serialized into the arguments.
        if (TextUtils.isEmpty(commentInfo.getAtId())) {
            commentInfo.setAtId("");
        }
        bundle.putSerializable("commentInfo", commentInfo);
        inputFrag.setArguments(bundle);
        transaction.add(R.id.frame_input, inputFrag);
        transaction.show(inputFrag);

        // onVisible is called on the new fragment before the transaction commits.
        inputFrag.onVisible();
        transaction.commit();
    }


}
