/*
 * Redraws every instance of the scene-control widget and refreshes its scene list from the server.
 * onStartCommand makes a fresh RemoteViews, draws the login or empty state with no data, and runs
 * GetSceneListTask for the chosen home. The task's callback calls updateWidgetView with the reply.
 * With a usable reply, getWidgetSceneData rewrites the stored scene list for that home to the
 * saved scenes the server still has, and the grid served by SceneCtrlWidgetGridService is told to
 * reload. Taps on grid items go to SceneExcuteService.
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
import com.sylarex.newthinker.appwidget.SceneWidgetProvider;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.task.GetSceneListTask;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SceneCtrlService extends Service {

    private static final String TAG = "SceneCtrlService";
    /**
     * Rebuilt on each start and shared with the later task callback.
     */
    private RemoteViews remoteViews;
    private String homeId = "";

    public SceneCtrlService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget_scene_control);
        homeId = SharePrefUtil.getString(this, "CHOOSE_HOME_ID", "");
        updateWidgetView(this, "");
        getSceneInfo(this,homeId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    /**
     * Sets click targets and visibility for each instance. result is the raw reply, and only a
     * non-empty reply other than "Fail" updates the stored scene list and the grid.
     */
    private void updateWidgetView(Context context, String result) {
        boolean isLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager m = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = m.getAppWidgetIds(new ComponentName(context, SceneWidgetProvider.class));
        if(appWidgetIds == null){
            return;
        }
        Log.e(TAG, "updateWidgetView: appWidgetIds != null");
        for (int appWidgetId : appWidgetIds) {
            final ComponentName componentName = new ComponentName(context, SceneWidgetProvider.class);
            Intent intentLogin = new Intent(context, StartAppService.class);
            PendingIntent loginPendingIntent = PendingIntent.getService(this, 0, intentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.none_login_btn, loginPendingIntent);
           
           Intent intentRefresh = new Intent(context,SceneCtrlService.class);
           PendingIntent refreshPendingIntent = PendingIntent.getService(this,0,intentRefresh,PendingIntent.FLAG_UPDATE_CURRENT);
           remoteViews.setOnClickPendingIntent(R.id.refresh,refreshPendingIntent);
            
            Intent gridViewIntent = new Intent(context, SceneCtrlWidgetGridService.class);
            gridViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridview,gridViewIntent);
            remoteViews.setEmptyView(R.id.gridview, R.id.widget_empty_view);
            Intent clickSceneIntent = new Intent(context, SceneExcuteService.class);
            // Each item's fill-in intent adds COLLECTION_VIEW_EXTRA with the tapped position,
            // which SceneExcuteService reads.
            clickSceneIntent.setAction("com.sylarex.newthinker.ACTION_SCENE_ITEM_CLICK");
            PendingIntent excuteScenePendingIntent = PendingIntent.getService(context, 0, clickSceneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.gridview,excuteScenePendingIntent);

            if (isLogin){
                remoteViews.setViewVisibility(R.id.none_login_btn, View.GONE);
                remoteViews.setViewVisibility(R.id.data_layout, View.VISIBLE);
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result,"Fail")){
                    // Runs before the grid is notified, so the stored list is already rewritten
                    // when the factory reloads. It runs once per widget instance.
                    getWidgetSceneData(context, result);
                    m.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridview);
                }
            }else {
                remoteViews.setViewVisibility(R.id.none_login_btn, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.data_layout, View.GONE);
            }
            // Updates all provider instances at once with the shared views.
            m.updateAppWidget(componentName,remoteViews);
        }
    }

    /**
     * Returns the saved scenes whose macro_id matches a scene in the reply, in saved order. It
     * stores exactly that list under WIDGET_SCENE_LIST plus the home id, or an empty string when
     * none match. Server scenes that were never saved are not added. Example: saved ids 3, 7, 9
     * and server ids 3, 9, 12 give 3 and 9.
     */
    private List<CloundSceneInfo> getWidgetSceneData(Context context, String result) {
        Log.e(TAG, "getWidgetSceneData: result = "+result);
        List<CloundSceneInfo> saveScenes = new ArrayList<>();
        List<CloundSceneInfo> serverScenes = new ArrayList<>();
        String choose_home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // Appending the home id to the key keeps a separate list for each home.
        String widgetSceneJson = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST"+choose_home_id, "");
        // Malformed JSON leaves the stored list as it is. A reply without center_id leaves the
        // result empty.
        GetSceneResult getSceneResult;
        try {
            getSceneResult = new Gson().fromJson(result,GetSceneResult.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "getWidgetSceneData: unparsable result", e);
            return serverScenes;
        }
        if(getSceneResult != null && !TextUtils.isEmpty(getSceneResult.center_id)){
            if(!TextUtils.isEmpty(widgetSceneJson)){
                // The stored list decides which scenes appear and in what order; the reply only
                // filters them.
                saveScenes = new Gson().fromJson(widgetSceneJson,new TypeToken<List<CloundSceneInfo>>(){}.getType());
            }

            // keep only the saved scenes that still exist on the server
            for (CloundSceneInfo saveScene : saveScenes) {
                for (CloundSceneInfo serverScene : getSceneResult.macros) {
                    if(saveScene.macro_id == serverScene.macro_id){
                        serverScenes.add(saveScene);
                        // break stops at the first match, so a saved scene is added once even if
                        // the reply repeats its id.
                        break;
                    }
                }
            }
        }

        if(serverScenes.size() > 0){
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST"+choose_home_id, new Gson().toJson(serverScenes));
        }else{
            // When no scene survives, the stored list for this home is cleared.
            SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST"+choose_home_id, "");
        }
        Log.e(TAG, "getWidgetSceneData: PreferContact.WIDGET_SCENE_LIST = "+SharePrefUtil.getString(context, "WIDGET_SCENE_LIST", ""));
        return serverScenes;
    }

    private void getSceneInfo(final Context context, final String choose_home_id) {
        GetSceneListTask getSceneInfoTask = new GetSceneListTask(this, choose_home_id, new GetSceneListTask.GetSceneListCallback() {
            @Override
            public void onCtrlCallback(String result) {
                Log.e(TAG, "result = " + result);

                // A null or "Fail" reply shows a toast and leaves the widget as drawn by the first
                // pass.
                if (result != null && !TextUtils.equals(result, "Fail")){
                    updateWidgetView(context, result);
                }else{
                    ToastUtils.show(SceneCtrlService.this, R.string.text_request_fial);
                }
            }
        });
        getSceneInfoTask.execute("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
