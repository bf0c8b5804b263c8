/*
 * Robolectric tests drive the shelf tab, its manage dialog, local-book import and the history
 * screen against a replacement HTTP server that is started once for the class. Before each test a
 * fresh guest account is created on that server. Each test seeds the account's shelf or
 * permissions and then calls openShelf, which builds HomeActivity, taps the first tab and stores
 * the BookRackFragment and its root view in fields. Assertions look at three places: the texts
 * shown on screen, the parameters the server last received for an endpoint, and the greenDAO
 * tables reached through the application's DaoSession. Clicks idle the main looper so their
 * handlers have run before the next check, while settle is used to wait for network replies.
 */
package com.pd.mainweiyue.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.BookManagerActivity;
import com.pd.mainweiyue.view.activity.BookRecordActivity;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.MyDialogActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;
import com.pd.mainweiyue.view.activity.WebActivity;
import com.pd.mainweiyue.view.fragment.BookRackFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import server.ReplacementServer;

import static com.pd.mainweiyue.jobs.ReadJobsTest.started;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21-24: the shelf, managing and deleting, importing local books, reading history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShelfJobsTest {
    /**
     * Server-side account for the current test; tests write its shelf map to seed data and read
     * its shelf and permissions maps to check what requests reached the server.
     */
    private ReplacementServer.User user;
    private HomeActivity home;
    /**
     * Set only by openShelf, so shelf and rack stay null in any test that has not called it first.
     */
    private BookRackFragment shelf;
    private View rack;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; tests that stop it start it again on the same port in
        // a finally block, so the following tests can still reach it.
        server();
    }

    @Before
    public void guest() throws Exception {
        user = ReadJobsTest.freshGuest();
    }

    /** Home, then the 书架 tab as the user taps it. */
    private void openShelf() throws Exception {
        // setup() runs create, start and resume, so the tab views exist before the tab is tapped.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1000);
        click(home.findViewById(R.id.tab_first));
        settle(1500);
        // If several BookRackFragment instances are present, the fields end up holding the last
        // one in the manager's list.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookRackFragment) {
                shelf = (BookRackFragment) f;
                rack = f.getView();
            }
        }
    }

    private static DaoSession dao() {
        return ((MyApplacation) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    private static void click(View view) {
        // performClick runs the listener synchronously; idling the main looper then runs any work
        // the listener posted, so the caller sees its effects, but network replies still need
        // settle.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View row(View list, String text) {
        // Only direct children are checked, and the match is a substring of texts(child), so the
        // first row whose text contains the argument is returned.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        // Throwing AssertionError makes a missing row fail the test with the text that was looked
        // for.
        throw new AssertionError(text + " not listed");
    }

    /** The system answers the pending permission request with a refusal. */
    private static void refuse(Activity activity) throws Exception {
        // Requires that the activity has already asked for a permission, because the refusal is
        // built from that pending request's code and names.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Each requested permission is answered with DENIED, so the results array has exactly as
        // many entries as the request has names.
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // The hidden Activity dispatch method is called through reflection with the extras Android
        // uses for permission results, so the activity's own result callback handles the refusal.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, request.requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the string "null", so an equality check fails
        // with a message rather than throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shelfListsTheDefaultAndTheUsersBooksAndOpensThem() throws Exception {
        // Books 3 and 4 go onto the server shelf, and only book 4 gets a read grant; the row for
        // the book without a grant is expected to show the no-permission text, and the granted one
        // its countdown.
        user.shelf.put(3L, System.currentTimeMillis());
        user.shelf.put(4L, System.currentTimeMillis());
        ReadJobsTest.grantRead(user, 4);
        openShelf();
        // Polls up to 50 times with 100 ms waits, about 5 s, until the server has recorded a
        // permission entry for book 1.
        for (int i = 0; i < 50 && !user.permissions.containsKey(1L); i++) {
            settle(100);
        }
        String shown = texts(rack);
        assertTrue(shown.contains("星河剑主") && shown.contains("长安花事") && shown.contains("都市修理工"));
        assertTrue(shown.contains("暂无权限") && shown.contains("剩余时间:0天0小时5") && shown.contains("已读0.00%"));
        // The default book 1 is stored locally with uid "0" and isInShelf 3, while the user's own
        // book 3 carries the user's uid.
        assertEquals("0", dao().getBookBeanDao().load(1L).getUid());
        assertEquals(3, dao().getBookBeanDao().load(1L).getIsInShelf());
        assertEquals(user.uid, dao().getBookBeanDao().load(3L).getUid());

        TextSwitcher marquee = rack.findViewById(R.id.ts_scrollTextView);
        // The text showing before the tap decides the expected target: the new-book line must open
        // BookDetailActivity and any other line WebActivity, so the test holds whichever marquee
        // item is showing.
        boolean book = ((TextView) marquee.getCurrentView()).getText().toString().equals("新书《星河剑主》火热连载中");
        click(marquee);
        started(book ? BookDetailActivity.class : WebActivity.class, 1000);

        View list = rack.findViewById(R.id.rcv_content);
        click(row(list, "星河剑主"));
        settle(1500);
        // Robolectric runs the cover's and the page's animations a frame apart; a screen ends both in one frame
        shelf.onAnimationEnd(null);
        Intent read = started(ReadActivity.class, 1000);
        assertEquals("星河剑主", ((BookBean) read.getSerializableExtra("data")).getName());
        settle(1000);
        // Opening book 1 must request its read permission by id, put it on the server shelf, and
        // change its local isInShelf from 3 to 1.
        assertEquals("1", server().lastParams(Constant.READ_PERMISSION).get("id"));
        assertTrue(user.shelf.containsKey(1L));
        assertEquals(1, dao().getBookBeanDao().load(1L).getIsInShelf());

        click(row(list, "都市修理工"));
        settle(1000);
        assertEquals("3", server().lastParams(Constant.READ_PERMISSION).get("id"));
        // Either tag is accepted, because tapping book 3 must show one of these two fragments.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("yuedu") != null
                || home.getSupportFragmentManager().findFragmentByTag("guanggao") != null);

        // The list's last child is tapped, and the home pager is then expected to be on page 1.
        click(((ViewGroup) list).getChildAt(((ViewGroup) list).getChildCount() - 1));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
    }

    @Test
    public void unreachableOrRefusedShelfRequestsKeepTheLocalListOrShowTheError() throws Exception {
        openShelf();
        int port = server().port();
        // With the server stopped, a reload must show the request-error toast and keep the locally
        // stored books on screen.
        server().stop();
        try {
            reshow();
            assertEquals("请求出错", toast());
            assertTrue(texts(rack).contains("长安花事"));
        } finally {
            // Reassigning the shared field inside finally restarts the server even when an
            // assertion above fails.
            ServerSupport.server = ReplacementServer.start(port);
        }
        // An invalid cookie makes the server refuse the shelf request; the login toast must appear
        // and the list must be replaced by the retry text.
        SharedPreUtils.getInstance().putString(Constant.USER_COOKIE, "sid=expired");
        reshow();
        assertEquals("请先登录", toast());
        assertTrue(texts(rack).contains("加载失败，点击重试"));
    }

    /** The user leaves the shelf tab and comes back to it. */
    private void reshow() throws InterruptedException {
        // Switching to the second tab and back makes the shelf reload its list.
        click(home.findViewById(R.id.tab_second));
        click(home.findViewById(R.id.tab_first));
        settle(1500);
    }

    @Test
    public void aRowsPermissionCountdownStopsWhenTheShelfReloadsIt() throws Exception {
        user.shelf.put(4L, System.currentTimeMillis());
        ReadJobsTest.grantRead(user, 4);
        openShelf();
        View list = rack.findViewById(R.id.rcv_content);
        // The permission view of the row as first bound is kept, so that after the reload the test
        // can check whether anything still writes to it.
        TextView oldPermission = row(list, "重启二零零八").findViewById(R.id.tv_permission);
        reshow();
        assertFalse(oldPermission.isAttachedToWindow());
        // Clearing the detached view and then advancing the clock 31 s shows that its countdown
        // has stopped, because the text stays empty; the reloaded row still shows the countdown.
        oldPermission.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("", oldPermission.getText().toString());
        assertTrue(texts(row(list, "重启二零零八")).contains("剩余时间:0天0小时5"));
    }

    @Test
    public void managingSelectsAllAndDeletesFromTheShelfAndTheServer() throws Exception {
        user.shelf.put(3L, System.currentTimeMillis());
        user.shelf.put(4L, System.currentTimeMillis());
        openShelf();
        // A cached chapter for book 3 is inserted so the delete can be checked to clear the
        // chapter table as well as the book table.
        BookChapterBean cached = new BookChapterBean();
        cached.setId(3001L);
        cached.setBook_id(3);
        cached.setTitle("第一章 小店");
        dao().getBookChapterBeanDao().insert(cached);

        // A long press selects only that row, shown as a count of 1 on the delete button; tv_ok
        // must then bring the normal shelf header back.
        row(rack.findViewById(R.id.rcv_content), "都市修理工").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除（1）", ((TextView) home.findViewById(R.id.tv_delete)).getText().toString());
        click(rack.findViewById(R.id.tv_ok));
        assertEquals(View.VISIBLE, rack.findViewById(R.id.ll_shelf).getVisibility());

        click(rack.findViewById(R.id.ll_manage));
        Dialog manage = ShadowDialog.getLatestDialog();
        assertTrue(manage instanceof MyDialogActivity && manage.isShowing());
        click(manage.findViewById(R.id.tv_manager));
        assertEquals(View.VISIBLE, rack.findViewById(R.id.ll_select).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_bottom).getVisibility());
        // Deleting with nothing selected must stop at a toast.
        click(home.findViewById(R.id.tv_delete));
        assertEquals("请先选中书籍", toast());

        // Select-all must cover four books: the default, the two seeded ones and one more that the
        // server supplies.
        click(rack.findViewById(R.id.tv_select));
        assertEquals("删除（4）", ((TextView) home.findViewById(R.id.tv_delete)).getText().toString());
        click(home.findViewById(R.id.tv_delete));
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The checkbox in the confirm popup is ticked before confirming, and afterwards the local
        // book and chapter tables are expected to be empty.
        click(confirm.findViewById(R.id.cb_delete));
        click(confirm.findViewById(R.id.iv_certain));
        settle(1500);
        // The ids are compared as sets, because the comma-separated list is not checked for order.
        assertEquals(new HashSet<>(Arrays.asList("1", "3", "4", "5")),
                new HashSet<>(Arrays.asList(server().lastParams(Constant.BOOK_SHELF_DELETE).get("book_id").split(","))));
        assertTrue(user.shelf.isEmpty());
        assertEquals(0, dao().getBookBeanDao().count());
        assertEquals(0, dao().getBookChapterBeanDao().count());
        assertFalse(texts(rack).contains("都市修理工"));
        assertEquals(View.VISIBLE, rack.findViewById(R.id.ll_shelf).getVisibility());

        // With the shelf now empty, choosing manage must show a toast instead of entering
        // selection mode.
        click(rack.findViewById(R.id.ll_manage));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_manager));
        assertEquals("书架暂无书籍，请先添加书籍", toast());
    }

    @Test
    public void localBooksAreImportedAfterTheStoragePermission() throws Exception {
        // The file is written before the shelf opens, so it already exists under the books folder
        // when the scan and folder lists load.
        File dir = new File(Environment.getExternalStorageDirectory(), "books");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "本地小说.txt"))) {
            out.write("第一章 开始\n正文。\n".getBytes("UTF-8"));
        }
        openShelf();
        refuse(home); // the update check's storage prompt
        click(rack.findViewById(R.id.ll_manage));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_local));
        // The second refusal answers the prompt raised by the import option itself, which must end
        // in the storage-denied toast.
        refuse(home);
        assertEquals("您已经禁止使用存储权限,请授权后再试", toast());

        // With both storage permissions granted, the import option starts BookManagerActivity
        // directly; the test then builds that activity from the intent that was started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(rack.findViewById(R.id.ll_manage));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_local));
        FragmentActivity manager = Robolectric.buildActivity(BookManagerActivity.class,
                started(BookManagerActivity.class, 1000)).setup().get();
        settle(1500);
        // In the way the test uses them, fragment 0 is the scan list and fragment 1 is the folder
        // browser.
        View scan = manager.getSupportFragmentManager().getFragments().get(0).getView();
        View folders = manager.getSupportFragmentManager().getFragments().get(1).getView();
        click(row(folders.findViewById(R.id.rv_book), "books"));
        assertTrue(((TextView) folders.findViewById(R.id.tv_path)).getText().toString().endsWith("/books"));
        assertTrue(texts(folders.findViewById(R.id.rv_book)).contains("本地小说.txt"));

        assertTrue(texts(scan.findViewById(R.id.rv_book)).contains("本地小说.txt"));
        // Selecting all and then importing must close the manager and store a local BookBean with
        // the fixed author text and a path ending in the file's relative path.
        click(scan.findViewById(R.id.cb_all));
        click(scan.findViewById(R.id.tv_import));
        assertTrue(manager.isFinishing());
        BookBean imported = dao().getBookBeanDao().queryBuilder().list().stream().filter(BookBean::getIsLocal).findFirst().get();
        assertEquals("本地导入书籍", imported.getAuthor());
        assertTrue(imported.getLocal_path().endsWith("books/本地小说.txt"));
        assertTrue(texts(rack).contains("本地小说.txt"));
    }

    @Test
    public void historyListsReadBooksAndReopensThem() throws Exception {
        // The history screen is opened before any reading, so its empty-state text is checked
        // first.
        Activity empty = Robolectric.buildActivity(BookRecordActivity.class).setup().get();
        assertTrue(texts(empty.getWindow().getDecorView()).contains("暂无数据"));

        ReadJobsTest.grantRead(user, 1);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("data", ReadJobsTest.book(1, "星河剑主", 1))).setup();
        // Polls up to 160 times with 50 ms waits, about 8 s, until the reader shows page text;
        // then the reader is taken through its full teardown before the shelf opens.
        for (int i = 0; i < 160 && ReadJobsTest.page(reader.get()).isEmpty(); i++) {
            settle(50);
        }
        reader.pause().stop().destroy();
        openShelf();
        click(rack.findViewById(R.id.ll_his));
        Activity history = Robolectric.buildActivity(BookRecordActivity.class, started(BookRecordActivity.class, 1000)).setup().get();
        click(row(history.findViewById(R.id.rv_content), "星河剑主"));
        assertEquals("星河剑主", ((BookBean) started(ReadActivity.class, 1000).getSerializableExtra("data")).getName());
    }
}
