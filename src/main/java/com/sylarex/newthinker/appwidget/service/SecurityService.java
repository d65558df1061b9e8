/*
 * Refreshes the security-mode home-screen widget each time the service is started. If the
 * shared-preferences login flag is set, a GetSecurityModeTask fetches the mode. A usable result
 * goes through the handler, which parses it as JSON and calls updateWidget. When logged out,
 * updateWidget runs at once with a logged-out state. updateWidget rebuilds the whole RemoteViews
 * and its click targets, chooses one of three panels, and pushes it to every instance of
 * SecurityWidgetProvider. The service stops itself after the push, and also when the lookup
 * returns null or "Fail" or its JSON cannot be parsed.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.SecurityWidgetProvider;
import com.sylarex.newthinker.appwidget.task.GetSecurityModeTask;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityService extends Service {

    private static final String TAG = "SecurityService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind, so the service is only reached through start
        // requests such as the widget's.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        // A missing key reads as false, so a device that never logged in takes the logged-out
        // path.
        boolean hasLogin = SharePrefUtil.getBoolean(SecurityService.this, "HAS_LOGIN", false);
        if(hasLogin){
            // The callback does not touch the widget itself; it forwards a good result to the
            // handler.
            GetSecurityModeTask task = new GetSecurityModeTask(SecurityService.this, new GetSecurityModeTask.GetSecurityModeCallback() {
                @Override
                public void getSecurityModeResult(String result) {
                    Log.e(TAG, "result = " + result);
                    if(result != null){
                        // A null or "Fail" result falls through to stopSelf, and the widget keeps
                        // whatever it showed before.
                        if(!TextUtils.equals(result, "Fail")){
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = result;
                            handler.sendMessage(msg);
                            return;
                        }
                    }
                    stopSelf();
                }
            });
            // The lookup is asynchronous, so onStartCommand returns before the widget changes.
            task.execute("");
        }else {
            // With hasLogin false, updateWidget never reads the mode, so "disarm" here has no
            // visible effect.
            updateWidget("disarm", false, false);
        }
        // The return value is left to Service, and the service ends only through stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A Handler built with the no-argument constructor uses the looper of the thread that creates
     * the service, which for an Android service is the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onStartCommand only ever posts messages with what 0.
            if(msg.what == 0){
                Log.e(TAG, "handleMessage: " + msg.obj.toString());
                try {
                    boolean hasCenter = false;
                    String securityMode = "";
                    // The flag is read again instead of being passed along, so a logout during the
                    // lookup still produces the logged-out widget.
                    boolean hasLogin = SharePrefUtil.getBoolean(SecurityService.this, "HAS_LOGIN", false);
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // isNull is true for both a missing key and a JSON null, and in either case
                    // hasCenter stays false; for example {"center_id":"","mode":"home"} gives
                    // hasCenter false and mode "home".
                    if(!jsonObject.isNull("center_id")){
                        hasCenter = !TextUtils.isEmpty(jsonObject.getString("center_id"));
                    }
                    if(!jsonObject.isNull("mode")){
                        // A missing or empty mode leaves "", which setRemoteViewStatus shows as
                        // disarmed.
                        securityMode = !TextUtils.isEmpty(jsonObject.getString("mode")) ? jsonObject.getString("mode") : "";
                    }
                    Log.e(TAG, "handleMessage: "
                            + "mode = " + securityMode
                            + " , hasLogin = " + hasLogin
                            + " , hasCenter = " + hasCenter);
                    updateWidget(securityMode,hasLogin,hasCenter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }
    };

    private void updateWidget(String mode, boolean hasLogin, boolean hasCenter) {

        Log.e(TAG, "updateWidget: " +
                "mode = " + mode +
                " , hasLogin = " + hasLogin +
                " , hasCenter = " + hasCenter);

        ComponentName componentName = new ComponentName(SecurityService.this, SecurityWidgetProvider.class);
        // A new RemoteViews is built on every call, and updateAppWidget replaces the widget's
        // views with it, so every click target and visibility below must be set each time.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_security_mode);

        Intent startAppIntent = new Intent(SecurityService.this, StartAppService.class);
        // The login button starts StartAppService directly, with no broadcast in between.
        PendingIntent pendingIntentForLogin = PendingIntent.getService(SecurityService.this, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent goOutIntent = new Intent(SecurityService.this, SecurityWidgetProvider.class);
        goOutIntent.setAction("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        // The four broadcast intents share request code 0 and the same component, but their
        // actions differ, so Intent.filterEquals treats them as distinct PendingIntents rather
        // than overwriting one another.
        PendingIntent pendingIntentForGoOut = PendingIntent.getBroadcast(SecurityService.this, 0, goOutIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent atHomeIntent = new Intent(SecurityService.this, SecurityWidgetProvider.class);
        atHomeIntent.setAction("com.sylarex.newthinker.ACTION_AT_HOME");
        PendingIntent pendingIntentForAtHome = PendingIntent.getBroadcast(SecurityService.this, 0, atHomeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nightIntent = new Intent(SecurityService.this, SecurityWidgetProvider.class);
        nightIntent.setAction("com.sylarex.newthinker.ACTION_AT_NIGHT");
        PendingIntent pendingIntentForAtNight = PendingIntent.getBroadcast(SecurityService.this, 0, nightIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent disArmIntent = new Intent(SecurityService.this, SecurityWidgetProvider.class);
        disArmIntent.setAction("com.sylarex.newthinker.ACTION_DISALARM");
        PendingIntent pendingIntentForDisArm = PendingIntent.getBroadcast(SecurityService.this, 0, disArmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.none_login_btn, pendingIntentForLogin);
        remoteViews.setOnClickPendingIntent(R.id.rl_leave_home, pendingIntentForGoOut);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_home, pendingIntentForAtHome);
        remoteViews.setOnClickPendingIntent(R.id.rl_at_night, pendingIntentForAtNight);
        remoteViews.setOnClickPendingIntent(R.id.rl_disalarm, pendingIntentForDisArm);

        // There are three mutually exclusive states: logged out shows only the login button;
        // logged in without a center shows only none_center_btn; logged in with a center shows
        // mode_panel with one mode highlighted.
        if(hasLogin){

            remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);

            if(hasCenter){

                remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.VISIBLE);
                setRemoteViewStatus(remoteViews, mode);

            }else {

                remoteViews.setViewVisibility(R.id.none_center_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);

            }
        }else {

            //显示登录按钮
            remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.none_center_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.mode_panel, View.GONE);

        }

        Log.e(TAG, "updateWidget: mode = " + mode);
        // Passing a ComponentName updates every placed instance of SecurityWidgetProvider at once.
        AppWidgetManager.getInstance(SecurityService.this).updateAppWidget(componentName, remoteViews);

        // stopSelf without a startId stops the service even if later start requests are still
        // waiting.
        stopSelf();
    }

    /**
     * Highlights exactly one of the four mode icons with its _sel drawable: "leave", "home" and
     * "night" select their own icon, and any other string, including "" and "disarm", selects the
     * disarm icon.
     */
    private void setRemoteViewStatus(RemoteViews remoteViews, String mode){

        // Every icon is first reset to its normal drawable before the chosen one is highlighted.
        reStoreModeStatus(remoteViews);

        if(TextUtils.equals(mode, "leave")){

            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_sel);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);

        }else if(TextUtils.equals(mode, "home")){

            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_sel);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);

        }else if(TextUtils.equals(mode, "night")){

            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_sel);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);

        }else {

            remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
            remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_sel);

        }

    }

    /**
     * Sets all four mode icons to their unselected drawables.
     */
    private void reStoreModeStatus(RemoteViews remoteViews){

        remoteViews.setImageViewResource(R.id.img_go_out, R.drawable.go_out_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_home, R.drawable.at_home_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_at_night, R.drawable.night_alarm_normal);
        remoteViews.setImageViewResource(R.id.img_disalarm, R.drawable.disalarm_normal);

    }

}
