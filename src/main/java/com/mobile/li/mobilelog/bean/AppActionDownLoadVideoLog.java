/*
 * App-action record for the no-flow download case. Both constructors set log_action_type to
 * appActionNoFlowDownload. The record carries one DownloadVideoActionInfo, given either to the
 * second constructor or to the setter.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.info.appActionInfo.DownloadVideoActionInfo;

public class AppActionDownLoadVideoLog extends AppActionLog {

    public AppActionDownLoadVideoLog() {
        setLog_action_type(LogTypes.appActionNoFlowDownload);
    }

    private DownloadVideoActionInfo mDownloadVideoActionInfo;

    public DownloadVideoActionInfo getDownloadVideoActionInfo() {
        return mDownloadVideoActionInfo;
    }

    public void setDownloadVideoActionInfo(DownloadVideoActionInfo downloadVideoActionInfo) {
        this.mDownloadVideoActionInfo = downloadVideoActionInfo;
    }

    /**
     * This is the only app-action subclass here that takes its payload at construction; the
     * superclass constructor still sets log_type to AppAction before this body runs.
     */
    public AppActionDownLoadVideoLog(DownloadVideoActionInfo downloadVideoActionInfo) {
        setLog_action_type(LogTypes.appActionNoFlowDownload);
        this.mDownloadVideoActionInfo = downloadVideoActionInfo;
    }
}
