// Stand-in for the XG push SDK's XGPushBaseReceiver (com.tencent.android.tpush). The app's subclass
// is a manifest receiver for:
//  ACTION_PUSH_MESSAGE: extras type ("notification" or "text"), msgId (long), title, content,
//    customContent (JSON), activity (class to open), actionType (int), builderId (int);
//    a notification is shown with the builder set through XGPushManager, then reported as shown;
//    text goes to onTextMessage;
//  ACTION_FEEDBACK: extras op ("register", "unregister", "setTag", "deleteTag", "clicked"),
//    code (int, SUCCESS = 0), token, tag, and for "clicked" the message extras above.
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    private static final String CHANNEL = "xg_push";

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if ("notification".equals(intent.getStringExtra("type"))) {
                show(context, intent);
                onNotifactionShowedResult(context, new XGPushShowedResult(intent));
            } else {
                onTextMessage(context, new XGPushTextMessage(intent));
            }
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            String op = intent.getStringExtra("op");
            int code = intent.getIntExtra("code", SUCCESS);
            if ("register".equals(op)) onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra("token")));
            else if ("unregister".equals(op)) onUnregisterResult(context, code);
            else if ("setTag".equals(op)) onSetTagResult(context, code, intent.getStringExtra("tag"));
            else if ("deleteTag".equals(op)) onDeleteTagResult(context, code, intent.getStringExtra("tag"));
            else if ("clicked".equals(op)) onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        }
    }

    private void show(Context context, Intent intent) {
        XGCustomPushNotificationBuilder builder = XGPushManager.builders.get(intent.getIntExtra("builderId", 1));
        if (builder == null) builder = XGPushManager.builders.size() > 0 ? XGPushManager.builders.valueAt(0) : new XGCustomPushNotificationBuilder();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_HIGH));
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String activity = intent.getStringExtra("activity");
        if (activity != null && !activity.isEmpty()) open = new Intent().setClassName(context, activity);
        // The PendingIntent only opens the activity and sends no "clicked" feedback, so tapping a
        // notification shown here never reaches onNotifactionClickedResult, which the SDK calls
        // when the user opens a notification.
        PendingIntent pi = open == null ? null : PendingIntent.getActivity(context, 0, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        long id = intent.getLongExtra("msgId", 0);
        nm.notify((int) id, builder.build(context, CHANNEL, intent.getStringExtra("title"), intent.getStringExtra("content"), pi));
    }
}
