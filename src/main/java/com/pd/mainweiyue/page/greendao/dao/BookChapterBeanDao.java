/*
 * Maps BookChapterBean to its table for greenDAO. It creates and drops the table, binds an
 * entity's fields into insert and update statements, rebuilds entities from cursor rows and
 * manages the Long primary key. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes (ordinal plus one) and the cursor offsets all share one column layout, so they must
 * change together. It also serves the chapter list of a BookBean through a cached, parameterized
 * query ordered by chapter index.
 */
package com.pd.mainweiyue.page.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "BOOK_CHAPTER_BEAN".
 */
public class BookChapterBeanDao extends AbstractDao<BookChapterBean, Long> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    /**
     * Properties of entity BookChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key. Its column is named _id, unlike the other columns,
         * which are the field names in upper case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, long.class, "book_id", false, "BOOK_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Prev_id = new Property(4, long.class, "prev_id", false, "PREV_ID");
        public final static Property Next_id = new Property(5, long.class, "next_id", false, "NEXT_ID");
        public final static Property Chapter_index = new Property(6, int.class, "chapter_index", false, "CHAPTER_INDEX");
    }

    private Query<BookChapterBean> bookBean_ChapterBeanListQuery;

    public BookChapterBeanDao(DaoConfig config) {
        super(config);
    }

    public BookChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: book_id
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"PREV_ID\" INTEGER NOT NULL ," + // 4: prev_id
                "\"NEXT_ID\" INTEGER NOT NULL ," + // 5: next_id
                "\"CHAPTER_INDEX\" INTEGER NOT NULL );"); // 6: chapter_index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // Compiled statements are reused across entities, so old bindings are cleared first;
        // otherwise a null title or content would keep the previous entity's value instead of
        // binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the INTEGER PRIMARY KEY row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound every time, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getBook_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getPrev_id());
        stmt.bindLong(6, entity.getNext_id());
        stmt.bindLong(7, entity.getChapter_index());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBook_id());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getPrev_id());
        stmt.bindLong(6, entity.getNext_id());
        stmt.bindLong(7, entity.getChapter_index());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so offset + 0 is the id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's column order. NOT NULL columns are read directly, and
        // the nullable ones become null when the value is SQL NULL.
        BookChapterBean entity = new BookChapterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4), // prev_id
            cursor.getLong(offset + 5), // next_id
            cursor.getInt(offset + 6) // chapter_index
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrev_id(cursor.getLong(offset + 4));
        entity.setNext_id(cursor.getLong(offset + 5));
        entity.setChapter_index(cursor.getInt(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // Copies the SQLite row id into the entity, so a bean inserted with a null id holds its
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookChapterBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterBean entity) {
        // Throws on a null entity, whereas getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "chapterBeanList" to-many relationship of BookBean. */
    public List<BookChapterBean> _queryBookBean_ChapterBeanList(Long book_id) {
        // The query is built once under the DAO lock and then shared; eq(null) only reserves
        // parameter slot 0 for the book id.
        synchronized (this) {
            if (bookBean_ChapterBeanListQuery == null) {
                QueryBuilder<BookChapterBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Book_id.eq(null));
                // T is the table alias in greenDAO queries; chapters come back in ascending
                // chapter_index order.
                queryBuilder.orderRaw("T.'CHAPTER_INDEX' ASC");
                bookBean_ChapterBeanListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb calls on other threads.
        Query<BookChapterBean> query = bookBean_ChapterBeanListQuery.forCurrentThread();
        query.setParameter(0, book_id);
        return query.list();
    }
}
