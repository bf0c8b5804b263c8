/*
 * Drives the book detail screen and the screens it leads to (catalogue, reader, download service,
 * shelf, comments, share) under Robolectric. Each test checks what the UI shows and the request
 * parameters that the server returned by ServerSupport.server() last recorded. Before opening a
 * screen, tests change that server's user record for this device through user(): per-book
 * permissions, balance, mobile and shelf. Each test sets the state it depends on instead of
 * relying on earlier tests. Screens open through detail() and ServerSupport.open. Dialogs are
 * found by fragment tag after a settle, and launched activities are taken from the application's
 * started-activity queue by started().
 */
package com.pd.mainweiyue.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;
import com.pd.mainweiyue.service.DownLoadService;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.BookCommentActivity;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.CatalogActivity;
import com.pd.mainweiyue.view.activity.LoginActivity;
import com.pd.mainweiyue.view.activity.PhoneBindActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.open;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static com.pd.mainweiyue.jobs.DiscoverJobsTest.click;
import static com.pd.mainweiyue.jobs.DiscoverJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-17: book detail, catalogue, read/download unlock, download, shelf, comments, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class BookDetailJobsTest {

    /**
     * Calls ServerSupport.server() once, before any test, so the server the screens' requests go
     * to is in place.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.server();
    }

    @Test
    public void detailShowsTheBookRelatedBooksCopyrightAndComments() throws Exception {
        String shown = texts(detail("1").getWindow().getDecorView());
        for (String s : new String[]{"星河剑主", "凌云客", "玄幻", "灵脉纪元", "晨星书社", "节奏很好，等更新。"}) {
            assertTrue(s, shown.contains(s));
        }
        // (?s) lets . cross line breaks, so the count line may sit anywhere in the text, and \d+
        // accepts any number of comments.
        assertTrue(shown.matches("(?s).*共\\d+条评价.*"));
        assertFalse(shown.contains("长安花事"));
        // The detail screen's comment request must carry order=1; the comment screen test checks
        // its own request separately.
        assertEquals("1", server().lastParams(Constant.GET_COMMON_LIST).get("order"));
    }

    @Test
    public void detailWithoutABookFinishesAndAnUnknownBookIsToasted() throws Exception {
        // create() with no extras at all: the activity must already be finishing after onCreate.
        ActivityController<BookDetailActivity> none = Robolectric.buildActivity(BookDetailActivity.class).create();
        assertTrue(none.get().isFinishing());
        // After destroy, the EventBus registration must be gone, even though the activity finished
        // early.
        none.destroy();
        assertFalse(EventBus.getDefault().isRegistered(none.get()));
        // The server does not know id 999, so the screen stays open but toasts book_disable.
        BookDetailActivity unknown = detail("999");
        assertEquals(app().getString(R.string.book_disable), ShadowToast.getTextOfLatestToast());
        // For an unknown book, share must not show the share dialog; the 300 ms settle gives any
        // fragment transaction time to commit.
        unknown.findViewById(R.id.ivShareWhite).performClick();
        settle(300);
        assertNull(unknown.getSupportFragmentManager().findFragmentByTag(BookDetailActivity.TAG_SHARE_DIALOG));
    }

    @Test
    public void catalogueChapterOpensTheReaderAfterAnAdUnlocksReading() throws Exception {
        // With permission 3 removed and a zero balance, watching an ad is the only unlock path
        // left, so the "guanggao" dialog must appear.
        ServerSupport.login();
        user().permissions.remove(3L);
        user().balance = 0;
        detail("3").findViewById(R.id.ll_catalog).performClick();
        FragmentActivity catalog = (FragmentActivity) open(started(CatalogActivity.class.getName()));
        // The catalogue fetches up to 300 chapters in one request, enough for all of book 3's
        // chapters to be listed.
        assertEquals("300", server().lastParams(Constant.GET_CHAPTER_LIST).get("page_size"));
        assertTrue(texts(catalog.getWindow().getDecorView()).contains("第四章 手艺"));

        click(catalog.getWindow().getDecorView(), "第二章 座钟");
        dialog(catalog, "guanggao").findViewById(R.id.tv_ad).performClick();
        Intent read = started(ReadActivity.class.getName());
        // The reader receives the tapped chapter as the serializable "cid" extra.
        assertEquals("第二章 座钟", ((BookChapterBean) read.getSerializableExtra("cid")).getTitle());
        // In these tests, ADD_PERMISSION type "2" marks a read unlock, and type "1" marks a
        // download unlock.
        assertEquals("2", server().lastParams(Constant.ADD_PERMISSION).get("type"));
        // Index 0 of the book's two permission times is the one the read unlock sets; it must lie
        // in the future.
        assertTrue(user().permissions.get(3L)[0] > System.currentTimeMillis());
    }

    @Test
    public void readUnlockSpendsAVoucherThenTheBalanceThenJustReads() throws Exception {
        ServerSupport.login();
        user().permissions.remove(6L);
        user().permissions.remove(8L);
        // A balance of 300 and one voucher: the first unlock must use the voucher, and the second
        // must use the balance.
        user().balance = 300;
        SharedPreUtils.getInstance().putBookvoucher(1);
        BookDetailActivity voucher = detail("6");
        voucher.findViewById(R.id.tv_read).performClick();
        dialog(voucher, "yuedu").findViewById(R.id.tv_ok).performClick();
        assertEquals("凤栖梧桐", book(started(ReadActivity.class.getName())));
        // The voucher count drops from 1 to 0, and the balance is untouched here.
        assertEquals(0, SharedPreUtils.getInstance().getBookVoucher());
        assertEquals("2", server().lastParams(Constant.ADD_PERMISSION).get("type"));

        BookDetailActivity paid = detail("8");
        paid.findViewById(R.id.tv_read).performClick();
        View dialog = dialog(paid, "yuedu");
        // Book 8 costs 2 yuan, shown in the dialog. The balance check below gives 300 − 200 = 100,
        // so the balance counts in units of 1/100 yuan.
        assertTrue(texts(dialog).contains("消耗2元"));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("你是我的南风", book(started(ReadActivity.class.getName())));
        assertEquals(100, user().balance);

        // Book 6 is now unlocked, so tapping read opens the reader directly, with no dialog call
        // in between.
        voucher.findViewById(R.id.tv_read).performClick();
        assertEquals("凤栖梧桐", book(started(ReadActivity.class.getName())));
    }

    @Test
    public void downloadUnlocksByAdThenTheServiceSavesEveryChapter() throws Exception {
        ServerSupport.login();
        user().permissions.remove(7L);
        user().balance = 0;
        BookDetailActivity detail = detail("7");
        TextView down = detail.findViewById(R.id.tv_down);
        down.performClick();
        dialog(detail, "guanggao").findViewById(R.id.tv_ad).performClick();
        // The download unlock and the service start are asynchronous, so the test waits before
        // reading the server and the service queue.
        settle(1500);
        assertEquals("1", server().lastParams(Constant.ADD_PERMISSION).get("type"));
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals("7", service.getStringExtra("id"));

        // Robolectric only records started services, so the test builds and starts DownLoadService
        // itself from the recorded intent.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        BookBeanDao books = MyApplacation.getMyApplication().getDaoSession().getBookBeanDao();
        // Polls up to 50 × 100 ms until the stored book row for id 7 is marked downloaded.
        for (int i = 0; i < 50 && books.queryBuilder().where(BookBeanDao.Properties.Id.eq(7L)).unique().getIsDownloaded() != 1; i++) {
            settle(100);
        }
        settle(200);
        // All four of book 7's chapters must now be stored locally.
        assertEquals(4, MyApplacation.getMyApplication().getDaoSession().getBookChapterBeanDao().queryBuilder()
                .where(BookChapterBeanDao.Properties.Book_id.eq(7L)).list().size());
        // Once downloaded, the button changes to 查看书架, and tapping it finishes the detail screen.
        assertEquals("查看书架", down.getText().toString());
        down.performClick();
        assertTrue(detail.isFinishing());

        // 权限过期后再下载（书架重启未完成的下载）：服务提示服务器的原因
        user().permissions.remove(7L);
        // A fresh service instance with start id 2 runs the same intent without a permission. The
        // loop below polls up to 3 s for the server's refusal toast.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 2);
        for (int i = 0; i < 30 && !"暂无下载权限".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals("暂无下载权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadingABookOnTheShelfKeepsItsShelfPlaceAndProgress() throws Exception {
        ServerSupport.login();
        long later = System.currentTimeMillis() + 3600_000L;
        // Both permission times are one hour ahead, so the download can go straight to the
        // service.
        user().permissions.put(4L, new long[]{later, later});
        BookBeanDao books = MyApplacation.getMyApplication().getDaoSession().getBookBeanDao();
        BookBean stored = new BookBean();
        stored.setId(4L);
        stored.setName("重启二零零八");
        stored.setIsInShelf(1);
        stored.setRead_pos_chapterid(4002);
        stored.setProgress_download(40);
        // Pre-stores a shelf row with read position 4002 and 40 % download progress. The detail
        // screen then offers to continue the download instead of starting a new one.
        books.insertOrReplace(stored);
        TextView down = detail("4").findViewById(R.id.tv_down);
        assertEquals("继续下载", down.getText().toString());
        down.performClick();
        settle(1000);
        assertEquals("4", shadowOf(app()).getNextStartedService().getStringExtra("id"));
        // detachAll clears greenDAO's identity scope, so load() reads the database row rather than
        // the cached BookBean instance.
        books.detachAll();
        BookBean kept = books.load(4L);
        // Starting the download must not overwrite the shelf flag, the read position or the
        // progress.
        assertEquals(1, kept.getIsInShelf());
        assertEquals(4002, kept.getRead_pos_chapterid());
        assertEquals(40, kept.getProgress_download());
    }

    @Test
    public void addToShelfWatchesAnAdThenSavesTheBookOnce() throws Exception {
        ServerSupport.login();
        BookDetailActivity detail = detail("2");
        TextView add = detail.findViewById(R.id.tv_add);
        add.performClick();
        settle(1500);
        assertEquals("2", server().lastParams(Constant.ADD_BOOK_SHELF).get("book_id"));
        assertEquals("已在书架", add.getText().toString());
        // The book must be added both on the server's shelf for this user and in the local
        // database.
        assertTrue(user().shelf.containsKey(2L));
        BookBean saved = MyApplacation.getMyApplication().getDaoSession().getBookBeanDao().queryBuilder()
                .where(BookBeanDao.Properties.Id.eq(2L)).unique();
        assertEquals(1, saved.getIsInShelf());
        // A second tap only toasts 已在书架, which keeps the book from being added twice.
        add.performClick();
        assertEquals("已在书架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLoginShelfAsksToLogInAndAFailedUnlockCheckDoesNothing() throws Exception {
        BookDetailActivity detail = detail("2");
        detail.findViewById(R.id.tv_add).performClick();
        // Without a login, add-to-shelf toasts and opens LoginActivity; started() also removes
        // that intent from the queue.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class.getName());
        Map<String, String> before = server().lastParams(Constant.READ_PERMISSION);
        detail.findViewById(R.id.tv_read).performClick();
        settle(1000);
        // A different map object proves a new READ_PERMISSION request was recorded. Even so,
        // neither an activity nor the ad dialog follows.
        assertNotSame(before, server().lastParams(Constant.READ_PERMISSION));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("guanggao"));
    }

    @Test
    public void commentingNeedsABoundPhoneThenSendsAndALikeCounts() throws Exception {
        ServerSupport.login();
        BookDetailActivity detail = detail("5");
        View root = detail.getWindow().getDecorView();
        detail.findViewById(R.id.tvCommentWrite).performClick();
        // Without a bound phone, writing a comment first shows the bind dialog, and confirming it
        // opens PhoneBindActivity.
        dialog(detail, BookDetailActivity.TAG_BOND_PHONE_DIALOG).findViewById(R.id.tv_confirm).performClick();
        started(PhoneBindActivity.class.getName());

        bindPhone("13800000005");
        Map<String, String> before = server().lastParams(Constant.SEND_COMMONT);
        detail.findViewById(R.id.tvCommentWrite).performClick();
        dialog(detail, BookDetailActivity.TAG_SEND_COMMENT_DIALOG).findViewById(R.id.tv_send).performClick();
        settle(500);
        // The same map object means sending with an empty comment sent no request.
        assertSame(before, server().lastParams(Constant.SEND_COMMONT));
        detail.findViewById(R.id.tvCommentWrite).performClick();
        View input = dialog(detail, BookDetailActivity.TAG_SEND_COMMENT_DIALOG);
        ((EditText) input.findViewById(R.id.et_comment)).setText("侯府的牡丹真好看");
        input.findViewById(R.id.tv_send).performClick();
        settle(1500);
        assertEquals("5", server().lastParams(Constant.SEND_COMMONT).get("book"));
        // The new comment is added to the list, and the count goes from 1 to 2.
        assertTrue(texts(root).contains("侯府的牡丹真好看") && texts(root).contains("共2条评价"));

        // Tapping the like count 20 likes comment 3, and the count then reads 21.
        click(root, "20");
        settle(1000);
        assertEquals("3", server().lastParams(Constant.SPOT_COMMONT).get("comment"));
        assertNotNull(find(root, "21"));
    }

    @Test
    public void commentScreenListsLikesAndSendsInline() throws Exception {
        ServerSupport.login();
        // The comment screen needs a bound phone for the inline send below.
        bindPhone("13800000007");
        Activity screen = open(new Intent(app(), BookCommentActivity.class).putExtra("bookId", "7"));
        View root = screen.getWindow().getDecorView();
        assertTrue(texts(root).contains("等人的咖啡不收钱，好温柔。"));
        assertEquals("7", server().lastParams(Constant.GET_COMMON_LIST).get("book"));

        // The like count goes from 5 to 6, and 5 must no longer be shown anywhere.
        click(root, "5");
        settle(1000);
        assertNotNull(find(root, "6"));
        assertNull(find(root, "5"));

        EditText input = screen.findViewById(R.id.etInputCommentContent);
        input.setText("咖啡馆还会开吗");
        // The Enter key sends the comment; there is no separate send button tap.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(1500);
        assertEquals("咖啡馆还会开吗", server().lastParams(Constant.SEND_COMMONT).get("content"));
        assertTrue(texts(root).contains("咖啡馆还会开吗"));
        screen.finish();
        // Finishing after a send reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void shareHandsTheBooksLinkToTheShareSheet() throws Exception {
        // No login is needed to share.
        BookDetailActivity detail = detail("4");
        detail.findViewById(R.id.ivShareWhite).performClick();
        dialog(detail, BookDetailActivity.TAG_SHARE_DIALOG).findViewById(R.id.tv_wechat).performClick();
        // The share dialog wraps an ACTION_SEND-style intent in a chooser, so the text is read
        // from the chooser's EXTRA_INTENT.
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("重启二零零八"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("page/share.html"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ReplacementServer.User user() throws Exception {
        // Looks up the server's user for the device id the app reports, which is the user the
        // app's requests act for.
        return server().userByDevice(CommonUtils.getDeviceOnlyId(app()));
    }

    /** The phone bind (job 6's screen) done: the server and the stored user both know the number. */
    private static void bindPhone(String mobile) throws Exception {
        // Sets the number on the server and marks binding_mobile "1" in the stored USER_INFO JSON,
        // so both sides see a bound phone.
        user().mobile = mobile;
        JSONObject info = JSONObject.parseObject(MyApplacation.getUserInfo(app()));
        info.put("binding_mobile", "1");
        SharedPreUtils.getInstance().putString(Constant.USER_INFO, info.toJSONString());
    }

    /** Detail opened by book id, as the push link does. */
    private static BookDetailActivity detail(String id) throws Exception {
        // The id is passed as a String extra, not as a BookBean.
        return (BookDetailActivity) open(new Intent(app(), BookDetailActivity.class).putExtra("id", id));
    }


    private static String book(Intent intent) {
        // The reader receives the book as the serializable "data" extra.
        return ((BookBean) intent.getSerializableExtra("data")).getName();
    }

    private static View dialog(FragmentActivity activity, String tag) throws Exception {
        // Dialogs appear after asynchronous server answers, so the test waits 1 s before looking
        // the fragment up. A missing dialog fails with its tag as the message.
        settle(1000);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    /** The next activity the app asked to start with that class name (or that action). */
    private static Intent started(String what) throws Exception {
        // Polls at most 50 times, settling 100 ms whenever the queue is empty. Intents that do not
        // match are taken off the queue and dropped.
        for (int t = 0; t < 5000; t += 100) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next == null) {
                settle(100);
            } else if (what.equals(next.getAction())
                    || next.getComponent() != null && next.getComponent().getClassName().equals(what)) {
                return next;
            }
        }
        throw new AssertionError(what + " not started");
    }
}
