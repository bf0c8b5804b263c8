/*
 * Robolectric tests drive ReadActivity against a replacement server that is started once per
 * class, and each test begins as a fresh guest with a random device id. Helpers build a BookBean,
 * grant the guest a read permission on the server record, launch the reader with the book in the
 * "data" extra, and read the current page back as "title|lines" from the page view's loader.
 * Assertions check three places against each other: what the screen shows, the request parameters
 * and per-user state the server recorded, and the greenDAO rows the app stored. Clicks and taps
 * idle the main looper so their handlers have run before the next assertion.
 */
package com.pd.mainweiyue.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.page.PageLoader;
import com.pd.mainweiyue.page.PageView;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.page.pageanimation.CoverPageAnim;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.ReadSettingManager;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.UUID;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.login;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-20: read a book, reader controls, leave the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest {
    /**
     * Server-side record of this test's guest; tests write its permissions directly and read back
     * its progress and shelf.
     */
    private ReplacementServer.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        // Called only for its side effect, so the server is running before any test logs in.
        server();
    }

    @Before
    public void guest() throws Exception {
        // Runs before every test, so no two tests share a device id or a server user.
        user = freshGuest();
    }

    /** A fresh install (no event subscribers left by earlier tests) whose new device is logged in as a guest. */
    static ReplacementServer.User freshGuest() throws Exception {
        // Nulling EventBus's static default instance drops subscribers that activities from
        // earlier tests registered; the next EventBus.getDefault() builds a new, empty bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A random id makes login() register a new server user instead of finding one left by an
        // earlier test.
        SharedPreUtils.getInstance().putString("device_only_id", "jobsD-" + UUID.randomUUID());
        login();
        // Finds the server record through the device id as CommonUtils reports it for the
        // application.
        return server().userByDevice(CommonUtils.getDeviceOnlyId(RuntimeEnvironment.getApplication()));
    }

    /**
     * Four chapters and an empty cover; inShelf is passed through as given, where the tests use 0
     * for off the shelf and 1 for on it.
     */
    static BookBean book(long id, String name, int inShelf) {
        BookBean book = new BookBean();
        book.setId(id);
        book.setName(name);
        book.setCover("");
        book.setChapter_sum(4);
        book.setOnline_num("12800");
        book.setIsInShelf(inShelf);
        return book;
    }

    static void grantRead(ReplacementServer.User user, long id) {
        // The entry holds an expiry one hour ahead (3600_000 ms) and a second value of 0; without
        // an entry the reader shows its error page, as the last test shows.
        user.permissions.put(id, new long[]{System.currentTimeMillis() + 3600_000L, 0});
    }

    private static ActivityController<ReadActivity> read(BookBean book) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("data", book);
        // setup() takes the activity through create, start, resume and visible, and settle(2000)
        // then leaves time for the reader's loading before the caller asserts.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        settle(2000);
        return controller;
    }

    private static PageLoader loader(ReadActivity activity) {
        // The loader's mCurPage is the page currently on screen, which page() reads.
        return ((PageView) activity.findViewById(R.id.pv_read_page)).getPageLoader(false);
    }

    static String page(ReadActivity activity) {
        PageLoader loader = loader(activity);
        // Gives "" before any page is loaded, so startsWith checks fail instead of throwing;
        // otherwise the title, a bar and all lines joined with no separator, so a test can match a
        // title prefix and text from the body.
        return loader.mCurPage == null ? "" : loader.mCurPage.getTitle() + "|" + String.join("", loader.mCurPage.getLines());
    }

    private static DaoSession dao() {
        return ((MyApplacation) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs posted work such as dialog shows and chapter changes before the caller's
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a drag; the tests tap
        // the centre of the page to open the menu.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The catalogue row with that title (the drawer stays closed without drawing). */
    private static View row(ViewGroup list, String title) {
        // Only rows already present as children are searched; a missing title ends in an
        // AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView chapter = item.findViewById(R.id.category_tv_chapter);
            if (chapter != null && title.equals(chapter.getText().toString())) {
                return item;
            }
        }
        throw new AssertionError(title + " not in the catalogue");
    }

    /** The next activity of that type the app asked to start. */
    static Intent started(Class<?> type, long millis) throws InterruptedException {
        // Polls every 100 ms, skipping intents for other activities; a millis of 2000 gives 20
        // checks before the AssertionError.
        for (long t = 0; t < millis; t += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
            settle(100);
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void readerShowsTheServersChapterPrefetchesCachesAndReportsIt() throws Exception {
        // Book 1 starts off the shelf (0), which the last assertions show the reader changes.
        grantRead(user, 1);
        ReadActivity reader = read(book(1, "星河剑主", 0)).get();
        // The guide overlay covers the page until clicked away.
        click(reader.findViewById(R.id.iv_read_guide));
        assertEquals(View.GONE, reader.findViewById(R.id.iv_read_guide).getVisibility());
        assertTrue(page(reader).startsWith("第一章 断剑|"));
        assertTrue(page(reader).contains("林川十六岁那年"));
        assertEquals("星河剑主", ((TextView) reader.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The content request names book 1 and the follow-up request names chapter 1001, the
        // chapter on screen.
        assertEquals("1", server().lastParams(Constant.BOOK_READ_GET_CONTENT).get("book_id"));
        assertEquals("1001", server().lastParams(Constant.BOOK_BROTHER_GET_CONTENT).get("chapter_id"));
        // Chapter 1003 having stored content shows chapters after the current one were fetched and
        // cached.
        assertTrue(dao().getBookChapterBeanDao().load(1003L).getContent().contains("渡口"));
        assertEquals(Long.valueOf(1001), user.progress.get(1L));
        BookBean saved = dao().getBookBeanDao().load(1L);
        // Opening an off-shelf book saves it with isInShelf 2 and catalogue "1".
        assertEquals(2, saved.getIsInShelf());
        assertEquals("1", saved.getCatalogue());
    }

    @Test
    public void readerControlsTurnChaptersAndChangeTheSettings() throws Exception {
        grantRead(user, 1);
        ReadActivity reader = read(book(1, "星河剑主", 1)).get();
        PageView pageView = reader.findViewById(R.id.pv_read_page);
        View menu = reader.findViewById(R.id.rl_top_menu);
        // A tap on the centre of the page opens the top menu, which the chapter buttons below
        // belong to.
        tap(pageView, pageView.getWidth() / 2f, pageView.getHeight() / 2f);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // Moving forward also reports the new chapter 1002 as the server-side progress.
        click(reader.findViewById(R.id.read_tv_next_chapter));
        settle(1500);
        assertTrue(page(reader).startsWith("第二章 星图|"));
        assertEquals(Long.valueOf(1002), user.progress.get(1L));
        click(reader.findViewById(R.id.read_tv_pre_chapter));
        assertTrue(page(reader).startsWith("第一章 断剑|"));

        // Night mode flips the stored setting and relabels the button with the morning string.
        click(reader.findViewById(R.id.read_tv_night_mode));
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        assertEquals(reader.getString(R.string.wy_mode_morning), ((TextView) reader.findViewById(R.id.read_tv_night_mode)).getText().toString());

        click(reader.findViewById(R.id.read_tv_theme));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back closes the theme dialog rather than leaving the reader.
        reader.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Opens the menu again before going to the settings dialog.
        tap(pageView, pageView.getWidth() / 2f, pageView.getHeight() / 2f);
        click(reader.findViewById(R.id.read_tv_setting));
        View setting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int size = ReadSettingManager.getInstance().getTextSize();
        // One press raises the text size by exactly one step.
        click(setting.findViewById(R.id.read_setting_tv_font_plus));
        assertEquals(size + 1, ReadSettingManager.getInstance().getTextSize());
        click(setting.findViewById(R.id.read_setting_rb_cover));
        assertTrue(pageView.mPageAnim instanceof CoverPageAnim);
        // With volume-key paging enabled, volume down turns forward from chapter one to chapter
        // two.
        click(setting.findViewById(R.id.cb_valum_control));
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        settle(1500);
        assertTrue(page(reader).startsWith("第二章 星图|"));
        reader.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(reader.findViewById(R.id.read_tv_category));
        // The catalogue jumps straight to chapter four, skipping two and three.
        click(row(reader.findViewById(R.id.rcv_content), "第四章 剑鸣"));
        settle(1500);
        assertTrue(page(reader).startsWith("第四章 剑鸣|"));

        click(reader.findViewById(R.id.tv_detail));
        // The detail button passes the same book on to BookDetailActivity.
        assertEquals("星河剑主", ((BookBean) started(BookDetailActivity.class, 2000).getSerializableExtra("data")).getName());
    }

    @Test
    public void downloadedBookReadsItsSavedChaptersOffline() throws Exception {
        BookBean book = book(2, "灵脉纪元", 1);
        // Book 2 is stored as downloaded with read_pos 1, and its three chapters (ids 2001 to
        // 2003) exist only in the database.
        book.setIsDownloaded(1);
        book.setRead_pos(1);
        dao().getBookBeanDao().insert(book);
        for (int i = 0; i < 3; i++) {
            BookChapterBean chapter = new BookChapterBean();
            chapter.setId(2001L + i);
            chapter.setBook_id(2);
            chapter.setTitle("第" + (i + 1) + "章");
            chapter.setContent("保存的第" + (i + 1) + "章正文。");
            dao().getBookChapterBeanDao().insert(chapter);
        }
        // From here on no active network is reported, so the reader must use the saved chapters.
        network(false);
        ReadActivity reader = read(book).get();
        // read_pos 1 opens the second saved chapter, so the position counts from 0.
        assertTrue(page(reader).startsWith("第2章|") && page(reader).contains("保存的第2章正文"));
        click(reader.findViewById(R.id.read_tv_next_chapter));
        assertTrue(page(reader).startsWith("第3章|"));
        // The catalogue lists the saved chapters while offline.
        assertNotNull(row(reader.findViewById(R.id.rcv_content), "第1章"));
    }

    @Test
    public void leavingOffersTheShelfAndSavesThePosition() throws Exception {
        grantRead(user, 1);
        ActivityController<ReadActivity> controller = read(book(1, "星河剑主", 0));
        ReadActivity reader = controller.get();
        // Back on a book not on the shelf shows the add-to-shelf dialog fragment instead of
        // finishing.
        reader.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = reader.getSupportFragmentManager().findFragmentByTag("tag_add_bookrack_dialog").getView();
        assertTrue(texts(dialog).contains("星河剑主"));
        // Adding sends ADD_BOOK_SHELF, puts the book on the server shelf and locally sets
        // isInShelf to 1, then the reader finishes.
        click(dialog.findViewById(R.id.tv_add));
        settle(1000);
        assertEquals("1", server().lastParams(Constant.ADD_BOOK_SHELF).get("book_id"));
        assertTrue(user.shelf.containsKey(1L));
        assertEquals(1, dao().getBookBeanDao().load(1L).getIsInShelf());
        assertTrue(reader.isFinishing());
        // Stopping and destroying the reader saves the position: chapter 1001, its title, a
        // last-read time and the accumulated read time in SharedPreUtils.
        controller.pause().stop().destroy();
        BookBean saved = dao().getBookBeanDao().load(1L);
        assertEquals(1001, saved.getRead_pos_chapterid());
        assertEquals("第一章 断剑", saved.getLast_read_chapter_name());
        assertTrue(saved.getLast_time() > 0);
        assertTrue(SharedPreUtils.getInstance().getReadTime() > 0);

        // A book already on the shelf finishes straight away on back.
        ReadActivity onShelf = read(book(1, "星河剑主", 1)).get();
        onShelf.onBackPressed();
        assertTrue(onShelf.isFinishing());
    }

    @Test
    public void withoutPermissionOrNetworkTheReaderShowsTheErrorPageAndRetries() throws Exception {
        // Book 5 has no permission yet, so the error panel shows; granting it and tapping retry
        // loads the first chapter.
        ReadActivity reader = read(book(5, "长安花事", 1)).get();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_no_net).getVisibility());
        grantRead(user, 5);
        click(reader.findViewById(R.id.tv_retry));
        settle(1500);
        assertTrue(page(reader).startsWith("第一章 花铺|"));

        network(false);
        // Offline, the reader shows the no-network dialog as well as the error panel, and retry
        // only shows a toast.
        ReadActivity offline = read(book(6, "凤栖梧桐", 1)).get();
        assertNotNull(offline.getSupportFragmentManager().findFragmentByTag(ReadActivity.TAG_NO_NETWORK_DIALOG));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_no_net).getVisibility());
        click(offline.findViewById(R.id.tv_retry));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a connected Wi-Fi network as the active one; false sets it to null, so no
        // active network is reported.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
