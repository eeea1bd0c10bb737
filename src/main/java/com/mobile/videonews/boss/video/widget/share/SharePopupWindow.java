/*
 * Full-screen popup that lists eight share items, each tagged with a ShareHandler channel
 * constant, inside a container that slides in and out. showContent loads the share info into the
 * popup's own ShareHandler, clears the pending channel, shows the mask and slides the container
 * in. A tap on an item calls share and then dismisses, while a release on the root view slides the
 * container out before dismissing. On dismissal the mask is hidden and the FullscreenListener is
 * told, except after Weibo or Other, whose close is reported from the ShareHandler callbacks.
 * WeChat and QQ availability is read once when the views are bound, and here it only changes the
 * icons.
 */
package com.mobile.videonews.boss.video.widget.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.net.http.protocol.common.ShareInfo;
import com.mobile.videonews.boss.video.player2.FullscreenListener;
import com.mobile.videonews.boss.video.util.AppUtils;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.InstallUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private ViewGroup contentView;
    private Activity activity;
    private FullscreenListener listener;

    private ShareHandler shareHandler;

    private View containerLayout;
    private View firstItem, secondItem, thirdItem, forthItem, fifthItem;
    private ImageView firstIcon, secondIcon, thirdIcon, forthIcon, fifthIcon;
    private TextView firstLabel, secondLabel, thirdLabel, forthLabel, fifthLabel;
    private View sixthItem, seventhItem, eighthItem;
    private ImageView sixthIcon, seventhIcon, eighthIcon;
    private TextView sixthLabel, seventhLabel, eighthLabel;

    private boolean wxInstalled;
    private boolean qqInstalled;

    private int pendingTag = ShareHandler.TYPE_WX_FRIEND;
    private int shareType = ShareHandler.SHARE_FROM_VIDEO;

    /**
     * The ShareHandler is built first, because the dismiss listener and the item clicks use it.
     * MATCH_PARENT in both directions makes the root view fill the screen.
     */
    public SharePopupWindow(Activity context) {
        super();
        this.activity = context;
        shareHandler = new ShareHandler(context);

        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ppw_share, null);

        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        // 刷新状态
        update();
        // Returning true consumes every touch that reaches the root view, and only ACTION_UP
        // starts the slide-out. A second release during a running slide-out starts another
        // slide-out from zero.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 返回true拦截touch事件，抬起时播放退出动画后关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    animateOut();
                }
                return true;
            }
        });

        // Weibo and Other shares report the dismissal from the ShareHandler result callbacks, so
        // dismissal skips them. Every other case reports it here, including closing with nothing
        // chosen (pending type -1).
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.setShareMaskVisible(SharePopupWindow.this.activity, false);
                int pendingType = SharePopupWindow.this.shareHandler != null ? SharePopupWindow.this.shareHandler.getPendingType() : -1;
                if (SharePopupWindow.this.listener != null && pendingType != ShareHandler.TYPE_WEIBO && pendingType != ShareHandler.TYPE_OTHER) {
                    SharePopupWindow.this.listener.onPopupDismissed();
                }
            }
        });
        bindViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            dismiss();
            return;
        }
        // share runs before dismiss so the pending type is already set when the dismiss listener
        // reads it. Views without a tag only close the popup.
        int tag = (int) v.getTag();
        shareHandler.share(tag);
        dismiss();
    }

    /**
     * Slides the container 247.5 dp down over 200 ms, then dismisses; the mask and the dismissal
     * report are handled by the dismiss listener.
     */
    private void animateOut() {
        // Because the offset is reset to zero first, a slide-out started while the slide-in is
        // running jumps the container to rest before it slides down.
        containerLayout.setTranslationY(ScreenUtils.dp2px(0));
        ValueAnimator anim = ObjectAnimator.ofFloat(containerLayout,
                "translationY", 0, ScreenUtils.dp2px(247.5f));
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // dismiss runs only when the animation ends. A cancelled Animator also delivers
                // onAnimationEnd, so dismiss still follows a cancel.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Looks up all eight items and sends their clicks to onClick, so the tag set on each item
     * decides its channel.
     */
    private void bindViews() {
        containerLayout = contentView.findViewById(R.id.ll_ppw_share);
        firstItem = contentView.findViewById(R.id.ll_ppw_share_first);
        firstIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_first);
        firstLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_first);
        // Tags are the ShareHandler TYPE_ constants and onClick passes them to share, so these
        // assignments fix which item starts which channel.
        firstItem.setTag(ShareHandler.TYPE_WX_FRIEND);
        firstItem.setOnClickListener(this);

        secondItem = contentView.findViewById(R.id.ll_ppw_share_second);
        secondIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_second);
        secondLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_second);
        secondItem.setTag(ShareHandler.TYPE_WX_MOMENTS);
        secondItem.setOnClickListener(this);

        thirdItem = contentView.findViewById(R.id.ll_ppw_share_third);
        thirdIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_third);
        thirdLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_third);
        thirdItem.setTag(ShareHandler.TYPE_QQ_FRIEND);
        thirdItem.setOnClickListener(this);

        forthItem = contentView.findViewById(R.id.ll_ppw_share_forth);
        forthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_forth);
        forthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_forth);
        forthItem.setTag(ShareHandler.TYPE_QZONE);
        forthItem.setOnClickListener(this);

        fifthItem = contentView.findViewById(R.id.ll_ppw_share_fifth);
        fifthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_fifth);
        fifthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_fifth);
        fifthItem.setTag(ShareHandler.TYPE_WEIBO);
        fifthItem.setOnClickListener(this);

        sixthItem = contentView.findViewById(R.id.ll_ppw_share_sixth);
        sixthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_sixth);
        sixthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_sixth);
        sixthItem.setTag(ShareHandler.TYPE_SYSTEM_SHARE);
        sixthItem.setOnClickListener(this);

        seventhItem = contentView.findViewById(R.id.ll_ppw_share_seventh);
        seventhIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_seventh);
        seventhLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_seventh);
        seventhItem.setTag(ShareHandler.TYPE_OTHER);
        seventhItem.setOnClickListener(this);

        eighthItem = contentView.findViewById(R.id.ll_ppw_share_eighth);
        eighthIcon = (ImageView) contentView.findViewById(R.id.iv_ppw_share_eighth);
        eighthLabel = (TextView) contentView.findViewById(R.id.tv_ppw_share_eighth);
        eighthItem.setTag(ShareHandler.TYPE_COPY_LINK);
        eighthItem.setOnClickListener(this);

        // When WeChat or QQ is missing, its items get greyed icons but stay clickable.
        // ShareHandler then skips the share, and the popup still closes.
        wxInstalled = AppUtils.isWeChatInstalled(BaseApplication.getInstance());
        qqInstalled = InstallUtils.isQqInstalled(BaseApplication.getInstance());
        if (wxInstalled) {
            firstIcon.setImageResource(R.drawable.sl_share_wx);
            secondIcon.setImageResource(R.drawable.sl_share_friend);
        } else {
            firstIcon.setImageResource(R.drawable.share_wx_no);
            secondIcon.setImageResource(R.drawable.share_friend_no);
        }
        if (qqInstalled) {
            thirdIcon.setImageResource(R.drawable.sl_share_qq);
            forthIcon.setImageResource(R.drawable.sl_share_zone);
        } else {
            thirdIcon.setImageResource(R.drawable.share_qq_no);
            forthIcon.setImageResource(R.drawable.share_zone_no);
        }
    }

    /**
     * Starts from the 247.5 dp offset that animateOut ends at and slides to rest over 200 ms;
     * nothing runs when it ends.
     */
    private void animateIn() {
        containerLayout.setTranslationY(ScreenUtils.dp2px(247.5f));
        ValueAnimator anim = ObjectAnimator.ofFloat(containerLayout,
                "translationY", ScreenUtils.dp2px(247.5f), 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(200);
        anim.start();
    }

    public void showShare(View v, ShareInfo shareInfo) {
        showContent(v, shareInfo.getTitle(), shareInfo.getSummary(), shareInfo.getLogo(), shareInfo.getUrl());
    }

    /**
     * The share info and the cleared pending type are set even when the popup is already showing,
     * and in that case the call only dismisses it. With the pending type at -1, the dismiss
     * listener then reports the close. When showing the popup, the mask goes up and onPopupShown
     * fires before showAtLocation places it at the bottom of v's window.
     */
    public void showContent(View v, String title, String des, String logo, String url) {
        shareHandler.setShareInfo(title, des, logo, url);
        shareHandler.setPendingType(-1);
        if (!isShowing()) {
            AppUtils.setShareMaskVisible(activity, true);
            if (listener != null) {
                listener.onPopupShown();
            }

            showAtLocation(v, Gravity.BOTTOM, 0, 0);
            animateIn();
        } else {
            dismiss();
        }
    }

    /**
     * Only shareFrom 2 changes anything here. System share, Other and copy link become invisible,
     * keep their space and stop taking clicks. Other values leave those items as they are.
     */
    public void hideExtraItems(int shareType) {
        if (shareType == ShareHandler.SHARE_FROM_SPECIAL) {
            sixthItem.setVisibility(View.INVISIBLE);
            seventhItem.setVisibility(View.INVISIBLE);
            eighthItem.setVisibility(View.INVISIBLE);
            sixthItem.setClickable(false);
            seventhItem.setClickable(false);
            eighthItem.setClickable(false);
        }
    }

    public void setShareListener(ShareHandler.ShareListener shareListener) {
        if (shareHandler != null) {
            shareHandler.setShareListener(shareListener);
        }
    }

    /**
     * The same listener goes to the handler, which reports Weibo and Other closes, and to this
     * popup, which reports the popup shown and every other close. ShareMenu calls this once, right
     * after creating the popup.
     */
    public void setPopupListener(FullscreenListener listener) {
        if (shareHandler != null) {
            shareHandler.setPopupListener(listener);
        }
        this.listener = listener;
    }

    /**
     * type is a ShareHandler SHARE_FROM_ value. It sets the wording that share uses and, for 2,
     * hides the last three items.
     */
    public void setShareType(int type) {
        this.shareType = type;
        shareHandler.setShareFrom(type);
        hideExtraItems(type);
    }

    public ShareHandler getShareHandler() {
        return shareHandler;
    }

}
