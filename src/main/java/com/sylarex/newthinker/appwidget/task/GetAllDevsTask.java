/*
 * Fetches the device list of a given home from the cloud in the background and hands the raw JSON
 * reply to a callback on the UI thread. Unlike the control tasks, it takes the home id from the
 * caller, not from preferences, and any exception yields null rather than "Fail".
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.params.DeviceParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetAllDevsTask extends AsyncTask<String, Integer, String> {
    private final static String TAG = "GetAllDevsTask";
    private Context context;

    public interface GetAllDevsCallback {
        void getQuickDevsResult(String result);
    }

    private GetAllDevsCallback callback;
    /**
     * Home to query, sent as home_id exactly as given.
     */
    private String homeId;

    public GetAllDevsTask(Context context, String homeId, GetAllDevsCallback callback) {
        Log.e(TAG, "GetAllDevsTask: ");
        this.context = context;
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e(TAG, "onPreExecute: ");
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: ");
        try {
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            DeviceParams params = new DeviceParams();
            params.method = "getDeviceRequest";
            params.seq = "152846452938145930";
            params.home_id = homeId;
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(params));
            Log.e(TAG, "doInBackground: params = " + new Gson().toJson(params));
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: result = " + result);
        // The callback runs on the UI thread and receives null on failure.
        callback.getQuickDevsResult(result);
        super.onPostExecute(result);
    }

}
