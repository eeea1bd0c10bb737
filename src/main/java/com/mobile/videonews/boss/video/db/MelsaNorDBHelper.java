/*
 * Owns the schema for the record and play_position tables on top of the SDK's DBHelper. It creates
 * both tables, rebuilds them on upgrade when the version gap is too large, and hands out DAOs that
 * are created lazily and then cached. The two cache classes obtain this helper through
 * OpenHelperManager and fetch their DAO from it.
 */
package com.mobile.videonews.boss.video.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mobile.videonews.boss.video.db.model.PlayPosition;
import com.mobile.videonews.boss.video.db.model.Record;
import com.mobile.videonews.li.sdk.db.DBHelper;

import java.sql.SQLException;

public class MelsaNorDBHelper extends DBHelper {

	private Dao<Record, Integer> recordDao = null;
	private Dao<PlayPosition, String> playPositionDao = null;

	public MelsaNorDBHelper(Context context) {
		super(context);

	}

	@Override
	public void createTables(ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Record.class);
			TableUtils.createTable(connectionSource, PlayPosition.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the DAO on the first call and reuses it after that. A SQLException yields null, so
	 * callers must cope with a missing DAO.
	 */
	public Dao<Record, Integer> getRecordDao() {
		try {
			if (recordDao == null) {
				recordDao = getDao(Record.class);
			}
			return recordDao;
		} catch (SQLException e) {
			return null;
		}
	}

	@Override
	public void upgradeTables(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Within the allowed gap nothing happens here. Beyond it, both tables are dropped (missing
		// ones are ignored) and then recreated, so every stored row is lost.
		if (!DbUpgradePolicy.canUpgradeIncrementally(connectionSource, oldVersion, newVersion)) {
			try {
				TableUtils.dropTable(connectionSource, Record.class, true);
				TableUtils.dropTable(connectionSource, PlayPosition.class, true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			createTables(connectionSource);
		}

	}

	public Dao<PlayPosition, String> getPlayPositionDao() {
		try {
			if (playPositionDao == null) {
				playPositionDao = getDao(PlayPosition.class);
			}
			return playPositionDao;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

}
