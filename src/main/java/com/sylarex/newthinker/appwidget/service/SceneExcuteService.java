/*
 * Runs one scene when a tile of the scene widget grid is tapped. onStartCommand reads the tapped
 * position from COLLECTION_VIEW_EXTRA. excuteScene looks that scene up in the list for the chosen
 * home and starts SceneCtrlTask. The task's callback shows a success or failure toast based on the
 * reply's ack field and then stops the service.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.task.SceneCtrlTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneExcuteService extends Service {

    private static final String TAG = "SceneExcuteService";

    /**
     * Position from the latest start intent; 0 until one is read.
     */
    private int postion = 0;
    public SceneExcuteService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        // A null intent carries no position, so this start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing extra defaults to 0, the first scene.
        postion = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
        Log.e(TAG, "onStartCommand: postion = "+postion);
        excuteScene(this,postion);
        return super.onStartCommand(intent, flags, startId);
    }

    private void excuteScene(final Context context, int position) {
        String choose_home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // The index is applied to a freshly loaded list for the current home, so it only matches
        // the tapped tile while that list is unchanged since the grid was drawn.
        CloundSceneInfo sceneInfo = WidgetUtil.getCtrlSceneList(context, choose_home_id).get(position);
        SceneCtrlTask task = new SceneCtrlTask(context, sceneInfo, new SceneCtrlTask.SceneCtrlCallback() {
            @Override
            public void onCtrlCallback(String result) {
                Log.e(TAG, "onCtrlCallback: result = "+result);
                if (result == null){
                    // No reply: the service stops without a toast.
                    stopSelf();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // An ack of "ok" means success and any other value means failure; a missing or
                    // null ack shows no toast.
                    if (!object.isNull("ack")){
                        if(object.getString("ack").equals("ok")){
                            ToastUtils.show(context, R.string.text_macro_excuted_success, 1000);
                        }else{
                            ToastUtils.show(context, R.string.text_macro_excuted_fail, 1000);
                        }
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
                // Every reply ends with the service stopping itself, including when parsing
                // fails.
                stopSelf();
            }
        });
        task.execute("");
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
