/*
 * Redraws every instance of the quick device-control widget, then refreshes it from the network.
 * onStartCommand builds a fresh RemoteViews and draws it once with no data, so the login or empty
 * state shows at once. It then starts GetAllDevsTask for the chosen home, and the task's callback
 * calls updateWidgetView again with the reply. updateWidgetView wires each button to a
 * PendingIntent for StartAppService, this service or DeviceActionExcuteService, points the grid at
 * DeviceCtrlWidgetGridService and tells it to reload. The remoteViews and homeId fields are shared
 * between these steps and are rebuilt on each start.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.DeviceCtrlWidgetProvider;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.task.GetAllDevsTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

import java.util.List;

public class DeviceCtrlService extends Service {
    
    private static final String TAG = "DeviceCtrlService";
    /**
     * Built anew in each onStartCommand and filled by updateWidgetView; the later task callback
     * writes into the same object.
     */
    private RemoteViews remoteViews;
    private String homeId = "";

    
    public DeviceCtrlService() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new RemoteViews on each start means click targets and visibility from an earlier start
        // are not carried over.
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_quick_control);
        homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        // First pass with an empty result: only the click targets and the login or data layout
        // visibility are set, and the grid is not notified. The data pass comes from the callback
        // in getQuickDevInfo.
        updateWidgetView(this, "", 0, true);
        getQuickDevInfo(homeId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets click targets and visibility for each widget instance. result is the raw server reply,
     * position picks the device for the switch panel, and isRefresh chooses between the grid
     * (true) and the switch panel (false). Every caller here passes position 0 and isRefresh true.
     */
    private void updateWidgetView(Context context, String result, final int position, boolean isRefresh) {
        Log.e(TAG, "updateWidgetView: ");
        boolean isLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager m = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = m.getAppWidgetIds(new ComponentName(context, DeviceCtrlWidgetProvider.class));
        if(appWidgetIds == null){
            return;
        }
        Log.e(TAG, "updateWidgetView: appWidgetIds != null");
        for (int appWidgetId : appWidgetIds) {
           final ComponentName componentName = new ComponentName(context, DeviceCtrlWidgetProvider.class);
           Intent intentLogin = new Intent(context, StartAppService.class);
           // Every PendingIntent here uses request code 0. They stay distinct because their
           // Intents differ by target class or action, and FLAG_UPDATE_CURRENT replaces the extras
           // of an existing match with the new ones.
           PendingIntent loginPendingIntent = PendingIntent.getService(context, 0, intentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.none_login_btn, loginPendingIntent);
           
           Intent intentRefresh = new Intent(context,DeviceCtrlService.class);
           PendingIntent refreshPendingIntent = PendingIntent.getService(context,0,intentRefresh,PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.refresh,refreshPendingIntent);

           //开关控制1
           Intent switch1 = new Intent(context, DeviceActionExcuteService.class);
           switch1.setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
           // The extra key is postion as written, so any code reading it must use that exact key.
           switch1.putExtra("postion", position);
           PendingIntent switch1PendingIntent = PendingIntent.getService(context, 0, switch1, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.switch1_img, switch1PendingIntent);
           //开关控制2
           Intent switch2 = new Intent(context, DeviceActionExcuteService.class);
           switch2.setAction("com.sylarex.newthinker.ACTION_SWITCH_2");
           switch2.putExtra("postion", position);
           PendingIntent switch2PendingIntent = PendingIntent.getService(context, 0, switch2, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.switch2_img, switch2PendingIntent);
           //开关控制3
           Intent switch3 = new Intent(context, DeviceActionExcuteService.class);
           switch3.setAction("com.sylarex.newthinker.ACTION_SWITCH_3");
           switch3.putExtra("postion", position);
           PendingIntent switch3PendingIntent = PendingIntent.getService(context, 0, switch3, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.switch3_img, switch3PendingIntent);
           //开关控制4
           Intent switch4 = new Intent(context, DeviceActionExcuteService.class);
           switch4.setAction("com.sylarex.newthinker.ACTION_SWITCH_4");
           switch4.putExtra("postion", position);
           PendingIntent switch4PendingIntent = PendingIntent.getService(context, 0, switch4, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.switch4_img, switch4PendingIntent);
           //关闭直控控件
           Intent close = new Intent(context, DeviceActionExcuteService.class);
           close.setAction("com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION");
           PendingIntent closePendingIntent = PendingIntent.getService(context, 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.close, closePendingIntent);

           // The adapter intent carries this instance's widget id, which the factory in
           // DeviceCtrlWidgetGridService reads when it is created.
           Intent gridViewIntent = new Intent(context, DeviceCtrlWidgetGridService.class);
           gridViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
           remoteViews.setRemoteAdapter(R.id.gridview,gridViewIntent);
           // widget_empty_view is shown in place of the grid while the factory reports zero items.
           remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);

           // Template for grid taps: the host merges each item's fill-in intent
           // (COLLECTION_VIEW_EXTRA set to the position) into this one. DeviceActionExcuteService
           // therefore gets ACTION_ITEM_CLICK, the widget ids and the tapped position.
           Intent clickIntent = new Intent(context, DeviceActionExcuteService.class);
           clickIntent.setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK");
           clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
           PendingIntent excuteScenePendingIntent = PendingIntent.getService(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setPendingIntentTemplate(R.id.gridview,excuteScenePendingIntent);
           
           if (isLogin){
               remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
               remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
               // Only a non-empty reply other than "Fail" updates data. The first empty pass stops
               // here, with the data layout shown but the grid untouched.
               if(!TextUtils.isEmpty(result) && !TextUtils.equals(result,"Fail")) {
                    List<WidgetDevInfo> datas = WidgetUtil.getWidgetDevsData(context, result);
                    if (appWidgetIds != null) {
                        Log.e(TAG, "notifyAppWidgetViewDataChanged: ");
                        // Makes the grid factory run onDataSetChanged, which reloads its list
                        // through WidgetUtil.getQuickCtrlDevList.
                        m.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                    }else{
                        Log.e(TAG, "notifyAppWidgetViewDataChanged:  == null");
                    }
                   // isRefresh true shows the grid and hides fb1. False fills the switch panel fb1
                   // from the device at position and hides the grid.
                   if(isRefresh){
                       remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                       remoteViews.setViewVisibility(R.id.fb1, View.GONE);
                   }else{
                       WidgetUtil.setUpSwitchView(context, datas.get(position), remoteViews);
                       remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
                       remoteViews.setViewVisibility(R.id.fb1, View.VISIBLE);
                   }
                }
           }else {
               remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
               remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
               remoteViews.setViewVisibility(R.id.fb1, View.GONE);
           }
            // Updates all instances of the provider at once with the shared remoteViews, so after
            // the loop every instance shows the state set in the last pass.
            m.updateAppWidget(componentName,remoteViews);
        }
    }
    
    /**
     * Fetches the device list for homeId. The callback redraws with the reply for position 0 in
     * grid mode, or shows a failure toast when the reply is null or "Fail".
     */
    private void getQuickDevInfo(final String homeId) {

        GetAllDevsTask requestAllDevs = new GetAllDevsTask(this, homeId, new GetAllDevsTask.GetAllDevsCallback() {
            
            @Override
            public void getQuickDevsResult(String result) {
                Log.e(TAG, "result = " + result);
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    updateWidgetView(DeviceCtrlService.this, result, 0, true);
                }else{
                    ToastUtils.show(DeviceCtrlService.this, R.string.text_request_fial);
                }
            }
        });
        requestAllDevs.execute("");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started through intents; binding returns nothing.
        return null;
    }
}
