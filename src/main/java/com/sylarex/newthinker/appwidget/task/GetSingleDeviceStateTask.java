/*
 * Fetches the current state of one device from the cloud in the background and passes the raw
 * reply to a UI-thread callback. The device is identified by the home id from preferences plus the
 * md5 and sub_id of the given snapshot. An I/O failure yields "Fail"; otherwise the result is the
 * response body, whatever the HTTP status.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.SingleStateParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetSingleDeviceStateTask extends AsyncTask<String, Integer, String> {
    private Context context;

    public interface DeviceStateCallback {
        void onCallback(String result);
    }

    private DeviceStateCallback callback;
    /**
     * Only its md5 and sub_id are read; its cached property values are not used.
     */
    private CloundDevInfo ctrlDev;

    public GetSingleDeviceStateTask(Context context, CloundDevInfo ctrlDev, DeviceStateCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
        this.callback = callback;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            SingleStateParams params = new SingleStateParams();
            params.method = "getSingleDeviceRequest";
            params.seq = "152846452938145930";
            // Read when the task runs, with an empty default.
            params.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            params.md5 = ctrlDev.md5;
            params.sub_id = ctrlDev.sub_id;
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(params));
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Delivered on the UI thread.
        callback.onCallback(result);
        super.onPostExecute(result);
    }

}
