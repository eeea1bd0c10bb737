/*
 * Act-type strings for report logs. ReportHelper sets CLICK on every click log and UP_SCROLL or
 * DOWN_SCROLL on its page refresh logs, which all carry the semantic "refresh".
 */
package com.mobile.videonews.boss.video.report;

public class PlayerEvents {
    public static final String CLICK = "click";             //用户点击
    public static final String AUTOPLAY = "autoplay";            //自动播放
    public static final String DOWN_SCROLL = "down_scroll";       //上拉滚动
    public static final String LEFT_SCROLL = "left_scroll";       //向左滚动
    public static final String RIGHT_SCROLL = "right_scroll";      //向右滚动
    public static final String UP_SCROLL = "up_scroll";          //下拉刷新
    public static final String BUFFER_START = "buffer_start";      //缓冲开始
    public static final String BUFFER_END = "buffer_end";        //缓冲结束
    public static final String PLAY_START = "play_start";        //资源开始播放
    public static final String PLAY_END = "play_end";          //资源播放结束（正常或异常中止）
}
