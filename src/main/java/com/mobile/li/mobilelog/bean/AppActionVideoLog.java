/*
 * Video app-action record. The superclass constructor sets log_type to AppAction, and this
 * constructor sets log_action_type to AppActionVideo. It holds an AreaInfo, a PageInfo and a
 * VideoMintorActionInfo, each null until its setter runs.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.info.appActionInfo.VideoMintorActionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

/**
 * 视频相关应用行为数据
 */
public class AppActionVideoLog extends AppActionLog {

    public AppActionVideoLog() {
        setLog_action_type(LogTypes.appActionVideo);
    }

    /**
     * No constructor sets these three fields, so a freshly built record carries only its two type
     * strings.
     */
    private AreaInfo areaInfo;
    private PageInfo pageInfo;
    private VideoMintorActionInfo videoMintorActionInfo;

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public VideoMintorActionInfo getVideoMintorActionInfo() {
        return videoMintorActionInfo;
    }

    public void setAreaInfo(AreaInfo areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setVideoMintorActionInfo(VideoMintorActionInfo videoMintorActionInfo) {
        this.videoMintorActionInfo = videoMintorActionInfo;
    }
}
