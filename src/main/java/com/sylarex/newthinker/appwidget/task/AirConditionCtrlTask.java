/*
 * Sends a relative control command for an "aircondition" device over HTTP on a background thread.
 * The payload's data list always holds exactly one attr/value entry, chosen by keyType alone. The
 * sent value does not depend on the device's current properties; only its sub_id and md5 are read.
 * The response body, or "Fail" after an IOException, reaches the callback on the main thread.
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
 * The varargs parameters of execute are unused; the device, key and callback come from the
 * constructor.
 */
public class AirConditionCtrlTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "AirConditionCtrlTask";

    private Context context;
    private CloundDevInfo ctrlDev;
    private AirConditionCtrlCallback callback;
    /**
     * keyType 1 to 4 send "roll" for switch, model, dir and speed; 5 sends temp "1", and any other
     * value sends temp "-1".
     */
    private int keyType;

    public AirConditionCtrlTask(Context con, CloundDevInfo dev, int key, AirConditionCtrlCallback listener){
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
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "aircondition";
            // Each branch adds exactly one entry, so the list always has size 1.
            List<AirConditionCtrlParam.DataCatetory> list = new ArrayList<>();
            if(keyType == 1){
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "switch";
                catetory.value = "roll";
                list.add(catetory);
            }else if(keyType == 2){
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "model";
                catetory.value = "roll";
                list.add(catetory);
            }else if(keyType == 3){
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "dir";
                catetory.value = "roll";
                list.add(catetory);
            }else if(keyType == 4){
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "speed";
                catetory.value = "roll";
                list.add(catetory);
            }else if(keyType == 5){
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "temp";
                catetory.value = "1";
                list.add(catetory);
            }else {
                AirConditionCtrlParam.DataCatetory catetory = new AirConditionCtrlParam.DataCatetory();
                catetory.attr = "temp";
                catetory.value = "-1";
                list.add(catetory);
            }
            param.data = list;

            // Gson writes the param object's fields, including the single-entry data list, as the
            // JSON body.
            Gson gson = new Gson();
            String json = gson.toJson(param);
            Log.e(TAG, "doInBackground: param = " + json);

            Request request = OkHttpUtil.getPostJsonRequest3(json);
            Call call = client.newCall(request);
            Response response = call.execute();
            // The raw body is passed on unparsed.
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException becomes "Fail"; callers compare against this string.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // onPostExecute runs on the main thread, so the callback may touch the UI.
        callback.onCtrlCallback(s);
        super.onPostExecute(s);
    }

    public interface AirConditionCtrlCallback{
        void onCtrlCallback(String result);
    }

}
