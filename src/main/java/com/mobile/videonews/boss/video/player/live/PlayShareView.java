/*
 * Row of four share targets: WeChat, friend, QQ and Weibo. Each target's container is the click
 * area, and each tap is forwarded to its own callback method. updateIcons switches the WeChat,
 * friend and QQ icons between normal and "no" drawables according to whether the matching app is
 * installed. adjustItemMargins respaces the items for hosts that need it. Parent containers supply
 * the callback through setLiPlayContainerInterface.
 */
package com.mobile.videonews.boss.video.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.boss.video.R;
import com.mobile.videonews.boss.video.player.callback.PlayerViewCallback;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.AppUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewLayoutUtils;

import com.mobile.videonews.li.sdk.util.InstallUtils;
public class PlayShareView extends RelativeLayout implements View.OnClickListener{
    private PlayerViewCallback listener;

    /**
     * The containers are the click targets. The ImageViews below them are only restyled by
     * updateIcons.
     */
    private View wechatContainer;
    private View friendContainer;
    private View qqContainer;
    private View weiboContainer;
    private ImageView wechatIcon;
    private ImageView friendIcon;
    private ImageView qqIcon;
    private ImageView weiboIcon;

    public PlayShareView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor runs this, so all eight views are looked up and all four click listeners
     * are set before any public method can be called.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.live_view_play_share, this);
        wechatContainer = findViewById(R.id.ll_share_container_to_wechat);
        friendContainer = findViewById(R.id.ll_share_container_to_friend);
        qqContainer = findViewById(R.id.ll_share_container_to_qq);
        weiboContainer = findViewById(R.id.ll_share_container_to_weibo);

        wechatIcon = (ImageView) findViewById(R.id.iv_share_container_to_wechat);
        friendIcon = (ImageView) findViewById(R.id.iv_share_container_to_friend);
        qqIcon = (ImageView) findViewById(R.id.iv_share_container_to_qq);
        weiboIcon = (ImageView) findViewById(R.id.iv_share_container_to_weibo);

        wechatContainer.setOnClickListener(this);
        friendContainer.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        weiboContainer.setOnClickListener(this);
    }

    public void updateIcons() {
        // This AppUtils is named in full because the imported AppUtils is the sdk class of the
        // same simple name. One WeChat check drives both the WeChat and the friend icons.
        if (!com.mobile.videonews.boss.video.util.AppUtils.isWeChatInstalled(BaseApplication.getInstance())) {
            wechatIcon.setImageResource(R.drawable.share_wx_no);
            friendIcon.setImageResource(R.drawable.share_friend_no);
        } else {
            wechatIcon.setImageResource(R.drawable.sl_share_wx);
            friendIcon.setImageResource(R.drawable.sl_share_friend);
        }
        // The QQ icon uses a separate install check. The Weibo icon is never touched here and
        // keeps its layout drawable.
        if (!InstallUtils.isQqInstalled(BaseApplication.getInstance())) {
            qqIcon.setImageResource(R.drawable.share_qq_no);
        } else {
            qqIcon.setImageResource(R.drawable.sl_share_qq);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are forwarded whatever the install state, because the icons only signal it. Taps
        // made while no callback is set are dropped.
        switch (v.getId()){
            case R.id.ll_share_container_to_wechat:
                if (null != listener) {
                    listener.onShareToWechat();
                }
                break;
            case R.id.ll_share_container_to_friend:
                if (null != listener) {
                    listener.onFriendShare();
                }
                break;
            case R.id.ll_share_container_to_qq:
                if (null != listener) {
                    listener.onShareToQq();
                }
                break;
            case R.id.ll_share_container_to_weibo:
                if (null != listener) {
                    listener.onShareToWeibo();
                }
                break;
        }
    }

    public void setLiPlayContainerInterface(PlayerViewCallback liPlayContainerInterface) {
        listener = liPlayContainerInterface;
    }

    public PlayShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only the friend, QQ and Weibo items get wrap_content size with a 20dp margin value. The
     * WeChat item keeps its layout margins, so only the spacing from the second item onward
     * changes.
     */
    public void adjustItemMargins() {
        ViewLayoutUtils.setMarginsAndSize(friendContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(20), 0);
        ViewLayoutUtils.setMarginsAndSize(qqContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(20), 0);
        ViewLayoutUtils.setMarginsAndSize(weiboContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(20), 0);
    }
}
