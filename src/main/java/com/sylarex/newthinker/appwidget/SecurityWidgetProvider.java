/*
 * Shows and switches a security mode from the home screen. Updates go to SecurityService with the
 * widget ids. onReceive maps four button actions to the mode strings "home", "leave", "night" and
 * "disarm", and runs a SetSecurityModeTask for the chosen mode. While the task runs, a progress
 * bar is shown on every instance. The task's callback hides the bar and starts SecurityService
 * again with the ids kept in the appWidgetIds field. Resizing switches the title bar and corner
 * layouts by height, and the "WIDGET_SCURITY_AVIRABLE" preference records whether any instance
 * exists.
 */
package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.appwidget.task.SetSecurityModeTask;
import com.sylarex.newthinker.utils.SharePrefUtil;

public class SecurityWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "SecurityWidgetProvider";
    /**
     * Ids from this object's latest onUpdate, read later by the task callback when it restarts
     * SecurityService.
     */
    private int[] appWidgetIds;

    /**
     * 每次更新会调用一次onUpdate()方法。
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Kept so that the callback in changeSecurityMode can pass the same ids to the service.
        this.appWidgetIds = appWidgetIds;
        Intent securityIntent = new Intent(context, SecurityService.class);
        securityIntent.putExtra("appWidgetIds", appWidgetIds);
        context.startService(securityIntent);
    }

    /**
     * 当窗口小部件从 AppWidget host 中删除时调用该函数
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.e(TAG, "onDeleted: ");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Log.e(TAG, "onEnabled: ");
        SharePrefUtil.saveBoolean(context, "WIDGET_SCURITY_AVIRABLE", true);
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        SharePrefUtil.saveBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
        super.onDisabled(context);
    }

    /**
     * 小部件尺寸变化时调用，按高度切换标题栏和圆角布局
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Height in dp reported by the host. For example, h1 = 110 shows the title bar and
        // bottom-rounded layout and hides the fully rounded one. h1 = 100 or less does the
        // opposite, because the test is strictly greater than 100.
        int h1 = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        Log.e(TAG, "onAppWidgetOptionsChanged: " + newOptions.toString() + " ; h1 = " + h1);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        views.setViewVisibility(R.id.rl_title, h1 > 100 ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.all_corners_layout, h1 > 100 ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.bottom_corners_layout, h1 > 100 ? View.VISIBLE : View.GONE);

        // A partial update applies only these three visibility changes and leaves the rest of the
        // widget as last drawn.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * 处理按钮点击广播，切换安防模式
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // Each action is tested on its own. A broadcast matching none of the four, such as an
        // update handled by super, changes no mode here.
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_HOME")) {
            changeSecurityMode(context, "home");
        }
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_LEAVE_HOME")) {
            changeSecurityMode(context, "leave");
        }
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_AT_NIGHT")) {
            changeSecurityMode(context, "night");
        }
        if (intent.getAction().equals("com.sylarex.newthinker.ACTION_DISALARM")) {
            changeSecurityMode(context, "disarm");
        }
    }

    private void changeSecurityMode(final Context context, String mode) {
        Log.e(TAG, "changeSecurityMode: ");
        // The result is only logged, so the progress bar is hidden and the service restarted
        // whatever the task reports.
        SetSecurityModeTask setSecurityModeTask = new SetSecurityModeTask(context, mode, new SetSecurityModeTask.SetSecurityModeCallback() {

            @Override
            public void setSecurityModeResult(String result) {
                Log.e(TAG, "onCtrlCallback: " + "result = " + result);
                showProgressBar(context, false);
                Intent securityIntent = new Intent(context, SecurityService.class);
                securityIntent.putExtra("appWidgetIds", appWidgetIds);
                context.startService(securityIntent);
            }
        });
        // The bar is shown before execute, so it is visible before the callback can hide it.
        showProgressBar(context, true);
        // The mode was already given to the constructor; the single empty string is the only
        // argument the task is started with.
        setSecurityModeTask.execute(new String[]{""});
    }

    /**
     * 是否显示loading框
     */
    private void showProgressBar(Context context, boolean isShow) {
        // The component name lets getAppWidgetIds find every placed instance of this provider, so
        // the loading bar changes on all of them, not just one.
        ComponentName componentName = new ComponentName(context, SecurityWidgetProvider.class);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_security_mode);
        remoteViews.setViewVisibility(R.id.security_progressbar, isShow ? View.VISIBLE : View.GONE);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), remoteViews);
    }


}
