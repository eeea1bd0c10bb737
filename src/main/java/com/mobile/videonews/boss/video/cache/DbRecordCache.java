/*
 * Stores protocol objects as JSON text under fixed string keys in the record table and turns them
 * back into typed objects. Save and load must use the same key and a class matching what was
 * saved, because the stored JSON carries no type of its own.
 */
package com.mobile.videonews.boss.video.cache;

import com.google.gson.Gson;
import com.mobile.videonews.boss.video.db.cache.RecordCache;
import com.mobile.videonews.boss.video.db.model.Record;
import com.mobile.videonews.li.sdk.log.Logger2;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class DbRecordCache {

    public static final String KEY_CURRENT_USER_INFO = "CURRENT_USER_INFO";
    public static final String KEY_LOCAL_CHANNEL_INFO = "LOCAL_CHANNEL_INFO";
    public static final String KEY_AUTO_LOCAL_CHANNEL_INFO = "AUTO_LOCAL_CHANNEL_INFO";
    public static final String KEY_LOADING_CONFIG = "LOADING_CONFIG";
    public static final String KEY_SEARCH_PAGE = "SEARCH_PAGE";
    public static final String KEY_CATEGORY_INFO = "CATEGORY_INFO";

    private static final String TAG = "DBRecordCache";

    public static Gson gson = new Gson();

    public static void prepare() {
    }

    public static void saveProtocol(String key, BaseProtocol protocol) {
        RecordCache.getInstance().putRecord(key, gson.toJson(protocol));
    }

    /**
     * Returns null when no record exists under the key; otherwise the JSON is parsed into clazz,
     * and invalidate and then operateData are run on the result before it is returned.
     */
    public static BaseProtocol loadProtocol(String key, Class clazz) {
        Record record = RecordCache.getInstance().getRecord(key);
        if (record != null) {
            String content = record.content;
            Logger2.error(TAG, "db msg == " + content);
            BaseProtocol protocol = (BaseProtocol) gson.fromJson(content, clazz);
            protocol.invalidate();
            protocol.operateData();
            return protocol;
        }
        Logger2.error(TAG, "db msg == null");
        return null;
    }

    public static void removeProtocol(String key) {
        RecordCache.getInstance().deleteByKey(key);
    }
}
