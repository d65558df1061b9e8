/*
 * Shows and updates a persistent notification with custom buttons for the four alarm modes and a
 * close button. `showRemoteView` builds the `RemoteViews`, wires each button to an app-specific
 * broadcast action through `setRemoteViewEvent`, and highlights the current mode through
 * `setRemoteViewStatus`. `registerNotificationBarReceiver` registers a receiver for exactly those
 * actions. The receiver must be registered for button taps to reach it, and it is kept in a static
 * field until `unRegisterNotificationBarReceiver` releases it. `showRemoteView` and
 * `clearNotificationById` both use the fixed notification id 9001, so each new post replaces the
 * previous one.
 */
package com.sylarex.newthinker.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.receiver.NotificationBarMsgReceiver;

public class NotificationBarShortCutHelper {

    // The receiver instance that was registered, so the same one can be unregistered
    private static NotificationBarMsgReceiver notificationBarMsgReceiver;

    // Value of Context.RECEIVER_NOT_EXPORTED, available from Android 13 (API 33)
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * The status value selects the highlighted mode, as described in `setRemoteViewStatus`.
     * Calling this again rebuilds the whole view and replaces the posted notification, because the
     * id is the same.
     */
    public static void showRemoteView(Context context, int status) {

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Used as the notification channel id on Android 8.0 and later; NotificationCompat ignores
        // it on older versions.
        String id = "0";
        CharSequence appName = context.getString(R.string.text_security);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, id);
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.remoteview_main);
        setRemoteViewEvent(context, rv);
        setRemoteViewStatus(rv, status);
        // The builder settings are identical in both branches. The only difference is that API 26
        // and later first create the channel if it does not exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 在 Android 8.0  中，如果不为通知指定渠道，则通知不会显示。
            if (nm.getNotificationChannel(id) == null) {
                android.app.NotificationChannel channel = new android.app.NotificationChannel(id, appName,
                        android.app.NotificationManager.IMPORTANCE_HIGH);
                nm.createNotificationChannel(channel);
            }
            notification = notification.setSmallIcon(R.drawable.ic_launcher) //设置通知图标
                    .setWhen(System.currentTimeMillis())                     // 设置通知时间
                    .setDefaults(Notification.DEFAULT_ALL)                  // 使用默认的声音和震动
                    .setAutoCancel(true)                                    // 点击后取消
                    .setCustomBigContentView(rv);                      // 定义下拉通知栏时要展示的内容
        } else {
            notification = notification.setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setCustomBigContentView(rv);
        }

        Notification notifyMsg = notification.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action. It can
        // still be removed by a tap because of auto-cancel, or by `clearNotificationById`.
        notifyMsg.flags |= Notification.FLAG_NO_CLEAR;
        // This id must match the one cancelled in `clearNotificationById`.
        nm.notify(9001, notifyMsg);

    }

    /**
     * Status 0 highlights at home, 1 go out, 2 night and 3 disarm. Any other value leaves all four
     * icons in their normal state.
     */
    public static void setRemoteViewStatus(RemoteViews remoteViews, int status) {

        // Resets all four icons first, so the highlight from an earlier status is not carried over
        // when the view is reused.
        reStoreModeStatus(remoteViews);

        switch (status) {
            case 0:
                remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_sel);
                break;
            case 1:
                remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_sel);
                break;
            case 2:
                remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_sel);
                break;
            case 3:
                remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_sel);
                break;
        }

    }

    /**
     * Tapping the body of the notification opens `MainActivity`, and each button sends its own
     * broadcast action. The action strings must stay identical to those added to the filter in
     * `registerNotificationBarReceiver`.
     */
    private static void setRemoteViewEvent(Context context, RemoteViews remoteViews) {

        Intent notificationBar = new Intent(context, MainActivity.class);
        // All PendingIntents use request code 0. They remain distinct because their intents differ
        // in action or target, and FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, notificationBar, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent leaveHome = new Intent("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        PendingIntent piLeaveHome = PendingIntent.getBroadcast(context, 0, leaveHome, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent athome = new Intent("com.sylarex.newthinker.ACTION_AT_HOME");
        PendingIntent piAtHome = PendingIntent.getBroadcast(context, 0, athome, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent atNight = new Intent("com.sylarex.newthinker.ACTION_AT_NIGHT");
        PendingIntent piAtNight = PendingIntent.getBroadcast(context, 0, atNight, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent disalarm = new Intent("com.sylarex.newthinker.ACTION_DISALARM");
        PendingIntent piDisalarm = PendingIntent.getBroadcast(context, 0, disalarm, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent closeNotification = new Intent("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");
        PendingIntent piCloseNotificationBar = PendingIntent.getBroadcast(context, 0, closeNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        // The click target on the root view covers any part of the layout that has no handler of
        // its own.
        remoteViews.setOnClickPendingIntent(R.id.remoteview_main_view, pi);
        remoteViews.setOnClickPendingIntent(R.id.rl_leave_home, piLeaveHome);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_home, piAtHome);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_night, piAtNight);
        remoteViews.setOnClickPendingIntent(R.id.rl_disalarm, piDisalarm);
        remoteViews.setOnClickPendingIntent(R.id.img_close, piCloseNotificationBar);

    }

    private static void reStoreModeStatus(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);
    }

    /**
     * Each call creates a new receiver and overwrites the stored reference. Pair every register
     * with one unregister on the same context, or the earlier instance can no longer be
     * unregistered through this class.
     */
    public static void registerNotificationBarReceiver(SuperBaseActivity context) {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylarex.newthinker.ACTION_AT_HOME");
        filter.addAction("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        filter.addAction("com.sylarex.newthinker.ACTION_AT_NIGHT");
        filter.addAction("com.sylarex.newthinker.ACTION_DISALARM");
        filter.addAction("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");

        // Kept in a static field so the unregister call can pass the same instance.
        notificationBarMsgReceiver = new NotificationBarMsgReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, the not-exported flag limits delivery to broadcasts sent
            // from this app.
            context.registerReceiver(notificationBarMsgReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 only senders holding this signature permission reach the receiver: the
            // notification's own PendingIntents, not other apps.
            context.registerReceiver(notificationBarMsgReceiver, filter,
                    com.sylarex.newthinker.Manifest.permission.NOTIFICATION_BAR, null);
        }
    }

    /**
     * Does nothing if no receiver is stored. Otherwise the context must be the one used to
     * register, or `unregisterReceiver` throws IllegalArgumentException.
     */
    public static void unRegisterNotificationBarReceiver(Context context) {
        if (notificationBarMsgReceiver != null) {
            // Clearing the reference makes repeated calls do nothing.
            context.unregisterReceiver(notificationBarMsgReceiver);
            notificationBarMsgReceiver = null;
        }
    }

    /**
     * Takes no id and always cancels the fixed notification 9001 posted by `showRemoteView`.
     */
    public static void clearNotificationById(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(9001);
    }
}
