package com.pd.mainweiyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.CommonUtils;
import com.pd.mainweiyue.util.SharedPreUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server for the tests: started once on a free loopback port, and Constant's
 * base-URL setting pointed at it before the app reads it.
 */
public final class ServerSupport {
    public static ReplacementServer server;

    private ServerSupport() {
    }

    public static synchronized ReplacementServer server() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("weiyue.base.url", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** A gateway's error page, where the app waits for JSON. */
    public static final String GATEWAY_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";
    /** The replacement server's answer when a request fails inside it. */
    public static final String SERVER_ERROR = "{\"code\":500,\"msg\":\"服务器错误\"}";

    /** Until closed, the server answers the URL with the status and body given, as it or a gateway before it would when that part fails. */
    public static AutoCloseable failing(String url, int status, String body) throws Exception {
        Field field = ReplacementServer.class.getDeclaredField("http");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server());
        String path = url.substring(url.indexOf('/', url.indexOf("://") + 3));
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        http.createContext(path, ex -> {
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        return () -> http.removeContext(path);
    }

    /** The launch gate's default login (device id), as LoadingActivity stores it. */
    public static void login() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreUtils.getInstance().putString(Constant.USER_INFO, "");
        OkHttpUtils http = new OkHttpUtils();
        http.init(null, activity, false);
        Map<String, String> map = new HashMap<>();
        map.put("device_sn", CommonUtils.getDeviceOnlyId(activity));
        http.loginEnqueuePost(Constant.LOGIN_DEFAULT, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String data) {
                SharedPreUtils.getInstance().putString(Constant.USER_INFO, JSONObject.parseObject(data).getString("data"));
            }
        });
        for (int i = 0; i < 100 && !MyApplacation.isLogin(activity); i++) {
            settle(50);
        }
    }

    /** Runs the main looper while the background requests answer. */
    public static void settle(long millis) throws InterruptedException {
        // ButterKnife re-enables clicks through the main looper; a test that ended before it ran left them off
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Starts the activity the app asked for last, as the host would. */
    public static Activity followStarted(long millis) throws Exception {
        Intent next = null;
        for (long t = 0; t < millis && next == null; t += 100) {
            settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Starts the activity the intent names, as the host would, and lets it load. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(2000);
        return activity;
    }

    /** The texts a user sees under the view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
