/*
 * Builds the column of actions beside the video: like with count, comment with count, share, an
 * optional follow avatar, and a share panel with WeChat and friends buttons. setListContInfo binds
 * a content item's state to these views. Each tap is forwarded to the PlayerViewCallback set
 * through setLiPlayContainerInterface, while updatePraise and playFollowAnimation change the like
 * and follow views on request. expandPanel and resetLayout share the expanded flag and
 * expandAnimator: expanding grows the action and share layouts' bottom margins, and resetting
 * cancels that animation and restores them. showShareButtons slides the share panel in, and
 * hideOperationPanel hides it.
 */
package com.mobile.videonews.boss.video.player.vod;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.boss.video.constants.ContentCard;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.boss.video.util.DraweeImageLoader;
import com.mobile.videonews.boss.video.util.FrameAnimationPlayer;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

/**
 * 功能：播放操作面板
 *
 */
public class VodPlayOperationContainer extends LinearLayout implements
        View.OnClickListener {

    private ImageView collectButton;
    private TextView collectCountText;
    private ImageView commentButton;
    private TextView commentCountText;
    private View commentLayout;
    private ImageView shareButton;
    private View shareLayout;
    private ImageView wechatButton;
    private ImageView friendButton;
    private PlayerViewCallback operationListener;
    private View operationLayout;
    private View followLayout;
    private SimpleDraweeView userAvatar;
    private ImageView followIcon;
    /**
     * True from expandPanel until resetLayout; it stops a second expand from restarting the
     * animation.
     */
    private boolean expanded = false;
    private ListContInfo contInfo;
    /**
     * The last expand animation, kept so resetLayout can cancel it before restoring the margins.
     */
    private ValueAnimator expandAnimator;

    public VodPlayOperationContainer(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 隐藏
     */
    public void hideOperationPanel() {
        // Collapses the margins first, then hides the share panel so the next showShareButtons
        // passes its visibility check.
        resetLayout();
        shareLayout.setVisibility(GONE);
    }

    public void showShareButtons() {
        // A panel that is already visible is not animated again.
        if (shareLayout.getVisibility() == VISIBLE) {
            return;
        }
        // Without WeChat the share icons switch to their disabled images and lose their listeners,
        // so taps on them do nothing. The listeners are set again on a later call if WeChat is
        // then present.
        if (!com.mobile.videonews.boss.video.util.AppUtils.isWeChatInstalled(BaseApplication.getInstance())) {
            wechatButton.setImageResource(R.drawable.share_wx_no);
            friendButton.setImageResource(R.drawable.share_friend_no);
            wechatButton.setOnClickListener(null);
            friendButton.setOnClickListener(null);
        } else {
            wechatButton.setImageResource(R.drawable.sl_share_wx);
            friendButton.setImageResource(R.drawable.sl_share_friend);
            wechatButton.setOnClickListener(VodPlayOperationContainer.this);
            friendButton.setOnClickListener(VodPlayOperationContainer.this);
        }
        // Starts 10% smaller and 100dp to the right, then slides into place over 300 ms. The scale
        // is not animated; it jumps back to 1 when the slide ends or is cancelled.
        shareLayout.setScaleX(0.9f);
        shareLayout.setScaleY(0.9f);
        shareLayout.setVisibility(VISIBLE);
        ValueAnimator va = ObjectAnimator.ofFloat(shareLayout, "translationX",
                ScreenUtils.dp2px(100), 0f);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                shareLayout.setScaleX(1f);
                shareLayout.setScaleY(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shareLayout.setScaleX(1f);
                shareLayout.setScaleY(1f);
            }
        });
        va.setDuration(300);
        va.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_li_play_operation_share_wechat:
                if (operationListener != null) {
                    operationListener.onShareToWechat();
                }
                break;
            case R.id.iv_li_play_operation_share_friend:
                if (operationListener != null) {
                    operationListener.onFriendShare();
                }
                break;
            case R.id.iv_li_play_operation_collect:// 赞
                if (operationListener != null) {
                    operationListener.onLikeClick();
                }
                break;
            case R.id.iv_li_play_operation_comment: // 评论
                if (operationListener != null) {
                    operationListener.onCommentClick();
                }
                break;
            case R.id.iv_li_play_operation_share:// 分享
                if (operationListener != null) {
                    operationListener.onShareClick();
                }
                break;
            case R.id.rl_li_play_operation_user_follow:// 关注
                if (operationListener != null) {
                    // The follow view is disabled through ViewDelayUtils only when a listener
                    // exists to receive the tap.
                    ViewDelayUtils.disableView(v);
                    operationListener.onFollowClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置引用列表界面的接口。
     *
     * @param liPlayContainerInterface
     */
    public void setLiPlayContainerInterface(
            PlayerViewCallback liPlayContainerInterface) {
        this.operationListener = liPlayContainerInterface;
    }

    public void setListContInfo(ListContInfo contInfo) {
        // The field is stored even when null, but a null item leaves the views as they were last
        // bound.
        this.contInfo = contInfo;
        if (contInfo == null) {
            return;
        }
        // Comment is offered only when the item has a post id.
        if (TextUtils.isEmpty(contInfo.getPostId())) { // 无帖子id时隐藏评论
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
        // Only the string "1" marks the item as liked; any other value, or null, shows the
        // unselected icon.
        if ("1".equals(contInfo.getIsFavorited())) {
            collectButton.setImageResource(R.drawable.operation_praise_sel);
        } else {
            collectButton.setImageResource(R.drawable.operation_praise);
        }
        setCountText(collectCountText, contInfo.getPraiseTimes());
        setCountText(commentCountText, contInfo.getCommentTimes());
        ContentCard contentCard = null;
        // The follow avatar comes only from the first tag, converted to a ContentCard; an item
        // without tags hides the follow layout.
        if (contInfo.getTags() != null && !contInfo.getTags().isEmpty()) {
            contentCard = (new ContentCard()).fromTagInfo(contInfo.getTags().get(0));
        }
        if (contentCard != null) {
            followLayout.setVisibility(View.VISIBLE);
            DraweeImageLoader.loadImageSized(userAvatar, contentCard.getPic(),
                    R.drawable.head_def_tag, AppUtils.getColor2(R.color.li_common_white));
            // The follow icon is hidden only for a logged-in user whose follow flag is anything
            // other than "0"; otherwise it shows the first follow frame.
            if (LiVideoApplication.getInstance2().isLoggedIn()
                    && !"0".equals(contentCard.getIsFollow())) {// 已登录且已关注
                followIcon.setVisibility(INVISIBLE);
            } else {
                followIcon.setImageResource(R.drawable.follow_anim_00002);
                followIcon.setVisibility(VISIBLE);
            }
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initViews(Context context) {
        inflate(context, R.layout.vod_layout_li_play_operation, this);
        collectButton = findViewById(R.id.iv_li_play_operation_collect);
        commentButton = findViewById(R.id.iv_li_play_operation_comment);
        shareButton = findViewById(R.id.iv_li_play_operation_share);
        operationLayout = findViewById(R.id.ll_layout_li_play_operation);
        shareLayout = findViewById(R.id.ll_layout_li_play_operation_share);
        wechatButton = findViewById(R.id.iv_li_play_operation_share_wechat);
        friendButton = findViewById(R.id.iv_li_play_operation_share_friend);
        collectCountText = findViewById(R.id.tv_collect_num);
        commentCountText = findViewById(R.id.tv_comment_num);
        commentLayout = findViewById(R.id.ll_li_play_operation_comment);
        followLayout = findViewById(R.id.rl_li_play_operation_user_follow);
        userAvatar = findViewById(R.id.iv_li_play_operation_user);
        followIcon = findViewById(R.id.iv_li_play_operation_user_follow);
        followLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 恢复状态
     */
    public void resetLayout() {
        // Clearing the flag and cancelling the animator before resizing stops a running expand
        // from overwriting the restored 68dp margins on its next frame.
        expanded = false;
        if (expandAnimator != null) {
            expandAnimator.cancel();
            expandAnimator = null;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) operationLayout.getLayoutParams();
        ViewLayoutUtils.setMarginsAndSizeAll(operationLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, params.leftMargin, params.topMargin, params.rightMargin,
                ScreenUtils.dp2px(68));

        ViewGroup.MarginLayoutParams paramsShare = (ViewGroup.MarginLayoutParams) shareLayout.getLayoutParams();
        ViewLayoutUtils.setMarginsAndSizeAll(shareLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, paramsShare.leftMargin, paramsShare.topMargin, paramsShare.rightMargin,
                ScreenUtils.dp2px(68));
    }

    public void playFollowAnimation() {

        // The image is cleared so that the frame animation on the background is what shows. When
        // it ends, the listener clears the background, sets the last frame and hides the icon.
        followIcon.setImageDrawable(null);
        followIcon.setBackgroundResource(R.drawable.anim_follow);
        AnimationDrawable drawable = (AnimationDrawable) followIcon.getBackground();
        if (drawable != null) {
            FrameAnimationPlayer player = new FrameAnimationPlayer(drawable,
                    new FrameAnimationPlayer.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            followIcon.setBackground(null);
                            followIcon.setImageResource(R.drawable.follow_anim_00037);
                            followIcon.setVisibility(INVISIBLE);
                        }
                    });
            player.start();
        }
    }

    public VodPlayOperationContainer(Context context,
                                     AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public VodPlayOperationContainer(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The text is set even when hidden; hiding uses INVISIBLE, so the count keeps its space in the
     * layout.
     */
    private void setCountText(TextView textView, String count) {
        textView.setText(count);
        if (isCountVisible(count)) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Empty counts are hidden, numeric counts show only above 9 ("9" hidden, "10" shown), and any
     * text that does not parse as an int is shown.
     */
    private boolean isCountVisible(String textStr) {
        if (TextUtils.isEmpty(textStr)) {
            return false;
        }
        try {
            return Integer.parseInt(textStr) > 9;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 展开
     */
    public void expandPanel() {
        if (expanded) {
            return;
        }
        expanded = true;
        // Over 500 ms, the bottom margins of both the action and share layouts grow from 68dp to
        // 128dp; at ratio 0.25 each is 68+15=83dp. The other margins are reread on each frame and
        // kept.
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        expandAnimator = va;
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) operationLayout.getLayoutParams();
                ViewLayoutUtils.setMarginsAndSizeAll(operationLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, params.leftMargin, params.topMargin, params.rightMargin,
                        (ScreenUtils.dp2px(68) + (int) (ScreenUtils.dp2px(60) * ratio)));

                ViewGroup.MarginLayoutParams paramsShare = (ViewGroup.MarginLayoutParams) shareLayout.getLayoutParams();
                ViewLayoutUtils.setMarginsAndSizeAll(shareLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, paramsShare.leftMargin, paramsShare.topMargin, paramsShare.rightMargin,
                        (ScreenUtils.dp2px(68) + (int) (ScreenUtils.dp2px(60) * ratio)));
            }
        });
        va.start();
    }

    /**
     * Here the like state comes in as a boolean rather than the "1" string used by
     * setListContInfo; the count follows the same visibility rule through setCountText.
     */
    public void updatePraise(boolean isPraised, String praise) {
        if (isPraised) { // 已赞
            collectButton.setImageResource(R.drawable.operation_praise_sel);
        } else {
            collectButton.setImageResource(R.drawable.operation_praise);
        }
        setCountText(collectCountText, praise);
    }

}
