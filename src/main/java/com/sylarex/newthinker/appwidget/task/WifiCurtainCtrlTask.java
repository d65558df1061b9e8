/*
 * Sends one movement command for a curtain device to the server on a background thread and returns
 * the raw reply through WifiCurtainCtrlCallback. The road value from the constructor selects the
 * command in doInBackground. That method also fills in the home id from shared preferences, the
 * device's md5 and sub_id and a fixed state string, then posts the body synchronously and returns
 * the reply. onPostExecute hands the reply to the callback on the UI thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.WifiCurtainCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WifiCurtainCtrlTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundDevInfo ctrlDev ;
    private int road ;
    private WifiCurtainCtrlCallback callback ;

    public interface WifiCurtainCtrlCallback {
        void onCtrlCallback(String result);
    }

    public WifiCurtainCtrlTask(Context context, CloundDevInfo ctrlDev, int road, WifiCurtainCtrlCallback callback) {
        this.context = context ;
        this.ctrlDev = ctrlDev ;
        this.road = road ;
        this.callback = callback ;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            OkHttpClient mOkHttpClient = OkHttpUtil.getOkHttpClient();
            WifiCurtainCtrlParam param = new WifiCurtainCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.md5 = ctrlDev.md5;
            param.sub_id = ctrlDev.sub_id;
            // The same fixed state string is sent with every command.
            param.state = "0100FF00";
            param.type = "curtain";
            WifiCurtainCtrlParam.DataCatetory dataCatetory = new WifiCurtainCtrlParam.DataCatetory();
            // road 1 sends start with value 0, road 3 sends start with value 100, and every other
            // road, such as 2, sends stop with value 100; model is wifi in all three cases.
            if (road == 1) {
                dataCatetory.opt = "start";
                dataCatetory.value = 0;
                dataCatetory.model = "wifi";
            } else if (road == 3) {
                dataCatetory.opt = "start";
                dataCatetory.value = 100;
                dataCatetory.model = "wifi";
            } else {
                dataCatetory.opt = "stop";
                dataCatetory.value = 100;
                dataCatetory.model = "wifi";
            }
            param.data = dataCatetory;
            Log.e("WifiCurtainCtrlTask", "doInBackground: " + new Gson().toJson(param));
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param));
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Only an IOException leads here, which gives the callback the literal "Fail".
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
