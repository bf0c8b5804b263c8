/*
 * Robolectric tests that drive the app's launch gate, guest login, splash, home shell, startup
 * rewards and the log-in, register and bind-phone screens against a local replacement server that
 * is started once per class. Each test starts as a fresh install: freshInstall clears cached
 * singletons by reflection and stores a random device id, so the server keeps a separate user for
 * every test. The static helpers click views and then drain the main looper, poll in 100 ms settle
 * steps for started activities or fragments, and answer permission requests with refusals.
 * MineJobsTest reuses these helpers. stopServer must run before restartServer, because the restart
 * binds the port that the stop saved.
 */
package com.pd.mainweiyue.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.net.upload.UploadUtils;
import com.pd.mainweiyue.service.LockScreenService;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.LoadingActivity;
import com.pd.mainweiyue.view.activity.LoginActivity;
import com.pd.mainweiyue.view.activity.PhoneBindActivity;
import com.pd.mainweiyue.view.activity.RegisterActivity;
import com.pd.mainweiyue.view.activity.SplashLoadingActivity;
import com.pd.mainweiyue.view.fragment.BookRackFragment;
import com.pd.mainweiyue.view.fragment.MainFragment;
import com.pd.mainweiyue.widget.dialog.NewUserDialogFragment;
import com.pd.mainweiyue.widget.dialog.SplashRewardDialogFragment;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import butterknife.internal.DebouncingOnClickListener;
import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.login;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-6: launch gate, guest login, splash, home shell, startup rewards, log in / register / bind phone. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    private Application app;
    /**
     * Id stored by freshInstall; tests pass it to server().userByDevice to find the user the app
     * created for this install.
     */
    private String device;

    /**
     * Runs once before any test in the class, so the shared server returned by server() already
     * exists when the first activity makes a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /** Each test is a fresh install: the process-wide singletons from earlier tests are dropped, and a new device. */
    @Before
    public void setUp() throws Exception {
        // freshInstall runs first, so the application fetched next already works with the new
        // preferences instance and device id.
        device = freshInstall();
        app = RuntimeEnvironment.getApplication();
    }

    /** Returns the new device's id. */
    static String freshInstall() throws Exception {
        // Clearing these static fields drops the instances that earlier tests cached in them, so
        // state from another test cannot leak into this one.
        reset(SharedPreUtils.class, "sInstance", null);
        reset(UploadUtils.class, "mInstance", null);
        // Butterknife's debouncing turns this flag off after a click and turns it back on from a
        // posted runnable; forcing it to true stops a flag left off by an earlier test from
        // swallowing this test's first click.
        reset(DebouncingOnClickListener.class, "enabled", true);
        // The random UUID suffix gives each test its own device id, so server users looked up by
        // device never collide across tests.
        SharedPreUtils.getInstance().putString("device_only_id", "jobsA-" + UUID.randomUUID());
        // The id is read back through the app's own getter, so the returned value is the one the
        // app itself uses for the device.
        return CommonUtils.getDeviceOnlyId(RuntimeEnvironment.getApplication());
    }

    /**
     * The target is null because only static fields are reset; a renamed field makes
     * getDeclaredField throw, and that fails setUp before any test runs.
     */
    static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static String sp(String key) {
        // A missing key reads as "" rather than null, so callers can use isEmpty or contains
        // directly.
        return SharedPreUtils.getInstance().getString(key, "");
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted, so callers can assert on its
        // effects straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Looking up from the decor view lets activities and fragment views share one lookup; a
        // view that is not a TextView makes the cast throw.
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static boolean broadcast(String action) {
        // Matches any broadcast the application has sent so far with this action, not only the
        // most recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    static String toast() {
        // String.valueOf turns a missing toast (null) into "null", so assertEquals reports a
        // mismatch instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The next activity the app started within the time, or null. */
    static Intent started(long millis) throws InterruptedException {
        // Each getNextStartedActivity call removes one intent from the shadow's queue. With millis
        // 0 the loop never runs, so there is a single check; with 10000 there are up to 100 checks
        // spaced by settle(100).
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (long t = 0; next == null && t < millis; t += 100) {
            settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    static Intent assertStarted(Class<?> type, long millis) throws InterruptedException {
        Intent next = started(millis);
        // When nothing started, or the intent has no component, the compared text is "null" or the
        // intent's toString, so the failure message shows what actually started.
        assertEquals(type.getName(), next == null || next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        return next;
    }

    /**
     * The queue of earlier started activities is drained first, so the intent returned afterwards
     * is one that this click caused.
     */
    static Intent clickToStart(View view) throws InterruptedException {
        while (started(0) != null) ;
        click(view);
        return started(0);
    }

    /** The system answers the last permission request with a refusal. */
    static void deny(Activity activity) throws InterruptedException {
        // This is the last request the activity made; if it never requested anything, request is
        // null and the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request is refused, whatever it contains.
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Idling runs the activity's reaction to the refusal; the drain that follows discards any
        // activities it started, so later started() calls see only newer ones.
        shadowOf(Looper.getMainLooper()).idle();
        while (started(0) != null) ;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, long millis) throws InterruptedException {
        // The bound is inclusive, so millis 5000 gives 51 checks (t = 0 to 5000) and millis 0
        // gives one check followed by a single settle before null is returned.
        for (long t = 0; t <= millis; t += 100) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The first fragment of the requested type, in the order the manager lists them,
                // wins.
                if (type.isInstance(f)) return (T) f;
            }
            settle(100);
        }
        return null;
    }

    /**
     * Saved by stopServer for restartServer. It is static, so MineJobsTest shares it through its
     * static imports.
     */
    static int port;

    static void stopServer() {
        // The port is read before stop, while the running server can still report it.
        port = ServerSupport.server.port();
        ServerSupport.server.stop();
    }

    static void restartServer() throws Exception {
        // The static ServerSupport.server is replaced, so later server() lookups in these tests
        // reach the restarted instance on the saved port.
        ServerSupport.server = ReplacementServer.start(port);
    }

    private ActivityController<LoadingActivity> launch() {
        // The package's launcher intent is used, as a real launch would. The "data" extra "{}" is
        // later expected on the intent that opens HomeActivity, so it shows that the extra is
        // carried through. setup() runs create, start and resume.
        return Robolectric.buildActivity(LoadingActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("data", "{}")).setup();
    }

    /** Consent given before, permissions granted. */
    private void ready() {
        // "priate" = "1" is the stored consent; the refusal test shows that declining leaves it at
        // "0".
        SharedPreUtils.getInstance().putString("priate", "1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static View permissionDialog(LoadingActivity gate) {
        // This is null until the gate has shown its permission-setting dialog, so callers first
        // refuse a request.
        return gate.getSupportFragmentManager().findFragmentByTag(LoadingActivity.TAG_PERMISSION_SETTING).getView();
    }

    @Test
    public void launchGateStopsWhenConsentOrThePermissionSettingIsRefused() throws Exception {
        LoadingActivity gate = launch().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        // started(0) removes the intent the first link opened, so the second check sees only the
        // privacy page.
        assertEquals(Constant.USER_PROTOCOL, started(0).getStringExtra("Url"));
        links[1].onClick(text);
        assertEquals(Constant.USER_PRIVACY, started(0).getStringExtra("Url"));
        click(consent.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(gate.isFinishing());
        // The default "0" also passes when the key was never written, so this checks that
        // declining stored no consent.
        assertEquals("0", SharedPreUtils.getInstance().getString("priate", "0"));

        SharedPreUtils.getInstance().putString("priate", "1");
        gate = launch().get();
        // The 200 ms lets the gate make its permission request before deny() reads it.
        settle(200);
        deny(gate);
        assertTrue(texts(permissionDialog(gate)).contains("去设置"));
        click(permissionDialog(gate).findViewById(R.id.tvCancel));
        assertTrue(gate.isFinishing());
        assertFalse(MyApplacation.isLogin(app));
    }

    @Test
    public void deniedPermissionOpensTheSettingsAndIsCheckedAgainOnReturn() throws Exception {
        SharedPreUtils.getInstance().putString("priate", "1");
        ActivityController<LoadingActivity> gate = launch();
        settle(200);
        deny(gate.get());
        click(permissionDialog(gate.get()).findViewById(R.id.tvSetting));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(0).getAction());
        ready();
        // The gate stays alive through the settings visit, so the returned-to path runs in the
        // same instance rather than in a new launch.
        gate.pause().stop().restart().resume();
        assertStarted(HomeActivity.class, 10000);
        assertTrue(MyApplacation.isLogin(app));
    }

    @Test
    public void guestLoginKeepsTheCookieOfTheDevicesUserAndALoggedInLaunchSkipsIt() throws Exception {
        ready();
        launch();
        assertStarted(HomeActivity.class, 10000);
        String cookie = sp(Constant.USER_COOKIE);
        assertTrue(cookie, cookie.startsWith("sid="));
        // The logged-in uid must be the server's user for this test's device id, which ties the
        // guest login to the device.
        assertEquals(server().userByDevice(device).uid, MyApplacation.getUserId(app));
        launch();
        assertStarted(SplashLoadingActivity.class, 10000);
        assertEquals(cookie, sp(Constant.USER_COOKIE));
    }

    @Test
    public void launchWithoutTheServerOrBehindAGatewaysErrorPageStillOpensHome() throws Exception {
        ready();
        stopServer();
        HttpServer gateway = null;
        try {
            launch();
            assertStarted(HomeActivity.class, 10000);

            // a gateway answers in the server's place with its error page: launch and splash go on to home
            gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // The "/" context matches every request path, so every endpoint the app calls gets the
            // error page.
            gateway.createContext("/", exchange -> {
                byte[] page = ServerSupport.GATEWAY_PAGE.getBytes(StandardCharsets.UTF_8);
                // The declared length matches the bytes written next, so the response is complete
                // before close.
                exchange.sendResponseHeaders(502, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            gateway.start();
            launch();
            assertStarted(HomeActivity.class, 10000);
            Robolectric.buildActivity(SplashLoadingActivity.class, new Intent(app, SplashLoadingActivity.class)).setup();
            assertStarted(HomeActivity.class, 2000);
        } finally {
            // The gateway is stopped first because it holds the port that restartServer binds.
            // Running both in finally keeps a failed assertion from leaving later tests without a
            // server.
            if (gateway != null) gateway.stop(0);
            restartServer();
        }
        assertFalse(MyApplacation.isLogin(app));
    }

    @Test
    public void splashShowsTheServersAdStoresTheTimeConfigAndOpensHome() throws Exception {
        ready();
        SharedPreUtils.getInstance().putString(Constant.APP_USER_FIRST_TIME, "1");
        SharedPreUtils.getInstance().putBoolean(Constant.IS_OPEN_LOCK_SCREEN, true);
        launch();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent splash = assertStarted(SplashLoadingActivity.class, 10000);
        assertTrue(MyApplacation.isNeedLoadAd());

        SplashLoadingActivity screen = Robolectric.buildActivity(SplashLoadingActivity.class, splash).setup().get();
        assertEquals("{}", assertStarted(HomeActivity.class, 5000).getStringExtra("data"));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_ad_parent)).getChildCount());
        assertTrue(screen.isFinishing());
        // Up to 30 × 100 ms = 3 s of polling, because the time config is written after home has
        // already started.
        for (int i = 0; i < 30 && sp("timeconfig").isEmpty(); i++) settle(100);
        assertTrue(sp("timeconfig").contains("read_book"));
    }

    @Test
    public void splashWithoutAnAdLogsInIgnoresBackAndOpensHomeAfterASecondOrOnReturn() throws Exception {
        Intent intent = new Intent(app, SplashLoadingActivity.class);
        SplashLoadingActivity screen = Robolectric.buildActivity(SplashLoadingActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        settle(500);
        // Nothing may have started after 500 ms; the following 1000 ms window then bounds when
        // home must start.
        assertEquals(null, started(0));
        assertStarted(HomeActivity.class, 1000);
        assertTrue(MyApplacation.isLogin(app));
        Robolectric.buildActivity(SplashLoadingActivity.class, intent).setup().pause().stop().restart().resume();
        assertStarted(HomeActivity.class, 0);
    }

    @Test
    public void homeOpensOnBookCitySwitchesTabsAndFollowsEventsLoginAndLogout() throws Exception {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(1000);
        ViewPager pager = home.findViewById(R.id.vp_home);
        // Item 1 is tab_second, which the loop below confirms by index.
        assertEquals(1, pager.getCurrentItem());
        int[] tabs = {R.id.tab_first, R.id.tab_second, R.id.tab_third, R.id.tab_fourth, R.id.tab_welfare};
        for (int i = 0; i < tabs.length; i++) {
            tap(home, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
        }
        EventBus.getDefault().post("add");
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post("visible");
        EventBus.getDefault().post("count3");
        // the bar under the pages (fragments reuse its ids)
        View bar = ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // This child is reached by position rather than by id alone, because a fragment's own
        // tabTool or ll_bottom would otherwise be found first.
        assertEquals(View.GONE, bar.findViewById(R.id.tabTool).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("删除（3）", text(bar, R.id.tv_delete));

        JSONObject user = JSONObject.parseObject(sp(Constant.USER_INFO));
        // The stored user_name is changed before the broadcast, so the assertion proves the name
        // shown is read from preferences.
        user.put("user_name", "刚登录的书友");
        SharedPreUtils.getInstance().putString(Constant.USER_INFO, user.toJSONString());
        home.sendBroadcast(new Intent(Constant.USER_LOGIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("刚登录的书友", text(fragment(home, MainFragment.class, 0).getView(), R.id.tv_name));

        // a log-out elsewhere empties the shelf
        SharedPreUtils.getInstance().putString(Constant.USER_INFO, "");
        // The shelf tab is shown before the log-out broadcast, so the single check of fragment()
        // with 0 ms finds a BookRackFragment.
        tap(home, R.id.tab_first);
        home.sendBroadcast(new Intent(Constant.USER_OUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(fragment(home, BookRackFragment.class, 0).getView()).contains("暂无数据，点击刷新"));
    }

    @Test
    public void newUserIsOfferedTheRewardAndFetchesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Up to 5 s is allowed because the offer fragment appears only after home has loaded from
        // the server.
        View offer = fragment(home, NewUserDialogFragment.class, 5000).getView();
        assertEquals("2.00", text(offer, R.id.tv_reward));
        assertEquals(5, SharedPreUtils.getInstance().getBookVoucher());
        click(offer.findViewById(R.id.tv_fetch));
        settle(1500);
        assertTrue(server().userByDevice(device).newUserRewarded);
        assertEquals(200, server().userByDevice(device).balance);
    }

    @Test
    public void returningUserGetsTheLaunchRewardAndAFailedLaunchIsSentAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        // Marking the server user as already rewarded means home takes the returning-user path
        // rather than the new-user offer.
        server().userByDevice(device).newUserRewarded = true;
        stopServer();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            settle(1500);
        } finally {
            restartServer();
        }
        assertTrue(sp("save_login_info").contains("data"));

        // The stored user info is emptied before login() runs again.
        SharedPreUtils.getInstance().putString(Constant.USER_INFO, "");
        login();
        server().userByDevice(device).newUserRewarded = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("0.05", text(fragment(home, SplashRewardDialogFragment.class, 5000).getView(), R.id.tv_reward));
        // The "data" parameter is a JSON array; Gson parses it into a List whose size must be 2.
        assertEquals(2, new Gson().fromJson(server().lastParams(Constant.LAUNCH).get("data"), List.class).size());
        assertEquals("", sp("save_login_info"));
    }

    /** Asks for a code for a new phone number and returns it. */
    private static String sendCode(Activity screen, int phoneId, int sendId, String type) throws Exception {
        // "13" plus the last 9 digits of nanoTime gives an 11-digit number; for example,
        // ...789012345 becomes "13789012345". Each call yields a different number, unknown to the
        // server.
        String n = String.valueOf(System.nanoTime()), mobile = "13" + n.substring(n.length() - 9);
        type(screen, phoneId, mobile);
        tap(screen, sendId);
        settle(1500);
        // The callers pass "2" from the log-in screen, "1" from register and "3" from bind.
        assertEquals(type, server().lastParams(Constant.GET_CODE).get("type"));
        return mobile;
    }

    @Test
    public void smsLoginChecksTheInputAndLogsInWithTheSentCode() throws Exception {
        login();
        String cookie = sp(Constant.USER_COOKIE);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(screen, R.id.tv_get_code);
        assertEquals("请输入手机号", toast());
        tap(screen, R.id.bt_submit);
        assertEquals("手机号不能为空", toast());
        String mobile = sendCode(screen, R.id.et_phone, R.id.tv_get_code, "2");
        assertTrue(text(screen, R.id.tv_get_code).startsWith("倒计时"));
        tap(screen, R.id.bt_submit);
        assertEquals("请填写验证码", toast());
        type(screen, R.id.et_code, "x");
        tap(screen, R.id.bt_submit);
        settle(1000);
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());

        // smsCode returns the code the server issued for this number, so the test never hardcodes
        // it.
        type(screen, R.id.et_code, server().smsCode(mobile));
        tap(screen, R.id.bt_submit);
        settle(1500);
        assertTrue(screen.isFinishing());
        assertEquals(mobile, JSONObject.parseObject(sp(Constant.USER_INFO)).getString("mobile"));
        assertEquals(3, SharedPreUtils.getInstance().getLoginType());
        assertNotEquals(cookie, sp(Constant.USER_COOKIE));
        assertTrue(broadcast(Constant.USER_LOGIN));
    }

    @Test
    public void registerFromTheLoginScreenChecksTheInputAndRegistersThePhone() throws Exception {
        // as after 退出登录: no user and no cookie stored
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link finishes the log-in screen; started(0) then yields the intent that
        // RegisterActivity is built from.
        tap(loginScreen, R.id.tv_register);
        assertTrue(loginScreen.isFinishing());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, started(0)).setup().get();
        tap(screen, R.id.onOk);
        assertEquals("手机号不能为空", toast());
        // The registration screen uses its own ids: accout for the phone and timer for the send
        // button.
        String mobile = sendCode(screen, R.id.accout, R.id.timer, "1");
        type(screen, R.id.code, server().smsCode(mobile));
        tap(screen, R.id.onOk);
        assertEquals("密码不能为空", toast());
        type(screen, R.id.password, "secret1");
        tap(screen, R.id.onOk);
        settle(1500);
        assertTrue(screen.isFinishing());
        assertEquals("注册成功", toast());
        JSONObject user = JSONObject.parseObject(sp(Constant.USER_INFO));
        assertEquals(mobile, user.getString("mobile"));
        assertEquals("1", user.getString("binding_mobile"));
        // The server must hold the exact password that was typed.
        assertEquals("secret1", server().userByUid(user.getString("uid")).password);
        assertFalse(sp(Constant.USER_COOKIE).isEmpty());
        assertTrue(broadcast(Constant.USER_LOGIN));
    }

    @Test
    public void bindPhoneSendsTheBindCodeAndBindsTheGuest() throws Exception {
        // Starting from a logged-in guest, the register link is hidden. The bind code uses type
        // "3", and success binds the number to this device's server user and broadcasts USER_BIND.
        login();
        PhoneBindActivity screen = Robolectric.buildActivity(PhoneBindActivity.class,
                new Intent(app, PhoneBindActivity.class)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_register).getVisibility());
        String mobile = sendCode(screen, R.id.et_phone, R.id.tv_get_code, "3");
        type(screen, R.id.et_code, server().smsCode(mobile));
        tap(screen, R.id.bt_submit);
        settle(1500);
        assertTrue(screen.isFinishing());
        assertEquals("绑定成功", toast());
        assertEquals(mobile, server().userByDevice(device).mobile);
        assertTrue(broadcast(Constant.USER_BIND));
    }
}
