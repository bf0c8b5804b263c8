/*
 * Maps BookBean objects to rows of the BOOK_BEAN SQLite table and back, as a greenDAO data-access
 * class keyed by a nullable Long row id. Properties fixes each field's column ordinal. That one
 * order runs through createTable's column list, the parameter indices in both bindValues methods
 * (ordinal plus one) and the cursor offsets in both readEntity methods (offset plus ordinal). On
 * insert or update, greenDAO calls bindValues to fill a reusable statement, then
 * updateKeyAfterInsert to copy the new row id back; on load it calls readKey and readEntity, then
 * attachEntity. The tag list is the only field that passes through a converter, tagConverter, in
 * both directions.
 */
package com.pd.mainweiyue.page.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_BEAN".
 */
public class BookBeanDao extends AbstractDao<BookBean, Long> {

    /**
     * Table name shared with the SQL in createTable and dropTable, which write it out literally,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "BOOK_BEAN";

    /**
     * Properties of entity BookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, and the true flag marks it as the primary key. Each
         * Property's ordinal is its cursor offset in readEntity and one less than its bind index;
         * for example, Uid has ordinal 1, is read at offset plus 1 and is bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property Word_sum = new Property(6, String.class, "word_sum", false, "WORD_SUM");
        public final static Property Is_end = new Property(7, String.class, "is_end", false, "IS_END");
        public final static Property Popular_value = new Property(8, String.class, "popular_value", false, "POPULAR_VALUE");
        public final static Property Score = new Property(9, String.class, "score", false, "SCORE");
        public final static Property Last_chapter_id = new Property(10, String.class, "last_chapter_id", false, "LAST_CHAPTER_ID");
        public final static Property Online_num = new Property(11, String.class, "online_num", false, "ONLINE_NUM");
        public final static Property Last_chapter_name = new Property(12, String.class, "last_chapter_name", false, "LAST_CHAPTER_NAME");
        public final static Property Update_time = new Property(13, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Category_id = new Property(14, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Category_name = new Property(15, String.class, "category_name", false, "CATEGORY_NAME");
        /**
         * From here on, primitive Java types (int, long, boolean) appear. Their columns are NOT
         * NULL in createTable and are bound with no null check in bindValues, so they never come
         * back as null.
         */
        public final static Property V_style = new Property(16, int.class, "v_style", false, "V_STYLE");
        public final static Property Pos = new Property(17, int.class, "pos", false, "POS");
        public final static Property Read_pos = new Property(18, int.class, "read_pos", false, "READ_POS");
        public final static Property Read_page_pos = new Property(19, int.class, "read_page_pos", false, "READ_PAGE_POS");
        /**
         * A long property, read with getLong rather than getInt. Changing a Java type here means
         * changing the cursor getter, the bind call and the BookBean constructor argument to
         * match.
         */
        public final static Property Last_time = new Property(20, long.class, "last_time", false, "LAST_TIME");
        public final static Property V_type = new Property(21, int.class, "v_type", false, "V_TYPE");
        public final static Property Source_name = new Property(22, String.class, "source_name", false, "SOURCE_NAME");
        public final static Property Catalogue = new Property(23, String.class, "catalogue", false, "CATALOGUE");
        public final static Property Local_path = new Property(24, String.class, "local_path", false, "LOCAL_PATH");
        /**
         * Boolean columns are stored as INTEGER 1 or 0 and read back with any nonzero value
         * meaning true.
         */
        public final static Property IsLocal = new Property(25, boolean.class, "isLocal", false, "IS_LOCAL");
        public final static Property Progress_download = new Property(26, int.class, "progress_download", false, "PROGRESS_DOWNLOAD");
        public final static Property Progress_scan = new Property(27, int.class, "progress_scan", false, "PROGRESS_SCAN");
        public final static Property IsCanUpdate = new Property(28, int.class, "isCanUpdate", false, "IS_CAN_UPDATE");
        public final static Property Chapter_sum = new Property(29, int.class, "chapter_sum", false, "CHAPTER_SUM");
        public final static Property IsDownloading = new Property(30, boolean.class, "isDownloading", false, "IS_DOWNLOADING");
        public final static Property IsDownloaded = new Property(31, int.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property Add_shelf_time = new Property(32, long.class, "add_shelf_time", false, "ADD_SHELF_TIME");
        public final static Property Last_read_chapter_name = new Property(33, String.class, "last_read_chapter_name", false, "LAST_READ_CHAPTER_NAME");
        public final static Property Read_pos_chapterid = new Property(34, long.class, "read_pos_chapterid", false, "READ_POS_CHAPTERID");
        public final static Property End_time = new Property(35, String.class, "end_time", false, "END_TIME");
        public final static Property Permission = new Property(36, int.class, "permission", false, "PERMISSION");
        public final static Property IsEndNullBook = new Property(37, int.class, "isEndNullBook", false, "IS_END_NULL_BOOK");
        public final static Property IsVisibleCb = new Property(38, int.class, "isVisibleCb", false, "IS_VISIBLE_CB");
        public final static Property IsCheckedCb = new Property(39, int.class, "isCheckedCb", false, "IS_CHECKED_CB");
        public final static Property IsDefault = new Property(40, int.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsAd = new Property(41, int.class, "isAd", false, "IS_AD");
        public final static Property IsInShelf = new Property(42, int.class, "isInShelf", false, "IS_IN_SHELF");
        /**
         * Declared as String because the column holds the converted text form of the entity's List
         * of String, not the list itself.
         */
        public final static Property Tag = new Property(43, String.class, "tag", false, "TAG");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so the daoSession field stays null.
     */
    public BookBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class and also keeps it here for attachEntity to hand to each
     * entity.
     */
    public BookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every open; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the bind indices. Because _id is
        // INTEGER PRIMARY KEY, it is SQLite's rowid alias, so an insert with no id bound gets a
        // key assigned automatically. LOCAL_PATH is UNIQUE, so two rows cannot share a non-null
        // local path, while SQLite allows several NULL paths.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"COVER\" TEXT," + // 4: cover
                "\"AUTHOR\" TEXT," + // 5: author
                "\"WORD_SUM\" TEXT," + // 6: word_sum
                "\"IS_END\" TEXT," + // 7: is_end
                "\"POPULAR_VALUE\" TEXT," + // 8: popular_value
                "\"SCORE\" TEXT," + // 9: score
                "\"LAST_CHAPTER_ID\" TEXT," + // 10: last_chapter_id
                "\"ONLINE_NUM\" TEXT," + // 11: online_num
                "\"LAST_CHAPTER_NAME\" TEXT," + // 12: last_chapter_name
                "\"UPDATE_TIME\" TEXT," + // 13: update_time
                "\"CATEGORY_ID\" TEXT," + // 14: category_id
                "\"CATEGORY_NAME\" TEXT," + // 15: category_name
                "\"V_STYLE\" INTEGER NOT NULL ," + // 16: v_style
                "\"POS\" INTEGER NOT NULL ," + // 17: pos
                "\"READ_POS\" INTEGER NOT NULL ," + // 18: read_pos
                "\"READ_PAGE_POS\" INTEGER NOT NULL ," + // 19: read_page_pos
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 20: last_time
                "\"V_TYPE\" INTEGER NOT NULL ," + // 21: v_type
                "\"SOURCE_NAME\" TEXT," + // 22: source_name
                "\"CATALOGUE\" TEXT," + // 23: catalogue
                "\"LOCAL_PATH\" TEXT UNIQUE ," + // 24: local_path
                "\"IS_LOCAL\" INTEGER NOT NULL ," + // 25: isLocal
                "\"PROGRESS_DOWNLOAD\" INTEGER NOT NULL ," + // 26: progress_download
                "\"PROGRESS_SCAN\" INTEGER NOT NULL ," + // 27: progress_scan
                "\"IS_CAN_UPDATE\" INTEGER NOT NULL ," + // 28: isCanUpdate
                "\"CHAPTER_SUM\" INTEGER NOT NULL ," + // 29: chapter_sum
                "\"IS_DOWNLOADING\" INTEGER NOT NULL ," + // 30: isDownloading
                "\"IS_DOWNLOADED\" INTEGER NOT NULL ," + // 31: isDownloaded
                "\"ADD_SHELF_TIME\" INTEGER NOT NULL ," + // 32: add_shelf_time
                "\"LAST_READ_CHAPTER_NAME\" TEXT," + // 33: last_read_chapter_name
                "\"READ_POS_CHAPTERID\" INTEGER NOT NULL ," + // 34: read_pos_chapterid
                "\"END_TIME\" TEXT," + // 35: end_time
                "\"PERMISSION\" INTEGER NOT NULL ," + // 36: permission
                "\"IS_END_NULL_BOOK\" INTEGER NOT NULL ," + // 37: isEndNullBook
                "\"IS_VISIBLE_CB\" INTEGER NOT NULL ," + // 38: isVisibleCb
                "\"IS_CHECKED_CB\" INTEGER NOT NULL ," + // 39: isCheckedCb
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 40: isDefault
                "\"IS_AD\" INTEGER NOT NULL ," + // 41: isAd
                "\"IS_IN_SHELF\" INTEGER NOT NULL ," + // 42: isInShelf
                "\"TAG\" TEXT);"); // 43: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Same if-exists switch as createTable: with false, dropping a table that does not exist
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. It mirrors the SQLiteStatement overload below step for step, so any column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookBean entity) {
        // greenDAO reuses compiled statements across entities, so old bindings are cleared first.
        // A null field is then left unbound, which SQLite treats as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY receives NULL and
        // SQLite picks a new rowid, which updateKeyAfterInsert later copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every nullable String field follows this pattern: it is bound only when non-null, so a
        // null field is stored as SQL NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String word_sum = entity.getWord_sum();
        if (word_sum != null) {
            stmt.bindString(7, word_sum);
        }
 
        String is_end = entity.getIs_end();
        if (is_end != null) {
            stmt.bindString(8, is_end);
        }
 
        String popular_value = entity.getPopular_value();
        if (popular_value != null) {
            stmt.bindString(9, popular_value);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(10, score);
        }
 
        String last_chapter_id = entity.getLast_chapter_id();
        if (last_chapter_id != null) {
            stmt.bindString(11, last_chapter_id);
        }
 
        String online_num = entity.getOnline_num();
        if (online_num != null) {
            stmt.bindString(12, online_num);
        }
 
        String last_chapter_name = entity.getLast_chapter_name();
        if (last_chapter_name != null) {
            stmt.bindString(13, last_chapter_name);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(14, update_time);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(15, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(16, category_name);
        }
        // Primitive getters cannot return null, so these values are bound without checks, matching
        // the NOT NULL columns. Index 17 holds ordinal 16 (V_style), and so on up to index 22 for
        // V_type.
        stmt.bindLong(17, entity.getV_style());
        stmt.bindLong(18, entity.getPos());
        stmt.bindLong(19, entity.getRead_pos());
        stmt.bindLong(20, entity.getRead_page_pos());
        stmt.bindLong(21, entity.getLast_time());
        stmt.bindLong(22, entity.getV_type());
 
        String source_name = entity.getSource_name();
        if (source_name != null) {
            stmt.bindString(23, source_name);
        }
 
        String catalogue = entity.getCatalogue();
        if (catalogue != null) {
            stmt.bindString(24, catalogue);
        }
 
        // Left unbound when null, so books without a path never clash on the UNIQUE LOCAL_PATH
        // column; a second row with the same non-null path makes the insert fail with a constraint
        // error.
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(25, local_path);
        }
        // The boolean becomes 1L for true and 0L for false, since SQLite has no boolean type;
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(26, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(27, entity.getProgress_download());
        stmt.bindLong(28, entity.getProgress_scan());
        stmt.bindLong(29, entity.getIsCanUpdate());
        stmt.bindLong(30, entity.getChapter_sum());
        // Same 1L/0L encoding as isLocal at index 26.
        stmt.bindLong(31, entity.getIsDownloading() ? 1L: 0L);
        stmt.bindLong(32, entity.getIsDownloaded());
        stmt.bindLong(33, entity.getAdd_shelf_time());
 
        String last_read_chapter_name = entity.getLast_read_chapter_name();
        if (last_read_chapter_name != null) {
            stmt.bindString(34, last_read_chapter_name);
        }
        // Ordinal 34 goes to index 35. Nullable and non-null columns alternate here, so every
        // index has to be checked against its ordinal plus one rather than its position in the
        // method.
        stmt.bindLong(35, entity.getRead_pos_chapterid());
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(36, end_time);
        }
        stmt.bindLong(37, entity.getPermission());
        stmt.bindLong(38, entity.getIsEndNullBook());
        stmt.bindLong(39, entity.getIsVisibleCb());
        stmt.bindLong(40, entity.getIsCheckedCb());
        stmt.bindLong(41, entity.getIsDefault());
        stmt.bindLong(42, entity.getIsAd());
        stmt.bindLong(43, entity.getIsInShelf());
 
        // The list is turned into a single string by tagConverter and bound to the last parameter,
        // 44; a null list stays unbound and is stored as NULL.
        List<String> tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(44, tagConverter.convertToDatabaseValue(tag));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's native SQLiteStatement; the
     * two must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String word_sum = entity.getWord_sum();
        if (word_sum != null) {
            stmt.bindString(7, word_sum);
        }
 
        String is_end = entity.getIs_end();
        if (is_end != null) {
            stmt.bindString(8, is_end);
        }
 
        String popular_value = entity.getPopular_value();
        if (popular_value != null) {
            stmt.bindString(9, popular_value);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(10, score);
        }
 
        String last_chapter_id = entity.getLast_chapter_id();
        if (last_chapter_id != null) {
            stmt.bindString(11, last_chapter_id);
        }
 
        String online_num = entity.getOnline_num();
        if (online_num != null) {
            stmt.bindString(12, online_num);
        }
 
        String last_chapter_name = entity.getLast_chapter_name();
        if (last_chapter_name != null) {
            stmt.bindString(13, last_chapter_name);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(14, update_time);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(15, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(16, category_name);
        }
        stmt.bindLong(17, entity.getV_style());
        stmt.bindLong(18, entity.getPos());
        stmt.bindLong(19, entity.getRead_pos());
        stmt.bindLong(20, entity.getRead_page_pos());
        stmt.bindLong(21, entity.getLast_time());
        stmt.bindLong(22, entity.getV_type());
 
        String source_name = entity.getSource_name();
        if (source_name != null) {
            stmt.bindString(23, source_name);
        }
 
        String catalogue = entity.getCatalogue();
        if (catalogue != null) {
            stmt.bindString(24, catalogue);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(25, local_path);
        }
        stmt.bindLong(26, entity.getIsLocal() ? 1L: 0L);
        stmt.bindLong(27, entity.getProgress_download());
        stmt.bindLong(28, entity.getProgress_scan());
        stmt.bindLong(29, entity.getIsCanUpdate());
        stmt.bindLong(30, entity.getChapter_sum());
        stmt.bindLong(31, entity.getIsDownloading() ? 1L: 0L);
        stmt.bindLong(32, entity.getIsDownloaded());
        stmt.bindLong(33, entity.getAdd_shelf_time());
 
        String last_read_chapter_name = entity.getLast_read_chapter_name();
        if (last_read_chapter_name != null) {
            stmt.bindString(34, last_read_chapter_name);
        }
        stmt.bindLong(35, entity.getRead_pos_chapterid());
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(36, end_time);
        }
        stmt.bindLong(37, entity.getPermission());
        stmt.bindLong(38, entity.getIsEndNullBook());
        stmt.bindLong(39, entity.getIsVisibleCb());
        stmt.bindLong(40, entity.getIsCheckedCb());
        stmt.bindLong(41, entity.getIsDefault());
        stmt.bindLong(42, entity.getIsAd());
        stmt.bindLong(43, entity.getIsInShelf());
 
        // Uses the same tagConverter instance as the other overload, so both statement types store
        // tags in the same string form.
        List<String> tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(44, tagConverter.convertToDatabaseValue(tag));
        }
    }

    /**
     * After the base class has attached the entity, this hands it the session kept in daoSession,
     * which is null when the DAO was built with the one-argument constructor.
     */
    @Override
    protected final void attachEntity(BookBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset plus 0; a NULL _id gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through BookBean's full constructor, whose argument order must
        // follow the ordinals exactly. Offset is where this table's columns start in the cursor: 0
        // for a plain query, or 5 if five columns of another table come first, which puts tag at
        // cursor column 48.
        BookBean entity = new BookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // word_sum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // is_end
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // popular_value
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // score
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // last_chapter_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // online_num
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // last_chapter_name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // update_time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // category_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // category_name
            cursor.getInt(offset + 16), // v_style
            cursor.getInt(offset + 17), // pos
            cursor.getInt(offset + 18), // read_pos
            cursor.getInt(offset + 19), // read_page_pos
            cursor.getLong(offset + 20), // last_time
            cursor.getInt(offset + 21), // v_type
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // source_name
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // catalogue
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // local_path
            cursor.getShort(offset + 25) != 0, // isLocal
            cursor.getInt(offset + 26), // progress_download
            cursor.getInt(offset + 27), // progress_scan
            cursor.getInt(offset + 28), // isCanUpdate
            cursor.getInt(offset + 29), // chapter_sum
            cursor.getShort(offset + 30) != 0, // isDownloading
            cursor.getInt(offset + 31), // isDownloaded
            cursor.getLong(offset + 32), // add_shelf_time
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // last_read_chapter_name
            cursor.getLong(offset + 34), // read_pos_chapterid
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // end_time
            cursor.getInt(offset + 36), // permission
            cursor.getInt(offset + 37), // isEndNullBook
            cursor.getInt(offset + 38), // isVisibleCb
            cursor.getInt(offset + 39), // isCheckedCb
            cursor.getInt(offset + 40), // isDefault
            cursor.getInt(offset + 41), // isAd
            cursor.getInt(offset + 42), // isInShelf
            cursor.isNull(offset + 43) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 43)) // tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookBean entity, int offset) {
        // Refreshes an existing entity in place with the same column-to-field mapping as the
        // constructor-based overload. Nullable columns are checked with isNull; NOT NULL ones are
        // read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWord_sum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_end(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPopular_value(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScore(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLast_chapter_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOnline_num(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLast_chapter_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdate_time(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategory_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategory_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // These columns are declared NOT NULL and always bound, so they are read without an isNull
        // check.
        entity.setV_style(cursor.getInt(offset + 16));
        entity.setPos(cursor.getInt(offset + 17));
        entity.setRead_pos(cursor.getInt(offset + 18));
        entity.setRead_page_pos(cursor.getInt(offset + 19));
        entity.setLast_time(cursor.getLong(offset + 20));
        entity.setV_type(cursor.getInt(offset + 21));
        entity.setSource_name(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCatalogue(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLocal_path(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Any nonzero stored value reads as true, so 1 or 2 gives true and only 0 gives false.
        entity.setIsLocal(cursor.getShort(offset + 25) != 0);
        entity.setProgress_download(cursor.getInt(offset + 26));
        entity.setProgress_scan(cursor.getInt(offset + 27));
        entity.setIsCanUpdate(cursor.getInt(offset + 28));
        entity.setChapter_sum(cursor.getInt(offset + 29));
        // Same nonzero-is-true rule as isLocal.
        entity.setIsDownloading(cursor.getShort(offset + 30) != 0);
        entity.setIsDownloaded(cursor.getInt(offset + 31));
        entity.setAdd_shelf_time(cursor.getLong(offset + 32));
        entity.setLast_read_chapter_name(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setRead_pos_chapterid(cursor.getLong(offset + 34));
        entity.setEnd_time(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setPermission(cursor.getInt(offset + 36));
        entity.setIsEndNullBook(cursor.getInt(offset + 37));
        entity.setIsVisibleCb(cursor.getInt(offset + 38));
        entity.setIsCheckedCb(cursor.getInt(offset + 39));
        entity.setIsDefault(cursor.getInt(offset + 40));
        entity.setIsAd(cursor.getInt(offset + 41));
        entity.setIsInShelf(cursor.getInt(offset + 42));
        // A NULL tag column gives a null list; otherwise the stored string goes back through
        // tagConverter to rebuild the list.
        entity.setTag(cursor.isNull(offset + 43) ? null : tagConverter.convertToEntityProperty(cursor.getString(offset + 43)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookBean entity, long rowId) {
        // Called after an insert with SQLite's new rowid, which equals _id because that column is
        // the rowid alias. Writing it into the entity gives later updates and deletes a key to
        // address the row by.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookBean entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookBean entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null one; a null
        // id means the entity has no key to address a row by.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that update operations are allowed for this entity type.
        return true;
    }
    
    /**
     * One converter instance per DAO, shared by both bindValues methods and both readEntity
     * methods to turn the tag list into its stored string and back. As an instance field, it is
     * set once the base-class constructor has returned.
     */
    private final StringConverter tagConverter = new StringConverter();
}
