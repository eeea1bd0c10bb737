package com.li.libaseplayer.base;

/**
 * Holds enums shared by the player classes.
 */
public class PlayerTypes {
    public enum ScreenMode {
        NORMAL,          //非全屏视图
        MOVE,            //视频移动悬浮
        FULLSCREEN,      //全屏
        INLIST,         //列表
        VERTICAL;   //垂直全屏
    }


    public enum LoadState {
        START,//首次加载
        DOING, //正在加载
        STOP //加载完毕
    }


    public enum PlayStatus {
        PLAY,
        PAUSE
    }

}
