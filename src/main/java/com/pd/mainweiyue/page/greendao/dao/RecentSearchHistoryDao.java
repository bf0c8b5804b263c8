/*
 * Maps RecentSearchHistory objects to rows of the RECENT_SEARCH_HISTORY table for greenDAO's
 * AbstractDao. The bind methods write an entity into a reused insert or update statement, and the
 * read methods build or refill an entity from a cursor row. The column order is fixed: index 0 is
 * the nullable _id key and index 1 is the nullable NAME text. The Properties ordinals, the CREATE
 * TABLE columns, the bind positions (one higher) and the cursor offsets must all agree.
 */
package com.pd.mainweiyue.page.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pd.mainweiyue.page.greendao.bean.RecentSearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENT_SEARCH_HISTORY".
 */
public class RecentSearchHistoryDao extends AbstractDao<RecentSearchHistory, Long> {

    public static final String TABLENAME = "RECENT_SEARCH_HISTORY";

    /**
     * Properties of entity RecentSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag on ordinal 0 makes _id the key. Its Long type lets a new entity
         * leave the key null, so the INTEGER PRIMARY KEY column takes a row id from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public RecentSearchHistoryDao(DaoConfig config) {
        super(config);
    }

    public RecentSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, running this against an existing schema does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentSearchHistory entity) {
        // Clearing first is needed because a null field is simply not bound. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so ordinal 0 binds at position 1.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type. Both overloads must change together when
     * a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentSearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every index so the entity's columns can start anywhere in the row. A NULL
        // _id becomes null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecentSearchHistory readEntity(Cursor cursor, int offset) {
        RecentSearchHistory entity = new RecentSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentSearchHistory entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(RecentSearchHistory entity, long rowId) {
        // Runs after an insert so the entity holds the id SQLite assigned. For example, row 17
        // gives setId(17), so later updates or deletes by key find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentSearchHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
