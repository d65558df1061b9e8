// Stand-in for the doorbell library's DPS_Service, which receives the doorbell's push messages. No
// push server here: a message arrives as the "payload" extra of a start intent and is broadcast as
// ACTION_MESSAGE (same "payload" extra) inside the app, where com.ixretro.push.DPSPushReceiver
// parses it. The message ({id, mode}) is a doorbell's event, which that doorbell records
// (com.ixretro.playlibrary.TOCOPlayer.recordEvent).
package com.ixretro.tocopush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONObject;

public class DPS_Service extends Service {
    public static final String ACTION_MESSAGE = "com.ixretro.tocopush.DPS_MESSAGE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String payload = intent == null ? null : intent.getStringExtra("payload");
        if (payload != null) {
            JSONObject event = new JSONObject();
            try {
                event = new JSONObject(payload);
            } catch (Exception notAnEvent) {
                // passed on as it came
            }
            TOCOPlayer.recordEvent(event.optString("id"), event.optInt("mode", -1));
            sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(getPackageName()).putExtra("payload", payload));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
