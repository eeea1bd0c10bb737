/*
 * Carries the fields of one video download event and maps them to and from a flat JSON object with
 * short keys. The constructor derives the action type from a flag, fromJson overwrites every field
 * from a received object, and toJson writes all eight keys, so its output has the same key set
 * whichever fields are empty.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控下载视频事件。
 */
public class DownloadVideoActionInfo implements BaseBeanInterface {
    private String act_type;//动作类型：下载开始（download_start），下载完成（download_complete）

    private String video_list;//视频列表
    private String content_id;//内容ID列表
    private String package_size;//包大小
    private String down_code;//下载code
    private String front_exp_id;//前端实验id
    private String algorighm_exp_id;//算法实验id
    private String s_value;//s值

    /**
     * The flag picks the action type: true gives "download_start" and false gives
     * "download_complete". Any other value can only arrive through fromJson.
     */
    public DownloadVideoActionInfo(boolean isDownloadStart, String video_list, String content_id, String package_size,
                                   String down_code, String front_exp_id, String algorighm_exp_id, String s_value) {
        if (isDownloadStart) {
            this.act_type = "download_start";
        } else {
            this.act_type = "download_complete";
        }
        this.video_list = video_list;
        this.content_id = content_id;
        this.package_size = package_size;
        this.down_code = down_code;
        this.front_exp_id = front_exp_id;
        this.algorighm_exp_id = algorighm_exp_id;
        this.s_value = s_value;
    }

    @Override
    public void fromJson(JSONObject content) {
        // A null object is ignored and leaves every field as it was.
        if (content == null) {
            return;
        }

        // Each key missing from content becomes an empty string through optString and replaces any
        // earlier value, so a partial object clears the fields it lacks.
        act_type = content.optString("at");
        video_list = content.optString("vidl");
        content_id = content.optString("cidl");
        package_size = content.optString("ps");
        down_code = content.optString("dc");
        front_exp_id = content.optString("fid");
        algorighm_exp_id = content.optString("aeid");
        s_value = content.optString("s");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and "" alike. For example, an object built with a null
            // package_size serializes "ps" as LogConfig.deviceId.
            if (!TextUtils.isEmpty(act_type)) {
                json.put("at", act_type);
            } else {
                json.put("at", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(video_list)) {
                json.put("vidl", video_list);
            } else {
                json.put("vidl", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(content_id)) {
                json.put("cidl", content_id);
            } else {
                json.put("cidl", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(package_size)) {
                json.put("ps", package_size);
            } else {
                json.put("ps", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(down_code)) {
                json.put("dc", down_code);
            } else {
                json.put("dc", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(front_exp_id)) {
                json.put("fid", front_exp_id);
            } else {
                json.put("fid", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(algorighm_exp_id)) {
                json.put("aeid", algorighm_exp_id);
            } else {
                json.put("aeid", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(s_value)) {
                json.put("s", s_value);
            } else {
                json.put("s", LogConfig.deviceId);
            }
        } catch (JSONException e) {
            // A JSONException is printed, and the object is returned holding only the keys put
            // before it.
            e.printStackTrace();
        }
        return json;
    }
}
