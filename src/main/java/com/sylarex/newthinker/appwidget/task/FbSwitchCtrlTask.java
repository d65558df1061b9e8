/*
 * Toggles one gang of a multi-way switch through the cloud on a background thread and passes the
 * reply body, or "Fail" on an I/O error, to a UI-thread callback. doInBackground names the gang in
 * which and asks getSwitchOnOff for the opposite of that gang's state in the cached device
 * snapshot.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.FbSwitchCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FbSwitchCtrlTask extends AsyncTask<String, Integer, String> {
    private final static String TAG = "FbSwitchCtrlTask";
    private Context context;

    /**
     * Gang number, sent as which; it also selects which cached sw field is inverted.
     */
    private int road;
    private CloundDevInfo ctrlDev;

    public interface FbSwitchCtrlCallback {
        void onCtrlCallback(String result);
    }

    private FbSwitchCtrlCallback callback;

    public FbSwitchCtrlTask(Context context, CloundDevInfo ctrlDev, int road, FbSwitchCtrlCallback callback) {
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
            FbSwitchCtrlParam param = new FbSwitchCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "fb";

            FbSwitchCtrlParam.DataCatetory data = new FbSwitchCtrlParam.DataCatetory();
            // The option "one" pairs with which and sw to address a single gang.
            data.opt = "one";
            data.which = road;
            data.sw = getSwitchOnOff(road, ctrlDev);

            param.data = data;
            Log.e(TAG, "FbSwitchCtrlTask: "+" param = "+ new Gson().toJson(param) + "  ; road = " + road);
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param));
            Response response = client.newCall(request).execute();
            // The body is returned whatever the HTTP status.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    /**
     * Returns the target state as the inverse of the snapshot: a gang reading 1 yields 0, and any
     * other reading, including 0, yields 1. Roads 1 to 3 read sw1 to sw3, and every other value,
     * such as 4 or 0, reads sw4. For example, road 2 with sw2 == 1 sends which 2 and sw 0.
     */
    private int getSwitchOnOff(int road, CloundDevInfo ctrlDev) {
        if (road == 1) {
            return ctrlDev.property.sw1 == 1 ? 0 : 1;
        } else if (road == 2) {
            return ctrlDev.property.sw2 == 1 ? 0 : 1;
        } else if (road == 3) {
            return ctrlDev.property.sw3 == 1 ? 0 : 1;
        } else {
            return ctrlDev.property.sw4 == 1 ? 0 : 1;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

}
