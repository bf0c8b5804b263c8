/*
 * Converts between dp and px and reads display sizes and system bar heights, using the
 * application's resources so no Activity is needed.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pd.mainweiyue.MyApplacation;

public class ScreenUtils {

    public static int dpToPx(int dp) {
        // applyDimension returns a float and the cast truncates it; for example, 15 dp at density
        // 1.5 is 22.5, which becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int pxToDp(int px) {
        // Also truncates: 45 px at density 2.0 gives 22.
        return (int) (px / getDisplayMetrics().density);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return MyApplacation.getAppResources().getDisplayMetrics();
    }

    /**
     * 应用可用区域 {宽, 高}
     */
    public static int[] getAppSize() {
        DisplayMetrics metrics = getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 屏幕尺寸 {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        // Uses the given context's resources instead of the application's.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    private static int getSystemDimen(String name) {
        Resources resources = MyApplacation.getAppResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // Returns 0 when the platform defines no dimen with that name.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
