/*
 * Turns a push message, given as a mode and a device id, into a user-visible action. handleMessage
 * makes sure the GlobalData.soLib library object exists and returns early when no user is logged
 * in. It then searches every home for a doorbell whose uid prefix equals the id and stores that
 * home in GlobalData.editHome. Mode 0 posts an online notification, 1 opens InCallActivity, and 2
 * or 3 post a motion notification. createNotification builds a high-priority notification whose
 * tap opens DoorBellPlayActivity in preview for the id. InCallActivity also calls it when a call
 * times out.
 */
package com.ixretro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;
import com.smarthomeplus.home.R;
import com.ixretro.play.DoorBellPlayActivity;

public class ToSeePushManager {

    private static final String TAG = "ToSeePushManager";

    private static final String MSG_ACTION = "com.ixretro.notification";

    public static void handleMessage(Context context, int mode, String did) {
        Log.e(TAG, "handleMessage: mode = " + mode + " ; did = " + did);
        // Creates the library instance when none exists yet, as when a push arrives before
        // anything else has set it.
        if (GlobalData.soLib == null)
            GlobalData.soLib = SoLibraryInit.getInstance(context);
        if (!GlobalData.soLib.mApi.hasLogin()) {
            return;
        }
        boolean homeRight = false;
        boolean isCamera = false;
        for (HomeInfo home : GlobalData.soLib.homeHandle.getHomeList()) {
            for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(home.mHomeId)) {
                // Only doorbell main types are considered here, whereas InCallActivity's lookup
                // matches any device type.
                if (device.mMainType != DeviceMainType.DOORBELL) {
                    continue;
                }
                String dDid = device.mCamUid;
                // As in InCallActivity, the part after the first ":" is dropped before comparing,
                // e.g. "X1:2" becomes "X1".
                if (device.mCamUid.contains(":")) {
                    dDid = device.mCamUid.substring(0, device.mCamUid.indexOf(":"));
                }
                Log.e(TAG, "handleMessage: dDid = " + dDid + "      " + home.getName());
                if (TextUtils.equals(dDid, did)) {
                    // editHome is set as soon as a match is found, before the mode switch. An
                    // unknown mode therefore still changes it.
                    GlobalData.editHome = home;
                    if (device.mSubType == 1) {
                        isCamera = true;
                    }
                    homeRight = true;
                    break;
                }
            }
            // Ends the home loop as well, so the first matching home wins.
            if (homeRight) {
                break;
            }
        }
        // An id that matches no doorbell of the logged-in user produces no notification and no
        // call screen.
        if (!homeRight) {
            return;
        }
        Log.e(TAG, "handleMessage: 33333333333");
        switch (mode) {
            case 0:
                // 上线 通知
                createNotification(context, context.getString(R.string.text_dev_online), did, isCamera);
                break;
            case 1:
                // 来电 通知
                Intent intent = new Intent(context, InCallActivity.class);
                intent.putExtra("did", did);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-activity context such as the broadcast receiver.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 2:
                // 人体 移动警报
                createNotification(context,  context.getString(R.string.text_pir_on), did, isCamera);
                break;
            case 3:
                createNotification(context,  context.getString(R.string.text_pir_on), did, isCamera);
                break;
            default:
                break;
        }
    }



    public static void createNotification(Context context, String msg, String did, boolean isCamera) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notification_chanel_id = context.getString(R.string.default_notification_channel_id);
        String notification_chanel_title = context.getString(R.string.default_notification_channel_title);
        Intent intent = new Intent();
        intent.setClass(context, DoorBellPlayActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("isPreView", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The request code is 1 for cameras and 0 otherwise. With FLAG_UPDATE_CURRENT, a later
        // notification of the same kind overwrites the "did" extra of the earlier pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, isCamera ? 1 : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "Build.VERSION_CODES.O");
            // Android fixes a channel's settings once it is created. The light and vibration
            // values below therefore apply only when the channel does not exist yet.
            if (notificationManager.getNotificationChannel(notification_chanel_id) == null) {
                NotificationChannel channel = new NotificationChannel(notification_chanel_id, notification_chanel_title, NotificationManager.IMPORTANCE_HIGH);
                channel.setLightColor(Color.RED);//设置指示灯颜色
                channel.enableVibration(true);//设置震动
                long vibrate[] = {100, 200, 300, 400, 500, 400, 300, 200, 400};//设置震动节奏数组
                channel.setVibrationPattern(vibrate);
                notificationManager.createNotificationChannel(channel);
            }
            builder =  new NotificationCompat.Builder(context, notification_chanel_id);
            builder.setContentTitle(context.getString(isCamera?R.string.text_tosee_camera:R.string.text_doorbell_default_name))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_about_us))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(msg).setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.FLAG_FOREGROUND_SERVICE | Notification.DEFAULT_ALL) // requires VIBRATE permission
                    .setAutoCancel(true).setContentIntent(pendingIntent).setTicker(msg)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            // Before O the channel id is ignored.
            builder = new NotificationCompat.Builder(context, notification_chanel_id);
            // Before Android O there is no channel, so priority HIGH and the colour are set on the
            // builder. setSmallIcon is called twice, and the later notification_icon value is the
            // one kept.
            builder.setContentTitle(context.getString(isCamera?R.string.text_tosee_camera:R.string.text_doorbell_default_name))
                    .setSmallIcon(android.R.drawable.ic_popup_reminder) // 设置顶部状态栏的图标
                    .setContentText(msg).setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.FLAG_FOREGROUND_SERVICE | Notification.DEFAULT_ALL) // requires VIBRATE permission
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_about_us))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentIntent(pendingIntent)
                    .setTicker(msg)
                    .setColor(Color.RED)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_HIGH);//后面这三个，可以设置颜色，设置震动，设置优先级

        }
        // The notification id also depends on isCamera. A new notification of the same kind
        // replaces the shown one, so at most one camera and one doorbell notification appear at a
        // time.
        notificationManager.notify(isCamera?1:0, builder.build());
    }

}
