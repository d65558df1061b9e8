/*
 * Sends one key command for an irlib device to the server on a background thread and returns the
 * raw reply through TVSTBCtrlCtrlCallback. The caller picks the key with keyType, which
 * doInBackground puts unchanged into the data block as ctrl_value, next to ctrl_type "key". The
 * body also carries the device's md5 and sub_id and the home id from shared preferences. The
 * request runs synchronously on the worker thread, and onPostExecute passes its result to the
 * callback on the UI thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.TVSTBCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TVSTBCtrlTask extends AsyncTask<String, Integer, String> {


    private Context context;
    private CloundDevInfo ctrlDev ;
    private int keyType ;
    private TVSTBCtrlCtrlCallback callback ;
    private static final String TAG = "TVSTBCtrlTask";

    public interface TVSTBCtrlCtrlCallback {
        void onCtrlCallback(String result);
    }

    public TVSTBCtrlTask(Context context, CloundDevInfo ctrlDev, int keyType, TVSTBCtrlCtrlCallback callback) {
        this.context = context ;
        this.keyType = keyType ;
        this.ctrlDev = ctrlDev ;
        this.callback = callback ;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: keyType = " + keyType );
        try {
            OkHttpClient mOkHttpClient = OkHttpUtil.getOkHttpClient();
            TVSTBCtrlParam param = new TVSTBCtrlParam() ;
            param.method = "ctrlDeviceRequest" ;
            param.seq = "152846452938145930" ;
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID","") ;
            param.sub_id = ctrlDev.sub_id ;
            // The md5 is sent exactly as stored, with no case conversion.
            param.md5 = ctrlDev.md5 ;
            param.type = "irlib" ;
            TVSTBCtrlParam.DataCatetory dataCatetory = new TVSTBCtrlParam.DataCatetory() ;
            dataCatetory.ctrl_type = "key" ;

            // keyType is not checked here; whatever int the caller passes is what the server
            // receives.
            dataCatetory.ctrl_value = keyType ;
            param.data = dataCatetory ;
            Log.e(TAG, "doInBackground: param = " +new Gson().toJson(param) );

            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param)) ;
            Call call = mOkHttpClient.newCall(request) ;
            Response response = call.execute() ;
            String result = response.body().string() ;
            return result ;
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Reached only after an IOException, so the callback sees the literal "Fail".
        return "Fail" ;
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
