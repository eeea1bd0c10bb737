/*
 * Hosts a TextureView in a RelativeLayout and feeds its rendering Surface to a PlayerControl. The
 * controller must be set before the texture becomes available, or that callback is ignored. The
 * Surface is built once and passed on when surfaceEnabled is on, and setPlayerSurface can pass it
 * on later. stop releases it and re-adds the view, and onResume picks the controller's next target
 * status.
 */
package com.melsanor.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.melsanor.player.api.PlayerControl;

public class LiPlayView extends RelativeLayout implements
        TextureView.SurfaceTextureListener, PlayerSurfaceControl {

    // 播放器控制器接口
    private PlayerControl controller;
    // 默认使用TextureView渲染
    protected LiTextureView textureView;

    /**
     * Decides whether the Surface is passed to the controller; only setPlayerSurface changes it.
     */
    protected boolean surfaceEnabled = false;

    private Surface surface;

    private boolean started;

    private boolean live = false;

    /**
     * Controller status captured at the last onResume, or whatever setDestroyStatus stored.
     */
    private int destroyStatus = 0;

    public SurfaceTexture surfaceTexture;

    public LiPlayView(Context context) {
        super(context);
        initTextureView();
    }

    public LiPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextureView();
    }

    public LiPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextureView();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public GLSurfaceView getTextureView() {
        return null;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (textureView != null) {
            textureView.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void onResume() {
        // Acts once per pause and resume cycle: started stays true until onPause clears it, so a
        // second resume without a pause does nothing.
        if (surfaceEnabled && !started) {
            if (controller != null) {
                started = true;
                destroyStatus = controller.getCurrentStatus();
                applyTargetStatus(controller.getCurrentStatus());
            }
        }
    }

    @Override
    public void onPause() {
        started = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (controller == null) {
            return;
        }
        // The first callback wraps the texture in a Surface; later ones reattach the kept
        // SurfaceTexture, so the controller keeps drawing to the same Surface.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            this.surface = new Surface(surfaceTexture);
            // 设置Surface显示
            if (surfaceEnabled) {
                controller.setSurface(this.surface);
            }

        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is held tells TextureView not to release it, which lets
        // it be reattached later; after stop clears the field this returns true and the texture is
        // released.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    protected void initTextureView() {
        textureView = new LiTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public int getDestroyStatus() {
        return destroyStatus;
    }

    @Override
    public void setDestroyStatus(int status) {
        destroyStatus = status;

    }

    @Override
    public void setLiMediaPlayerControllerInterface(PlayerControl controller) {
        this.controller = controller;

    }

    @Override
    public void setLive(boolean live) {
        this.live = live;

    }

    @Override
    public void setPlayerSurface(boolean enable) {
        this.surfaceEnabled = enable;
        // 设置Surface显示
        if (enable && controller != null) {
            controller.setSurface(surface);
        }
    }

    @Override
    public void setVideoRotation(int rotation) {
        textureView.setVideoRotation(rotation);
        requestLayout();
    }

    @Override
    public void stop() {
        // Clearing the field first makes the next availability callback build a fresh Surface, and
        // lets the destroyed callback release the old texture.
        surfaceTexture = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // In this class the texture view joins the layout only here: it is taken from any parent,
        // then added centered at full size.
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);

        }
        LayoutParams layoutparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutparams.addRule(CENTER_IN_PARENT);
        this.addView(textureView, layoutparams);
    }

    private void applyTargetStatus(int targetStatus) {
        if (controller == null) {
            return;
        }
        // For live content playback is stopped, and target 3 is set unless the status read before
        // stopping was 0.
        if (live) {
            int status = controller.getCurrentStatus();
            controller.stopPlayback();
            if (status != 0) {
                controller.setTargetStatus(3);
            }
        } else {
            // Otherwise the player is paused: when started, a request of 3 stays 3 and anything
            // else becomes 4; when not started, 4 stays 4 and anything else becomes 3.
            controller.pause();
            if (started) {
                if (targetStatus == 3) {
                    controller.setTargetStatus(targetStatus);
                } else {
                    controller.setTargetStatus(4);
                }
            } else {
                if (targetStatus == 4) {
                    controller.setTargetStatus(targetStatus);
                } else {
                    controller.setTargetStatus(3);
                }
            }
        }
    }

    @Override
    public void setDisplaySize(int videoDisplayWidth, int videoDisplayHeight) {
        textureView.setPlayDisplaySize(videoDisplayWidth, videoDisplayHeight);
    }
}
