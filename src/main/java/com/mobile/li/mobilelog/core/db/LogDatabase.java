package com.mobile.li.mobilelog.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.li.mobilelog.core.db.model.LogEntry;
import com.mobile.li.mobilelog.core.log.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The database driver implemented as singleton
 * 
 * 
 */
public class LogDatabase {

	public static String TAG = "DBHelper";

	/**
	 * Static because DatabaseOpenHelper's constructor reads it, so init must assign it before the
	 * helper is built.
	 */
	private static String dbName = "";

	private static final String CREATE_TABLE_SQL = "create table datas (_id integer primary key autoincrement, _data text,_time integer);";
	private static final int DATABASE_VERSION = 4;
	private static final String TABLE_NAME = "datas";

	private static LogDatabase instance;
	/**
	 * Stays null until init runs, and every query method uses it, so init must be called first or
	 * those calls throw NullPointerException.
	 */
	private DatabaseOpenHelper helper;
	
	private LogDatabase() {
	}

	/**
	 * @return synchronized instance of the database helper
	 */
	public static synchronized LogDatabase getInstance() {
		// getInstance is synchronized, so two threads racing here cannot create two instances.
		if (instance == null) {
			instance = new LogDatabase();
		}
		return instance;
	}

	/**
	 * Insert new log record into DB
	 * 
	 * @param log
	 * @return true on success
	 */
	public synchronized boolean insert(LogEntry log) {
		// Gets the data repository in write mode
		SQLiteDatabase db = helper.getWritableDatabase();

		// Create a new map of values, using column names as keys
		ContentValues values = new ContentValues();
		values.put("_data", log.getData());
		// _time is the insert moment in milliseconds since the epoch, not the LogEntry's own time;
		// deleteOlderThan compares against this value.
		values.put("_time", new Date().getTime());

		// Insert the new row, returning the primary key value of the new row
		boolean result = db.insert(TABLE_NAME, null, values) > 0;
		// Each method opens and closes the database itself; because these methods are synchronized
		// on one instance, one call cannot close it under another.
		db.close();
		return result;
	}

	/**
	 * Returns the single record from log stored in DB
	 * 
	 * @param id
	 * @return
	 */
	public synchronized LogEntry queryById(int id) {
		LogEntry result = new LogEntry();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// _id is the primary key, so at most one row matches; with no match the returned entry
			// keeps recordId 0, null data and time 0.
			cursor = db.query(TABLE_NAME, new String[] { "_id", "_data", "_time" }, "_id ='" + id + "'", null, null, null, null);
			int cursorCount = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < cursorCount; i++) {
				result.setRecordId(cursor.getInt(0));
				result.setData(cursor.getString(1));
				result.setTime(cursor.getLong(2));
				cursor.moveToNext();
			}
			cursor.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * Deletes all messages whose id is less than or equal to the given id.
	 * 
	 * @param recordId
	 * @return
	 */
	public synchronized boolean deleteUpTo(int recordId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row up to and including recordId, e.g. 10 removes ids 1 through 10; true
		// if at least one row went.
		boolean result = db.delete(TABLE_NAME, "_id <='" + recordId + "'", null) > 0;
		db.close();
		return result;
	}

	/**
	 * Deletes the messages that were created at or before given time.
	 * 
	 * @param time
	 * @return
	 */
	public synchronized boolean deleteOlderThan(long time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// time is in epoch milliseconds and the bound is inclusive.
		boolean result = db.delete(TABLE_NAME, "_time <='" + time + "'", null) > 0;
		db.close();
		return result;
	}

	/**
	 * Fetches all messages stored into the database.
	 * 
	 * @return
	 */
	public synchronized List<LogEntry> queryAll() {
		List<LogEntry> results = new ArrayList<LogEntry>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Only _id and _data are copied, so entries from here keep time 0.
			cursor = db.query(TABLE_NAME, new String[] { "_id", "_data", "_time" }, null, null, null, null, null);
			int cursorCount = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < cursorCount; i++) {
				LogEntry result = new LogEntry();
				result.setRecordId(cursor.getInt(0));
				result.setData(cursor.getString(1));
				results.add(result);
				cursor.moveToNext();
			}
			cursor.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return results;
	}
	
	public void init(Context context, String dbName) {
		// This must come before the helper is created, because the helper's constructor reads
		// dbName.
		LogDatabase.dbName = dbName;
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * The helper class for create / upgrade DB
	 * 
	 * 
	 */
	private static class DatabaseOpenHelper extends SQLiteOpenHelper {

		DatabaseOpenHelper(Context context) {
			// Raising DATABASE_VERSION makes existing installs run onUpgrade.
			super(context, dbName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(CREATE_TABLE_SQL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger2.error(dbName, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			// Any version change drops the table and all stored logs, then recreates it empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

}
