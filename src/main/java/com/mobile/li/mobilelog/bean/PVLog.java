/*
 * Page-view record whose constructor sets log_type to PV. It holds a PageInfo and a free-form
 * string for the previous user action, both null until set.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

/**
 * 页面访问日志
 */
public class PVLog extends BaseLog {

    public PVLog() {
        setLog_type(LogTypes.pv);
    }

    private PageInfo pageInfo;
    private String PreviousUserActionInfo;//上一条日志用户行为信息

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getPreviousUserActionInfo() {
        return PreviousUserActionInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPreviousUserActionInfo(String previousUserActionInfo) {
        PreviousUserActionInfo = previousUserActionInfo;
    }
}
