/*
 * Gets a stable device id, the app's version name and whether a package has a running task.
 */
package com.pd.mainweiyue.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class CommonUtils {

    private static final String DEVICE_ONLY_ID = "device_only_id";

    /**
     * 设备唯一标识: 首次取 ANDROID_ID(取不到时随机生成), 之后一直使用保存的值
     */
    public static String getDeviceOnlyId(Context context) {
        // A stored id is used as-is, so once saved the value stays the same on every later call.
        // isEmpty treats a missing entry as not yet stored.
        String id = SharedPreUtils.getInstance().getString(DEVICE_ONLY_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // Removing the four dashes from a UUID leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // Whichever id was chosen is saved at once, so a random fallback is generated only
            // once.
            SharedPreUtils.getInstance().putString(DEVICE_ONLY_ID, id);
        }
        return id;
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用是否有任务在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are examined. A task matches when its root activity belongs to
        // packageName.
        for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(100)) {
            if (info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
