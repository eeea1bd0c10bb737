package com.li.libaseplayer.base;

/**
 * 播放控制类
 */
public interface PlayerControl {
    /**
     * 播放
     */
    public void play();

    /**
     * 暂停
     */
    public void pause();

    /**
     * 停止
     */
    public void stop();

    /**
     * 重播
     */
    public void replay();


    /**
     * 设置静音
     *
     * @param isMute 是否静音
     */
    public void setMuted(boolean isMute);

    /**
     * 设置音量
     */
    public void setVolume(int volume);

    /**
     * 重置
     */
    public void reset();

    /**
     * 释放控制器
     */
    public void release();

    /**
     * 跳转到指定播放位置
     */
    public void seekTo(int msec);
}
