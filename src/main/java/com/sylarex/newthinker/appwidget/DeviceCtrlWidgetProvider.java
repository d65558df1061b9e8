/*
 * Hands every widget update off to DeviceCtrlService, passing the ids being updated under the
 * "appWidgetIds" extra, so the provider itself draws nothing. It also records in shared
 * preferences whether any instance of this widget is placed: onEnabled sets the
 * "WIDGET_DEVICE_AVIRABLE" flag when the first instance is added, and onDisabled clears it once
 * the last one is removed.
 */
package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.utils.SharePrefUtil;

public class DeviceCtrlWidgetProvider extends AppWidgetProvider {

    private final static String TAG = "DeviceCtrlWidgetProv";

    private int[] appWidgetIds;

    /**
     * 每次更新会调用一次onUpdate()方法。
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e(TAG, "onUpdate: ");
        // The ids are put on the intent so the service receives the same set of widgets this
        // update was called for.
        Intent intent = new Intent(context, DeviceCtrlService.class);
        intent.putExtra("appWidgetIds", appWidgetIds);
        context.startService(intent);
    }

    /**
     * 当窗口小部件从 AppWidget host 中删除时调用该函数
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Called only when the first instance of this widget is placed, so the flag marks that at
        // least one exists.
        SharePrefUtil.saveBoolean(context, "WIDGET_DEVICE_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Cleared when the last instance is removed, the counterpart of the flag set in onEnabled.
        SharePrefUtil.saveBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call dispatches each widget broadcast to onUpdate, onEnabled, onDisabled
        // and onDeleted; without it none of them would run.
        super.onReceive(context, intent);
        Log.e(TAG, "onReceive: ");
    }
}
