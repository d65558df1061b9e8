/*
 * Sends an absolute control command for an "aircondition" device, with the same request shape as
 * AirConditionCtrlTask. The target value is computed from the device's current properties instead
 * of a fixed step. Switch toggles between on and off. Model cycles auto, cold, dehumidification,
 * airsupply, heat and back to auto, while dir and speed cycle auto, d1, d2, d3, d4 and back to
 * auto. Temperature moves by one degree with no limit, and the result returns to a nested callback
 * type separate from AirConditionCtrlTask's.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.AirConditionCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The varargs parameters of execute are not read; all input comes from the constructor.
 */
public class AirConditionCtrlTask2 extends AsyncTask<String, Integer, String> {

    private static final String TAG = "AirConditionCtrlTask";

    private Context context;
    private CloundDevInfo ctrlDev;
    private AirConditionCtrlCallback callback;
    /**
     * keyType 1 switch, 2 model, 3 dir, 4 speed, 5 temperature up; any other value turns the
     * temperature down.
     */
    private int keyType;

    public AirConditionCtrlTask2(Context con, CloundDevInfo dev, int key, AirConditionCtrlCallback listener) {
        this.context = con;
        this.keyType = key;
        this.ctrlDev = dev;
        this.callback = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        Log.e(TAG, "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            AirConditionCtrlParam param = new AirConditionCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            // The home id is read from shared preferences inside doInBackground, so the value used
            // is the one current when the task runs.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "aircondition";
            List<AirConditionCtrlParam.DataCatetory> list = new ArrayList<>();
            // each key moves the attribute on to its next value
            if (keyType == 1) {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                // Any switch value other than "on" is treated as off, so the command sent is "on".
                if (ctrlDev.property.Switch.equals("on")) {
                    catetory.attr = "switch";
                    catetory.value = "off";
                } else {
                    catetory.attr = "switch";
                    catetory.value = "on";
                }
                list.add(catetory);
            } else if (keyType == 2) {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                if (ctrlDev.property.model.equals("auto")) {
                    catetory.attr = "model";
                    catetory.value = "cold";
                } else if (ctrlDev.property.model.equals("cold")) {
                    catetory.attr = "model";
                    catetory.value = "dehumidification";
                } else if (ctrlDev.property.model.equals("dehumidification")) {
                    catetory.attr = "model";
                    catetory.value = "airsupply";
                } else if (ctrlDev.property.model.equals("airsupply")) {
                    catetory.attr = "model";
                    catetory.value = "heat";
                } else {
                    catetory.attr = "model";
                    catetory.value = "auto";
                }
                list.add(catetory);
            } else if (keyType == 3) {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                if (ctrlDev.property.dir.equals("auto")) {
                    catetory.attr = "dir";
                    catetory.value = "d1";
                } else if (ctrlDev.property.dir.equals("d1")) {
                    catetory.attr = "dir";
                    catetory.value = "d2";
                } else if (ctrlDev.property.dir.equals("d2")) {
                    catetory.attr = "dir";
                    catetory.value = "d3";
                } else if (ctrlDev.property.dir.equals("d3")) {
                    catetory.attr = "dir";
                    catetory.value = "d4";
                } else {
                    catetory.attr = "dir";
                    catetory.value = "auto";
                }
                list.add(catetory);
            } else if (keyType == 4) {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                if (ctrlDev.property.speed.equals("auto")) {
                    catetory.attr = "speed";
                    catetory.value = "d1";
                } else if (ctrlDev.property.speed.equals("d1")) {
                    catetory.attr = "speed";
                    catetory.value = "d2";
                } else if (ctrlDev.property.speed.equals("d2")) {
                    catetory.attr = "speed";
                    catetory.value = "d3";
                } else if (ctrlDev.property.speed.equals("d3")) {
                    catetory.attr = "speed";
                    catetory.value = "d4";
                } else {
                    catetory.attr = "speed";
                    catetory.value = "auto";
                }
                list.add(catetory);
            } else if (keyType == 5) {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "temp";
                // The value is a double turned into a string, so 24.0 is sent as "25.0"; no upper
                // bound is applied.
                catetory.value = String.valueOf(ctrlDev.property.temp + 1.0);
                list.add(catetory);
            } else {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "temp";
                // For example, 16.5 is sent as "15.5"; no lower bound is applied.
                catetory.value = String.valueOf(ctrlDev.property.temp - 1.0);
                list.add(catetory);
            }
            // The list always holds exactly one entry, since every branch adds one.
            param.data = list;

            Gson gson = new Gson();
            String json = gson.toJson(param);
            Log.e(TAG, "doInBackground: param = " + json);

            Request request = OkHttpUtil.getPostJsonRequest3(json);
            Call call = client.newCall(request);
            Response response = call.execute();

            // The raw body is handed on unparsed; the callback decides what success means.
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException becomes "Fail"; callers test for this string.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // onPostExecute runs on the main thread, so the callback may update views.
        callback.onCtrlCallback(s);
        super.onPostExecute(s);
    }

    public interface AirConditionCtrlCallback {
        void onCtrlCallback(String result);
    }

}
