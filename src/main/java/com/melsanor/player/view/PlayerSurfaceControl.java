/*
 * Declares what a player view offers to the code driving playback: surface control, video and
 * display sizes, rotation, live mode, pause and resume handling, and a stored status; LiPlayView
 * implements it.
 */
package com.melsanor.player.view;

import android.opengl.GLSurfaceView;
import com.melsanor.player.api.PlayerControl;

public interface PlayerSurfaceControl {

    /**
     * 是否主动开始
     */
    boolean isStarted();

    /**
     * 获取渲染的TextureView
     */
    GLSurfaceView getTextureView();

    /**
     * 设置视频的宽高信息，用于适配宽高比
     *
     * @param videoWidth
     * @param videoHeight
     */
    void setVideoSize(int videoWidth, int videoHeight);

    void onResume();

    void setDisplaySize(int videoDisplayWidth, int videoDisplayHeight);

    void onPause();

    int getDestroyStatus();

    /**
     * LiPlayView also overwrites this value itself in onResume.
     */
    void setDestroyStatus(int destroyStatus);

    void setLiMediaPlayerControllerInterface(PlayerControl limediaJni);

    void setLive(boolean isLive);

    void setPlayerSurface(boolean enable);

    void setVideoRotation(int rotation);

    void stop();
}
