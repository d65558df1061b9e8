/*
 * Sends an open, close or stop command for a curtain device in the background and reports the raw
 * reply, or "Fail" on an I/O error, to a UI-thread callback. The direction comes from road, which
 * doInBackground maps to an operation and a target value before the request is serialised and
 * posted.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.FbCurtainCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FbCurtainCtrlTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundDevInfo ctrlDev;

    /**
     * Only 1 and 3 are treated specially; every other value, not just 2, sends stop.
     */
    private int road;   // 1 -->  close   ; 2 --> stop   ; 3 --> open

    public interface FbCurtainCtrlCallback {
        void onCtrlCallback(String result);
    }

    private FbCurtainCtrlCallback callback;

    public FbCurtainCtrlTask(Context context, CloundDevInfo ctrlDev, int road, FbCurtainCtrlCallback callback) {
        this.context = context;
        this.ctrlDev = ctrlDev;
        this.road = road;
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
            FbCurtainCtrlParam param = new FbCurtainCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.md5 = ctrlDev.md5;
            param.sub_id = ctrlDev.sub_id;
            // The same fixed state string is sent with every curtain command, whatever the
            // direction.
            param.state = "0100FF00";
            param.type = "curtain";

            FbCurtainCtrlParam.DataCatetory data = new FbCurtainCtrlParam.DataCatetory();
            // Mapping: road 1 sends start with value 0, road 3 sends start with value 100, and
            // anything else sends stop with value 100, so road 5 also stops the curtain.
            if (road == 1) {
                data.opt = "start";
                data.value = 0;
            } else if (road == 3) {
                data.opt = "start";
                data.value = 100;
            } else {
                data.opt = "stop";
                data.value = 100;
            }
            param.data = data;
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param));
            Response response = client.newCall(request).execute();
            // The reply body is returned without checking the status code.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

}
