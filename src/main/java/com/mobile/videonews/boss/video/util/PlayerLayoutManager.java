/*
 * Sizes and positions an LVPController overlay from the ad library on top of a video player view,
 * according to the player's screen mode. attach() takes the current video as a PlayDetail,
 * releases any earlier controller and runs updateLayoutForMode, which works out an LVPSize and
 * margins for each mode. showController builds the controller once and afterwards only passes it
 * new sizes, while attachControllerView puts the controller's view into the container. The
 * controller reads playback time through playerInterface and reports user actions through
 * statusNotifyListener. When no VodMediaPlayView is playing, the controller is released instead.
 */
package com.mobile.videonews.boss.video.util;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPController;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerConfig;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerStatusNotifyInterface;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPSize;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPVideoPlayerInterface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.li.libaseplayer.base.PlayerTypes;
import com.mobile.videonews.boss.video.bean.ThirdMessageBean;
import com.mobile.videonews.boss.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.boss.video.player.model.PlayDetail;
import com.mobile.videonews.boss.video.player.vod.VodMediaPlayView;
import com.mobile.videonews.li.sdk.net.client.NetHttpClient2;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayerLayoutManager {

    private Context context;

    private BaseLiMediaPlayerView mediaPlayerView;
    private ViewGroup container;
    /**
     * Holds the current video when it is a PlayDetail, else null. Both isVodPlaying and
     * showController bail out while it is null.
     */
    private PlayDetail vodHelper;

    private LVPController controller;
    /**
     * Chooses the LiveOS or VideoOS config type when a controller is built.
     */
    private boolean isLive = false;

    public PlayerLayoutManager(Context context, BaseLiMediaPlayerView mediaPlayerView) {
        this.context = context;
        this.mediaPlayerView = mediaPlayerView;
    }


    /**
     * Any earlier controller is released first, so its view never ends up in two containers.
     * vodHelper is cleared when the current video is not a PlayDetail.
     */
    public void attach(ViewGroup container) {
        if (mediaPlayerView.getVideo() instanceof PlayDetail) {
            vodHelper = (PlayDetail) mediaPlayerView.getVideo();
        } else {
            vodHelper = null;
        }
        this.container = container;
        releaseController();
        updateLayoutForMode();
    }

    /**
     * Removes the controller view from its parent and stops the controller. The container and
     * vodHelper are kept, and the next attach() reads them again.
     */
    public void detach() {
        releaseController();
    }

    /**
     * The mode checks are separate ifs, and every branch follows the same order: showController,
     * then attachControllerView, then margins. Margins are set last, once the view sits in the
     * container. When a controller already exists, a call only resizes it through
     * notifyVideoScreenChanged.
     */
    private void updateLayoutForMode() {
        if (!isVodPlaying()) {
            releaseController();
            return;
        }

        // MOVE and INLIST use a full-width 9:16 box centered vertically. A width of 1080 gives a
        // height of 1920, and a screen height of 2340 then gives a topMargin of 210. A box taller
        // than the screen gets a margin of 0.
        if (PlayerTypes.ScreenMode.MOVE.equals(getPlayMode()) || PlayerTypes.ScreenMode.INLIST.equals(getPlayMode())) {
            LVPSize size = new LVPSize();
            size.setWidth(ScreenUtils.getScreenWidth());
            size.setHeight(ScreenUtils.getScreenWidth() * 16f / 9);

            int top = (int) ((ScreenUtils.getScreenHeight() - size.getHeight()) / 2);
            if (top < 0) {
                top = 0;
            }

            showController(size);
            attachControllerView();
            ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).topMargin = top;
            ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = 0;
        }

        if (PlayerTypes.ScreenMode.NORMAL.equals(getPlayMode())) {
            // Format "0" gets a full-width 16:9 box at the top left; for example, a width of 1080
            // gives a height of 607. Both navigation-bar branches do the same thing.
            if ("0".equals(vodHelper.getFormat())) {
                if (ScreenUtils.isNavigationBarVisible()) {
                    float height = ScreenUtils.getScreenWidth() * 9 / 16;
                    LVPSize size = new LVPSize();
                    size.setWidth(ScreenUtils.getScreenWidth());
                    size.setHeight((int)height);
                    showController(size);
                    attachControllerView();
                    if(controller != null) {
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = 0;
                    }
                } else {
                    LVPSize size = new LVPSize();
                    float height = ScreenUtils.getScreenWidth() * 9 / 16;
                    size.setWidth(ScreenUtils.getScreenWidth());
                    size.setHeight((int)height);
                    showController(size);
                    attachControllerView();
                    if(controller != null) {
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = 0;
                    }
                }

            } else {
                // Other formats get a 9:16 box whose height is the 16:9 height of the screen
                // width, centered across that width. A width of 1080 gives a height of 607.5, a
                // box width of about 341.7 and a leftMargin of 369.
                float height = ScreenUtils.getScreenWidth() * 9f / 16f;
                float width = height * 9 / 16;


                if (ScreenUtils.isNavigationBarVisible()) {
                    LVPSize size = new LVPSize();
                    size.setWidth(width);
                    size.setHeight(height);
                    showController(size);
                    attachControllerView();

                    if(controller != null) {
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = (int)((ScreenUtils.getScreenWidth() - width) / 2f);
                    }

                } else {

                    LVPSize size = new LVPSize();
                    size.setWidth(width);
                    size.setHeight(height);
                    showController(size);
                    attachControllerView();
                    if(controller != null) {
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = (int)((ScreenUtils.getScreenWidth() - width) / 2f);
                    }
                }
            }
        }
        // FULLSCREEN uses the screen width as the box height and 16/9 of it as the box width, then
        // centers the box across the screen height. A width of 1080 and a height of 2340 give a
        // 1920x1080 box and a leftMargin of 210. The topMargin is left as it was.
        if (PlayerTypes.ScreenMode.FULLSCREEN.equals(getPlayMode())) {
            LVPSize size = new LVPSize();
            double width = ScreenUtils.getScreenWidth() / (double)9 * 16;
            size.setWidth((int) width);
            size.setHeight(ScreenUtils.getScreenWidth());

            showController(size);
            attachControllerView();

            int left = (int) ((ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenWidth() / (double)9) * 16 ) / 2f);

            ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = left;
        }

        // With a navigation bar, the 16:9 box is centered in the height left after the bar. For
        // example, 2340 - 126 - 1920 gives a topMargin of 147. Without the bar, it is centered in
        // the screen height.
        if (PlayerTypes.ScreenMode.VERTICAL.equals(getPlayMode())) {
            if (ScreenUtils.isNavigationBarVisible()) {
                LVPSize size = new LVPSize();
                size.setWidth(ScreenUtils.getScreenWidth());
                size.setHeight((int) (ScreenUtils.getScreenWidth() * 16.0 / 9.0));

                showController(size);
                attachControllerView();

                if(controller != null) {
                    ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).topMargin = (int) ((ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight() - (ScreenUtils.getScreenWidth() * 16.0 / 9.0)) / 2.0);
                    ((RelativeLayout.LayoutParams)controller.getView().getLayoutParams()).leftMargin = 0;
                }

            } else {
                LVPSize size = new LVPSize();
                size.setWidth(ScreenUtils.getScreenWidth());
                size.setHeight((int) (ScreenUtils.getScreenWidth() * 16.0 / 9.0));

                showController(size);
                attachControllerView();

                if(controller != null) {
                    ((RelativeLayout.LayoutParams) controller.getView().getLayoutParams()).topMargin =
                            (int) ((ScreenUtils.getScreenHeight() - (ScreenUtils.getScreenWidth() * 16.0 / 9.0)) / 2.0);
                    ((RelativeLayout.LayoutParams) controller.getView().getLayoutParams()).leftMargin = 0;
                }
            }
        }
    }

    /**
     * 加载控制器视图
     */
    private void attachControllerView() {
        // The parent check stops repeated layout passes from adding the view twice. The margin
        // casts elsewhere require container to be a RelativeLayout so that addView creates
        // RelativeLayout.LayoutParams.
        if (controller != null && container != null && controller.getView().getParent() == null) {
            container.addView(controller.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            controller.getView().bringToFront();
        }

    }

    /**
     * Returns null when there is no player view. The mode checks call equals on the constant, so a
     * null mode matches no branch.
     */
    private PlayerTypes.ScreenMode getPlayMode() {
        return mediaPlayerView != null ? mediaPlayerView.getPlayMode() : null;
    }


    /**
     * Reports the player's duration and position divided by 1000 with integer truncation, so 90500
     * becomes 90. Any view that is not a VodMediaPlayView reports 0.
     */
    LVPVideoPlayerInterface playerInterface = new LVPVideoPlayerInterface() {
        @Override
        public long lvp_videoPlayerCurrentDuration() {
            if(mediaPlayerView instanceof VodMediaPlayView) {
                return ((VodMediaPlayView) mediaPlayerView).getDuration()/1000;
            }

            return 0;
        }

        @Override
        public long lvp_videoPlayerCurrentTime() {
            if(mediaPlayerView instanceof VodMediaPlayView) {
                return ((VodMediaPlayView) mediaPlayerView).getCurrentPosition()/1000;
            }

            return 0;
        }
    };
    /**
     * Acts on the "actType" entry of the map the controller sends. A null map or an empty actType
     * is ignored.
     */
    LVPControllerStatusNotifyInterface statusNotifyListener = new LVPControllerStatusNotifyInterface() {
        @Override
        public void lvp_interfaceActionNotify(Map<String, String> map) {
            if(map == null || TextUtils.isEmpty(map.get("actType"))) {
                return;
            }

            String actType = map.get("actType");

            // An "openLink" action parses actValue into a ThirdMessageBean and fires a GET to its
            // extra URL when one is set. It then routes the bean through ActivityRouter, but only
            // when context is an Activity.
            if(actType.equals("openLink")) {


                String actValue = map.get("actValue");
                if(TextUtils.isEmpty(actValue)) {
                    return;
                }

                ThirdMessageBean bean = ThirdMessageBean.toBean(actValue);
                if(!TextUtils.isEmpty(bean.getExtra())) {
                    // The request is sent with an empty parameter map, and its return value is not
                    // used here.
                    NetHttpClient2.getWithParams(bean.getExtra(), new HashMap<String, String>());
                }
                if(context instanceof  Activity) {
                    ActivityRouter.forwardThirdMessage(context, bean);
                }
            } else if(actType.equals("vpRequestStatus")) {
                //请求广告的状态

                String actValue = map.get("actValue");
                if(TextUtils.isEmpty(actValue)) {
                    return;
                }
                if(actValue.equals("1")) {
                    if(isLive) {
                    }
                }
            }
        }
    };

    /**
     * Builds the controller once; later calls with a live controller only forward the new size and
     * return. A null size or a null vodHelper does nothing, and creating a controller also needs
     * isVodPlaying.
     */
    private void showController(LVPSize size) {
        if(size == null) {
            return;
        }

        if (vodHelper == null) {
            return;
        }

        if(controller!=null) {
            controller.notifyVideoScreenChanged(size);
            return;
        }

        if (isVodPlaying()) {

            LVPControllerConfig config = new LVPControllerConfig();
            config.setIdentifier(vodHelper.getName());

            // Targeting data comes from ListContInfo: categoryId when it is not empty, and the tag
            // ids joined by commas, so tags 3, 7 and 12 give "3,7,12". The map is set only when it
            // holds at least one entry.
            if(vodHelper.getExtra() instanceof ListContInfo) {
                Map<String, String> map = new HashMap<>();

                if(!TextUtils.isEmpty(((ListContInfo) vodHelper.getExtra()).getCategoryId())) {
                    map.put("categoryId", ((ListContInfo)vodHelper.getExtra()).getCategoryId());
                }

                if (((ListContInfo) vodHelper.getExtra()).getTags() != null && ((ListContInfo) vodHelper.getExtra()).getTags().size() > 0) {
                    String tagIds = "";
                    for (int j = 0 ; j < ((ListContInfo) vodHelper.getExtra()).getTags().size() ; j++) {
                        if (j == 0) {
                            tagIds = tagIds + ((ListContInfo) vodHelper.getExtra()).getTags().get(j).getTagId();
                        } else {
                            tagIds = tagIds + "," + ((ListContInfo) vodHelper.getExtra()).getTags().get(j).getTagId();
                        }
                    }
                    map.put("tagIds", tagIds);
                }
                if(map.size() > 0) {
                    config.setExtendMap(map);
                }
            }

            config.setType(isLive ? LVPControllerConfig.LVPConfigType.LiveOS : LVPControllerConfig.LVPConfigType.VideoOS);
            controller = new LVPController(context, config, size);

            // Both hooks are wired before start() is called.
            controller.setLVPVideoPlayerInterface(playerInterface);
            controller.setStatusNotifyListener(statusNotifyListener);

            controller.start();
        }
    }

    /**
     * Removes the view from whatever parent holds it, not only the current container. It then
     * stops the controller and clears the field, so the next showController builds a new one.
     */
    private void releaseController() {
        if (controller != null) {

            if(controller.getView().getParent() != null) {
                ((ViewGroup)controller.getView().getParent()).removeView(controller.getView());
            }
            controller.stop();
            controller = null;
        }
    }

    /**
     * True only when the video is a PlayDetail, the view is a VodMediaPlayView and getIsPlay()
     * reports playback.
     */
    private boolean isVodPlaying() {
        return vodHelper != null && mediaPlayerView instanceof VodMediaPlayView && ((VodMediaPlayView) mediaPlayerView).getIsPlay();
    }
}
