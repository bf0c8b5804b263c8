/*
 * Robolectric tests for the app's background work: the resident notification posted by
 * HomeActivity, LockScreenService's rank screen, the push message and click handlers, and the
 * usage and reading statistics uploaded on the next start. Every test gets a new random device id,
 * and tests that need a server user call guest() to log in and fetch it. Started activities are
 * taken one at a time from the shadow application's queue with next() and handed to open() where
 * the test needs the running screen. Statistics uploads are checked by MIME-Base64 decoding the
 * "data" parameter the server last received and splitting it on '|'.
 */
package com.pd.mainweiyue.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.StatisticBean;
import com.pd.mainweiyue.page.greendao.dao.DaoSession;
import com.pd.mainweiyue.service.LockScreenService;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.CategoryListActivity;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.LoadingActivity;
import com.pd.mainweiyue.view.activity.LockScreeActivity;
import com.pd.mainweiyue.view.activity.NotificationDialogActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;
import com.pd.mainweiyue.view.activity.SplashLoadingActivity;
import com.pd.mainweiyue.view.activity.UmengClickActivity;
import com.pd.mainweiyue.view.activity.WebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.login;
import static com.pd.mainweiyue.ServerSupport.open;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 38-43: resident notification, lock screen, push pop-up and clicks, usage and reading statistics. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Shared Robolectric application used for system services, broadcasts and the started-activity
     * queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by guest(); tests that never call it run without a fetched server user.
     */
    private ReplacementServer.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Before
    public void device() {
        // A new id each test makes guest()'s login register a new server user.
        SharedPreUtils.getInstance().putString("device_only_id", "jobsH-" + UUID.randomUUID());
    }

    private void guest() throws Exception {
        // Grants the storage permission before logging in, then finds the server record through
        // the device id CommonUtils reports.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        login();
        user = server().userByDevice(CommonUtils.getDeviceOnlyId(app));
    }

    private DaoSession dao() {
        return ((MyApplacation) app).getDaoSession();
    }

    private Intent next() {
        // Removes and returns the oldest started intent not yet read, or null when none is queued,
        // so each call sees a different start.
        return shadowOf(app).getNextStartedActivity();
    }


    private static String decode(String data) {
        // The MIME decoder tolerates line breaks inside the Base64 text; the bytes are read as
        // UTF-8.
        return new String(Base64.getMimeDecoder().decode(data), UTF_8);
    }

    private Notification notification() {
        // Notification id 1; gives null once it has been cancelled, which the close check relies
        // on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The notification's date, weekday and Wi-Fi texts. */
    private String notificationText() {
        // FLAG_NO_CLEAR must be set on the notification.
        assertTrue((notification().flags & Notification.FLAG_NO_CLEAR) != 0);
        // The RemoteViews are inflated into a real view so the four texts can be read and joined,
        // each followed by '|'.
        View view = notification().contentView.apply(app, null);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tv_mouth, R.id.tv_week, R.id.tv_wifi_state, R.id.tv_wifi_count}) {
            shown.append(((TextView) view.findViewById(id)).getText()).append('|');
        }
        return shown.toString();
    }

    private static UMessage message(String type, String id, String title, String cover) {
        UMessage msg = new UMessage();
        msg.extra = new HashMap<>();
        msg.extra.put("type", type);
        msg.extra.put("id", id);
        msg.extra.put("title", title);
        msg.extra.put("cover", cover);
        // The summary is the title plus a fixed suffix, which the pop-up test looks for.
        msg.extra.put("summary", title + "上新了");
        return msg;
    }

    /**
     * A fake running task whose base activity is the given class; tests install these to control
     * which screens the app sees as running.
     */
    private static ActivityManager.RunningTaskInfo task(Class<?> base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), base);
        task.numActivities = 1;
        return task;
    }

    @Test
    public void homePostsTheResidentNotificationThatFollowsWifiAndCanBeClosed() throws Exception {
        guest();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(500);
        String shown = notificationText();
        long now = System.currentTimeMillis();
        // The date in month-day form and the weekday must match the current time; the text is the
        // failure message.
        assertTrue(shown, shown.contains(StringUtils.dateConvert(now, "MM月dd日")) && shown.contains(StringUtils.getWeek(now)));
        assertTrue(shown, shown.contains("wifi未连接"));
        assertEquals(SplashLoadingActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting a connected Wi-Fi network and broadcasting CONNECTIVITY_ACTION makes the
        // notification update its Wi-Fi text.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(200);
        assertTrue(notificationText().contains("wifi已连接"));

        // A "button_click" broadcast with type "delete" removes the notification.
        app.sendBroadcast(new Intent("button_click").putExtra("type", "delete"));
        settle(200);
        assertNull(notification());
    }

    @Test
    public void lockScreenShowsTheRankAfterScreenOffAndNothingWhenTheRequestFails() throws Exception {
        guest();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        Intent lock = null;
        // Sends screen-off up to 50 times, 100 ms apart, stopping at the first activity the
        // service starts, so the service has about five seconds to react.
        for (int i = 0; i < 50 && lock == null; i++) {
            settle(100);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            lock = next();
        }
        // The rank was requested with page 0 and page size 20.
        assertEquals(Arrays.asList("0", "20"), Arrays.asList(server().lastParams(Constant.GET_RANK).get("page"),
                server().lastParams(Constant.GET_RANK).get("page_size")));
        assertEquals(LockScreeActivity.class.getName(), lock.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<BookBean> books = (List<BookBean>) lock.getSerializableExtra("BookBeanList");
        // The keyguard is reported locked before the lock screen is opened.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Activity screen = open(lock);
        RecyclerView list = screen.findViewById(R.id.rcv_content);
        assertTrue(texts(list).contains(books.get(0).getName()));
        // Clicking child 1 is expected to open the detail of books.get(0), the first book in the
        // extra.
        list.getChildAt(1).performClick();
        Intent detail = next();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(books.get(0).getName(), ((BookBean) detail.getSerializableExtra("data")).getName());
        // Opening a book also finishes the lock screen.
        assertTrue(screen.isFinishing());
        service.destroy();

        // With the server stopped, a new service fails its request and a screen-off starts
        // nothing; the finally restarts a server on the same port and stores it in
        // ServerSupport.server for later tests.
        int port = server().port();
        server().stop();
        try {
            Robolectric.buildService(LockScreenService.class).create();
            settle(1000);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            settle(200);
            assertNull(next());
        } finally {
            ServerSupport.server = ReplacementServer.start(port);
        }
    }

    @Test
    public void pushMessageIsKeptWhileNoScreenRunsAndPopsUpOverAScreen() throws Exception {
        String cover = Constant.BASE_URL + "cover/11.png";
        PushAgent push = PushAgent.getInstance(app);
        // With no screen running, the type "3" message is kept in the extra table under its id,
        // the type "1" message is not, and no pop-up starts.
        push.getMessageHandler().dealWithNotificationMessage(app, message("3", "11", "玄幻", cover));
        push.getMessageHandler().dealWithNotificationMessage(app, message("1", "2", "灵脉纪元", ""));
        assertEquals("玄幻", dao().getExtraBeanDao().load("11").getTitle());
        assertNull(dao().getExtraBeanDao().load("2"));
        assertNull(next());

        // With WebActivity running, the next type "3" message starts NotificationDialogActivity
        // showing its title and summary.
        Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("Url", Constant.USER_PROTOCOL)).setup();
        push.getMessageHandler().dealWithNotificationMessage(app, message("3", "12", "都市", cover));
        Activity popUp = open(next());
        assertTrue(popUp instanceof NotificationDialogActivity);
        String shown = texts(popUp.getWindow().getDecorView());
        assertTrue(shown, shown.contains("都市") && shown.contains("都市上新了"));
        // Confirm opens CategoryListActivity from "category" with the message id 12, then closes
        // the pop-up.
        popUp.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = next();
        assertEquals(CategoryListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("category", list.getStringExtra("fromtag"));
        assertEquals("12", ((BookCategoryBean) list.getSerializableExtra("data")).getId());
        assertTrue(popUp.isFinishing());

        // a pop-up opened without its bean only closes on confirm
        NotificationDialogActivity bare = Robolectric.buildActivity(NotificationDialogActivity.class).setup().get();
        bare.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void pushClicksOpenTheTargetDirectlyOrThroughTheLaunchGate() throws Exception {
        guest();
        // A type "1" click opens BookDetailActivity for book 1 directly.
        PushAgent.getInstance(app).getNotificationClickHandler().openActivity(app, message("1", "1", "星河剑主", ""));
        Activity detail = open(next());
        assertTrue(detail instanceof BookDetailActivity);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("星河剑主"));

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With only UmengClickActivity in the tasks, the click goes to LoadingActivity with tag 1
        // and the raw body in "data".
        shadowOf(am).setTasks(Arrays.asList(task(UmengClickActivity.class)));
        String body = "{\"extra\":{\"type\":2,\"id\":\"12\",\"title\":\"都市\"}}";
        Robolectric.buildActivity(UmengClickActivity.class, new Intent(app, UmengClickActivity.class).putExtra("body", body)).setup();
        Intent gate = next();
        assertEquals(LoadingActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals(1, gate.getIntExtra("tag", 0));
        assertEquals(body, gate.getStringExtra("data"));
        // HomeActivity given that tag and body opens CategoryListActivity from "more", named by
        // the body's title, for type 2.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("tag", 1).putExtra("data", body)).setup();
        Intent list = next();
        assertEquals(CategoryListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("more", list.getStringExtra("fromtag"));
        assertEquals("都市", ((BookCategoryBean) list.getSerializableExtra("data")).getName());

        // Once a HomeActivity task is also running, a type 1 body opens BookDetailActivity
        // directly with its id in the "id" extra.
        shadowOf(am).setTasks(Arrays.asList(task(UmengClickActivity.class), task(HomeActivity.class)));
        Robolectric.buildActivity(UmengClickActivity.class, new Intent(app, UmengClickActivity.class)
                .putExtra("body", "{\"extra\":{\"type\":1,\"id\":\"3\",\"title\":\"都市修理工\"}}")).setup();
        Intent book = next();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3", book.getStringExtra("id"));

        // a body without the extra opens nothing
        UmengClickActivity bare = Robolectric.buildActivity(UmengClickActivity.class, new Intent(app, UmengClickActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\"}")).setup().get();
        assertNull(next());
        assertTrue(bare.isFinishing());
    }

    @Test
    public void appUsageOfTheLastSessionIsSentWhenHomeStartsAgain() throws Exception {
        guest();
        // A first home session of about 2.2 s is stored on destroy as statistics row 1 with
        // time_len at least 2.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(2200);
        first.pause().stop().destroy();
        StatisticBean last = dao().getStatisticBeanDao().load(1L);
        List<String> previous = Arrays.asList(String.valueOf(last.getTime_len()), last.getStartTime(), last.getEndTime());
        assertTrue(last.getTime_len() >= 2);

        Robolectric.buildActivity(HomeActivity.class).setup();
        settle(1000);
        // The next home start uploads that session; fields 1, 3 and 4 of the decoded data are its
        // length, start and end.
        String sent = decode(server().lastParams(Constant.STATISTIC_APP).get("data"));
        String[] fields = sent.split("\\|");
        assertEquals(previous, Arrays.asList(fields[1], fields[3], fields[4]));
        // The server keeps each upload prefixed with its kind.
        assertTrue(user.statistics.contains("statistic_app|" + sent));
        StatisticBean fresh = dao().getStatisticBeanDao().load(1L);
        // After the upload row 1 is reset to length 0 and end "0".
        assertEquals(0, fresh.getTime_len());
        assertEquals("0", fresh.getEndTime());
    }

    @Test
    public void readingTimeOfABookIsSentWhenTheReaderOpensNext() throws Exception {
        guest();
        // Same permission shape as ReadJobsTest.grantRead: an expiry one hour ahead, then 0.
        user.permissions.put(1L, new long[]{System.currentTimeMillis() + 3600_000L, 0});
        BookBean book = new BookBean();
        book.setId(1L);
        book.setName("星河剑主");
        book.setIsInShelf(1);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class,
                new Intent(app, ReadActivity.class).putExtra(ReadActivity.EXTRA_COLL_BOOK, book)).setup();
        settle(2200);
        reader.pause().stop().destroy();
        // Reading time for the closed book is kept in statistics row 2.
        long seconds = dao().getStatisticBeanDao().load(2L).getTime_len();
        assertTrue(seconds >= 2);

        book.setId(2L);
        book.setName("灵脉纪元");
        Robolectric.buildActivity(ReadActivity.class, new Intent(app, ReadActivity.class).putExtra(ReadActivity.EXTRA_COLL_BOOK, book)).setup();
        settle(1000);
        String sent = decode(server().lastParams(Constant.STATISTIC_BOOK).get("data"));
        // Opening the next book uploads six hex characters, the saved seconds, a number and a
        // trailing 1, all separated by '|'.
        assertTrue(sent, sent.matches("[0-9A-F]{6}\\|" + seconds + "\\|\\d+\\|1"));
        assertTrue(user.statistics.contains("statistic_book|" + sent));
        StatisticBean fresh = dao().getStatisticBeanDao().load(2L);
        // Row 2 is then reused for book 2 with its length reset to 0.
        assertEquals("2", fresh.getBook_id());
        assertEquals(0, fresh.getTime_len());
    }
}
