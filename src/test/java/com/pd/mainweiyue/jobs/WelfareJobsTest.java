/*
 * Robolectric tests cover the welfare features: daily sign-in, treasure and gold boxes, task
 * buttons, the reading-time reward, withdrawal and the record screens, all run against the shared
 * replacement server. Before each test, reflection clears the static SharedPreUtils and EventBus
 * instances, turns ButterKnife's click debounce back on, and stores a random device id, so the
 * server sees a new device whose account user() finds again. Most tests log in, open a screen, tap
 * views found by exact text or by list position, and then check toasts, shown dialog fragments,
 * the server's last request parameters and the server account's balance, sign-in days and logs.
 * Helpers idle the main looper after clicks, poll for fragments for up to 5 s, and send direct
 * POSTs through the app's own request helper to change server state outside the UI.
 */
package com.pd.mainweiyue.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.CashRecordActivity;
import com.pd.mainweiyue.view.activity.CashWithdrawalActivity;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.IntegralRecordActivity;
import com.pd.mainweiyue.view.activity.PersonInfoActivity;
import com.pd.mainweiyue.view.fragment.BookCityFragment;
import com.pd.mainweiyue.view.fragment.WelfareFragment;
import com.pd.mainweiyue.widget.dialog.CashDialogFragment;
import com.pd.mainweiyue.widget.dialog.OpenBoxDialogFragment;
import com.pd.mainweiyue.widget.dialog.TaskDailyDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import butterknife.internal.DebouncingOnClickListener;
import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.login;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-31: daily sign-in, treasure boxes, gold-box game, tasks, reading reward, withdrawal, records. */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class; the offline test restarts it on the same port in a finally block
        // so later tests still reach it.
        server();
    }

    @Before
    public void freshDevice() throws Exception {
        // Setting these static fields to null makes the next getDefault or getInstance call build
        // a new instance, so stored preferences and event subscribers from an earlier test do not
        // carry over.
        reset(SharedPreUtils.class, "sInstance", null);
        reset(EventBus.class, "defaultInstance", null);
        // Re-enabling the debounce flag means a previous test's last click cannot cause the first
        // tap in this test to be ignored.
        reset(DebouncingOnClickListener.class, "enabled", true);
        // A random id under this key gives each test its own server account; user() looks that
        // account up again through CommonUtils.getDeviceOnlyId.
        SharedPreUtils.getInstance().putString("device_only_id", "jobsF-" + UUID.randomUUID());
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        // The target object is null, so this works only for static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static ReplacementServer.User user() throws Exception {
        return server().userByDevice(CommonUtils.getDeviceOnlyId(RuntimeEnvironment.getApplication()));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started() {
        // getNextStartedActivity takes the intent from Robolectric's queue, so each call reports a
        // different start, and null is returned when nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static View find(View root, String text) {
        // The search is depth-first and skips any subtree that is not shown, so hidden copies of a
        // label are never returned; it gives the first TextView, in child order, whose whole text
        // equals the argument.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The latest fragment of the type, waiting up to 5 s. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        T last = null;
        // Checks up to 50 times with 100 ms waits, about 5 s, and returns the last fragment of the
        // type in the manager's list, or null if none appeared.
        for (int t = 0; last == null && t < 50; t++) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) last = (T) f;
            if (last == null) settle(100);
        }
        return last;
    }

    private static HomeActivity welfareTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.tab_welfare));
        settle(1500);
        return home;
    }

    /** The welfare list's row at the position, scrolled into view. */
    private static View row(View page, int position) throws Exception {
        RecyclerView list = page.findViewById(R.id.rcv_content);
        // Scrolling first and then settling lets the list lay out the row, because
        // findViewHolderForAdapterPosition only finds holders that are currently laid out.
        list.scrollToPosition(position);
        settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void post(String url) throws Exception {
        // A new request helper is bound to a throwaway Activity, and the response is ignored; the
        // POST is used only to change server-side state, such as sign-in, logout or a user-info
        // fetch.
        OkHttpUtils http = new OkHttpUtils();
        http.init(null, Robolectric.buildActivity(Activity.class).setup().get(), false);
        http.enqueuePost(url, new HashMap<>(), false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
            }
        });
        settle(1000);
    }

    @Test
    public void signInOnTheWelfareTabPaysTheDayOnceAndLinksToWithdrawal() throws Exception {
        login();
        HomeActivity home = welfareTab();
        View page = fragment(home, WelfareFragment.class).getView();
        // A new account starts with a streak of 0; signing in must show a 0.10 reward dialog, set
        // signDays to 1, and show the next day's 0.20 on the page.
        assertTrue(texts(page).contains("已连续签到0天"));
        click(find(page, "立即签到"));
        settle(1500);
        assertEquals("0.10", text(fragment(home, TaskDailyDialogFragment.class).getView(), R.id.tv_reward));
        assertEquals(1, user().signDays);
        String shown = texts(page);
        assertTrue(shown, shown.contains("已签到") && shown.contains("已连续签到1天") && shown.contains("0.20"));

        // A second tap on the signed-in button must only show the already-signed toast and leave
        // signDays at 1.
        click(find(page, "已签到"));
        settle(1000);
        assertEquals("今日已签到", toast());
        assertEquals(1, user().signDays);
        click(find(page, "去提现 >"));
        assertEquals(CashWithdrawalActivity.class.getName(), started());
    }

    @Test
    public void welfareShowsTheErrorViewOfflineAndLoggedOutOnRetry() throws Exception {
        // Only the first load of the welfare tab runs while the server is down, so the page must
        // show the retry view.
        int port = ServerSupport.server.port();
        ServerSupport.server.stop();
        HomeActivity home;
        try {
            home = welfareTab();
        } finally {
            ServerSupport.server = ReplacementServer.start(port);
        }
        View page = fragment(home, WelfareFragment.class).getView();
        assertTrue(texts(page).contains("加载失败，点击重试"));
        click(find(page, "加载失败，点击重试"));
        settle(1000);
        // Printed as an empty map, the retry's parameters show that it went out without any
        // parameters; because this test never logs in, the page must stay on the retry view.
        assertEquals("{}", String.valueOf(server().lastParams(Constant.TASK_CENTER)));
        assertTrue(texts(page).contains("加载失败，点击重试"));
    }

    @Test
    public void treasureBoxOpensOnceTheOnlineTimePassesAndTheVideoDoublesIt() throws Exception {
        login();
        // An online time of 301000 is stored before the tab opens, and the box request is expected
        // to report time_len 300.
        SharedPreUtils.getInstance().putAppTime(301000);
        HomeActivity home = welfareTab();
        View page = fragment(home, WelfareFragment.class).getView();
        View box = row(page, 1);
        assertTrue(texts(box).contains("去完成"));
        click(find(box, "开宝箱"));
        settle(1000);
        assertEquals("300", server().lastParams(Constant.OPEN_BOX).get("time_len"));
        View dialog = fragment(home, OpenBoxDialogFragment.class).getView();
        assertEquals("0.05", text(dialog, R.id.tv_num));
        // The balance is counted in hundredths, as 100 shows as 1.00 in the withdrawal test, so 10
        // is the 0.05 box paid twice, once for opening it and once after the video.
        click(dialog.findViewById(R.id.iv_ok));
        settle(1500);
        assertEquals("获得0.05元", toast());
        assertEquals(10, user().balance);
        assertTrue(texts(row(page, 1)).contains("已完成"));
    }

    @Test
    public void reloadedWelfareRowsStopTheOldBoxTimersAndBindAnEmptyNewUserGroup() throws Exception {
        login();
        HomeActivity home = welfareTab();
        View page = fragment(home, WelfareFragment.class).getView();
        // The first box timer's time view is kept; after the refresh event rebinds the list it
        // must be detached, and it must stay empty after 2 s, which shows its timer has stopped.
        TextView oldTime = ((RecyclerView) row(page, 1).findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.tv_time);
        EventBus.getDefault().post("welfarerefresh");
        settle(1500);
        assertFalse(oldTime.isAttachedToWindow());
        oldTime.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", oldTime.getText().toString());

        RecyclerView list = page.findViewById(R.id.rcv_content);
        ((BaseItemAdapter) list.getAdapter()).setDataItems(Collections.singletonList(
                new Gson().fromJson("{\"title\":\"新手任务\",\"list\":[]}", HomeTaskResult.TaskCenterInfo.UserTask.class)));
        settle(200);
        View group = row(page, 0);
        assertTrue(texts(group).contains("新手任务"));
        assertEquals(0, ((ProgressBar) group.findViewById(R.id.progress)).getProgress());
    }

    /** Seven taps, each past the 100 ms debounce, fill the bar before the looper lets it drain. */
    private static void fillGoldBox(View city) throws Exception {
        // The taps are sent without idling the looper, each after a 110 ms sleep to clear the 100
        // ms debounce, and the progress bar is expected to read 0 after the seventh tap.
        for (int i = 0; i < 7; i++) {
            Thread.sleep(110);
            city.findViewById(R.id.tv_star).performClick();
        }
        assertEquals(0, ((ProgressBar) city.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void goldBoxTapsAskTheServerWhenTheBarIsFullAndTheVideoPaysAgain() throws Exception {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fillGoldBox(fragment(home, BookCityFragment.class).getView());
        settle(1000);
        View dialog = fragment(home, OpenBoxDialogFragment.class).getView();
        // Balance 4 is the 0.02 reward paid twice, once from the box and once after the video.
        assertEquals("0.02", text(dialog, R.id.tv_num));
        click(dialog.findViewById(R.id.iv_ok));
        settle(1500);
        assertEquals("获得0.02元", toast());
        assertEquals(4, user().balance);
    }

    @Test
    public void goldBoxVideoEndingAfterTheHomeScreenIsGoneStillPays() throws Exception {
        login();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        fillGoldBox(fragment(controller.get(), BookCityFragment.class).getView());
        settle(1000);
        // The tap is sent and then the home activity is fully destroyed before any reply is
        // processed; the double payment must still arrive.
        fragment(controller.get(), OpenBoxDialogFragment.class).getView().findViewById(R.id.iv_ok).performClick();
        controller.pause().stop().destroy();
        settle(1500);
        assertEquals(4, user().balance);
    }

    @Test
    public void taskButtonsSignInOpenTheirScreensAndPayTheBrowseAndNewUserRewards() throws Exception {
        login();
        HomeActivity home = welfareTab();
        ViewPager pager = home.findViewById(R.id.vp_home);
        View page = fragment(home, WelfareFragment.class).getView();
        View newUser = row(page, 2);
        assertTrue(texts(newUser).contains("新手任务") && texts(newUser).contains("完成首次签到"));
        click(find(newUser, "去签到"));
        settle(1500);
        assertEquals(1, user().signDays);

        // This RecyclerView carries the id tv_title; the iv_last view in its holder at position 3
        // claims the new-user reward, which must show the 2.00 toast and set newUserRewarded.
        RecyclerView steps = row(page, 2).findViewById(R.id.tv_title);
        click(steps.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_last));
        settle(1000);
        assertEquals("获得2.00元", toast());
        assertTrue(user().newUserRewarded);

        click(find(row(page, 2), "去完善"));
        assertEquals(PersonInfoActivity.class.getName(), started());
        click(find(row(page, 2), "去绑定"));
        // The bind button moves the home pager to page 3, browse moves it to page 1, and read,
        // found before browse was tapped, moves it to page 0.
        assertEquals(3, pager.getCurrentItem());
        View daily = row(page, 3);
        View read = find(daily, "去阅读");
        click(find(daily, "去浏览"));
        assertEquals(1, pager.getCurrentItem());
        // Advancing the clock 31 s lets the browse timer finish; it must report time_len 30 and
        // show a 0.05 reward dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        settle(1000);
        assertEquals("30", server().lastParams(Constant.scanReward).get("time_len"));
        assertEquals("0.05", text(fragment(home, TaskDailyDialogFragment.class).getView(), R.id.tv_reward));
        click(read);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void returningHomeAfterReadingPaysTheReachedTierOnce() throws Exception {
        login();
        // The stored tiers are 300 s and 1800 s; a read time of 400000, which is past the first
        // tier only, must pay 0.05, giving balance 5, and save 300000 as the paid read time.
        SharedPreUtils.getInstance().putString("timeconfig",
                "{\"code\":200,\"data\":{\"read_book\":[{\"id\":1,\"time_len\":300},{\"id\":2,\"time_len\":1800}]}}");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SharedPreUtils.getInstance().putReadTime(400000);
        home.pause().stop().restart().resume();
        settle(1500);
        assertEquals("0.05", text(fragment(home.get(), TaskDailyDialogFragment.class).getView(), R.id.tv_reward));
        assertEquals(5, user().balance);
        assertEquals(300000, SharedPreUtils.getInstance().getSaveReadTime());

        // assertSame holds only if no new readReward request replaced the recorded map, so the
        // tier is paid once.
        Map<String, String> sent = server().lastParams(Constant.readReward);
        home.pause().stop().restart().resume();
        settle(1000);
        assertSame(sent, server().lastParams(Constant.readReward));

        // the next day both sides start from zero, and the first tier is paid again
        user().done.clear();
        // A past date under time_day together with the cleared server record stands for a new day:
        // 400000 again pays the first tier, raising the balance from 5 to 10, and the saved value
        // returns to 300000.
        SharedPreUtils.getInstance().putString("time_day", "2000-01-01");
        SharedPreUtils.getInstance().putReadTime(400000);
        home.pause().stop().restart().resume();
        settle(1500);
        assertEquals(10, user().balance);
        assertEquals(300000, SharedPreUtils.getInstance().getSaveReadTime());
    }

    @Test
    public void withdrawalChecksTheInputAndStreakThenPaysOutAndShowsTheRecord() throws Exception {
        login();
        // A balance of 100 must show as 1.00, which confirms that the balance is counted in
        // hundredths.
        user().balance = 100;
        CashWithdrawalActivity cash = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        View screen = cash.getWindow().getDecorView();
        settle(1000);
        assertEquals("1.00", text(screen, R.id.tv_balance));
        View apply = cash.findViewById(R.id.tv_apply);
        // Before any request is sent, the name is checked first and then the account.
        click(apply);
        assertEquals("请输入用户提现账户的姓名", toast());
        ((EditText) cash.findViewById(R.id.name)).setText("张三");
        click(apply);
        assertEquals("请输入用户需要提现账户", toast());
        ((EditText) cash.findViewById(R.id.account)).setText("zs@pay");

        RecyclerView amounts = cash.findViewById(R.id.rv_num);
        // The second amount needs a 3-day streak, so applying for it with a new account must show
        // the streak toast.
        click(amounts.getChildAt(1));
        assertEquals("(连续签到3天)", text(screen, R.id.tv_tip_title));
        click(apply);
        settle(1000);
        assertEquals("需连续签到3天才能提现该金额", toast());

        // The first amount, 0.30, must be sent with id 1 and type 1, lower the balance from 100 to
        // 70, and save the name locally.
        click(amounts.getChildAt(0));
        click(apply);
        settle(1000);
        String shown = String.valueOf(server().lastParams(Constant.withdrawal));
        assertTrue(shown, shown.contains("id=1") && shown.contains("type=1") && shown.contains("account_id=zs@pay") && shown.contains("account_name=张三"));
        assertEquals(70, user().balance);
        assertEquals("张三", SharedPreUtils.getInstance().getString("wxName", ""));
        click(fragment(cash, CashDialogFragment.class).getView().findViewById(R.id.tv_close));
        settle(1000);
        assertEquals("0.70", text(screen, R.id.tv_balance));

        click(cash.findViewById(R.id.tv_record));
        assertEquals(CashRecordActivity.class.getName(), started());
        CashRecordActivity records = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        settle(1000);
        shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("余额提现到微信钱包") && shown.contains("0.30") && shown.contains("已申请"));
    }

    /**
     * Opens the integral record screen with the given type extra, waits for its load, and returns
     * all shown text.
     */
    private static String record(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralRecordActivity.class).putExtra("type", type);
        Activity screen = Robolectric.buildActivity(IntegralRecordActivity.class, intent).setup().get();
        settle(1000);
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void recordScreensListTheUsersLogsOrShowTheEmptyView() throws Exception {
        login();
        Activity cashRecords = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        settle(1000);
        assertTrue(texts(cashRecords.getWindow().getDecorView()).contains("暂无数据，点击刷新"));
        assertTrue(record(1).contains("暂无数据，点击刷新"));

        // A direct sign-in POST creates one sign-in record, dated today, and reward entries; the
        // type 2 and type 4 screens must show them.
        post(Constant.TASK_SIGN_IN);
        String signs = record(2);
        assertTrue(signs, signs.contains("签到记录") && signs.contains(LocalDate.now().toString()));
        String rewards = record(4);
        assertTrue(rewards, rewards.contains("奖励记录") && rewards.contains("签到奖励") && rewards.contains("完成首次签到"));
    }

    @Test
    public void aRecordPageThatFailedToLoadIsAskedForAgain() throws Exception {
        login();
        Map<String, Object> row = new HashMap<>();
        row.put("type", 1);
        row.put("amount", "0.30");
        row.put("reward", "0.30");
        // The same map is added 16 times to each log; the first page must show 15 rows, which
        // leaves one row for a second page.
        for (int i = 0; i < 16; i++) {
            user().withdrawLog.add(row);
            user().rewardLog.add(row);
        }
        Activity cash = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        Activity rewards = Robolectric.buildActivity(IntegralRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralRecordActivity.class).putExtra("type", 4)).setup().get();
        settle(1000);
        // the session ends while both lists are open, so their next page is refused
        post(Constant.USER_LOGOUT);
        // After logout, the load-more request for each list is refused, and each must stay at 15
        // rows.
        for (Activity screen : new Activity[]{cash, rewards}) {
            ((SmartRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).autoLoadMore();
            settle(1000);
            assertEquals(15, ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        }
        // logged in again (the next request helper carries the new cookie), the refused page comes
        login();
        post(Constant.GET_USERINFO);
        // After logging in again, the same load-more request must add the 16th row on both
        // screens.
        for (Activity screen : new Activity[]{cash, rewards}) {
            ((SmartRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).autoLoadMore();
            settle(1000);
            assertEquals(16, ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        }
    }
}
