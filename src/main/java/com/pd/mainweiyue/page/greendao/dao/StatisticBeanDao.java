/*
 * Maps StatisticBean objects to the STATISTIC_BEAN table for greenDAO. bindValues writes an
 * entity's seven fields into a reused statement, and readEntity builds or refills an entity from a
 * cursor row. The seven columns keep one order everywhere: Properties ordinals 0 to 6, the CREATE
 * TABLE text, bind positions 1 to 7 and cursor offsets 0 to 6. Adding or moving a column therefore
 * means changing every one of these together. The primitive fields tag, time_len and len_start
 * become NOT NULL columns, while the Long id and the three strings may be NULL.
 */
package com.pd.mainweiyue.page.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pd.mainweiyue.page.greendao.bean.StatisticBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STATISTIC_BEAN".
 */
public class StatisticBeanDao extends AbstractDao<StatisticBean, Long> {

    public static final String TABLENAME = "STATISTIC_BEAN";

    /**
     * Properties of entity StatisticBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive int type is what makes TAG a NOT NULL column that is always bound. Boxed
         * or String types, such as id and book_id, are nullable and bound only when set.
         */
        public final static Property Tag = new Property(1, int.class, "tag", false, "TAG");
        public final static Property Book_id = new Property(2, String.class, "book_id", false, "BOOK_ID");
        /**
         * time_len and len_start are primitive longs, so both are stored as NOT NULL INTEGER
         * columns and read without a null check.
         */
        public final static Property Time_len = new Property(3, long.class, "time_len", false, "TIME_LEN");
        public final static Property Len_start = new Property(4, long.class, "len_start", false, "LEN_START");
        public final static Property StartTime = new Property(5, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(6, String.class, "endTime", false, "END_TIME");
    }

    public StatisticBeanDao(DaoConfig config) {
        super(config);
    }

    public StatisticBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column text and its order must match Properties and the bind and read code.
        // Reordering only here would put values into the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTIC_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG\" INTEGER NOT NULL ," + // 1: tag
                "\"BOOK_ID\" TEXT," + // 2: book_id
                "\"TIME_LEN\" INTEGER NOT NULL ," + // 3: time_len
                "\"LEN_START\" INTEGER NOT NULL ," + // 4: len_start
                "\"START_TIME\" TEXT," + // 5: startTime
                "\"END_TIME\" TEXT);"); // 6: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticBean entity) {
        // Clearing is needed because null id, book_id, startTime or endTime values are skipped
        // below. Their slots must fall back to NULL rather than keep the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check here: tag is a primitive, so it always binds, widened from int to long.
        stmt.bindLong(2, entity.getTag());
 
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(3, book_id);
        }
        // Positions 4 and 5 carry time_len and len_start, which are ordinals 3 and 4 plus one.
        stmt.bindLong(4, entity.getTime_len());
        stmt.bindLong(5, entity.getLen_start());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type. Keep both identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTag());
 
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(3, book_id);
        }
        stmt.bindLong(4, entity.getTime_len());
        stmt.bindLong(5, entity.getLen_start());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(6, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(7, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StatisticBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order. The NOT
        // NULL primitive columns are read without an isNull check.
        StatisticBean entity = new StatisticBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_id
            cursor.getLong(offset + 3), // time_len
            cursor.getLong(offset + 4), // len_start
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StatisticBean entity, int offset) {
        // Refills an existing object using the same offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.getInt(offset + 1));
        entity.setBook_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime_len(cursor.getLong(offset + 3));
        entity.setLen_start(cursor.getLong(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(StatisticBean entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a later update or delete by
        // key targets the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StatisticBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatisticBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
