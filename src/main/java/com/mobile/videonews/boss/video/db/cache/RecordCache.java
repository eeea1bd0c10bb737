/*
 * Stores string content under a key in the record table through a process-wide singleton, with the
 * same lifecycle as PlayPositionCache. init stores the Context, acquires the shared
 * MelsaNorDBHelper and fetches the record DAO used by every data method. putRecord is the upsert
 * path that saveRecord also uses. Lookups and deletes match the key exactly, except deleteLike and
 * searchByKey, which pass the key to SQL LIKE, so the caller supplies any wildcards. Database
 * failures inside the data methods are swallowed, and the read methods then return null.
 */
package com.mobile.videonews.boss.video.db.cache;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.videonews.boss.video.db.MelsaNorDBHelper;
import com.mobile.videonews.boss.video.db.model.Record;
import com.mobile.videonews.li.sdk.db.lifecycle.DbLifecycle;

import java.util.List;

public class RecordCache implements DbLifecycle {

    private final String TAG = RecordCache.class.getSimpleName();
    private static RecordCache instance;
    private Dao<Record, Integer> recordDao;

    private Context context;
    private MelsaNorDBHelper dbHelper;

    private RecordCache() {
    }

    /**
     * Returns singleton class instance
     */
    public static synchronized RecordCache getInstance() {
        if (instance == null) {
            instance = new RecordCache();
        }
        return instance;
    }

    @Override
    public void onDestroyTables() {
        // Releases the helper only when one is held. recordDao keeps its old value.
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    public void onCreateTables() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(context, MelsaNorDBHelper.class);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        onCreateTables();
        recordDao = dbHelper.getRecordDao();
    }

    public synchronized void saveRecord(final Record record) {
        if (record == null) {
            return;
        }
        // A null record is ignored. Only key and content are copied, and time is restamped.
        putRecord(record.key, record.content);
    }

    public synchronized void putRecord(String key, String content) {
        try {
            QueryBuilder<Record, Integer> builder = recordDao.queryBuilder();
            Where<Record, Integer> where = builder.where();
            where.eq(Record.COLUMN_KEY, key);
            PreparedQuery<Record> prepare = builder.limit(1L).prepare();
            List<Record> records = recordDao.query(prepare);
            Record info = null;
            // Reusing the found row makes createOrUpdate overwrite it instead of adding a second
            // row for the key. Unlike PlayPositionCache, no trimming follows, so the table grows
            // with each new key.
            if (records != null && records.size() > 0) {
                info = records.get(0);
            } else {
                info = new Record();
            }
            info.key = key;
            info.content = content;
            info.time = System.currentTimeMillis();
            recordDao.createOrUpdate(info);
        } catch (Exception e) {
        }
    }

    public synchronized void deleteLike(String key) {
        try {
            QueryBuilder<Record, Integer> builder = recordDao.queryBuilder();
            Where<Record, Integer> where = builder.where();
            where.like(Record.COLUMN_KEY, key);
            PreparedQuery<Record> prepare = builder.prepare();
            List<Record> records = recordDao.query(prepare);
            if (records != null && records.size() > 0) {
                Record info = records.get(0);
                recordDao.delete(info);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void deleteByKey(String key) {
        try {
            QueryBuilder<Record, Integer> builder = recordDao.queryBuilder();
            Where<Record, Integer> where = builder.where();
            where.eq(Record.COLUMN_KEY, key);
            PreparedQuery<Record> prepare = builder.limit(1L).prepare();
            List<Record> records = recordDao.query(prepare);
            if (records != null && records.size() > 0) {
                Record info = records.get(0);
                recordDao.delete(info);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns every row whose key matches the LIKE pattern, or null if the query fails.
     */
    public synchronized List<Record> searchByKey(String key) {
        try {
            QueryBuilder<Record, Integer> builder = recordDao.queryBuilder();
            Where<Record, Integer> where = builder.where();
            where.like(Record.COLUMN_KEY, key);
            PreparedQuery<Record> prepare = builder.prepare();
            List<Record> records = recordDao.query(prepare);
            return records;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the first row with exactly this key, or null when it is absent or the query fails.
     */
    public synchronized Record getRecord(String key) {
        try {
            QueryBuilder<Record, Integer> builder = recordDao.queryBuilder();
            Where<Record, Integer> where = builder.where();
            where.eq(Record.COLUMN_KEY, key);
            PreparedQuery<Record> prepare = builder.limit(1L).prepare();
            List<Record> records = recordDao.query(prepare);
            if (records != null && records.size() > 0) {
                return records.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Deletes by key only; the record's other fields play no part.
     */
    public synchronized void deleteRecord(Record record) {
        deleteByKey(record.key);
    }

    /**
     * Returns all rows with no ordering requested, or null on failure.
     */
    public synchronized List<Record> getAll() {
        try {
            PreparedQuery<Record> prepare = recordDao.queryBuilder().prepare();
            List<Record> records = recordDao.query(prepare);
            return records;
        } catch (Exception e) {
        }
        return null;
    }


}
