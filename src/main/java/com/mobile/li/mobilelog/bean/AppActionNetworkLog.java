/*
 * Network app-action record. The superclass constructor sets log_type to AppAction, and this
 * constructor sets log_action_type to AppActionNetWork. It holds a NetworkMonitorActionInfo and a
 * PageInfo, both null until their setters run.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.info.appActionInfo.NetworkMonitorActionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

/**
 * 网络相关应用行为数据
 */
public class AppActionNetworkLog extends AppActionLog {
    public AppActionNetworkLog() {
        setLog_action_type(LogTypes.appActionNetWork);
    }
    private NetworkMonitorActionInfo networkMonitorActionInfo;
    private PageInfo pageInfo;

    public NetworkMonitorActionInfo getNetworkMonitorActionInfo() {
        return networkMonitorActionInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setNetworkMonitorActionInfo(NetworkMonitorActionInfo networkMonitorActionInfo) {
        this.networkMonitorActionInfo = networkMonitorActionInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
