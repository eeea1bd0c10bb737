/*
 * Typed key-value store kept in the record cache rather than in SharedPreferences. Each put wraps
 * the value in a fresh SharedCacheBean, turns it into JSON with Gson and stores it under PREFIX
 * plus the key. Each get reads that record back, parses it, invalidates the bean and returns the
 * field for its type. A missing record gives the caller's default, and contains only checks
 * whether a record exists.
 */
package com.mobile.videonews.boss.video.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.videonews.boss.video.bean.SharedCacheBean;
import com.mobile.videonews.boss.video.db.cache.RecordCache;
import com.mobile.videonews.boss.video.db.model.Record;

public class PrefsHelper {
    private static PrefsHelper instance;
    private SharedPreferences preferences;
    public static Gson gson = new Gson();
    /**
     * Prepended to every key, which keeps these entries apart from other keys in the record cache.
     */
    public static final String PREFIX = "SharedHelper_";

    private PrefsHelper() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    /**
     * Has an empty body, so no put or get depends on it having been called.
     */
    public void init(Context ctx) {
    }

    public void putString(String key, String value) {
        // Only sValue is set on the new bean; the other typed fields keep their defaults in the
        // stored JSON.
        SharedCacheBean bean = new SharedCacheBean();
        bean.sValue = value;
        RecordCache.getInstance().putRecord(PREFIX + key, gson.toJson(bean));
    }

    public String getString(String key, String defValue) {
        Record record = RecordCache.getInstance().getRecord(PREFIX + key);
        // defValue is returned only when the record is missing; a record that exists always
        // returns the bean's field, even if another typed put wrote it.
        if (record == null) {
            return defValue;
        }
        String content = record.content;
        SharedCacheBean bean = gson.fromJson(content, SharedCacheBean.class);
        // Every getter here invalidates the parsed bean before reading its field.
        bean.invalidate();
        return bean.sValue;
    }

    public void putInt(String key, int value) {
        SharedCacheBean bean = new SharedCacheBean();
        bean.iValue = value;
        RecordCache.getInstance().putRecord(PREFIX + key, gson.toJson(bean));
    }
    public void putBoolean(String key, boolean value) {
        SharedCacheBean bean = new SharedCacheBean();
        bean.bValue = value;
        RecordCache.getInstance().putRecord(PREFIX + key, gson.toJson(bean));
    }
    public int getInt(String key, int defValue) {
        Record record = RecordCache.getInstance().getRecord(PREFIX + key);
        if (record == null) {
            return defValue;
        }
        String content = record.content;
        SharedCacheBean bean = gson.fromJson(content, SharedCacheBean.class);
        bean.invalidate();
        return bean.iValue;
    }

    public void putLong(String key, long value) {
        SharedCacheBean bean = new SharedCacheBean();
        bean.lValue = value;
        RecordCache.getInstance().putRecord(PREFIX + key, gson.toJson(bean));
    }

    /**
     * Returns a boxed Boolean, although both the stored field and the default are primitive.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        Record record = RecordCache.getInstance().getRecord(PREFIX + key);
        if (record == null) {
            return defValue;
        }
        String content = record.content;
        SharedCacheBean bean = gson.fromJson(content, SharedCacheBean.class);
        bean.invalidate();
        return bean.bValue;
    }
    public long getLong(String key, long defValue) {
        Record record = RecordCache.getInstance().getRecord(PREFIX + key);
        if (record == null) {
            return defValue;
        }
        String content = record.content;
        SharedCacheBean bean = gson.fromJson(content, SharedCacheBean.class);
        bean.invalidate();
        return bean.lValue;
    }
    /**
     * True for any record stored under the prefixed key, whatever type was put there.
     */
    public boolean contains(String key) {
        Record record = RecordCache.getInstance().getRecord(PREFIX +key);
        return record != null;
    }

}
