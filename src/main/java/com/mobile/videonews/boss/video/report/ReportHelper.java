/*
 * Builds MobileLog log objects for page views, user actions, exposures, network, download, video
 * and error reports, and returns them serialized. Most action builders are overloads that fill
 * null for a missing area, item, semantic or extra, and they all reach buildItemActionLog. That
 * method and the other builders then call encodeLog, which stamps the logged-in user id before
 * serializing. reportExpAreas and flushLogs pass straight through to MobileLog. buildErrorLog uses
 * a separate error serializer and sets the user id itself.
 */
package com.mobile.videonews.boss.video.report;

import android.text.TextUtils;

import com.mobile.li.mobilelog.MobileLog;
import com.mobile.li.mobilelog.bean.AppActionDownLoadVideoLog;
import com.mobile.li.mobilelog.bean.AppActionNetworkLog;
import com.mobile.li.mobilelog.bean.AppActionVideoLog;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.ExpLog;
import com.mobile.li.mobilelog.bean.PVLog;
import com.mobile.li.mobilelog.bean.UserActionLog;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.appActionInfo.DownloadVideoActionInfo;
import com.mobile.li.mobilelog.bean.info.appActionInfo.NetworkMonitorActionInfo;
import com.mobile.li.mobilelog.bean.info.appActionInfo.VideoMintorActionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.DetailUserActionInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.boss.video.app.LiVideoApplication;
import com.mobile.videonews.li.sdk.net.protocol.ExpAreaInfo;

import java.util.List;

public class ReportHelper {
    /**
     * A null list is a no-op; each entry is logged with its own area id and exposure info, and a
     * null element would throw when its area id is read.
     */
    public static void reportExpAreas(List<ExpAreaInfo> expAreas) {
        if (expAreas == null) {
            return;
        }

        for (ExpAreaInfo expArea : expAreas) {
            MobileLog.logExp(expArea.getArea_id(), expArea.getExpInfo());
        }
    }

    // 填入登录用户id后序列化日志
    public static String encodeLog(BaseLog log) {
        // Mutates the passed log object, so the caller's instance also carries the user id
        // afterwards.
        fillUserId(log);
        return MobileLog.serializeLog(log);
    }

    /**
     * Down-scroll refresh on a page, with no area, item or extra info.
     */
    public static String buildPageDownLog(PageInfo page_info) {
        DetailUserActionInfo actionInfo = new DetailUserActionInfo();
        actionInfo.setAct_type(PlayerEvents.DOWN_SCROLL);
        actionInfo.setAct_semantic("refresh");
        actionInfo.setExtrainfo(null);
        return buildUserActionLog(page_info, actionInfo);
    }

    public static void fillUserId(BaseLog log) {
        // Only sets the id when logged in; otherwise the log keeps whatever user id it already
        // had.
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            log.setUser_id(LiVideoApplication.getInstance2().getUserId2());
        }
    }

    public static String encodeParam(String str) {
        return DeviceUtil.generateTaggedId(str);
    }

    public static PageInfo createPageInfo(String page_id, String page_name) {
        // Category and topic are filled with empty strings rather than null.
        return createPageInfoFull(page_id, page_name, "", "");
    }

    public static void flushLogs() {
        MobileLog.flush();
    }

    public static PageInfo createPageInfoFull(String page_id, String page_name, String category_id, String topic_id) {
        // page_name goes in twice: once through encodeParam and once unchanged.
        return new PageInfo(page_id, encodeParam(page_name), page_name, category_id, topic_id);
    }

    public static PageInfo createPageInfoBasic(String page_id, String page_name, String category_id) {
        // Uses the three-argument constructor, so no encoded page name is produced.
        return new PageInfo(page_id, page_name, category_id);
    }

    public static String buildPageViewLog(PageInfo page_info) {
        PVLog pv = new PVLog();
        pv.setPageInfo(page_info);
        return encodeLog(pv);
    }

    public static String encodeFirstNonEmpty(String preferred, String fallback) {
        // A null or empty preferred value falls back, e.g. ("", "b") passes "b"; if both are
        // empty, the fallback is passed unchanged.
        String str = TextUtils.isEmpty(preferred) ? fallback : preferred;
        return DeviceUtil.generateRequestId(str);
    }

    /**
     * Up-scroll refresh on a page; it mirrors buildPageDownLog apart from the act type.
     */
    public static String buildPageUpLog(PageInfo page_info) {
        DetailUserActionInfo actionInfo = new DetailUserActionInfo();
        actionInfo.setAct_type(PlayerEvents.UP_SCROLL);
        actionInfo.setAct_semantic("refresh");
        actionInfo.setExtrainfo(null);
        return buildUserActionLog(page_info, actionInfo);
    }

    public static String buildExpLog(PageInfo info, List<ExpItemsInfo> expItemsInfoList) {
        ExpLog log = new ExpLog();
        log.setPageInfo(info);
        log.setExpItemsInfo(expItemsInfoList);
        return encodeLog(log);
    }

    /**
     * Page-level action with no area or item.
     */
    public static String buildUserActionLog(PageInfo page_info, DetailUserActionInfo actionInfo) {
        return buildItemActionLog(page_info, null, null, actionInfo);
    }

    public static String buildAreaActionLog(PageInfo page_info, AreaInfo area_info, DetailUserActionInfo actionInfo) {
        return buildItemActionLog(page_info, area_info, null, actionInfo);
    }

    public static String buildAreaTypedLog(PageInfo page_info, AreaInfo area_info, String act_type, String act_semantic, Extrainfo extrainfo) {
        DetailUserActionInfo actionInfo = new DetailUserActionInfo();
        actionInfo.setAct_type(act_type);
        actionInfo.setAct_semantic(act_semantic);
        actionInfo.setExtrainfo(extrainfo);
        return buildItemActionLog(page_info, area_info, null, actionInfo);
    }

    public static String buildAreaLog(PageInfo page_info, AreaInfo area_info, String act_type, String act_semantic) {
        return buildAreaTypedLog(page_info, area_info, act_type, act_semantic, null);
    }

    /**
     * Every user-action overload ends here; null area or item values are set on the log as they
     * are.
     */
    public static String buildItemActionLog(PageInfo page_info, AreaInfo area_info, ItemInfo item_info, DetailUserActionInfo actionInfo) {
        UserActionLog log = new UserActionLog();
        log.setPageInfo(page_info);
        log.setAreaInfo(area_info);
        log.setItemInfo(item_info);
        log.setDetailUserActionInfo(actionInfo);
        return encodeLog(log);
    }

    public static String buildItemTypedLog(PageInfo page_info, AreaInfo area_info, ItemInfo item_info, String act_type, String act_semantic, Extrainfo extrainfo) {
        DetailUserActionInfo actionInfo = new DetailUserActionInfo();
        actionInfo.setAct_type(act_type);
        actionInfo.setAct_semantic(act_semantic);
        actionInfo.setExtrainfo(extrainfo);
        return buildItemActionLog(page_info, area_info, item_info, actionInfo);
    }

    public static String buildItemLog(PageInfo page_info, AreaInfo area_info, ItemInfo item_info, String act_type, String act_semantic) {
        return buildItemTypedLog(page_info, area_info, item_info, act_type, act_semantic, null);
    }

    public static String buildItemViewLog(PageInfo page_info, AreaInfo area_info, ItemInfo item_info) {
        // Treated as a click with a null semantic, so viewing an item and clicking it share the
        // CLICK act type.
        return buildClickLog(page_info, null, area_info, item_info);
    }

    /**
     * Note the argument order: the semantic comes before the area, unlike buildItemLog, where it
     * follows the act type.
     */
    public static String buildClickLog(PageInfo page_info, String act_semantic, AreaInfo area_info, ItemInfo item_info) {
        return buildClickLogWithExtra(page_info, act_semantic, area_info, item_info, null);
    }

    public static String buildClickLogWithExtra(PageInfo page_info, String semantic, AreaInfo area_info, ItemInfo item_info, Extrainfo extrainfo) {
        return buildItemTypedLog(page_info, area_info, item_info, PlayerEvents.CLICK, semantic, extrainfo);
    }

    public static String buildNetworkLog(String urlHost, String ip, String costTime, String networkType) {
        AppActionNetworkLog network_log = new AppActionNetworkLog();
        NetworkMonitorActionInfo network_info = new NetworkMonitorActionInfo(urlHost, ip, costTime, networkType);
        network_log.setNetworkMonitorActionInfo(network_info);
        return encodeLog(network_log);
    }

    /**
     * Builds and encodes a download log but returns nothing.
     */
    public static void reportDownloadVideo(boolean result, String cons, String rst, String videoId, String url, String fileId, String operateType, String reserved) {
        AppActionDownLoadVideoLog downLoadVideoLog = new AppActionDownLoadVideoLog();
        DownloadVideoActionInfo info = new DownloadVideoActionInfo(result, cons, rst, videoId, url, fileId, operateType, reserved);
        downLoadVideoLog.setDownloadVideoActionInfo(info);
        encodeLog(downLoadVideoLog);
    }

    public static String buildVideoLog(PageInfo pageInfo, AreaInfo areaInfo, String opTag, String opType, String pageSize,
                                       String lastId, String from, String attenType, String expand) {

        AppActionVideoLog videoLog = new AppActionVideoLog();
        // The constructor takes expand before attenType, the reverse of this method's parameter
        // order.
        VideoMintorActionInfo info = new VideoMintorActionInfo(opTag, opType, pageSize, lastId, from, expand, attenType);
        // The area is attached only when it exists and has a non-empty area id; otherwise the log
        // has no area.
        if (areaInfo != null && !TextUtils.isEmpty(areaInfo.getArea_id())) {
            videoLog.setAreaInfo(areaInfo);
        }
        videoLog.setPageInfo(pageInfo);
        videoLog.setVideoMintorActionInfo(info);
        return encodeLog(videoLog);
    }

    public static String buildErrorLog(String msg) {
        // Null or empty messages produce an empty string without building a log.
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        // Stays empty when no user is logged in, so logged-out errors carry an empty user id.
        String uuid = "";
        if (LiVideoApplication.getInstance2().isLoggedIn()) {
            uuid = LiVideoApplication.getInstance2().getUserId2();
        }
        ErrorLog errorLog = new ErrorLog();
        errorLog.setErrorMessage(msg);
        errorLog.setUserId(uuid);
        return MobileLog.serializeErrorLog(errorLog);
    }
}
