/*
 * Sends one control command for a "thermostats" device over HTTP on a background thread. The
 * payload carries the device's whole state as integers, taken from its current properties. The one
 * field chosen by keyType is then replaced. Gson serialises the payload, OkHttpUtil posts it, and
 * the response body or "Fail" reaches the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.ACPanelCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The varargs parameters of execute are never read; everything comes from the constructor.
 */
public class ACPanelCtrlTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "ACPanelCtrlTask";

    private Context context;
    private CloundDevInfo ctrlDev;
    private ACPanelCtrlCallback callback;
    /**
     * keyType 1 toggles the switch, 2 toggles heat mode, 3 steps the speed, 4 raises the
     * temperature, and any other value lowers it.
     */
    private int keyType;

    public ACPanelCtrlTask(Context con, CloundDevInfo dev, int key, ACPanelCtrlCallback listener){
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
            ACPanelCtrlParam param = new ACPanelCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "thermostats";
            // The encoding is sw 1 for "on" and 0 otherwise, model 1 for "heat" and 0 otherwise,
            // and speed 1 for "low", 2 for "mid" and 3 for anything else.
            ACPanelCtrlParam.DataCatetory catetory = new ACPanelCtrlParam.DataCatetory();
            if(ctrlDev.property.Switch.equals("on")){
                catetory.sw = 1;
            }else {
                catetory.sw = 0;
            }
            if(ctrlDev.property.model.equals("heat")){
                catetory.model = 1;
            }else {
                catetory.model = 0;
            }
            if(ctrlDev.property.speed.equals("low")){
                catetory.speed = 1;
            }else if (ctrlDev.property.speed.equals("mid")){
                catetory.speed = 2;
            }else {
                catetory.speed = 3;
            }
            // The cast truncates, so a temperature of 22.7 is sent as 22.
            catetory.temp = (int) ctrlDev.property.temp;
            if(keyType == 1){
                if(ctrlDev.property.Switch.equals("on")){
                    catetory.sw = 0;
                }else {
                    catetory.sw = 1;
                }
            }else if(keyType == 2){
                if(ctrlDev.property.model.equals("heat")){
                    catetory.model = 0;
                }else {
                    catetory.model = 1;
                }
            }else if(keyType == 3){
                // The speed cycles low to mid to high and back: 1 becomes 2, 2 becomes 3, and 3
                // wraps to 1.
                if(ctrlDev.property.speed.equals("low")){
                    catetory.speed = 2;
                }else if (ctrlDev.property.speed.equals("mid")){
                    catetory.speed = 3;
                }else {
                    catetory.speed = 1;
                }
            }else if(keyType == 4){
                // The upper limit 30 is tested on the unrounded value, e.g. 29.5 sends 30; the lower
                // limit 16 is tested on the truncated value.
                if(ctrlDev.property.temp < 30){
                    catetory.temp = (int) ctrlDev.property.temp + 1;
                }
            }else {
                // Examples: 16.8 truncates to 16, which is not above 16, so the value is sent
                // unchanged as 16; 17.2 is sent as 16.
                if((int) ctrlDev.property.temp > 16){
                    catetory.temp = (int) ctrlDev.property.temp - 1;
                }
            }
            param.data = catetory;

            Gson gson = new Gson();
            String json = gson.toJson(param);
            Log.e(TAG, "doInBackground: param = " + json);

            Request request = OkHttpUtil.getPostJsonRequest3(json);
            Call call = client.newCall(request);
            Response response = call.execute();
            // The raw body is handed on unparsed; interpreting it is left to the callback.
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException maps to "Fail"; callers compare against this string.
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // onPostExecute runs on the main thread, so the callback may update the UI.
        callback.onCtrlCallback(s);
        super.onPostExecute(s);
    }

    public interface ACPanelCtrlCallback{
        void onCtrlCallback(String result);
    }

}
