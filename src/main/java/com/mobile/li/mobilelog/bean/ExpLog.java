/*
 * Exposure record whose constructor sets log_type to Exp. It pairs one PageInfo with a list of
 * ExpItemsInfo, each of which is an AreaInfo plus its list of ItemInfo.
 */
package com.mobile.li.mobilelog.bean;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;

import java.util.List;

public class ExpLog extends BaseLog{
    public ExpLog() {
        setLog_type(LogTypes.exp);
    }

    private PageInfo pageInfo; //页面信息
    private List<ExpItemsInfo> expItemsInfo; //曝光对象集合

    public List<ExpItemsInfo> getExpItemsInfo() {
        return expItemsInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up in this
     * record.
     */
    public void setExpItemsInfo(List<ExpItemsInfo> expItemsInfo) {
        this.expItemsInfo = expItemsInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
