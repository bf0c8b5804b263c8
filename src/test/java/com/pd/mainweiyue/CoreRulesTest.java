/*
 * Checks app-level rules against the replacement server under Robolectric: login state read from
 * the stored user info, app time added only when the last started activity stops, treasure-box
 * buttons driven by that time, the update check with and without its dialog, and an HTTP error
 * reported with no screen attached. Tests that stop the shared server restart it in a finally
 * block on the same port, because the base-URL property already names that port.
 */
package com.pd.mainweiyue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pd.mainweiyue.model.HomeTaskResult;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.net.update.AppUpdateManager;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.LoginActivity;
import com.pd.mainweiyue.view.adapter.BoxTaskAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplacation's login state and app-time accounting, AppUpdateManager's update decision, and
 * OkHttpUtils' error report when no screen is set.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting the server here also sets the base-URL property before any activity in this
        // class is built.
        ServerSupport.server();
    }

    @Test
    public void loginStateFollowsTheStoredUserInfo() throws Exception {
        // With no stored user info, isLogin is false, the id falls back to "0", and checkIsLogin
        // both returns false and starts LoginActivity, which the shadow records as the next
        // started intent.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertFalse(MyApplacation.isLogin(activity));
        assertEquals("0", MyApplacation.getUserId(activity));
        assertFalse(MyApplacation.checkIsLogin(activity));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // login() posts the device id to the default-login endpoint and stores the reply's data
        // under USER_INFO, polling up to 100 times 50 ms until isLogin turns true.
        ServerSupport.login();
        assertTrue(MyApplacation.isLogin(activity));
        assertEquals(ServerSupport.server().userByDevice(CommonUtils.getDeviceOnlyId(activity)).uid,
                MyApplacation.getUserId(activity));
        assertTrue(MyApplacation.checkIsLogin(activity));
        // When logged in, checkIsLogin starts nothing, so no intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty string under USER_INFO counts as logged out.
        SharedPreUtils.getInstance().putString(Constant.USER_INFO, ""); // 退出登录
        assertFalse(MyApplacation.isLogin(activity));
    }

    @Test
    public void appTimeAddsEachForegroundSpanAndOpensTheBoxes() throws Exception {
        MyApplacation app = MyApplacation.getMyApplication();
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // startTime is taken when the first activity starts; starting a second while one is
        // visible must leave it unchanged.
        long start = MyApplacation.startTime;
        ActivityController<AppCompatActivity> second = Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertEquals(start, MyApplacation.startTime);
        assertEquals(2, app.getActivityCount());
        Thread.sleep(1100);
        second.pause().stop();
        // With one activity still started, nothing is added yet; the span is only added once the
        // count reaches 0, giving at least the 1100 ms slept above.
        assertEquals(0, SharedPreUtils.getInstance().getAppTime());
        first.pause().stop();
        assertEquals(0, app.getActivityCount());
        assertTrue(SharedPreUtils.getInstance().getAppTime() >= 1100);

        // The short sleep makes the next startTime strictly greater than the old one.
        Thread.sleep(5);
        first.start();
        assertTrue(MyApplacation.startTime > start);
        // Two boxes, both status 0: the test expects time_len 0 to be openable and time_len 600
        // still out of reach with the app time recorded above.
        List<HomeTaskResult.TaskCenterInfo.TreasureUser> boxes = new Gson().fromJson(
                "[{\"status\":0,\"time_len\":0},{\"status\":0,\"time_len\":600}]",
                new TypeToken<List<HomeTaskResult.TaskCenterInfo.TreasureUser>>() {}.getType());
        assertEquals("开宝箱", boxButton(first.get(), boxes, 0));
        assertEquals("去完成", boxButton(first.get(), boxes, 1));
    }

    @SuppressWarnings("unchecked")
    private static String boxButton(AppCompatActivity activity, List<HomeTaskResult.TaskCenterInfo.TreasureUser> boxes,
            int position) {
        // The raw cast exposes createViewHolder and bindViewHolder with a plain ViewHolder; idling
        // the main looper after binding lets posted updates reach the button text before it is
        // read.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) new BoxTaskAdapter(activity, boxes);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) holder.itemView.findViewById(R.id.tv_bt)).getText().toString();
    }

    @Test
    public void updateIsOfferedOnlyForANewerServerVersion() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        AppUpdateManager.getInstance().checkIsNeedUpdate(activity, results::add);
        // settle lets the background request answer and its callback run on the main looper;
        // matching versions mean false and no dialog.
        settle(1500);
        assertEquals(1, results.size());
        assertFalse(results.get(0)); // 服务器 version_num 1 = 本地 versionCode 1
        assertNull(ShadowDialog.getLatestDialog());

        // Lowering the installed versionCode to 0 makes the server's version newer;
        // getIsNeedUpdate then reports true without a dialog, while checkIsNeedUpdate also shows
        // one with its positive button visible.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        AppUpdateManager.getInstance().getIsNeedUpdate(activity, results::add);
        settle(1500);
        assertTrue(results.get(1));
        assertNull(ShadowDialog.getLatestDialog());
        AppUpdateManager.getInstance().checkIsNeedUpdate(activity, results::add);
        settle(1500);
        assertTrue(results.get(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.button1).getVisibility());

        // 服务器不可达时也要回调(主线程), 结果为没有新版本
        ReplacementServer server = ServerSupport.server();
        int port = server.port();
        // Stopping the server makes the request fail; it is restarted in finally on the same port
        // because the base URL already names that port.
        server.stop();
        try {
            AppUpdateManager.getInstance().getIsNeedUpdate(activity, results::add);
            settle(1500);
        } finally {
            ServerSupport.server = ReplacementServer.start(port);
        }
        // Four calls, four callbacks: the failed request still reports exactly once, with false.
        assertEquals(4, results.size());
        assertFalse(results.get(3));
    }

    @Test
    public void aRequestWithoutAScreenStillReportsItsError() throws Exception {
        OkHttpUtils http = new OkHttpUtils();
        http.init(null); // 只带请求头，没有界面（如阅读页的加载器）
        List<String> errors = new CopyOnWriteArrayList<>();
        ReplacementServer server = ServerSupport.server();
        int port = server.port();
        server.stop();
        try {
            http.enqueuePost(Constant.GET_USERINFO, new HashMap<>(), false, new OkHttpUtils.PostListener() {
                @Override
                public void postSuccessful(String response) {
                }

                @Override
                public void postError(String error) {
                    errors.add(error);
                }
            });
            // Polls at most 40 times 50 ms, about 2 s, stopping as soon as an error arrives.
            for (int i = 0; i < 40 && errors.isEmpty(); i++) {
                settle(50);
            }
        } finally {
            ServerSupport.server = ReplacementServer.start(port);
        }
        // Exactly one error with the generic message shows a request made with no screen still
        // reaches postError.
        assertEquals(Collections.singletonList("请求出错"), errors);
    }
}
