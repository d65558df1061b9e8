package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.utils.SharePrefUtil;

/**
 * Home-screen widget for scenes. SceneCtrlService draws it; this provider starts the service and
 * records in WIDGET_SCENE_AVIRABLE whether the widget is on the home screen.
 */
public class SceneWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, SceneCtrlService.class);
        intent.putExtra("appWidgetIds", appWidgetIds);
        context.startService(intent);
    }

    @Override
    public void onEnabled(Context context) {
        // The first instance was added.
        SharePrefUtil.saveBoolean(context, "WIDGET_SCENE_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last instance was removed.
        SharePrefUtil.saveBoolean(context, "WIDGET_SCENE_AVIRABLE", false);
        super.onDisabled(context);
    }
}
