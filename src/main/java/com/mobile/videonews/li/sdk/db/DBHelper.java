/*
 * ORMLite open helper whose database name and version come from static settings read in the
 * constructor, so setDatabaseName and setDatabaseVersion must be called before a helper is built.
 * The creation and upgrade callbacks are forwarded to the abstract createTables and upgradeTables.
 */
package com.mobile.videonews.li.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public abstract class DBHelper extends OrmLiteSqliteOpenHelper {
	
	public static int databaseVersion = 1;
	public static String databaseName = "";

	public static void setDatabaseName(String name) {
		DBHelper.databaseName = name;
	}


	public static void setDatabaseVersion(int version) {
		DBHelper.databaseVersion = version;
	}

	public DBHelper(Context context) {
		// Changing the static values later has no effect on a helper already built. Example: with
		// the version set to 2 over a database stored at 1, the platform calls onUpgrade, which
		// passes 1 and 2 to upgradeTables.
		super(context, databaseName, null, databaseVersion);
	}

    public abstract void createTables(ConnectionSource connectionSource);

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    public abstract void upgradeTables(ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        upgradeTables(connectionSource, oldVersion, newVersion);
    }
}
