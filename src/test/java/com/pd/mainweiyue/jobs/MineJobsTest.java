/*
 * Robolectric tests for the Mine tab of HomeActivity and the screens it opens: profile edit, wx
 * binding, the update check, feedback and settings. They run against the same replacement server
 * and reuse LaunchJobsTest's static helpers. Each test starts from LaunchJobsTest.freshInstall.
 * openMine builds HomeActivity, waits, switches to the fourth tab and returns the MainFragment
 * view, and it keeps the activity and its controller in fields for later steps. Network trouble is
 * simulated either with stopServer and restartServer in try/finally, or with failing(...), whose
 * AutoCloseable makes one endpoint answer with an error page until it is closed.
 */
package com.pd.mainweiyue.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.service.LockScreenService;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.AboutUsActivity;
import com.pd.mainweiyue.view.activity.BookRecordActivity;
import com.pd.mainweiyue.view.activity.FeedBackActivity;
import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.IntegralRecordActivity;
import com.pd.mainweiyue.view.activity.LoginActivity;
import com.pd.mainweiyue.view.activity.PersonInfoActivity;
import com.pd.mainweiyue.view.activity.SettingActivity;
import com.pd.mainweiyue.view.activity.TaskCentreActivity;
import com.pd.mainweiyue.view.fragment.MainFragment;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.GATEWAY_PAGE;
import static com.pd.mainweiyue.ServerSupport.failing;
import static com.pd.mainweiyue.ServerSupport.login;
import static com.pd.mainweiyue.ServerSupport.server;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.click;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.clickToStart;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.deny;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.restartServer;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.sp;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.started;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.stopServer;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.tap;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.text;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.toast;
import static com.pd.mainweiyue.jobs.LaunchJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32-37: the Mine tab, edit profile, bind WeChat, check for update, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private Application app;
    private String device;
    /**
     * Set by openMine; it stays null in tests that never call it.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Before
    public void setUp() throws Exception {
        device = LaunchJobsTest.freshInstall();
        app = RuntimeEnvironment.getApplication();
    }

    private View openMine() throws Exception {
        // The controller is kept so a test can later drive the lifecycle, as the update-check test
        // does when it destroys home.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The 1000 ms lets home finish loading before the tab click. fragment() with 0 ms checks
        // only once, so a MainFragment that is still missing gives null and the getView call
        // throws.
        settle(1000);
        click(home.findViewById(R.id.tab_fourth));
        return LaunchJobsTest.fragment(home, MainFragment.class, 0).getView();
    }

    private Uri photo() throws Exception {
        // The same file name is rewritten on every call, so repeated picks in one test overwrite
        // one file.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×40 bitmap gives a valid PNG for the upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The system picker hands back one image to the screen that asked for it. */
    private void pick(Activity screen) throws Exception {
        // Started-for-result intents are skipped until the one with ACTION_GET_CONTENT; if the
        // queue runs out first, the lookup returns null and .intent throws.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!Intent.ACTION_GET_CONTENT.equals(picker.getAction())) {
            picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        // The file Uri is delivered as a RESULT_OK result for that picker intent, as if the user
        // had chosen the image.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo()));
    }

    @Test
    public void mineTabShowsTheUserOpensItsPagesDimsAndRefreshes() throws Exception {
        login();
        View mine = openMine();
        ReplacementServer.User user = server().userByDevice(device);
        String shown = texts(mine);
        assertTrue(shown, shown.contains(user.userName) && shown.contains("点击绑定"));
        assertFalse(user.permissions.isEmpty());

        // Each row holds a view id, the activity it must start, and the int "type" extra it must
        // carry; 0 also covers links with no extra, since getIntExtra defaults to 0.
        Object[][] links = {{R.id.rl_sign_record, IntegralRecordActivity.class, 2}, {R.id.rl_balance_record, IntegralRecordActivity.class, 3},
                {R.id.rl_cash_record, IntegralRecordActivity.class, 4}, {R.id.rl_read_record, BookRecordActivity.class, 0},
                {R.id.rl_feedback_item, FeedBackActivity.class, 0}, {R.id.rl_about_us_parent, AboutUsActivity.class, 0},
                {R.id.rl_welfare_task, TaskCentreActivity.class, 0}, {R.id.rlSetting, SettingActivity.class, 0}};
        Intent next = null;
        for (Object[] link : links) {
            next = clickToStart(mine.findViewById((int) link[0]));
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals(link[2], next.getIntExtra("type", 0));
        }
        // After the loop, next is the settings intent from the last row, which must report a
        // logged-in user.
        assertTrue(next.getBooleanExtra("isLogin", false));

        CheckBox night = mine.findViewById(R.id.cb_pattern);
        click(night);
        assertEquals("日间模式", night.getText().toString());
        // 0.02 is the brightness the night mode sets on the window, compared within 0.001.
        assertEquals(0.02f, home.getWindow().getAttributes().screenBrightness, 0.001f);

        user.userName = "改了名的书友";
        EventBus.getDefault().post("minerefresh");
        settle(1500);
        assertEquals("改了名的书友", text(mine, R.id.tv_name));
    }

    @Test
    public void mineTabWithoutLoginSendsToLoginThenFallsBackToGuestLogin() throws Exception {
        View mine;
        stopServer();
        try {
            mine = openMine();
            assertEquals(LoginActivity.class.getName(), clickToStart(mine.findViewById(R.id.tv_edit)).getComponent().getClassName());
            assertEquals(LoginActivity.class.getName(), clickToStart(mine.findViewById(R.id.rl_bond_phone_parent)).getComponent().getClassName());
            // Only the bind-phone click is checked for this toast, since the next click would
            // replace it.
            assertEquals("请先登录", toast());
            assertEquals(LoginActivity.class.getName(), clickToStart(mine.findViewById(R.id.rl_bond_wx_parent)).getComponent().getClassName());
            assertFalse(clickToStart(mine.findViewById(R.id.rlSetting)).getBooleanExtra("isLogin", true));
        } finally {
            restartServer();
        }
        EventBus.getDefault().post("minerefresh");
        settle(1500);
        assertTrue(MyApplacation.isLogin(app));
        assertEquals(1, SharedPreUtils.getInstance().getLoginType());
        assertEquals(server().userByDevice(device).userName, text(mine, R.id.tv_name));
    }

    @Test
    public void editProfileFromMineUploadsTheAvatarAndSetsTheBirthday() throws Exception {
        login();
        Intent edit = clickToStart(openMine().findViewById(R.id.tv_edit));
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class, edit).setup().get();
        tap(screen, R.id.iv_user);
        deny(screen);
        assertEquals("请同意拍照和存储权限", toast());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, R.id.iv_user);
        pick(screen);
        settle(1500);
        assertEquals("上传头像成功", toast());
        ReplacementServer.User user = server().userByDevice(device);
        assertTrue(user.faceImg, user.faceImg.contains("upload/head"));
        assertEquals(user.faceImg, JSONObject.parseObject(sp(Constant.USER_INFO)).getString("face_img"));

        tap(screen, R.id.rl_userBirthday_parent);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the expected text is
        // "1990-03-05".
        birthday.updateDate(1990, 2, 5);
        click(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(1500);
        assertEquals("1990-03-05", user.birthday);
        assertEquals("1990-03-05", text(screen, R.id.tv_userBirthday));

        // 换一个账号登录后，头像随新账号的会话上传
        SharedPreUtils.getInstance().putString("device_only_id", device + "-2");
        login();
        tap(screen, R.id.iv_user);
        pick(screen);
        settle(1500);
        String face = server().userByDevice(device + "-2").faceImg;
        assertTrue(face, face.contains("upload/head"));
        screen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void bindWechatFromMineMarksItBoundAndASecondAccountIsRefused() throws Exception {
        // Clears the wx openid of users with consecutive uids from 10001 up to the first missing
        // one, so bindings made by earlier tests do not make the openid look taken.
        for (int uid = 10001; server().userByUid(String.valueOf(uid)) != null; uid++) {
            server().userByUid(String.valueOf(uid)).wxOpenid = "";
        }
        login();
        View mine = openMine();
        click(mine.findViewById(R.id.rl_bond_wx_parent));
        // Polls up to 100 × 50 ms = 5 s for the bound label.
        for (int i = 0; i < 100 && !"已绑定微信".equals(text(mine, R.id.tv_bond_wx)); i++) {
            settle(50);
        }
        // The server records its fixed openid for this device's user, and login type 2 follows.
        assertEquals("o_standin_openid", server().userByDevice(device).wxOpenid);
        assertEquals(2, SharedPreUtils.getInstance().getLoginType());
        assertEquals("已绑定微信", text(mine, R.id.tv_bond_wx));

        // A second install binds the same openid, which the server refuses: its user keeps "" and
        // the label stays unbound.
        String other = LaunchJobsTest.freshInstall();
        login();
        mine = openMine();
        click(mine.findViewById(R.id.rl_bond_wx_parent));
        for (int i = 0; i < 100 && !"该微信已绑定其他账号".equals(toast()); i++) {
            settle(50);
        }
        assertEquals("该微信已绑定其他账号", toast());
        assertEquals("", server().userByDevice(other).wxOpenid);
        assertEquals("点击绑定", text(mine, R.id.tv_bond_wx));
    }

    @Test
    public void checkForUpdateShowsTheVersionOrOffersTheNewOne() throws Exception {
        login();
        View mine = openMine();
        TextView version = mine.findViewById(R.id.check_update_text);
        assertEquals("V 1.0", version.getText().toString());
        click(mine.findViewById(R.id.rl_check_update));
        deny(home);
        assertEquals(View.GONE, mine.findViewById(R.id.pb_check_update_loading).getVisibility());

        // The versionCode in the shadow package info is set to 0, so the check treats the server's
        // version as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(mine.findViewById(R.id.rl_check_update));
        settle(1500);
        assertEquals("检测到新版本", version.getText().toString());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(texts(offer.getWindow().getDecorView()).contains("立即更新"));
    }

    @Test
    public void mineOutlivesUnreadableLoginAndBindAnswersAndAnUpdateCheckEndingAfterIt() throws Exception {
        View mine;
        try (AutoCloseable guest = failing(Constant.LOGIN_DEFAULT, 502, GATEWAY_PAGE)) {
            mine = openMine();
            settle(1000);
        }
        assertFalse(MyApplacation.isLogin(app));
        EventBus.getDefault().post("minerefresh");
        settle(1500);
        assertTrue(MyApplacation.isLogin(app));

        try (AutoCloseable bind = failing(Constant.BINDING_WX, 502, GATEWAY_PAGE)) {
            click(mine.findViewById(R.id.rl_bond_wx_parent));
            settle(1500);
        }
        assertEquals("点击绑定", text(mine, R.id.tv_bond_wx));
        assertEquals("", server().userByDevice(device).wxOpenid);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(mine.findViewById(R.id.rl_check_update));
        controller.pause().stop().destroy();
        // This settle lets the update check's answer arrive after home has been destroyed.
        settle(1500);
    }

    @Test
    public void feedbackChecksEachInputAndUploadsTheReportWithAPhoto() throws Exception {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, new Intent(app, FeedBackActivity.class)).setup().get();
        settle(1000);
        ViewGroup kinds = screen.findViewById(R.id.flow_parent);
        assertTrue(texts(kinds).contains("内容问题"));
        View submit = screen.findViewById(R.id.tv_submit);
        String[] refusals = {"请选择反馈分类", "请输入意见内容", "qq或手机号请至少输入一个", "手机号格式错误，请重新输入"};
        Runnable[] fixes = {() -> click(kinds.getChildAt(1)), () -> type(screen, R.id.et_feedback_describe_content, "第三章乱码"),
                () -> type(screen, R.id.et_phone_content, "123"), () -> type(screen, R.id.et_phone_content, "13800000000")};
        // Refusal i is shown, then fix i supplies that input. Submit 1 picks chip 1, submit 2 adds
        // text, submit 3 types "123", and submit 4 fixes the number. The fifth submit happens
        // below, with the photo attached.
        for (int i = 0; i < refusals.length; i++) {
            click(submit);
            assertEquals(refusals[i], toast());
            fixes[i].run();
        }
        RecyclerView photos = screen.findViewById(R.id.rv_feedback_photo);
        // The add tile is child 0 of the photo list.
        click(photos.getChildAt(0).findViewById(R.id.iv_feedback_addView));
        pick(screen);
        assertEquals("1/9", text(screen, R.id.tl_feedback_photo_size));

        stopServer();
        try {
            click(submit);
            settle(1000);
            assertEquals("反馈失败", toast());
            assertFalse(screen.isFinishing());
        } finally {
            restartServer();
        }
        click(submit);
        settle(1500);
        assertEquals("反馈成功", toast());
        assertTrue(screen.isFinishing());
        Map<String, String> sent = server().lastParams(Constant.UPLOAD_FEEDBACK_CONTENT);
        // "2" corresponds to chip 1, the one clicked in the first fix.
        assertEquals("2", sent.get("category"));
        assertEquals("第三章乱码", sent.get("content"));
        assertEquals("13800000000", sent.get("mobile"));
        assertTrue(sent.get("image"), sent.get("image").contains("upload/feedback"));
    }

    @Test
    public void settingsShowAndClearTheCacheToggleTheLockScreenAndOpenPagesAndLogOut() throws Exception {
        login();
        Files.write(new File(app.getCacheDir(), "chapter.txt").toPath(), new byte[3000]);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class).putExtra("isLogin", true)).setup().get();
        settle(300);
        TextView cache = screen.findViewById(R.id.tvCacheSize);
        // 3000 / 1024 ≈ 2.93, shown as "2.9KB".
        assertEquals("2.9KB", cache.getText().toString());
        tap(screen, R.id.rlClearCache);
        settle(300);
        assertEquals("0KB", cache.getText().toString());

        CheckBox lock = screen.findViewById(R.id.cbOpenWallpaperSetting);
        click(lock);
        assertTrue(SharedPreUtils.getInstance().getBoolean(Constant.IS_OPEN_LOCK_SCREEN, false));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Turning the lock screen on also opens the overlay-permission settings screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started(0).getAction());
        click(lock);
        assertFalse(SharedPreUtils.getInstance().getBoolean(Constant.IS_OPEN_LOCK_SCREEN, true));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        assertEquals(Constant.USER_PROTOCOL, clickToStart(screen.findViewById(R.id.rlProtocol)).getStringExtra("Url"));
        assertEquals(Constant.USER_PRIVACY, clickToStart(screen.findViewById(R.id.rlprivacy)).getStringExtra("Url"));
        View logout = screen.findViewById(R.id.bt_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertEquals(LoginActivity.class.getName(), clickToStart(logout).getComponent().getClassName());
        settle(1000);
        assertEquals("已退出登录", toast());
        assertEquals("", sp(Constant.USER_INFO));
        tap(screen, R.id.iv_back);
        // Leaving through back after logging out reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SettingActivity guest = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        assertEquals(View.GONE, guest.findViewById(R.id.bt_login_out).getVisibility());
    }
}
