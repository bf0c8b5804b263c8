/*
 * Helpers for system bars: they make the status bar transparent or colored so content draws
 * beneath it, and they detect whether a navigation bar exists, whether it is showing and how tall
 * it is.
 */
package com.pd.mainweiyue.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 内容延伸到透明的状态栏下
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed when bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            transparencyBar(activity, Color.TRANSPARENT);
        } else {
            // Below Lollipop the status bar cannot take a color, so the translucent window flag is
            // used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 状态栏着色(5.0 及以上)
     */
    public static void transparencyBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // Reads the framework config flag and returns false when it is missing. It reports the
        // device setting, not whether the bar is visible now.
        return id > 0 && context.getResources().getBoolean(id);
    }

    /**
     * 实际显示区域比应用区域高出导航栏时即导航栏在显示
     */
    public static boolean isNavigationBarShowing(Activity activity) {
        Point real = new Point();
        Point app = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        activity.getWindowManager().getDefaultDisplay().getSize(app);
        // Compares the full display height with the app's height; for example, 2340 real against
        // 2214 app gives 126 > 0, so it returns true.
        return real.y - app.y > 0;
    }

    public static int getNavHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
