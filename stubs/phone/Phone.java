/*
 * Stand-in for the phone: Robolectric hosts the app as Android would, from the manifest's launcher
 * through MyApplacation, against the replacement server started here on loopback. It is not a test
 * and no test runs it; the README's start command does. For each screen the app opens it prints
 * the class and the visible texts and saves a PNG under target/screens/.
 */
package phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /** OkHttp's request log would drown the screens' texts. */
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    public static void main(String[] args) throws Exception {
        OKHTTP_LOG.setLevel(Level.WARNING);
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty("weiyue.base.url", "http://127.0.0.1:" + server.port() + "/");
        Result result = new JUnitCore().run(Request.method(Phone.class, "start"));
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int screens;

    @Test
    public void start() throws Exception {
        // A user who agrees: the permissions the launch gate asks for are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        while (activity != null) {
            settle(3000);
            show(activity);
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent instanceof AlertDialog && consent.isShowing()
                    && ((AlertDialog) consent).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                System.out.println("  (agrees)");
                ((AlertDialog) consent).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                settle(100);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Robolectric only records a started activity, so each one is built here from its
            // intent. Unlike on a phone, the previous activity is never paused or stopped. When a
            // screen merely finishes without starting another, the loop ends instead of returning
            // to the one below it.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        System.out.println("== ends on " + activity.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper and lets the background requests answer. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            // On a phone the main thread runs continuously. Here queued main-looper work runs only
            // inside these steps, each advancing its clock by 50 ms, while the sleep gives the
            // background request threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        View dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
        if (dialog != null) {
            texts.append("  [dialog]\n");
            collect(dialog, texts);
        }
        System.out.print(texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        save(root, new File(dir, screens + "-" + activity.getClass().getSimpleName() + ".png"));
        if (dialog != null) {
            save(dialog, new File(dir, screens + "-" + activity.getClass().getSimpleName() + "-dialog.png"));
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
