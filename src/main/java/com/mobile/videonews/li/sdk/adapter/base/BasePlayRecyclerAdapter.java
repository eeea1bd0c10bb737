/*
 * Holds video playback state for a recycler adapter: the playing position, whether playback
 * happened and whether autoplay is on. Callers set and read these; the class itself acts on none
 * of them.
 */
package com.mobile.videonews.li.sdk.adapter.base;

public abstract class BasePlayRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * -1 means that no item is playing.
     */
    protected int playingPosition = -1;//  正在播放视频的位置
    protected boolean playing = false;//   是否播放了
    protected boolean autoPlay = true;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setPlayingPosition(int playPosition) {
        this.playingPosition = playPosition;
    }
}
