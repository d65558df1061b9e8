/*
 * Toggles one cloud socket by sending a device control request that asks for the opposite of its
 * cached switch state, then returns the raw server reply through SocketCtrlCallback.
 * doInBackground builds the SocketCtrlParams body from the home id in shared preferences and the
 * device's md5 and sub_id, then posts it synchronously on the worker thread. onPostExecute
 * forwards the result to the callback on the UI thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.SocketCtrlParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SocketCtrlTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "SocketCtrlTask";
    private Context context;
    private CloundDevInfo ctrlDev ;
    private SocketCtrlCallback callback ;

    public interface SocketCtrlCallback {
        void onSocketCtrlResult(String result);
    }

    public SocketCtrlTask(Context context, CloundDevInfo ctrlDev, SocketCtrlCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
        this.callback = callback ;
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: " );
        try {
            OkHttpClient mOkHttpClient = OkHttpUtil.getOkHttpClient();
            SocketCtrlParams param = new SocketCtrlParams();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            // The device md5 is sent upper-cased rather than in its stored form.
            param.md5 = ctrlDev.md5.toUpperCase();
            param.sub_id = ctrlDev.sub_id;
            param.type = "socket";
            SocketCtrlParams.DataCatetory dataCatetory = new SocketCtrlParams.DataCatetory();
            dataCatetory.which = 1;
            // This flips the cached state: sw 1 gives onoff 0, and any other sw value, including
            // 0, gives onoff 1.
            dataCatetory.onoff =  ctrlDev.property.sw == 1 ? 0 : 1 ;
            Log.e(TAG, "dataCatetory.onoff =  " + dataCatetory.onoff);
            param.data = dataCatetory;
            Log.e(TAG, "doInBackground: " + new Gson().toJson(param));
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param));
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception leads here, so the callback receives null instead of a reply.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: " );
        super.onPostExecute(result);
        callback.onSocketCtrlResult(result);
    }


}
