/*
 * Keeps one persistent custom notification (id 1) up to date. It shows the Wi-Fi state, the date
 * and weekday, and shortcuts to Wi-Fi settings, the calendar, the app's splash screen and a delete
 * button. Every handled broadcast goes through createLocalNotification. That method lazily creates
 * the channel, builder and RemoteViews via InitNotificatioin, fills in the Wi-Fi section with
 * checkWifiState, attaches click intents and texts, and posts the notification. The builder,
 * RemoteViews, manager and notification are shared fields, so InitNotificatioin.invoke has to run
 * before anything writes into remoteViews.
 */
package com.pd.mainweiyue.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.pd.mainweiyue.view.activity.LoadingActivity;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.view.activity.SplashLoadingActivity;

public class LocalReceiver extends BroadcastReceiver {
    Context context;
    /**
     * Non-null once createLocalNotification has set up the shared notification objects; it is the
     * only guard against creating them again within this receiver instance.
     */
    InitNotificatioin initNotificatioin;
    private NotificationManager manager;
    private Notification notification;
    /**
     * Assigned by InitNotificatioin.invoke, which writes this outer field and remoteViews directly
     * because the inner class has no fields of those names.
     */
    private Notification.Builder builder;
    private RemoteViews remoteViews;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored for the helper methods, which all read this field instead of taking a context
        // parameter.
        this.context = context;
        LogUtils.e("action:" + intent.getAction());
        // An intent carries a single action, so at most one of these independent checks matches
        // per broadcast.
        if (intent.getAction().equals("create_local_notification")) {
            createLocalNotification();
        }
        // A connectivity change refreshes the notification so its Wi-Fi section follows the new
        // state.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            createLocalNotification();
        }
        // Sent by the delete button's PendingIntent built in createLocalNotification, with the
        // extra type set to delete.
        if (intent.getAction().equals("button_click")) {
            createLocalNotification();
            String type = intent.getStringExtra("type");
            LogUtils.e("button type:" + type);
            // The notification is rebuilt first, which also assigns manager, and is then cancelled
            // under the same id 1 it was posted with.
            if ("delete".equals(type)) {
                manager.cancel(1);
            }
        }
    }

    private void createLocalNotification() {
        // Any exception is swallowed, so a failure part-way skips the remaining steps including
        // the final notify.
        try {
            if (initNotificatioin == null) {
                initNotificatioin = new InitNotificatioin(context).invoke();
                manager = initNotificatioin.getManager();
                notification = initNotificatioin.getNotification();
            }
            // Must follow initialisation because it writes into remoteViews and may post using
            // manager and notification.
            checkWifiState();
            // 打开wifi设置
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and updates its extras
            // rather than creating a second one.
            PendingIntent pendingIntentWifiSettings = PendingIntent.getActivity(
                    context.getApplicationContext(), 0, wifiSettingsIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_wifi, pendingIntentWifiSettings);
            startDate();
            // 点击删除
            Intent buttonIntent = new Intent();
            buttonIntent.setAction("button_click");
            buttonIntent.putExtra("type", "delete");
            // FLAG_CANCEL_CURRENT discards the previous delete PendingIntent and creates a fresh
            // one on each refresh.
            PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(
                    context.getApplicationContext(), 0, buttonIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.rl_delete,
                    pendingIntentDelete);

            // Recomputed from the current time on each refresh, so the date and weekday only
            // advance when a handled broadcast arrives.
            String mouth = StringUtils.dateConvert(System.currentTimeMillis(), "MM月dd日");
            remoteViews.setTextViewText(R.id.tv_mouth, mouth);  //几月几号
            String week = StringUtils.getWeek(System.currentTimeMillis());
            remoteViews.setTextViewText(R.id.tv_week, week);   // 星期几
            // Must run after InitNotificatioin has built the notification, since it changes the
            // built Notification object directly.
            startTask();
            // Uses the same id 1 as checkWifiState and the delete cancel, so each post replaces
            // the shown notification instead of adding another.
            manager.notify(1, notification);
        } catch (Exception e) {

        }
    }

    // 打开日历
    private void startDate() {
        // Views the calendar content URI with the time/epoch type. Request code 1 keeps this
        // PendingIntent apart from the code-0 ones.
        Intent dateIntent = new Intent(Intent.ACTION_VIEW);
        dateIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is needed to start an activity from outside an activity; CLEAR_TASK and
        // TASK_ON_HOME give it a fresh task that returns to the home screen.
        dateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        Uri uri = Uri.parse("content://com.android.calendar/");
        dateIntent.setDataAndType(uri, "time/epoch");
        PendingIntent pendingIntentDate = PendingIntent.getActivity(
                context.getApplicationContext(), 1, dateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.rl_date, pendingIntentDate);
    }

    /**
     * On invoke, creates the channel, builder, RemoteViews and built Notification, and returns
     * itself so the caller can chain the getters.
     */
    private class InitNotificatioin {
        private Context context;
        private NotificationManager manager;
        private Notification notification;

        public InitNotificatioin(Context context) {
            this.context = context;
        }

        public NotificationManager getManager() {
            return manager;
        }

        public Notification getNotification() {
            return notification;
        }

        public InitNotificatioin invoke() {
            manager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and above a notification needs a channel; this id "1" must match the
            // setChannelId call below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //当sdk版本不小于26
                String id = "1";
                String name = "channel_local";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(id,
                        name, importance);
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(context);
            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_local_notification);
            // From API 24 setCustomContentView takes the place of the deprecated setContent; both
            // branches use the same custom layout.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                builder.setCustomContentView(remoteViews);
            } else {
                builder.setContent(remoteViews);
            }
            builder.setSmallIcon(R.mipmap.logo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(Color.rgb(54, 129, 249));
            }
            // Priority and defaults (sound, vibration, lights) take effect before API 26; from API
            // 26 the channel's IMPORTANCE_HIGH governs instead.
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setDefaults(Notification.DEFAULT_ALL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //当sdk版本不小于26
                builder.setChannelId("1");
            }
            // Below API 16 build() is not called, and notification stays null.
            notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            }
            return this;
        }
    }

    private void startTask() {
        // A launcher-style intent for SplashLoadingActivity; with NEW_TASK, RESET_TASK_IF_NEEDED
        // brings an existing app task forward as the launcher would.
        Intent taskIntent = new Intent(Intent.ACTION_MAIN);
        taskIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        taskIntent.setClass(context, SplashLoadingActivity.class);
        taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntentTask = PendingIntent.getActivity(context, 0,
                taskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Set on the built Notification because the builder has already produced it; FLAG_NO_CLEAR
        // keeps the notification when the user clears all.
        notification.contentIntent = pendingIntentTask;
        notification.flags |= Notification.FLAG_NO_CLEAR;
    }

    //检查wifi是否连接
    public void checkWifiState() {
        try {
            // Each branch sets the icon and both text lines, so the connected and disconnected
            // states fully overwrite each other.
            if (isWifiConnect()) {
                WifiManager wifimanager = (WifiManager) context
                        .getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                WifiInfo winfo = wifimanager.getConnectionInfo();
                // The null checks let this public method run before InitNotificatioin has created
                // the views, in which case the texts are skipped.
                if (remoteViews != null) {
                    // getSSID commonly returns the network name wrapped in double quotes, and that
                    // raw value is shown as is.
                    remoteViews.setTextViewText(R.id.tv_wifi_state, winfo.getSSID());
                    remoteViews.setImageViewResource(R.id.iv_wifi,
                            R.mipmap.wifi);
                    remoteViews.setTextViewText(R.id.tv_wifi_count,
                            "wifi已连接");
                }
            } else {
                if (remoteViews != null) {
                    remoteViews.setImageViewResource(R.id.iv_wifi,
                            R.mipmap.wifierror);
                    remoteViews.setTextViewText(R.id.tv_wifi_state, "wifi未连接");
                    remoteViews.setTextViewText(R.id.tv_wifi_count,
                            "点击此处设置wifi");
                }
            }

            Intent wifiIntent = new Intent(Intent.ACTION_MAIN);
            wifiIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            wifiIntent.setComponent(new ComponentName(context, LoadingActivity.class));
            wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pendingIntentWifi = PendingIntent.getBroadcast(
                    context, 0, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (builder != null) {
                builder.setContentIntent(pendingIntentWifi);
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
            // Posts under id 1 so a refresh replaces the shown notification; skipped while manager
            // is still null.
            if (manager != null) {
                manager.notify(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the legacy per-type NetworkInfo for TYPE_WIFI. When called from checkWifiState, any
     * exception here, such as from a null NetworkInfo, is caught there.
     */
    public boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }
}
