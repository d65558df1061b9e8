/*
 * Asks the cloud to trigger one key of a custom device on a background thread, then passes the
 * reply body, or "Fail" on an I/O error, to a callback on the UI thread. The request carries the
 * home id from preferences, the device's sub_id and md5, and the key id given to the constructor.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.CustomCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomCtrlTask extends AsyncTask<String, Integer, String> {
    private final static String TAG = "CustomCtrlTask";
    private Context context;

    /**
     * Key to trigger; it is sent as is, with no range check.
     */
    private int keyId;
    private CloundDevInfo ctrlDev;

    public interface CustomCtrlCtrlCallback {
        void onCtrlCallback(String result);
    }

    private CustomCtrlCtrlCallback callback;

    public CustomCtrlTask(Context context, CloundDevInfo ctrlDev, int keyId, CustomCtrlCtrlCallback callback) {
        this.context = context;
        this.keyId = keyId;
        this.ctrlDev = ctrlDev;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: keyId = " + keyId);
        try {
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            CustomCtrlParam param = new CustomCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "custom";

            CustomCtrlParam.DataCatetory data = new CustomCtrlParam.DataCatetory();
            // The data key_type repeats the outer type value.
            data.key_type = "custom";
            data.key_id = keyId;

            param.data = data;
            Log.e(TAG, "doInBackground: param = " + new Gson().toJson(param));
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param));
            // Runs synchronously on the worker thread; the status code is not checked before the
            // body is returned.
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Delivered on the UI thread after doInBackground returns.
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

}
