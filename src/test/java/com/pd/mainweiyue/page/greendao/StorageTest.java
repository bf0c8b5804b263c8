/*
 * Exercises the greenDAO session that the application object provides, under Robolectric. The
 * tests cover chapters read back through a book's relation and by explicit query, the capped
 * search-history steps reproduced from SearchActivity, statistic rows replaced by id and found by
 * tag, and the shelf query for a logged-in user. detachAll is called before reading back, so later
 * loads and queries build objects from the database rather than returning entities still held in
 * the DAO's cache.
 */
package com.pd.mainweiyue.page.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.bean.RecentSearchHistory;
import com.pd.mainweiyue.page.greendao.bean.StatisticBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.page.greendao.dao.RecentSearchHistoryDao;
import com.pd.mainweiyue.page.greendao.dao.StatisticBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private DaoSession session;

    @Before
    public void setUp() {
        // Every DAO used below comes from this one session.
        session = ((MyApplacation) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /**
     * Titles are derived from the index, for example index 2 gives "第2章". Chapters built here
     * carry no content: the test expects getContent() to be null until content is set.
     */
    private static BookChapterBean chapter(long id, long bookId, int index) {
        return new BookChapterBean(id, bookId, "第" + index + "章", null, 0, 0, index);
    }

    @Test
    public void bookChaptersComeBackInChapterOrder() {
        BookBean book = new BookBean();
        book.setId(7L);
        session.getBookBeanDao().insertOrReplace(book);
        BookChapterBeanDao chapterDao = session.getBookChapterBeanDao();
        // The chapters are inserted out of index order and mixed with a chapter of book 8, so both
        // the ordering and the filtering by book id are exercised.
        chapterDao.insertOrReplace(chapter(103, 7, 3));
        chapterDao.insertOrReplace(chapter(101, 7, 1));
        chapterDao.insertOrReplace(chapter(900, 8, 0));
        chapterDao.insertOrReplace(chapter(102, 7, 2));
        // 下载后补上正文
        BookChapterBean second = chapterDao.queryBuilder().where(BookChapterBeanDao.Properties.Id.eq(102L)).unique();
        second.setContent("正文");
        chapterDao.update(second);

        // Both caches are cleared so that load(7) and the chapter relation re-read rows from the
        // database, rather than returning objects already in memory.
        session.getBookBeanDao().detachAll();
        chapterDao.detachAll();
        List<BookChapterBean> chapters = session.getBookBeanDao().load(7L).getChapterBeanList();
        // The chapters of book 7 come back ordered by chapter index; the book 8 chapter is left
        // out.
        assertEquals(Arrays.asList(101L, 102L, 103L), ids(chapters));
        assertEquals("正文", chapters.get(1).getContent());
        assertNull(chapters.get(0).getContent());

        // forCurrentThread gives a query instance bound to the calling thread before list() runs.
        List<BookChapterBean> read = chapterDao.queryBuilder().where(BookChapterBeanDao.Properties.Book_id.eq(7L))
                .orderAsc(BookChapterBeanDao.Properties.Chapter_index).build().forCurrentThread().list();
        assertEquals(Arrays.asList(101L, 102L, 103L), ids(read));
    }

    /**
     * Reduces a chapter list to its ids so that both the order and the membership can be compared
     * in one assertion.
     */
    private static List<Long> ids(List<BookChapterBean> chapters) {
        List<Long> ids = new ArrayList<>();
        for (BookChapterBean c : chapters) {
            ids.add(c.getId());
        }
        return ids;
    }

    /** SearchActivity.doHistorySearch 的步骤 */
    private void search(RecentSearchHistoryDao historyDao, String content) {
        // The history entry carries only a name, so the contains check below depends on how
        // RecentSearchHistory defines equality.
        RecentSearchHistory history = new RecentSearchHistory();
        history.setName(content);
        List<RecentSearchHistory> list = historyDao.queryBuilder().list();
        // list is a snapshot taken before the delete. With 15 or more stored rows, the first one
        // listed is removed before a new row may be added.
        if (list != null && list.size() > 14) {
            historyDao.delete(list.get(0));
        }
        // A new row is inserted only when the snapshot does not already contain an equal entry.
        if (!list.contains(history)) {
            historyDao.insertOrReplace(history);
        }
    }

    @Test
    public void searchHistoryKeepsItsLimitNewestFirstWithoutDuplicates() {
        RecentSearchHistoryDao historyDao = session.getRecentSearchHistoryDao();
        // Searches 1 to 15 fill fifteen rows. Each of searches 16 to 20 sees more than 14 rows and
        // deletes the first one listed, so 书1 to 书5 are dropped and 书6 to 书20 remain.
        for (int i = 1; i <= 20; i++) {
            search(historyDao, "书" + i);
        }
        List<RecentSearchHistory> all = historyDao.queryBuilder().list();
        // The rows are listed with no ordering clause; reversing them puts the most recently
        // inserted row at index 0, as the assertions expect.
        Collections.reverse(all);
        assertEquals(15, all.size());
        assertEquals("书20", all.get(0).getName());
        assertEquals("书19", all.get(1).getName());
        assertEquals("书6", all.get(14).getName());

        // Searching a name that is already stored again must not make it the newest entry: the
        // head stays 书20.
        search(historyDao, "书19");
        all = historyDao.queryBuilder().list();
        Collections.reverse(all);
        assertEquals("书20", all.get(0).getName());
    }

    @Test
    public void statisticRowsAreFoundByTagAndOverwrittenById() {
        StatisticBeanDao dao = session.getStatisticBeanDao();
        // Two rows are stored under different tags: tag 1 carries a start time and tag 2 a book
        // id.
        StatisticBean app = new StatisticBean();
        app.setId(1L);
        app.setTag(1);
        app.setStartTime("100");
        dao.insertOrReplace(app);
        StatisticBean read = new StatisticBean();
        read.setId(2L);
        read.setTag(2);
        read.setBook_id("55");
        dao.insertOrReplace(read);

        StatisticBean again = new StatisticBean();
        again.setId(2L);
        again.setTag(2);
        again.setBook_id("56");
        again.setTime_len(30);
        // This row reuses id 2, so insertOrReplace overwrites the earlier tag 2 row instead of
        // adding a second one.
        dao.insertOrReplace(again);

        dao.detachAll();
        // unique() expects at most one match, so this query also confirms that only one tag 2 row
        // exists after the replace.
        StatisticBean found = dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(2)).unique();
        assertEquals("56", found.getBook_id());
        assertEquals(30, found.getTime_len());
        assertEquals("100", dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(1)).unique().getStartTime());
        // After the delete, no row has tag 2, and unique() returns null.
        dao.delete(found);
        assertNull(dao.queryBuilder().where(StatisticBeanDao.Properties.Tag.eq(2)).unique());
    }

    /**
     * Every shelf book gets the same two-item tag list, so the test can check that a list field
     * survives being stored and read back.
     */
    private static BookBean shelfBook(long id, String uid, int inShelf, long addTime) {
        BookBean book = new BookBean();
        book.setId(id);
        book.setUid(uid);
        book.setIsInShelf(inShelf);
        book.setAdd_shelf_time(addTime);
        book.setTag(Arrays.asList("玄幻", "热血"));
        return book;
    }

    @Test
    public void shelfListsTheUsersAndGuestBooksStillOnTheShelfNewestFirst() {
        BookBeanDao dao = session.getBookBeanDao();
        // Trace: book 3 (shelf value 2) and book 4 (user u2) are excluded. The remaining books 2
        // (time 30), 5 (time 20) and 1 (time 10) come back newest first.
        dao.insertOrReplaceInTx(Arrays.asList(shelfBook(1, "u1", 1, 10), shelfBook(2, "0", 1, 30),
                shelfBook(3, "u1", 2, 40), shelfBook(4, "u2", 1, 50), shelfBook(5, "u1", 3, 20)));
        dao.detachAll();
        // BookRackFragment.getBooksFromDb (已登录)
        QueryBuilder<BookBean> qb = dao.queryBuilder();
        // qb only builds the or condition; the query itself runs on a second builder from the same
        // DAO.
        List<BookBean> shelf = dao.queryBuilder().where(
                qb.or(BookBeanDao.Properties.Uid.eq("u1"), BookBeanDao.Properties.Uid.eq("0")),
                BookBeanDao.Properties.IsInShelf.notEq(2)).orderDesc(BookBeanDao.Properties.Add_shelf_time).list();
        List<Long> ids = new ArrayList<>();
        for (BookBean b : shelf) {
            ids.add(b.getId());
        }
        assertEquals(Arrays.asList(2L, 5L, 1L), ids);
        // The tag list reads back with both items in their original order.
        assertEquals(Arrays.asList("玄幻", "热血"), shelf.get(0).getTag());
    }
}
