/*
 * Keeps a playback position for each content id in the play_position table through a process-wide
 * singleton. init must run first: it stores the Context, acquires the shared MelsaNorDBHelper and
 * fetches the DAO that every data method uses. Before that, their queries throw inside the try
 * blocks and results fall back to nothing, null or 0. Writes funnel into updatePosition, which
 * upserts the row found by cont_id and then trims the table to the ten highest ids.
 */
package com.mobile.videonews.boss.video.db.cache;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mobile.videonews.boss.video.db.MelsaNorDBHelper;
import com.mobile.videonews.boss.video.db.model.PlayPosition;
import com.mobile.videonews.li.sdk.db.lifecycle.DbLifecycle;

import java.util.List;

public class PlayPositionCache implements DbLifecycle {

    private final String TAG = PlayPositionCache.class.getSimpleName();
    private static PlayPositionCache instance;
    private Dao<PlayPosition, String> playPositionDao;

    private Context context;
    private MelsaNorDBHelper dbHelper;

    private PlayPositionCache() {
    }

    /**
     * Returns singleton class instance
     */
    public static synchronized PlayPositionCache getInstance() {
        if (instance == null) {
            instance = new PlayPositionCache();
        }
        return instance;
    }

    @Override
    public void onDestroyTables() {
        // Releases the helper only if this cache holds one. playPositionDao keeps its old value,
        // so a later onCreateTables alone does not refresh the DAO.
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
        playPositionDao = dbHelper.getPlayPositionDao();
    }

    public synchronized void savePosition(final PlayPosition playPosition) {
        if (playPosition == null) {
            return;
        }
        // A null entry is ignored. Only contId and position are taken from it, and time is
        // restamped.
        updatePosition(playPosition.contId, playPosition.position);
    }

    /**
     * Removes at most one row with this contId, the first one the limited query returns. Any
     * failure is swallowed silently.
     */
    public synchronized void deleteByContId(String contId) {
        try {
            QueryBuilder<PlayPosition, String> builder = playPositionDao.queryBuilder();
            Where<PlayPosition, String> where = builder.where();
            where.eq(PlayPosition.COLUMN_CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = builder.limit(1L).prepare();
            List<PlayPosition> positions = playPositionDao.query(prepare);
            if (positions != null && positions.size() > 0) {
                PlayPosition info = positions.get(0);
                playPositionDao.delete(info);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void trimHistory() {
        try {
            // Keeps the ten rows with the highest id and deletes the rest. For example, with ids 1
            // to 12 stored, ids 1 and 2 are removed.
            playPositionDao.executeRawNoArgs("delete from play_position where id not in \n" +
                    "(select id from play_position order by id desc limit 10)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void updatePosition(final String contId, final long position) {
        try {
            // A null or empty contId is ignored, so no row is written without a content id.
            if (TextUtils.isEmpty(contId)) {
                return;
            }
            QueryBuilder<PlayPosition, String> builder = playPositionDao.queryBuilder();
            Where<PlayPosition, String> where = builder.where();
            where.eq(PlayPosition.COLUMN_CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = builder.limit(1L).prepare();
            List<PlayPosition> positions = playPositionDao.query(prepare);
            PlayPosition info = null;
            // Reusing the found row lets createOrUpdate update it instead of inserting a second
            // row for the same contId.
            if (positions != null && positions.size() > 0) {
                info = positions.get(0);
            } else {
                info = new PlayPosition();
            }
            info.contId = contId;
            info.position = position;
            info.time = System.currentTimeMillis();
            playPositionDao.createOrUpdate(info);
            // Trimming runs after every write, which caps the table at ten rows. An update keeps
            // the row's id, so removal follows id order, not the time field.
            trimHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored row for contId, or null when there is none or the query fails.
     */
    public synchronized PlayPosition getPlayPosition(String contId) {
        try {
            QueryBuilder<PlayPosition, String> builder = playPositionDao.queryBuilder();
            Where<PlayPosition, String> where = builder.where();
            where.eq(PlayPosition.COLUMN_CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = builder.limit(1L).prepare();
            List<PlayPosition> positions = playPositionDao.query(prepare);
            if (positions != null && positions.size() > 0) {
                return positions.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public synchronized void clearAll() {
        try {
            playPositionDao.executeRawNoArgs("delete from play_position");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both when no row exists and when the query fails, so a caller cannot tell either
     * case from a saved position of 0.
     */
    public synchronized long getPosition(String contId) {
        try {
            QueryBuilder<PlayPosition, String> builder = playPositionDao.queryBuilder();
            Where<PlayPosition, String> where = builder.where();
            where.eq(PlayPosition.COLUMN_CONT_ID, contId);
            PreparedQuery<PlayPosition> prepare = builder.limit(1L).prepare();
            List<PlayPosition> positions = playPositionDao.query(prepare);
            if (positions != null && positions.size() > 0) {
                return positions.get(0).position;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public synchronized void deletePosition(PlayPosition playPosition) {
        // Deletes by contId only; the entry's other fields are not compared.
        deleteByContId(playPosition.contId);
    }


}
