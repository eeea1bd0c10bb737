/*
 * Converts log beans into JSON objects, choosing a builder by the log type string. Each builder
 * first writes the BasicInfo fields into a fresh object and then adds its own sections under short
 * keys. Static state links separate calls. registerExp fills a map from area id to exp info.
 * buildUserActionLog stores its serialized result and the area's exp info as the "last" values.
 * buildPvLog embeds that stored user action, and bindExpInfo falls back to the last exp info for
 * areas with no registered entry. The output therefore depends on the order in which logs are
 * built.
 */
package com.mobile.li.mobilelog.core;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.li.mobilelog.LogTypes;
import com.mobile.li.mobilelog.bean.AppActionDownLoadVideoLog;
import com.mobile.li.mobilelog.bean.AppActionLog;
import com.mobile.li.mobilelog.bean.AppActionNetworkLog;
import com.mobile.li.mobilelog.bean.AppActionVideoLog;
import com.mobile.li.mobilelog.bean.BaseLog;
import com.mobile.li.mobilelog.bean.ErrorLog;
import com.mobile.li.mobilelog.bean.ExpLog;
import com.mobile.li.mobilelog.bean.PVLog;
import com.mobile.li.mobilelog.bean.UserActionLog;
import com.mobile.li.mobilelog.bean.info.BasicInfo;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ExpInfo;
import com.mobile.li.mobilelog.core.log.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造日志JSON的工具
 *
 */
public class LogJsonBuilder {

    /**
     * Keyed by area id; registering the same id again replaces the earlier ExpInfo.
     */
    private static Map<String, ExpInfo> expInfoMap = new HashMap<>();
    /**
     * Serialized copy of the most recent user-action object, re-parsed into each later pv log.
     */
    private static String lastUserActionJson;
    /**
     * Exp info of the most recent user action's area. It may be null, and bindExpInfo uses it as
     * the fallback.
     */
    private static ExpInfo lastExpInfo;

    public static void registerExp(String areaId, ExpInfo expInfo) {
        // The sizes logged before and after are equal when the area id was already present.
        Logger2.error("MobileLogCreate", "---start exp:" + expInfoMap.size());
        expInfoMap.put(areaId, expInfo);
        Logger2.error("MobileLogCreate", "---end exp:" + expInfoMap.size());
    }

    public static void bindExpInfo(AreaInfo areaInfo) {
        // A null area or an empty area id leaves the area untouched.
        if (areaInfo == null || TextUtils.isEmpty(areaInfo.getArea_id())) {
            return;
        }
        ExpInfo expInfo = expInfoMap.get(areaInfo.getArea_id());

        if (expInfo != null) {
            areaInfo.setExpInfo(expInfo);
        } else {
            // Areas with no registered id inherit the last user action's exp info. If that is
            // null, the area's exp info is set to null.
            areaInfo.setExpInfo(lastExpInfo);
        }

    }


    /**
     * 生成Json对象
     *
     * @return 生成的Json对象
     */
    public static JSONObject buildLog(Context context, BaseLog baseLog) {


        // Precondition: getLog_type must be non-null, and the bean's class must match its type or
        // the cast fails.
        if (baseLog.getLog_type().equals(LogTypes.pv)) {
            return buildPvLog(context, (PVLog) baseLog);
        } else if (baseLog.getLog_type().equals(LogTypes.exp)) {
            return buildExpLog(context, (ExpLog) baseLog);
        } else if (baseLog.getLog_type().equals(LogTypes.userAction)) {
            return buildUserActionLog(context, (UserActionLog) baseLog);
        } else if (baseLog.getLog_type().equals(LogTypes.appAction)) {
            return buildAppActionLog(context, (AppActionLog) baseLog);
        }

        // Unknown log types yield an empty object, which is still stored by logEvent.
        return new JSONObject();
    }

    /**
     * 生成Json对象
     *
     * @return 生成的Json对象
     */
    public static JSONObject buildErrorLog(Context context, ErrorLog errorLog) {

        final JSONObject object = new JSONObject();
        try {

            // Error logs pass an empty log type to BasicInfo.
            new BasicInfo(context, "", errorLog.getUserId()).toJson(object);
            if (errorLog != null) {
                object.put("errorMessage", errorLog.getErrorMessage());
            }


        } catch (JSONException e) {
            // A JSONException is only printed, so the object keeps whatever fields were written
            // before it.
            e.printStackTrace();
        }

        final JSONObject resultObject = new JSONObject();

        try {
            // The whole error object is stored as a string under error_format, so the receiver
            // gets JSON nested as text rather than as a sub-object.
            resultObject.put("error_format", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultObject;
    }

    private static JSONObject buildAppActionLog(Context context, AppActionLog appActionLog) {
        final JSONObject object = new JSONObject();
        try {
            new BasicInfo(context, appActionLog.getLog_type(), appActionLog.getUser_id()).toJson(object);
            // Only the network, video and no-flow-download subtypes add an "aai" section; any
            // other subtype gets the basic fields alone.
            if (appActionLog.getLog_action_type().equals(LogTypes.appActionNetWork)) {

                AppActionNetworkLog appActionNetworkLog = (AppActionNetworkLog) appActionLog;
                final JSONObject jsonObject = new JSONObject();
                if (appActionNetworkLog.getNetworkMonitorActionInfo() != null) {
                    jsonObject.put("daai", appActionNetworkLog.getNetworkMonitorActionInfo().toJson());
                }
                if (appActionNetworkLog.getPageInfo() != null) {
                    jsonObject.put("pi", appActionNetworkLog.getPageInfo().toJson());
                }
                object.put("aai", jsonObject);
            } else if (appActionLog.getLog_action_type().equals(LogTypes.appActionVideo)) {

                AppActionVideoLog appActionVideoLog = (AppActionVideoLog) appActionLog;
                final JSONObject jsonObject = new JSONObject();
                if (appActionVideoLog.getVideoMintorActionInfo() != null) {
                    jsonObject.put("daai", appActionVideoLog.getVideoMintorActionInfo().toJson());
                }
                if (appActionVideoLog.getPageInfo() != null) {
                    jsonObject.put("pi", appActionVideoLog.getPageInfo().toJson());
                }

                if (appActionVideoLog.getAreaInfo() != null) {
                    // Binding happens before toJson, so the area already holds its registered or
                    // fallback exp info when it is serialized.
                    bindExpInfo(appActionVideoLog.getAreaInfo());
                    jsonObject.put("ai", appActionVideoLog.getAreaInfo().toJson());
                }
                object.put("aai", jsonObject);
            } else if (appActionLog.getLog_action_type().equals(LogTypes.appActionNoFlowDownload)) {

                AppActionDownLoadVideoLog appActionDownLoadVideoLog = (AppActionDownLoadVideoLog) appActionLog;
                final JSONObject jsonObject = new JSONObject();
                if (appActionDownLoadVideoLog.getDownloadVideoActionInfo() != null) {
                    jsonObject.put("daai",
                            appActionDownLoadVideoLog.getDownloadVideoActionInfo().toJson());
                }
                object.put("aai", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    private static JSONObject buildUserActionLog(Context context, UserActionLog userActionLog) {
        final JSONObject object = new JSONObject();
        try {
            new BasicInfo(context, userActionLog.getLog_type(), userActionLog.getUser_id()).toJson(object);
            if (userActionLog != null) {
                // bindExpInfo tolerates a null area, so a user action with no area still
                // serializes.
                bindExpInfo(userActionLog.getAreaInfo());
                object.put("uai", userActionLog.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored even if a JSONException cut the object short; the next pv log embeds it as "pua".
        lastUserActionJson = object.toString();
        if (userActionLog.getAreaInfo() != null) {
            // This is whatever bindExpInfo just set, either registered or inherited. So an
            // inherited value carries forward to later unregistered areas.
            lastExpInfo = userActionLog.getAreaInfo().getExpInfo();
        } else {
            // With no area, the fallback is cleared, and later unregistered areas get null exp
            // info.
            lastExpInfo = null;
        }
        return object;
    }

    private static JSONObject buildExpLog(Context context, ExpLog expLog) {
        final JSONObject object = new JSONObject();
        try {
            new BasicInfo(context, expLog.getLog_type(), expLog.getUser_id()).toJson(object);
            if (expLog.getPageInfo() != null) {
                object.put("pi", expLog.getPageInfo().toJson());
            }
            // An empty or null item list still writes an empty "eii" array, so the key is present
            // whenever the page info and basic fields serialize without error.
            if (expLog.getExpItemsInfo() != null && expLog.getExpItemsInfo().size() > 0) {
                final JSONArray jsonArray = new JSONArray();
                for (ExpItemsInfo expItemsInfo : expLog.getExpItemsInfo()) {
                    // Each item's area is bound on its own, so items in one log can carry
                    // different exp info.
                    bindExpInfo(expItemsInfo.getAreaInfo());
                    jsonArray.put(expItemsInfo.toJson());
                }
                object.put("eii", jsonArray);
            } else {
                object.put("eii", new JSONArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static JSONObject buildPvLog(Context context, PVLog pvLog) {
        final JSONObject object = new JSONObject();
        try {

            new BasicInfo(context, pvLog.getLog_type(), pvLog.getUser_id()).toJson(object);

            if (pvLog.getPageInfo() != null) {
                object.put("pi", pvLog.getPageInfo().toJson());
            }
            // "pua" appears only after at least one user-action log has been built in this
            // process.
            if (!TextUtils.isEmpty(lastUserActionJson)) {
                // Parsing the stored string gives each pv log its own object instead of sharing
                // one instance.
                object.put("pua", new JSONObject(lastUserActionJson));
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }




}
