/*
 * Holds one book's catalogue data, reading position, shelf and download state and batch-management
 * flags, and doubles as a greenDAO entity. The full constructor copies every field except
 * chapterBeanList, share_url and the two DAO links. Once __setDaoSession has supplied a session,
 * getChapterBeanList loads and caches the book's chapters keyed by id, and delete, refresh and
 * update forward to the book DAO. Before that call, or after passing it null, those four methods
 * throw DaoException.
 */
package com.pd.mainweiyue.page.greendao.bean;

import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Serializable, but daoSession and myDao are transient, so a deserialized copy is detached and its
 * DAO-backed methods throw until __setDaoSession is called again.
 */
public class BookBean implements Serializable {

    /**
     * A fixed serialVersionUID lets objects serialized by one build be read by another as long as
     * the field set stays compatible.
     */
    private static final long serialVersionUID = -1190948036431750551L;
    /**
     * Boxed Long, so it can be null unlike the primitive fields; getChapterBeanList passes it as
     * the key for the chapter query.
     */
    private Long id;

    private String uid; // 用户ID
    private String name;
    private String summary;
    private String cover;
    private String author;
    /**
     * Counts, scores and times such as word_sum, popular_value, score and online_num are kept as
     * strings; this class never parses them.
     */
    private String word_sum;
    /**
     * A String rather than a boolean; its encoding is not interpreted anywhere in this class.
     */
    private String is_end;
    private String popular_value;
    private String score;
    private String last_chapter_id;
    private String online_num;
    private String last_chapter_name;
    private String update_time;
    private String category_id; // 分类id
    private String category_name;
    private int v_style;
    private int pos;
    private int read_pos;
    private int read_page_pos; // 最后阅读到的页码位置
    /**
     * Package-private unlike the other fields, so code in this package can read it directly as
     * well as through getLast_time.
     */
    long last_time; // 最后阅读时间
    private int v_type;
    private String source_name;
    private String catalogue;

    /**
     * Null until the first getChapterBeanList call and again after resetChapterBeanList; the
     * constructor never sets it. It is not transient, so a loaded list is serialized with the
     * book.
     */
    private List<BookChapterBean> chapterBeanList; // 图书章节列表

    private String local_path;             // 本地文件路径
    /**
     * A boolean while most other flags are ints; its accessors are getIsLocal and setIsLocal.
     */
    private boolean isLocal;               // 是否是本地文件
    private int progress_download;         // 下载任务进度
    private int progress_scan;             // 扫描本地文件进度
    /**
     * These int flags carry no fixed values in this class; the no-arg constructor leaves them all
     * at 0.
     */
    private int isCanUpdate;               // 是否可以更新
    private int isDownloaded;              // 是否 下载完成
    private List<String> tag;              // tag标签
    private int isEndNullBook;
    private int isVisibleCb;               // 批量管理的checkbox是否可见
    private int isCheckedCb;               // 批量管理的checkbox是否被选中
    private boolean isDownloading;         // 是否有下载任务在执行
    private int isDefault;                 // 是否是默认书籍
    private int isAd;                      // 是否是广告
    private int isInShelf;                 // 是否是在书架上
    private long add_shelf_time;           // 添加到书架时间
    private int chapter_sum;               // 章节总数
    private String last_read_chapter_name; // 最后阅读到的章节的名字

    private long read_pos_chapterid;       // 阅读记录对应的章节id
    /**
     * Not a constructor parameter, so it stays null on objects built by either constructor until
     * setShare_url is called.
     */
    private String share_url;

    /**
     * Assigns each argument to its same-named field. Parameter order differs from declaration
     * order (chapter_sum comes before isDownloading and isDownloaded, and end_time and permission
     * come before isEndNullBook), so callers must follow this parameter list.
     */
    public BookBean(Long id, String uid, String name, String summary, String cover, String author,
            String word_sum, String is_end, String popular_value, String score, String last_chapter_id,
            String online_num, String last_chapter_name, String update_time, String category_id, String category_name,
            int v_style, int pos, int read_pos, int read_page_pos, long last_time, int v_type, String source_name,
            String catalogue, String local_path, boolean isLocal, int progress_download, int progress_scan,
            int isCanUpdate, int chapter_sum, boolean isDownloading, int isDownloaded, long add_shelf_time,
            String last_read_chapter_name, long read_pos_chapterid, String end_time, int permission,
            int isEndNullBook, int isVisibleCb, int isCheckedCb, int isDefault, int isAd, int isInShelf,
            List<String> tag) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.summary = summary;
        this.cover = cover;
        this.author = author;
        this.word_sum = word_sum;
        this.is_end = is_end;
        this.popular_value = popular_value;
        this.score = score;
        this.last_chapter_id = last_chapter_id;
        this.online_num = online_num;
        this.last_chapter_name = last_chapter_name;
        this.update_time = update_time;
        this.category_id = category_id;
        this.category_name = category_name;
        this.v_style = v_style;
        this.pos = pos;
        this.read_pos = read_pos;
        this.read_page_pos = read_page_pos;
        this.last_time = last_time;
        this.v_type = v_type;
        this.source_name = source_name;
        this.catalogue = catalogue;
        this.local_path = local_path;
        this.isLocal = isLocal;
        this.progress_download = progress_download;
        this.progress_scan = progress_scan;
        this.isCanUpdate = isCanUpdate;
        this.chapter_sum = chapter_sum;
        this.isDownloading = isDownloading;
        this.isDownloaded = isDownloaded;
        this.add_shelf_time = add_shelf_time;
        this.last_read_chapter_name = last_read_chapter_name;
        this.read_pos_chapterid = read_pos_chapterid;
        // end_time and permission are declared after this constructor; that is legal because
        // instance fields are in scope across the whole class.
        this.end_time = end_time;
        this.permission = permission;
        this.isEndNullBook = isEndNullBook;
        this.isVisibleCb = isVisibleCb;
        this.isCheckedCb = isCheckedCb;
        this.isDefault = isDefault;
        this.isAd = isAd;
        this.isInShelf = isInShelf;
        this.tag = tag;
    }

    private String end_time;
    private int permission;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * Leaves references null and primitives at zero or false, and the entity stays detached until
     * __setDaoSession is called.
     */
    public BookBean() {
    }

    /**
     * To-many 关系, 首次访问时通过 daoSession 查询本书的章节列表并缓存.
     */
    public List<BookChapterBean> getChapterBeanList() {
        // Only a null field triggers a query, so a non-null list, even an empty one, is returned
        // from the cache without touching the database.
        if (chapterBeanList == null) {
            // Reading the field once into a local means the null check and the DAO lookup below
            // see the same session even if __setDaoSession runs concurrently.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookChapterBeanDao targetDao = daoSession.getBookChapterBeanDao();
            // The query runs outside the lock, so two threads racing here may both hit the
            // database.
            List<BookChapterBean> chapterBeanListNew = targetDao
                    ._queryBookBean_ChapterBeanList(id);
                    //将最新的内容赋值过去
            synchronized (this) {
                // Second null check under the lock: if another thread already stored a list, that
                // one is kept and this thread's query result is dropped, so every caller ends up
                // with the same instance.
                if (chapterBeanList == null) {
                    chapterBeanList = chapterBeanListNew;
                }
            }
        }
        // Returns the cached list itself, so changes a caller makes to it are visible to later
        // callers until the cache is reset.
        return chapterBeanList;
    }

    /**
     * 重置 chapterBeanList, 下次访问时重新从数据库查询.
     */
    public synchronized void resetChapterBeanList() {
        // Synchronized on this, matching the assignment block in getChapterBeanList, so a reset
        // cannot interleave with a cached assignment. The next read queries again.
        chapterBeanList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null when __setDaoSession was never called or was given null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row only; a chapter list already cached in this object is left in place.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's persistent fields from the database.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values of this object back to its row.
        myDao.update(this);
    }

    // 依赖链接, 由greenDao设置
    private transient DaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession, so the two links are always set or cleared
     * together.
     */
    private transient BookBeanDao myDao;

    /** Used to resolve relations generated by greenDao */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, so one call detaches the entity for lazy loading and for
        // delete, refresh and update alike.
        myDao = daoSession != null ? daoSession.getBookBeanDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getWord_sum() {
        return word_sum;
    }

    public void setWord_sum(String word_sum) {
        this.word_sum = word_sum;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getPopular_value() {
        return popular_value;
    }

    public void setPopular_value(String popular_value) {
        this.popular_value = popular_value;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getV_style() {
        return v_style;
    }

    public void setV_style(int v_style) {
        this.v_style = v_style;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getRead_pos() {
        return read_pos;
    }

    public void setRead_pos(int read_pos) {
        this.read_pos = read_pos;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    /**
     * Getter named getIsLocal rather than isLocal; the setter below takes the value as local.
     */
    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean local) {
        isLocal = local;
    }

    public int getProgress_download() {
        return progress_download;
    }

    public void setProgress_download(int progress_download) {
        this.progress_download = progress_download;
    }

    public int getProgress_scan() {
        return progress_scan;
    }

    public void setProgress_scan(int progress_scan) {
        this.progress_scan = progress_scan;
    }

    public int getIsCanUpdate() {
        return isCanUpdate;
    }

    public void setIsCanUpdate(int isCanUpdate) {
        this.isCanUpdate = isCanUpdate;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * Returns the stored list reference, which may be null; callers share it with this object.
     */
    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public int getIsEndNullBook() {
        return isEndNullBook;
    }

    public void setIsEndNullBook(int isEndNullBook) {
        this.isEndNullBook = isEndNullBook;
    }

    public int getIsVisibleCb() {
        return isVisibleCb;
    }

    public void setIsVisibleCb(int isVisibleCb) {
        this.isVisibleCb = isVisibleCb;
    }

    public int getIsCheckedCb() {
        return isCheckedCb;
    }

    public void setIsCheckedCb(int isCheckedCb) {
        this.isCheckedCb = isCheckedCb;
    }

    public boolean getIsDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public int getRead_page_pos() {
        return read_page_pos;
    }

    public void setRead_page_pos(int read_page_pos) {
        this.read_page_pos = read_page_pos;
    }

    /**
     * Plain long with no unit conversion here; the no-arg constructor leaves it at 0.
     */
    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public int getV_type() {
        return v_type;
    }

    public void setV_type(int v_type) {
        this.v_type = v_type;
    }

    public String getLast_read_chapter_name() {
        return last_read_chapter_name;
    }

    public void setLast_read_chapter_name(String last_read_chapter_name) {
        this.last_read_chapter_name = last_read_chapter_name;
    }

    /**
     * A long, unlike last_chapter_id, which is held as a String.
     */
    public long getRead_pos_chapterid() {
        return read_pos_chapterid;
    }

    public void setRead_pos_chapterid(long read_pos_chapterid) {
        this.read_pos_chapterid = read_pos_chapterid;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getIsInShelf() {
        return isInShelf;
    }

    public void setIsInShelf(int isInShelf) {
        this.isInShelf = isInShelf;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Plain long; nothing here sets it automatically when isInShelf changes.
     */
    public long getAdd_shelf_time() {
        return add_shelf_time;
    }

    public void setAdd_shelf_time(long add_shelf_time) {
        this.add_shelf_time = add_shelf_time;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    /**
     * Stored independently of chapterBeanList; nothing in this class keeps the count equal to the
     * loaded list's size.
     */
    public int getChapter_sum() {
        return chapter_sum;
    }

    public void setChapter_sum(int chapter_sum) {
        this.chapter_sum = chapter_sum;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public String getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(String catalogue) {
        this.catalogue = catalogue;
    }

    /**
     * Plain getter with no default value; it returns null until setShare_url is called.
     */
    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
