/*
 * Drives a home-screen widget with four security-mode buttons. onUpdate builds the widget views
 * and binds each button to a broadcast with its own action. It then starts a background query of
 * the current mode for the chosen home and pushes the views to the widget. Taps come back through
 * onReceive, which maps each action to a mode index. changeSecurityMode then sends that mode
 * through the native library's security handler, but only when the user is logged in and a home id
 * is stored, and queries the mode again.
 */
package com.sylarex.newthinker.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.params.SecurityParams;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.SoLibraryInit;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.SecurityModeType;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyAppWidgetProvider extends AppWidgetProvider {

    private static final String TAG = "MyAppWidgetProvider";
    /**
     * Names this provider as a whole, so updateAppWidget refreshes all of its placed widgets at
     * once.
     */
    private ComponentName mComponentName;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e(TAG, "onUpdate: ");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        setRemoteViewEvent(context, views);
        setSecurityMode(context, views);
        mComponentName = new ComponentName(context, MyAppWidgetProvider.class);
        // Applying the views to the ComponentName rather than to the passed ids updates every
        // placed widget of this provider.
        appWidgetManager.updateAppWidget(mComponentName, views);
    }

    /**
     * All four PendingIntents use request code 0 but stay distinct because their actions differ;
     * FLAG_UPDATE_CURRENT reuses an existing match rather than creating a new one.
     */
    private void setRemoteViewEvent(Context context, RemoteViews views) {
        Intent intentLeaveHome = new Intent("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        PendingIntent leaveHome = PendingIntent.getBroadcast(context, 0, intentLeaveHome, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentAtHome = new Intent("com.sylarex.newthinker.ACTION_AT_HOME");
        PendingIntent atHome = PendingIntent.getBroadcast(context, 0, intentAtHome, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentAtNight = new Intent("com.sylarex.newthinker.ACTION_AT_NIGHT");
        PendingIntent atNight = PendingIntent.getBroadcast(context, 0, intentAtNight, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentDisalarm = new Intent("com.sylarex.newthinker.ACTION_DISALARM");
        PendingIntent disalarm = PendingIntent.getBroadcast(context, 0, intentDisalarm, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.rl_leave_home, leaveHome);
        views.setOnClickPendingIntent(R.id.rl_at_home, atHome);
        views.setOnClickPendingIntent(R.id.rl_at_night, atNight);
        views.setOnClickPendingIntent(R.id.rl_disalarm, disalarm);
    }


    /**
     * Runs on a new thread because OkHttp's execute blocks until the response arrives, which
     * Android forbids on the main thread. The body is the Gson JSON of SecurityParams holding
     * method, a fixed seq and the stored home id, which is empty when none is saved. The response
     * is only logged, and any failure is printed.
     */
    private void setSecurityMode(final Context context, RemoteViews views) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
                    SecurityParams securityParams = new SecurityParams();
                    securityParams.method = "getSecurityModeRequest";
                    securityParams.seq = "152846452938145930";
                    securityParams.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
                    String json = new Gson().toJson(securityParams);
                    Request request = OkHttpUtil.getPostJsonRequest3(json);
                    String result = okHttpClient.newCall(request).execute().body().string();
                    Log.e(TAG, "result = " + result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches standard widget broadcasts, such as updates, to
        // onUpdate; the custom actions are checked after that.
        super.onReceive(context, intent);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        setRemoteViewEvent(context, views);
        Log.e(TAG, "onReceive: " + intent.getAction());
        // Maps each action to a mode index: AT_HOME 0, LEAVE_HOME 1, AT_NIGHT 2, DISALARM 3. The
        // index selects from SecurityModeType.values(), so the enum's constant order must match
        // this mapping.
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_HOME")) {
            changeSecurityMode(context, 0, views);
        }
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_LEAVE_HOME")) {
            changeSecurityMode(context, 1, views);
        }
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_NIGHT")) {
            changeSecurityMode(context, 2, views);
        }
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_DISALARM")) {
            changeSecurityMode(context, 3, views);
        }

    }


    private void changeSecurityMode(Context context, int security, RemoteViews views) {
        // Creates the shared native library handle here if nothing has set it yet.
        if (GlobalData.soLib == null) {
            GlobalData.soLib = SoLibraryInit.getInstance(context);
        }
        // Nothing is sent unless the library reports a login and a home id is saved; otherwise a
        // tap only writes a log line.
        if (GlobalData.soLib.mApi.hasLogin()) {
            Log.e(TAG, "GlobalData.soLib.mApi.hasLogin() ");
            String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            if (!TextUtils.isEmpty(homeId)) {
                Log.e(TAG, "GlobalData.currentHome != null");
                // For DISALARM, security is 3, so values()[3] selects the fourth constant of
                // SecurityModeType.
                GlobalData.soLib.securityHandle.securityModeSetReq(homeId, SecurityModeType.values()[security]);
                // Queries the mode again after sending the change; the query runs on its own
                // thread and its result is only logged.
                setSecurityMode(context, views);
            } else {
                Log.e(TAG, "GlobalData.currentHome == null");
            }
        }
    }
}
