/*
 * Describes one video monitoring point: action type, duration, resolution, content id, video id,
 * URL and play id. It converts these to and from a flat JSON object. Callers fill it through the
 * constructor or the setters, or load a received object with fromJson. toJson then writes all
 * seven short keys and puts LogConfig.deviceId in place of any empty field.
 */
package com.mobile.li.mobilelog.bean.info.appActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控视频信息。
 */
public class VideoMintorActionInfo implements BaseBeanInterface {
    /**
     * A free-form string chosen by the caller; the class keeps no list of allowed values.
     */
    private String act_type;//动作类型，用来区分每个埋点
    private String video_time;//视频时长
    private String video_resolution;//分辨率
    private String content_id;//内容ID
    private String video_id;//视频ID
    private String video_url;//视频URL
    private String play_id;//播放ID

    /**
     * Arguments are stored as given, including nulls. Nulls only matter when toJson substitutes
     * for them.
     */
    public VideoMintorActionInfo(String act_type, String video_time, String video_resolution, String content_id,
                                 String video_id, String video_url, String play_id) {
        this.act_type = act_type;
        this.video_time = video_time;
        this.video_resolution = video_resolution;
        this.content_id = content_id;
        this.video_id = video_id;
        this.video_url = video_url;
        this.play_id = play_id;
    }

    @Override
    public void fromJson(JSONObject content) {
        // Null input is ignored and the current field values are kept.
        if (content == null) {
            return;
        }

        // The same key mapping is used in both directions: at, vt (duration), vs (resolution),
        // cid, vid, vu (URL) and plid. A key missing from content becomes an empty string.
        act_type = content.optString("at");
        video_time = content.optString("vt");
        video_resolution = content.optString("vs");
        content_id = content.optString("cid");
        video_id = content.optString("vid");
        video_url = content.optString("vu");
        play_id = content.optString("plid");
    }

    public String getAct_type() {
        return act_type;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getPlay_id() {
        return play_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_resolution() {
        return video_resolution;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * The setters do no validation. Setting "" has the same effect as null in toJson.
     */
    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_resolution(String video_resolution) {
        this.video_resolution = video_resolution;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // For example, with video_url set to "", the output holds "vu" mapped to
            // LogConfig.deviceId rather than an empty value, so every key is present even for
            // fields that were never set.
            if (!TextUtils.isEmpty(act_type)) {
                json.put("at", act_type);
            } else {
                json.put("at", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(video_time)) {
                json.put("vt", video_time);
            } else {
                json.put("vt", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(video_resolution)) {
                json.put("vs", video_resolution);
            } else {
                json.put("vs", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(content_id)) {
                json.put("cid", content_id);
            } else {
                json.put("cid", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(video_id)) {
                json.put("vid", video_id);
            } else {
                json.put("vid", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(video_url)) {
                json.put("vu", video_url);
            } else {
                json.put("vu", LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(play_id)) {
                json.put("plid", play_id);
            } else {
                json.put("plid", LogConfig.deviceId);
            }

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the keys written so far are
            // returned.
            e.printStackTrace();
        }
        return json;
    }
}
