/*
 * Receives a push broadcast, parses the JSON string in its "payload" extra and forwards that
 * JSON's "id" and "mode" fields to ToSeePushManager.handleMessage. A missing or empty payload is
 * dropped, and any parse error is caught and printed.
 */
package com.ixretro.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class DPSPushReceiver extends BroadcastReceiver {

    private NotificationManager notifManager;
    private String mDid = "";
    private String TAG = "DPSPushReceiver";

    public DPSPushReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String payload = bundle.getString("payload");
        Log.e(TAG, " dps payload : " + payload);
        try {
            Long id = -1L;
            if (payload == null || payload.equals("")) {
                return;
            }
            // 解析payload
            JSONObject info = new JSONObject(payload);
            // JSONObject.getString and getInt throw when a key is absent, so a payload lacking
            // "id" or "mode" lands in the catch block with nothing dispatched.
            mDid = info.getString("id");
            int mode = info.getInt("mode");

            ToSeePushManager.handleMessage(context, mode, mDid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
