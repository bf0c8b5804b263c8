/*
 * Robolectric tests that drive the profile and comment dialogs through their host activities and
 * then check what the replacement server recorded. The server is started once for the class and
 * shared by both tests. Each test first calls login, so the app holds a signed-in user. It then
 * builds a host activity and uses open to reach a dialog by its fragment tag, and type and click
 * to work its views. settle is called after each step that reaches the server, before the test
 * reads the server's user record or request parameters.
 */
package com.pd.mainweiyue.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ServerSupport;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.PersonInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.ReplacementServer;

import static com.pd.mainweiyue.ServerSupport.settle;
import static com.pd.mainweiyue.ServerSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * Sent as device_sn at login; userByDevice(DEVICE) finds the same server-side account, so both
     * tests act on one user.
     */
    private static final String DEVICE = "dialog-test-device";
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerSupport.server();
    }

    /** Signs in by device as the launch screen does, so later screens send the session cookie. */
    private static void login() throws Exception {
        OkHttpUtils http = new OkHttpUtils();
        http.init(null, Robolectric.buildActivity(Activity.class).setup().get(), false);
        Map<String, String> params = new HashMap<>();
        params.put("device_sn", DEVICE);
        http.loginEnqueuePost(Constant.LOGIN_DEFAULT, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String response) {
                // Only the "data" member of the JSON reply is kept, as a string, under
                // Constant.USER_INFO.
                SharedPreUtils.getInstance().putString(Constant.USER_INFO, JSONObject.parseObject(response).getString("data"));
            }
        });
        // The wait lets the login reply and its callback finish before the caller builds a host
        // activity.
        settle(1500);
    }

    private static DialogFragment open(FragmentActivity host, int clickId, String tag) {
        host.findViewById(clickId).performClick();
        // Idling the main looper runs the click's pending work, including the fragment commit, so
        // the lookup can find the dialog; an unknown tag gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        // getView is null once the dialog is dismissed, so clicking a closed dialog throws.
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    @Test
    public void profileDialogsHandNameSexAndCityToTheHostWhichSavesThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login();
        ReplacementServer.User user = server.userByDevice(DEVICE);
        // Kept to show that a refused confirm sends no change to the server.
        String nameBefore = user.userName;
        PersonInfoActivity host = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();

        DialogFragment name = open(host, R.id.tv_userName_parent, PersonInfoActivity.TAG_MODIFY_USERNAME_DIALOG);
        type(name, R.id.et_user_name, "不要了");
        // Cancel closes the dialog even with text typed; the next open shows a dialog without that
        // text.
        click(name, R.id.tv_cancel);
        assertFalse(name.isAdded());
        name = open(host, R.id.tv_userName_parent, PersonInfoActivity.TAG_MODIFY_USERNAME_DIALOG);
        // With no name entered, the test expects confirm to keep the dialog open and the stored
        // name to stay as it was.
        click(name, R.id.tv_confirm);
        assertTrue(name.isAdded());
        settle(500);
        assertEquals(nameBefore, user.userName);
        // The spaces are there on purpose: " 书虫小王 " must be stored as "书虫小王", as checked below.
        type(name, R.id.et_user_name, " 书虫小王 ");
        click(name, R.id.tv_confirm);
        assertFalse(name.isAdded());
        settle(1500);
        assertEquals("书虫小王", user.userName);

        // Choosing female closes the sex dialog with no confirm step; the server stores it as "2".
        click(open(host, R.id.rl_userSex_parent, PersonInfoActivity.TAG_MODIFY_USERSEX_DIALOG), R.id.tv_female);
        settle(1500);
        DialogFragment city = open(host, R.id.rl_location_parent, PersonInfoActivity.TAG_MODIFY_USECITY_DIALOG);
        type(city, R.id.et_province, "广东");
        type(city, R.id.et_city, "深圳");
        click(city, R.id.tv_confirm);
        settle(1500);
        assertEquals("2", user.sex);
        assertEquals("广东", user.province);
        assertEquals("深圳", user.city);
        // A confirmed city dialog is removed from the fragment manager, not just hidden.
        assertNull(host.getSupportFragmentManager().findFragmentByTag(PersonInfoActivity.TAG_MODIFY_USECITY_DIALOG));
        String shown = texts(host.getWindow().getDecorView());
        // Province and city are expected joined with "·": "广东" and "深圳" show as "广东·深圳".
        assertTrue(shown, shown.contains("书虫小王") && shown.contains("女") && shown.contains("广东·深圳"));
    }

    @Test
    public void commentDialogHandsTheTrimmedCommentToTheBookScreenWhichPostsIt() throws Exception {
        login();
        // The mobile is set on the server record and login is repeated, so the user info the app
        // stores includes a phone number.
        server.userByDevice(DEVICE).mobile = "13800000009";
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("id", "1");
        BookDetailActivity host = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        settle(2000);
        RecyclerView list = host.findViewById(R.id.my_list);
        // The write-comment view sits in a list row, so rows are scrolled to one by one until it
        // is bound; the item count bounds the loop if it never appears.
        for (int i = 0; host.findViewById(R.id.tvCommentWrite) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DialogFragment input = open(host, R.id.tvCommentWrite, BookDetailActivity.TAG_SEND_COMMENT_DIALOG);
        type(input, R.id.et_comment, "  剑主好看  ");
        click(input, R.id.tv_send);
        // The dialog closes as soon as send is clicked, before any server reply.
        assertFalse(input.isAdded());
        settle(1500);
        // "  剑主好看  " is expected to arrive trimmed as "剑主好看" in the content parameter.
        assertEquals("剑主好看", server.lastParams(Constant.SEND_COMMONT).get("content"));
    }
}
