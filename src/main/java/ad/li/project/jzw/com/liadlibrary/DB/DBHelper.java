/*
 * Keeps ad cache records, download records and log lines in a local SQLite database with three
 * tables, stamping each row with a millisecond _time when it is written. getInstance returns one
 * shared instance, and init supplies the Context that builds the open helper all reads and writes
 * go through. Each data method opens the writable database, runs one query, insert, update or
 * delete, and closes the database before returning. All data methods are synchronized on the
 * shared instance, so calls from different threads run one at a time. The methods support
 * upserting by URL, reading by URL or by age, and deleting rows whose _time is at or before a
 * cutoff.
 */
package ad.li.project.jzw.com.liadlibrary.DB;

import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;
import ad.li.project.jzw.com.liadlibrary.DB.bean.LogObjectData;
import ad.li.project.jzw.com.liadlibrary.DB.bean.ObjectData;
import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHelper {
    public static String Tag = "DBHelper";    //debug标签

    private static String DATABASE_NAME = "LI.ADlOG.DB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases with their
     * stored version, so each new version needs a matching case there.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String DATAS_TABLE = "addatas";
    private static final String LOGS_TABLE = "adlogs";
    private static final String DOWNLOADS_TABLE = "addownloads";

    /**
     * _url has no unique constraint; insertOrUpdateData looks the URL up first so a second write
     * updates instead of adding a row.
     */
    private static final String CREATE_TABLE_DATAS =
            "create table " + DATAS_TABLE + " (_id integer primary key autoincrement, " +
                    "_url text," +
                    "_md5 text," +
                    "_path text," +
                    "_time integer" +
                    ");";

    private static final String CREATE_TABLE_LOGS =
            "create table " + LOGS_TABLE + " (_id integer primary key autoincrement, " +
                    "_content text," +
                    "_time integer" +
                    ");";

    /**
     * Version 2 schema: onCreate and the version-2 upgrade step both create this table from this
     * same statement.
     */
    private static final String CREATE_TABLE_DOWNLOADS =
            "create table " + DOWNLOADS_TABLE + " (_id integer primary key autoincrement, " +
                    "_url text," +
                    "_md5 text," +
                    "_path text," +
                    "_status integer," +
                    "_time integer" +
                    ");";

    /**
     * Created lazily by getInstance and shared across threads, so its synchronized methods
     * serialize access to the database.
     */
    private static DBHelper instance = null;
    /**
     * Null until init runs; a later init call replaces it with a helper built on the new Context.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * init must be called once before any other method, or mOpenHelper is null and the
     * first query throws NullPointerException.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    private DBHelper() {
        super();
    }

    /**
     * Creates or upgrades the schema when a data method first calls getWritableDatabase, not when
     * it is constructed.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when no database file exists, so it builds all three tables at the current
            // version; if a statement throws, the exception is printed and the statements after it
            // are skipped.
            try {
                db.execSQL(CREATE_TABLE_DATAS);
                db.execSQL(CREATE_TABLE_LOGS);
                db.execSQL(CREATE_TABLE_DOWNLOADS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogHelper.e(DATABASE_NAME, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will merage  data");
            // Steps start one past the stored version so each version's change runs once; e.g. old
            // 1 to new 2 runs only case 2, which adds the downloads table, while a fresh install
            // at version 2 goes through onCreate instead.
            oldVersion = oldVersion + 1;
            for (; oldVersion <= newVersion; oldVersion++) {
                // Versions without a case pass through with no change.
                switch (oldVersion) {
                    case 2:
                        db.execSQL(CREATE_TABLE_DOWNLOADS);
                        break;
                }
            }
        }

    }

    /**
     * Building the helper opens no file yet; the database is created or upgraded on the first
     * getWritableDatabase call in a data method.
     */
    public void init(Context context) {
        mOpenHelper = new DatabaseHelper(context);
    }


    /**
     * _time is set to the current time in milliseconds rather than taken from data; the ByTime
     * queries and deletes filter on this value.
     */
    public synchronized boolean insertData(ObjectData data) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        ContentValues dataValues = new ContentValues();
        dataValues.put("_url", data.getUrl());
        dataValues.put("_md5", data.getMd5());
        dataValues.put("_path", data.getPath());
        dataValues.put("_time", new Date().getTime());
        long res = sqLiteDatabase.insert(DATAS_TABLE, null, dataValues);
        // Closed before the result check, so the next call reopens the database.
        sqLiteDatabase.close();
        // insert returns the new row id or -1 on error, so a positive value means a row was
        // written.
        if (res > 0L) {
            return true;
        } else return false;
    }

    /**
     * Same as insertData for the downloads table, also storing the _status value from data.
     */
    public synchronized boolean insertDownloadData(DownloadObjectData data) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        ContentValues dataValues = new ContentValues();
        dataValues.put("_url", data.getUrl());
        dataValues.put("_md5", data.getMd5());
        dataValues.put("_path", data.getPath());
        dataValues.put("_status", data.getStatus());
        dataValues.put("_time", new Date().getTime());
        long res = sqLiteDatabase.insert(DOWNLOADS_TABLE, null, dataValues);
        sqLiteDatabase.close();
        if (res > 0L) {
            return true;
        } else return false;
    }

    /**
     * Stores one log line stamped with the current time; returns false when the insert reports -1.
     */
    public synchronized boolean insertLogData(String info) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        ContentValues logValues = new ContentValues();
        logValues.put("_content", info);
        logValues.put("_time", new Date().getTime());
        long res = sqLiteDatabase.insert(LOGS_TABLE, null, logValues);
        sqLiteDatabase.close();
        if (res > 0L) {
            return true;
        } else return false;
    }

    /**
     * Returns null when no row has this URL; when several match, each pass of the loop replaces
     * data, so the last row from the cursor is returned. An SQLException is printed rather than
     * thrown, and the database is still closed in finally.
     */
    public synchronized ObjectData getDataByUrl(String url) {
        ObjectData data = null;
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        try {
            String fields[] = new String[]{"_id", "_url", "_md5", "_path", "_time"};
            // String.valueOf turns a null url into the text "null", so the bound argument is never
            // null.
            Cursor cursor = sqLiteDatabase.query(DATAS_TABLE, fields, "_url =?", new String[]{String.valueOf(url)}, null, null, null);
            // With a count of zero the loop below does not run, and moveToFirst just returns
            // false.
            int resultCounts = cursor.getCount();
            // 将指针移动到第一条数据
            cursor.moveToFirst();
            for (int i = 0; i < resultCounts; i++) {
                data = new ObjectData();
                data.setId(cursor.getInt(0));
                data.setUrl(cursor.getString(1));
                data.setMd5(cursor.getString(2));
                data.setPath(cursor.getString(3));
                data.setTime(cursor.getLong(4));
                //取下一条数据，如果已经到末尾处理结束
                cursor.moveToNext();
            }
            // 轮询完毕之后 关闭游标 回收资源
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return data;
    }

    /**
     * Same lookup as getDataByUrl against the downloads table, also reading _status; null when
     * nothing matches.
     */
    public synchronized DownloadObjectData getDownloadDataByUrl(String url) {
        DownloadObjectData downloadData = null;
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        try {
            String fields[] = new String[]{"_id", "_url", "_md5", "_path", "_status", "_time"};
            Cursor cursor = sqLiteDatabase.query(DOWNLOADS_TABLE, fields, "_url =?", new String[]{String.valueOf(url)}, null, null, null);
            int resultCounts = cursor.getCount();
            // 将指针移动到第一条数据
            cursor.moveToFirst();
            for (int i = 0; i < resultCounts; i++) {
                downloadData = new DownloadObjectData();
                downloadData.setId(cursor.getInt(0));
                downloadData.setUrl(cursor.getString(1));
                downloadData.setMd5(cursor.getString(2));
                downloadData.setPath(cursor.getString(3));
                downloadData.setStatus(cursor.getInt(4));
                downloadData.setTime(cursor.getLong(5));
                //取下一条数据，如果已经到末尾处理结束
                cursor.moveToNext();
            }
            // 轮询完毕之后 关闭游标 回收资源
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return downloadData;
    }

    /**
     * The lookup and the write each open and close the database; because Java monitors are
     * reentrant, the nested synchronized calls proceed and no other thread can write in between.
     * When a row exists, updateData rewrites every row with that URL.
     */
    public synchronized boolean insertOrUpdateData(ObjectData data) {
        ObjectData oldData = getDataByUrl(data.getUrl());
        if (oldData != null) {
            return updateData(data);
        } else {
            return insertData(data);
        }
    }

    public synchronized boolean insertOrUpdateDownloadData(DownloadObjectData data) {
        DownloadObjectData oldData = getDownloadDataByUrl(data.getUrl());
        if (oldData != null) {
            return updateDownloadData(data);
        } else {
            return insertDownloadData(data);
        }
    }

    /**
     * Rows are matched by _url, so the URL itself stays the same, while _time is refreshed to now
     * and the row stops matching older ByTime cutoffs. Returns false when no row has the URL,
     * since update then reports 0 affected rows.
     */
    public synchronized boolean updateData(ObjectData data) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("_url", data.getUrl());
        contentValues.put("_md5", data.getMd5());
        contentValues.put("_path", data.getPath());
        contentValues.put("_time", new Date().getTime());

        int i = sqLiteDatabase.update(DATAS_TABLE, contentValues, "_url=?", new String[]{data.getUrl()});
        sqLiteDatabase.close();
        if (i == 0) {
            return false;
        }

        return true;
    }

    /**
     * Same as updateData for the downloads table, also overwriting _status.
     */
    public synchronized boolean updateDownloadData(DownloadObjectData data) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("_url", data.getUrl());
        contentValues.put("_md5", data.getMd5());
        contentValues.put("_path", data.getPath());
        contentValues.put("_status", data.getStatus());
        contentValues.put("_time", new Date().getTime());

        int i = sqLiteDatabase.update(DOWNLOADS_TABLE, contentValues, "_url=?", new String[]{data.getUrl()});
        sqLiteDatabase.close();
        if (i == 0) {
            return false;
        }

        return true;
    }


    /**
     * Returns every cached row whose _time is at or before time, e.g. time 1000 matches rows
     * stamped 999 and 1000 but not 1001. The list is empty, not null, when nothing matches; if
     * SQLException is thrown it holds the rows read before it.
     */
    public synchronized List<ObjectData> getDatasByTime(long time) {
        List<ObjectData> dataList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        try {
            String fields[] = new String[]{"_id", "_url", "_md5", "_path", "_time"};
            // The cutoff goes into the where clause as a quoted literal; because _time has INTEGER
            // affinity, SQLite converts the text to a number, so the comparison is numeric.
            Cursor cursor = sqLiteDatabase.query(DATAS_TABLE, fields, "_time <='" + time + "'", null, null, null, null);
            int resultCounts = cursor.getCount();
            // 将指针移动到第一条数据
            cursor.moveToFirst();
            for (int i = 0; i < resultCounts; i++) {
                ObjectData data = new ObjectData();
                data.setId(cursor.getInt(0));
                data.setUrl(cursor.getString(1));
                data.setMd5(cursor.getString(2));
                data.setPath(cursor.getString(3));
                data.setTime(cursor.getLong(4));
                dataList.add(data);
                //取下一条数据，如果已经到末尾处理结束
                cursor.moveToNext();
            }
            // 轮询完毕之后 关闭游标 回收资源
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return dataList;
    }

    /**
     * Download counterpart of getDatasByTime, also reading _status; empty list when nothing
     * matches.
     */
    public synchronized List<DownloadObjectData> getDownloadDatasByTime(long time) {
        List<DownloadObjectData> downloadDataList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        try {
            String fields[] = new String[]{"_id", "_url", "_md5", "_path", "_status", "_time"};
            Cursor cursor = sqLiteDatabase.query(DOWNLOADS_TABLE, fields, "_time <='" + time + "'", null, null, null, null);
            int resultCounts = cursor.getCount();
            // 将指针移动到第一条数据
            cursor.moveToFirst();
            for (int i = 0; i < resultCounts; i++) {
                DownloadObjectData downloadData = new DownloadObjectData();
                downloadData.setId(cursor.getInt(0));
                downloadData.setUrl(cursor.getString(1));
                downloadData.setMd5(cursor.getString(2));
                downloadData.setPath(cursor.getString(3));
                downloadData.setStatus(cursor.getInt(4));
                downloadData.setTime(cursor.getLong(5));
                downloadDataList.add(downloadData);
                //取下一条数据，如果已经到末尾处理结束
                cursor.moveToNext();
            }
            // 轮询完毕之后 关闭游标 回收资源
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return downloadDataList;
    }

    /**
     * Log counterpart of getDatasByTime; reading and then calling deleteLogsByTime with the same
     * cutoff covers the same range of _time values.
     */
    public synchronized List<LogObjectData> getLogsByTime(long time) {
        List<LogObjectData> logDataList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        try {
            String fields[] = new String[]{"_id", "_content", "_time"};
            Cursor cursor = sqLiteDatabase.query(LOGS_TABLE, fields, "_time <='" + time + "'", null, null, null, null);
            int resultCounts = cursor.getCount();
            // 将指针移动到第一条数据
            cursor.moveToFirst();
            for (int i = 0; i < resultCounts; i++) {
                LogObjectData logData = new LogObjectData();
                logData.setId(cursor.getInt(0));
                logData.setContent(cursor.getString(1));
                logData.setTime(cursor.getLong(2));

                logDataList.add(logData);
                //取下一条数据，如果已经到末尾处理结束
                cursor.moveToNext();
            }
            // 轮询完毕之后 关闭游标 回收资源
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return logDataList;
    }

    /**
     * Removes cached rows with _time at or before time; returns false when no row matched.
     */
    public synchronized boolean deleteDatasByTime(long time) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        int i = sqLiteDatabase.delete(DATAS_TABLE, "_time <='" + time + "'", null);
        sqLiteDatabase.close();
        if (i > 0) {
            return true;
        } else return false;
    }

    /**
     * Same cutoff rule as deleteDatasByTime, applied to the downloads table.
     */
    public synchronized boolean deleteDownloadDatasByTime(long time) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        int i = sqLiteDatabase.delete(DOWNLOADS_TABLE, "_time <='" + time + "'", null);
        sqLiteDatabase.close();
        if (i > 0) {
            return true;
        } else return false;
    }

    /**
     * Same cutoff rule as deleteDatasByTime, applied to the log table.
     */
    public synchronized boolean deleteLogsByTime(long time) {
        SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        int i = sqLiteDatabase.delete(LOGS_TABLE, "_time <='" + time + "'", null);
        sqLiteDatabase.close();
        if (i > 0) {
            return true;
        } else return false;
    }
}
