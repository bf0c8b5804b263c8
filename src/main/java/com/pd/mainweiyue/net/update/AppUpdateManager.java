/*
 * Checks the server for a newer app version and can offer to download it. Both public entry points
 * call check, which requests the version endpoint asynchronously, compares the returned version
 * number with the installed versionCode, and posts the outcome to the main thread. When showDialog
 * is true and an update exists, the dialog is shown before the callback runs. The download itself
 * is handed to the system DownloadManager.
 */
package com.pd.mainweiyue.net.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.model.VersionBean;
import com.pd.mainweiyue.util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新: 向服务器查询最新版本, version_num 大于本地 versionCode 即有新版本; 回调总在主线程, 失败时为 false
 */
public class AppUpdateManager {

    /**
     * Created lazily by getInstance on first use.
     */
    private static AppUpdateManager sInstance;
    /**
     * Bound to the main looper so callbacks and the dialog run on the UI thread even though OkHttp
     * replies on a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UpdateCallBack {
        void onResult(boolean hasNew);
    }

    public static AppUpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppUpdateManager();
        }
        return sInstance;
    }

    /**
     * 只检测是否有新版本
     */
    public void getIsNeedUpdate(Context context, UpdateCallBack callBack) {
        check(context, callBack, false);
    }

    /**
     * 检测新版本, 有新版本时弹窗提示下载
     */
    public void checkIsNeedUpdate(Context context, UpdateCallBack callBack) {
        check(context, callBack, true);
    }

    /**
     * A new OkHttpClient is built for each check, so no connection state is shared between calls.
     */
    private void check(final Context context, final UpdateCallBack callBack, final boolean showDialog) {
        Request request = new Request.Builder().url(Constant.CHECK_VERSION).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is reported as no new version.
                mHandler.post(() -> callBack.onResult(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays null unless every step succeeds, so any error below means no update.
                VersionBean bean = null;
                try {
                    JSONObject object = JSONObject.parseObject(response.body().string());
                    // Reading the body, parsing JSON and looking up the package all run on
                    // OkHttp's worker thread; any exception here, including a non-numeric
                    // version_num, lands in the catch and leaves bean null.
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (object.getIntValue("code") == 200) {
                        VersionBean version = new Gson().fromJson(object.getString("data"), VersionBean.class);
                        // Example: server version_num "105" with installed versionCode 104 gives
                        // an update; "104" against 104 does not.
                        if (Integer.parseInt(version.getVersionNum()) > versionCode) {
                            bean = version;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the lambda posted below can read it.
                final VersionBean newVersion = bean;
                mHandler.post(() -> {
                    // The dialog opens before the callback fires, so the callback still gets true
                    // even when the dialog is shown.
                    if (newVersion != null && showDialog) {
                        showUpdateDialog(context, newVersion);
                    }
                    callBack.onResult(newVersion != null);
                });
            }
        });
    }

    /**
     * The positive button enqueues the APK download; the negative button just closes the dialog.
     */
    private void showUpdateDialog(final Context context, final VersionBean bean) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + bean.getShowVersion())
                .setMessage(bean.getDesc())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // 交给系统下载, 完成后点通知即可安装
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.getApkPath()));
                    // The APK MIME type is set so opening the finished download is treated as an
                    // install package.
                    request.setMimeType("application/vnd.android.package-archive");
                    // The notification stays after completion, which is how the user reaches the
                    // downloaded file.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Saved as update.apk in the app's external files Downloads directory.
                    request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
                    ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    ToastUtils.show("正在下载新版本");
                })
                .show();
    }
}
