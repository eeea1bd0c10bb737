/*
 * String values for a user action's type or semantic in report logs, grouped by area: comment
 * panel, playback controls, sharing and downloads, list browsing, app lifecycle, subscriptions,
 * topics and reactions. Each value is a plain string. The buildAreaLog and buildItemLog families
 * in ReportHelper take act_type and act_semantic as strings, so these constants can be passed
 * there directly. The spellings are not uniform: some values join words with no underscore, such
 * as playnext, resolutionchange and check_videolist, while others use underscores. Referencing the
 * constant keeps the exact text.
 */
package com.mobile.videonews.boss.video.report;

public class ActionNames {
    /**
     * Opening and closing the comment panel are separate values, not one toggle.
     */
    public static final String OPEN_COMMENT = "open_comment";    //打开评论
    public static final String CLOSE_COMMENT = "close_comment";    //关闭评论

    /**
     * Playback control actions. PAUSE here is "pause", distinct from PAUSE_DOWNLOAD's
     * "pause_download", so the two cannot be confused in a log.
     */
    public static final String DELETE = "delete";                //删除
    public static final String PAUSE = "pause";                    //暂停视频
    public static final String PLAY = "play";                    //开始播放
    public static final String STOP = "stop";                    //停止播放
    public static final String VOLUME = "volume";                //音量加减
    public static final String MUTE = "mute";                    //静音
    public static final String UNMUTE = "unmute";                //取消静音
    public static final String BRIGHT = "bright";                //亮度调节
    public static final String FAST = "fast";                    //快进（播放按钮）
    public static final String BACK = "back";                    //快退（播放按钮）
    public static final String REPLAY = "replay";                //重新播放
    /**
     * PLAY_NEXT is a user tap on the next item and SKIP_PLAY_NEXT is the automatic advance; each
     * has its own value.
     */
    public static final String PLAY_NEXT = "playnext";            //点击播放下一个
    public static final String SKIP_PLAY_NEXT = "skipplaynext";  //自动播放下一个
    public static final String RESOLUTION_CHANGE = "resolutionchange";            //清晰度变化
    public static final String ALBUM_CHANGE = "albumchange";            //专辑变化
    public static final String FULL_SCREEN = "fullscreen"; //全屏
    public static final String NORMAL_SCREEN = "normalscreen"; //单击竖屏按钮

    /**
     * Sharing, favourites and download-task actions; CANCEL_COLLECT and the download pair use
     * underscored values.
     */
    public static final String SHARE = "share";                    //分享
    public static final String INVITE = "invite";                    //邀请
    public static final String COLLECT = "collect";              //收藏
    public static final String CANCEL_COLLECT = "cancel_collect";               //取消收藏
    public static final String DOWNLOAD = "download";         //创建下载任务
    public static final String CONTINUE_DOWNLOAD = "continue_download";         //继续任务
    public static final String PAUSE_DOWNLOAD = "pause_download";         //暂停任务

    /**
     * List and browsing actions. REFRESH's value "refresh" is the same text ReportHelper writes as
     * the semantic of its page up and down scroll logs.
     */
    public static final String REFRESH = "refresh";          //点击刷新
    public static final String REPLY = "reply";          //点击回复
    public static final String GET_MORE = "getmore";          //点击列表等查看更多
    public static final String SEARCH = "search";          //点击搜索按钮
    public static final String CHECK_LIST = "check_list";          //查看栏目列表
    public static final String LIKE_VIDEO = "like_video";          //视频点赞
    public static final String CHECK_TOP_LIST = "check_top_list";          //查看栏目Top列表
    public static final String RESERVE = "reserve";          //预约
    public static final String CHANGE_RECOMMEND = "change_recommend";          //换一换推荐
    public static final String CANCEL_RESERVE = "cancel_reserve";          //取消预约
    public static final String CHECK_DETAIL = "check_detail";          //查看详情
    public static final String EDIT = "edit";          //开始编辑
    public static final String CHECK_RANK_LIST = "check_rank_list";          //查看排行列表
    public static final String CHECK_TIMELINE = "check_timeline";          //查看日程
    public static final String CHECK_NEW_LIST = "check_new_list";          //查看/筛选最新列表
    public static final String CHECK_VIDEO_LIST = "check_videolist";          //查看视频列表
    public static final String CHECK_HOT_LIST = "check_hot_list";          //查看/筛选热门列表

    /**
     * App lifecycle actions. APP_IN_QUICK and APP_IN_SLOW carry the same description but different
     * values, so whichever one a caller passes decides what is recorded.
     */
    public static final String CHECK_ALBUM_LIST = "check_album_list";          //查看专辑列表
    public static final String CHECK_TOPIC_LIST = "check_topic_list";          //查看话题
    public static final String APP_IN_QUICK = "app_in_quick";          //切入到前台
    public static final String APP_IN_SLOW = "app_in_slow";          //切入到前台
    public static final String APP_OUT = "app_out";          //切换到后台
    public static final String APP_PUSH_CLICK = "app_push_click";          //推送点击
    public static final String APP_UPDATE_YES = "app_update_yes";          //点击升级
    public static final String APP_UPDATE_NO = "app_update_no";          //忽略升级
    public static final String APP_INSTALL_YES = "app_install_yes";          //点击安装
    public static final String APP_INSTALL_NO = "app_install_no";          //忽略安装
    public static final String APP_START = "app_start";          //启动

    /**
     * Follow and unfollow are recorded as separate values.
     */
    public static final String SUBSCRIBE = "subscribe";          //加关注
    public static final String UNSUBSCRIBE = "unsubscribe";          //取消关注

    public static final String CREATE_TOPIC = "create_topic";          //创建话题

    /**
     * Reaction and comment actions; CHECK_COMMENT is opening comments to read them, distinct from
     * COMMENT.
     */
    public static final String LIKE = "like";          //点赞
    public static final String DISLIKE = "dislike";          //反对
    public static final String COMMENT = "comment";          //评论/回复
    public static final String CHECK_COMMENT = "check_comment";      //查看评论
}
