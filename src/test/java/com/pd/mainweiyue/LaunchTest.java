/*
 * Runs the launcher entry end to end against the replacement server: grants the runtime
 * permissions the loading screen checks, confirms its dialog, follows the started activities to
 * HomeActivity, and checks that a book name the server returns appears on screen.
 */
package com.pd.mainweiyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.pd.mainweiyue.view.activity.HomeActivity;
import com.pd.mainweiyue.view.activity.LoadingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.pd.mainweiyue.ServerSupport.followStarted;
import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSupport.server();
    }

    @Test
    public void launcherLogsInAndOpensHomeWithTheServersBooks() throws Exception {
        // Granted before launch so the loading screen's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Activity next = followStarted(10000);
        assertNotNull(next);
        assertTrue(MyApplacation.isLogin(loading));
        // The first activity started may be an intermediate screen rather than HomeActivity, so
        // one more started activity is followed.
        if (!(next instanceof HomeActivity)) {
            next = followStarted(10000);
        }
        assertTrue(next instanceof HomeActivity);
        // Three seconds of settling let the home screen's requests answer before its visible texts
        // are collected.
        settle(3000);
        assertTrue(texts(next.getWindow().getDecorView()).contains("星河剑主"));
    }
}
