// Stand-in for the doorbell library's DPS_Service, which receives the doorbell's push messages. No
// push server here: a message arrives as the "payload" extra of a start intent and is broadcast as
// ACTION_MESSAGE (same "payload" extra) inside the app, where com.ixretro.push.DPSPushReceiver
// parses it.
package com.ixretro.tocopush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DPS_Service extends Service {
    public static final String ACTION_MESSAGE = "com.ixretro.tocopush.DPS_MESSAGE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String payload = intent == null ? null : intent.getStringExtra("payload");
        if (payload != null) {
            sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(getPackageName()).putExtra("payload", payload));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
