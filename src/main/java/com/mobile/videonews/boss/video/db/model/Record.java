/*
 * ORMLite entity for the record table, storing string content under a key together with a write
 * timestamp, and ordering records by key without regard to case.
 */
package com.mobile.videonews.boss.video.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mobile.videonews.li.sdk.db.model.DbEntity;

/**
 * <p>
 * Description:记录缓存用DB实体类
 * </p>
 */
@DatabaseTable(tableName = Record.TABLE_NAME)
public class Record extends DbEntity implements Comparable<Record> {
    public static final String TABLE_NAME = "record";

    /**
     * RecordCache uses COLUMN_KEY for both exact and LIKE lookups.
     */
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";

    private static final long serialVersionUID = 7827554045593774881L;

    @DatabaseField(columnName = COLUMN_KEY, dataType = DataType.STRING)
    public String key;

    @DatabaseField(columnName = COLUMN_CONTENT, dataType = DataType.STRING)
    public String content;

    @DatabaseField(columnName = COLUMN_TIME, dataType = DataType.LONG)
    public long time;

    @Override
    public int compareTo(Record another) {
        // Compares keys case-insensitively, so 'Abc' and 'abc' rank as equal. A null key on either
        // side throws.
        return this.key.compareToIgnoreCase(another.key);
    }
}
