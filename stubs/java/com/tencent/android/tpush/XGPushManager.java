// Stand-in for the XG push SDK's XGPushManager (com.tencent.android.tpush). With no push server it
// registers locally: the device keeps one generated token, the callback gets it and the app's
// XGPushBaseReceiver gets the register feedback broadcast. Messages arrive as the broadcasts that
// XGPushBaseReceiver describes.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.UUID;

public class XGPushManager {
    static final SparseArray<XGCustomPushNotificationBuilder> builders = new SparseArray<>();

    public static void setPushNotificationBuilder(Context context, int notificationBuilderId, XGCustomPushNotificationBuilder builder) {
        builders.put(notificationBuilderId, builder);
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = app.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        String saved = sp.getString("token", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", saved).apply();
        }
        final String token = saved;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(token, 0);
                app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                        .putExtra("op", "register").putExtra("code", XGPushBaseReceiver.SUCCESS).putExtra("token", token));
            }
        });
    }
}
