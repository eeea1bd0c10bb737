/*
 * Holds nine optional strings tied to an action semantic: resolution, video id, share type and
 * subtype, comment id, word type, raw word, url and setting status, each mapped to a short JSON
 * key. DetailUserActionInfo nests it under "exi". fromJson overwrites all nine fields in one pass,
 * and toJson always writes all nine keys, so every serialized Extrainfo has the same shape
 * whatever was set. The constructor that takes only a comment id leaves the other eight fields
 * null.
 */
package com.mobile.li.mobilelog.bean.info.userActionInfo;

import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.BaseBeanInterface;
import com.mobile.li.mobilelog.core.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与行为语义相关的额外详细信息
 */
public class Extrainfo implements BaseBeanInterface {

    /**
     *     rs : 分辨率变化
     *     shct : 分享子类型
     *     sht : 分享类型
     *     vid : videoid,一次播放视频的唯一标示
     *     wt : 输入词的类型
     *     u : url
     *     rw : 输入词原始内容
     *     comid : 评论的comment id
     *     sst : 设置状态
     */

    private String resolution;
    /**
     * Each field pairs with one key: resolution "rs", videoid "vid", share_type "sht",
     * share_child_type "shct", commentid "comid", word_type "wt", raw_word "rw", url "u",
     * settingstatus "sst".
     */
    private String videoid;
    private String share_type;
    private String share_child_type;
    private String commentid;
    private String word_type;
    private String raw_word;
    private String url;

    private String settingstatus;


    @Override
    public void fromJson(JSONObject object) {

        // A null object leaves all fields as they were. For a non-null object, each missing key is
        // read as an empty string, replacing whatever the field held.
        if (object == null){
            return;
        }
        resolution = object.optString("rs");
        videoid = object.optString("vid");
        share_type = object.optString("sht");
        share_child_type = object.optString("shct");
        commentid = object.optString("comid");
        word_type = object.optString("wt");
        raw_word = object.optString("rw");
        url = object.optString("u");
        settingstatus = object.optString("sst");
    }

    /**
     * For example, new Extrainfo("c1").toJson() writes "comid":"c1" and LogConfig.deviceId under
     * each of the other eight keys.
     */
    public Extrainfo(String commentid) {
        this.commentid = commentid;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getRaw_word() {
        return raw_word;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSettingstatus() {
        return settingstatus;
    }

    public String getShare_child_type() {
        return share_child_type;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getWord_type() {
        return word_type;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setRaw_word(String raw_word) {
        this.raw_word = raw_word;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSettingstatus(String settingstatus) {
        this.settingstatus = settingstatus;
    }

    public void setShare_child_type(String share_child_type) {
        this.share_child_type = share_child_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setWord_type(String word_type) {
        this.word_type = word_type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {

            // The same test runs for each key in turn. TextUtils.isEmpty is true for both null and
            // "", so an unset or emptied field is written as LogConfig.deviceId and is never left
            // out.
            if (!TextUtils.isEmpty(resolution)){
                object.put("rs",resolution);
            }else {
                object.put("rs",LogConfig.deviceId);
            }

            if (!TextUtils.isEmpty(videoid)){
                object.put("vid",videoid);
            }else {
                object.put("vid",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(share_type)){
                object.put("sht",share_type);
            }else {
                object.put("sht",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(share_child_type)){
                object.put("shct",share_child_type);
            }else {
                object.put("shct",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(commentid)){
                object.put("comid",commentid);
            }else {
                object.put("comid",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(word_type)){
                object.put("wt",word_type);
            }else {
                object.put("wt",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(raw_word)){
                object.put("rw",raw_word);
            }else {
                object.put("rw",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(url)){
                object.put("u",url);
            }else {
                object.put("u",LogConfig.deviceId);
            }
            if (!TextUtils.isEmpty(settingstatus)){
                object.put("sst",settingstatus);
            }else {
                object.put("sst",LogConfig.deviceId);
            }


        }catch (JSONException e){
            // A JSONException is printed, and the keys written before it stay in the returned
            // object.
            e.printStackTrace();
        }

        return object;
    }


    /**
     * Leaves all nine fields null until fromJson or the setters fill them.
     */
    public Extrainfo() {
    }
}
