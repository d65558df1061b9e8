/*
 * Base service that gathers entities once and broadcasts them. onCreate builds a fresh GLEntity
 * and lets the subclass fill it through onAddEntivity. It then schedules a single broadcast five
 * seconds later, carrying the whole entity as JSON under the GL_JSON action.
 */
package com.sylarex.glsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.glsdk.constant.GlApi;
import com.sylarex.glsdk.constant.IntentConstant;
import com.sylarex.glsdk.utils.JsonUtil;

public abstract class GLService extends Service {
    private static final String TAG = "GLService";
    protected GLEntity glEntity;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendBroadcast();
        }
    };

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: " );
        super.onCreate();
        glEntity = new GLEntity();
        onAddEntivity();
        handler.postDelayed(runnable, 5000);
    }

    private void sendBroadcast(){
        // Clears any pending run so the broadcast goes out once per post; the call below is
        // Context's overload, not this method.
        handler.removeCallbacks(runnable);
        Intent intent = new Intent();
        intent.setAction(GlApi.GL_JSON);
        intent.putExtra(IntentConstant.ENTITY, JsonUtil.toJsonString(glEntity));
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the scheduled broadcast if the service ends within the delay.
        handler.removeCallbacks(runnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 由开发者添加
     */
    protected abstract void onAddEntivity();
}
