/*
 * Hosts a SuperTopVideoView texture view and links its surface to the backup player from
 * PlayerFactory, while resume() and its helper act on the main player. A Surface is made when the
 * texture becomes available and released when it is destroyed. The surface goes to the backup
 * player only while playerAttached is set, so setPlayerSurface(true) and the texture callback can
 * come in either order. resume() captures the main player's status once, pauses or stops that
 * player and sets its target status, then does nothing more until clearPausedFlag() resets the
 * flag.
 */
package com.mobile.videonews.boss.video.player.top;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melsanor.player.util.PlayerFactory;

public class LiTopPlayView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    private SuperTopVideoView videoView;
    private Surface surface;
    /**
     * Set by setPlayerSurface; it gates every hand-off of the surface to the backup player,
     * including clearing it on destroy.
     */
    private boolean playerAttached = false;
    private boolean live = false;
    /**
     * Main player status captured in resume() and read back through getDestroyStatus().
     */
    private int destroyStatus = 0;

    private boolean paused;    // 是否暂停 true 暂停 false 播放

    public LiTopPlayView(Context context) {
        super(context);
        initView();
    }

    public LiTopPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiTopPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        videoView = new SuperTopVideoView(getContext());
        // The texture view fills this layout and stays centred when it grows past it.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        super.addView(videoView, params);
        // Surface lifecycle callbacks from the texture view arrive at this layout.
        videoView.setSurfaceTextureListener(this);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        videoView.setVideoSize(videoWidth, videoHeight);
    }

    /**
     * 播放器从前台退到后台播放器暂停调用此方法
     */
    public void resume() {
        // Acts once per pause: paused is set here and cleared only by clearPausedFlag(), so later
        // calls neither overwrite destroyStatus nor touch the player again.
        if (playerAttached && !paused) {
            paused = true;
            destroyStatus = PlayerFactory.getMainPlayer().getCurrentStatus();
            adjustTargetStatus(PlayerFactory.getMainPlayer().getCurrentStatus());
        }
    }

    public void clearPausedFlag() {
        paused = false;
    }

    /**
     * 将视频视图重新添加到当前布局
     */
    public void reattachVideoView() {
        // The view is first detached from any current parent, because a view that still has a
        // parent cannot be added again.
        if (videoView.getParent() != null) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            parent.removeView(videoView);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, params);
    }

    public int getDestroyStatus() {
        return destroyStatus;
    }

    /**
     * 当TextureView可用时绑定播放器
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        surface = new Surface(st);
        // If attachment was requested before the texture existed, the player receives the surface
        // now.
        if (playerAttached) {
            PlayerFactory.getBackupPlayer().setSurface(surface);
        }
    }

    /**
     * 当TextureView不可用时解绑播放器
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // The player is detached before the surface is dropped. Returning true lets TextureView
        // release the SurfaceTexture itself.
        if (playerAttached) {
            PlayerFactory.getBackupPlayer().setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {

    }

    public void setLive(boolean isLive) {
        this.live = isLive;
    }

    public void setPlayerSurface(boolean enable) {
        this.playerAttached = enable;
        // The current surface is passed even while it is still null; onSurfaceTextureAvailable
        // supplies it later as long as the flag stays set.
        if (playerAttached) {
            PlayerFactory.getBackupPlayer().setSurface(this.surface);
        }
    }

    public void setVideoRotation(int rotation) {
        videoView.setVideoRotation(rotation);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 调整播放器状态
     */
    private void adjustTargetStatus(int targetStatus) {
        // Live streams are stopped rather than paused, and target status 3 is set only when the
        // captured status was non-zero.
        if (live) {
            int status = PlayerFactory.getMainPlayer().getCurrentStatus();
            PlayerFactory.getMainPlayer().stopPlayback();
            if (status != 0) {
                PlayerFactory.getMainPlayer().setTargetStatus(3);
            }
        } else {// vod
            PlayerFactory.getMainPlayer().pause();
            // While paused, only a target of 3 passes through and anything else becomes 4; while
            // not paused, only 4 passes through and anything else becomes 3. For example, a target
            // of 5 gives 4 when paused.
            if (paused == true) {
                if (targetStatus == 3) {
                    PlayerFactory.getMainPlayer().setTargetStatus(targetStatus);
                } else {
                    PlayerFactory.getMainPlayer().setTargetStatus(4);
                }
            } else {
                if (targetStatus == 4) {
                    PlayerFactory.getMainPlayer().setTargetStatus(targetStatus);
                } else {
                    PlayerFactory.getMainPlayer().setTargetStatus(3);
                }
            }
        }
    }
}
