/*
 * Gathers the six shared parts of an event record (app, device, network, log, user, location) and
 * writes them as JSON under three-letter keys. The constructor fills every part from the Context,
 * DeviceUtil and LogConfig. toJson() builds and returns a new object. toJson(JSONObject) adds the
 * same keys into an object the caller passes in.
 */
package com.mobile.li.mobilelog.bean.info;

import android.content.Context;

import com.mobile.li.mobilelog.bean.info.baseinfo.AppBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.DeviceBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.LocationInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.LogBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.NetworkBasicInfo;
import com.mobile.li.mobilelog.bean.info.baseinfo.UserBasicInfo;
import com.mobile.li.mobilelog.core.LogConfig;
import com.mobile.li.mobilelog.util.DeviceUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个event上报的日志所包含的公共信息（app、device、network、log、user、location）
 */
public class BasicInfo implements BaseBeanInterface {
    private AppBasicInfo appBasicInfo;
    private DeviceBasicInfo deviceBasicInfo;
    private NetworkBasicInfo networkBasicInfo;
    private LogBasicInfo logBasicInfo;
    private UserBasicInfo userBasicInfo;
    private LocationInfo locationInfo;


    /**
     * All six parts are captured at construction. Carrier, network type, IP, customParam and the
     * timestamp therefore reflect that moment, not the moment of sending. The timestamp is epoch
     * milliseconds as a decimal string, e.g. "1700000000000". App and device info come from shared
     * getInstance objects.
     */
    public BasicInfo(Context context, String logType, String userId) {
        appBasicInfo = AppBasicInfo.getInstance();
        deviceBasicInfo = DeviceBasicInfo.getInstance();
        networkBasicInfo = new NetworkBasicInfo(DeviceUtil.getOperatorName(context), DeviceUtil.getNetworkType(context), DeviceUtil.getIpAddress2(context));
        logBasicInfo = new LogBasicInfo(DeviceUtil.generateId(), logType, new Date().getTime() + "");
        userBasicInfo = new UserBasicInfo(userId);
        locationInfo = new LocationInfo(LogConfig.customParam);

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the overload below, this method puts each part without a null check; it
            // relies on the constructor having set all six.
            jsonObject.put("abi", appBasicInfo.toJson());
            jsonObject.put("dbi", deviceBasicInfo.toJson());
            jsonObject.put("nbi", networkBasicInfo.toJson());
            jsonObject.put("lbi", logBasicInfo.toJson());
            jsonObject.put("ubi", userBasicInfo.toJson());
            jsonObject.put("lci", locationInfo.toJson());

        } catch (JSONException e) {
            // A JSONException skips the keys after the failing one, and the partly filled object
            // is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

    }

    /**
     * Writes into the given object instead of a new one. Existing abi, dbi, nbi, lbi, ubi or lci
     * keys are overwritten, other keys are kept, and a null part is skipped rather than written.
     */
    public void toJson(JSONObject jsonObject) {
        try {
            if (appBasicInfo != null) {
                jsonObject.put("abi", appBasicInfo.toJson());
            }
            if (deviceBasicInfo != null) {
                jsonObject.put("dbi", deviceBasicInfo.toJson());
            }
            if (networkBasicInfo != null) {
                jsonObject.put("nbi", networkBasicInfo.toJson());
            }
            if (logBasicInfo != null) {
                jsonObject.put("lbi", logBasicInfo.toJson());
            }
            if (userBasicInfo != null) {
                jsonObject.put("ubi", userBasicInfo.toJson());
            }
            if (locationInfo != null) {
                jsonObject.put("lci", locationInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
