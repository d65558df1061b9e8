// Stand-in for the Huawei HMS push SDK's PushReceiver (com.huawei.hms.support.api.push). The app's
// subclass is a manifest receiver for:
//  ACTION_TOKEN ("com.huawei.android.push.intent.REGISTRATION"): extra "device_token" (String) -> onToken;
//  ACTION_PUSH_MESSAGE ("...RECEIVE"): extra "msg_data" (byte[]) -> onPushMsg;
//  ACTION_CLICK ("...CLICK"): extras "event" (Event name, default NOTIFICATION_OPENED), "pushNotifyId",
//    "pushMsg" -> onEvent; an opened notification starts the app's launcher activity;
//  ACTION_PUSH_STATE ("com.huawei.intent.action.PUSH_STATE"): extra "push_state" -> onPushState.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public enum Event { NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] msg = extras.getByteArray("msg_data");
            onPushMsg(context, msg == null ? new byte[0] : msg, extras);
        } else if (ACTION_CLICK.equals(action)) {
            String name = extras.getString("event");
            Event event = Event.NOTIFICATION_OPENED;
            for (Event e : Event.values()) if (e.name().equals(name)) event = e;
            onEvent(context, event, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean("push_state"));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was consumed. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    /** An opened notification brings the app to the front. */
    public void onEvent(Context context, Event event, Bundle extras) {
        if (event != Event.NOTIFICATION_OPENED) return;
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
