/*
 * ORMLite entity for the play_position table, holding a content id, its playback position and the
 * time it was written; PlayPositionCache looks rows up by cont_id.
 */
package com.mobile.videonews.boss.video.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.model.DbEntity;

/**
 * <p>
 * Description:播放位置缓存用DB实体类
 * </p>
 */
@DatabaseTable(tableName = PlayPosition.TABLE_NAME)
public class PlayPosition extends DbEntity {
    public static final String TABLE_NAME = "play_position";

    /**
     * The column names are public so that queries can refer to them, as the cache's where clauses
     * do with cont_id.
     */
    public static final String COLUMN_CONT_ID = "cont_id";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_TIME = "time";

    private static final long serialVersionUID = 7827554045593774881L;

    @DatabaseField(columnName = COLUMN_CONT_ID, dataType = DataType.STRING)
    public String contId;

    @DatabaseField(columnName = COLUMN_POSITION, dataType = DataType.LONG)
    public long position;

    /**
     * Set by PlayPositionCache to System.currentTimeMillis on every save.
     */
    @DatabaseField(columnName = COLUMN_TIME, dataType = DataType.LONG)
    public long time;


}
