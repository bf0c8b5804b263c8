/*
 * Adds or clears system UI visibility flags on the decor view while keeping all other bits, so the
 * reader can hide and show the status and navigation bars independently.
 */
package com.pd.mainweiyue.util.bar;

import android.app.Activity;
import android.view.View;

/**
 * 阅读页菜单显示/隐藏时切换状态栏和导航栏
 */
public class StatusBarUtils {

    public static void showUnStableStatusBar(Activity activity) {
        // Clearing only FULLSCREEN leaves LAYOUT_STABLE and LAYOUT_FULLSCREEN set, so the status
        // bar reappears over the content without a relayout.
        clearFlag(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showUnStableNavBar(Activity activity) {
        clearFlag(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideStableStatusBar(Activity activity) {
        addFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideStableNavBar(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe reveal the navigation bar briefly without clearing
        // HIDE_NAVIGATION.
        addFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void addFlag(Activity activity, int flag) {
        View decorView = activity.getWindow().getDecorView();
        // OR keeps the existing flags, while clearFlag masks with the complement to drop only the
        // given bits.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
    }

    private static void clearFlag(Activity activity, int flag) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flag);
    }
}
