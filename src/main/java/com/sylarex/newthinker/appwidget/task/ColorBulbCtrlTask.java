/*
 * Sends one control command for a colour bulb to the cloud on a background thread and hands the
 * raw reply to a callback on the UI thread. The constructor captures the device snapshot and the
 * pressed key. doInBackground starts from the snapshot's current switch, model and colour values,
 * then overrides them according to the key, serialises the request with Gson and posts it through
 * the shared OkHttp client. onPostExecute delivers either the response body or "Fail". Each
 * instance can run only once, as with any AsyncTask.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.ColorBulbCtrlParam;
import com.sylarex.newthinker.data.BulbColor;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ColorBulbCtrlTask extends AsyncTask<String, Integer, String> {
    private final static String TAG = "ColorBulbCtrlTask";
    private Context context;

    /**
     * Key pressed on the widget, compared against the BulbModeType modes; SWITCH toggles power,
     * and any other value selects a preset.
     */
    private int keyType;
    /**
     * Last known device state; its property values seed the outgoing command, so a toggle is
     * computed from whatever this snapshot holds.
     */
    private CloundDevInfo ctrlDev;

    public interface ColorBulbCtrlCallback {
        void onCtrlCallback(String result);
    }

    private ColorBulbCtrlCallback callback;

    public ColorBulbCtrlTask(Context context, CloundDevInfo ctrlDev, int modelType, ColorBulbCtrlCallback callback) {
        this.context = context;
        this.keyType = modelType;
        this.ctrlDev = ctrlDev;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            ColorBulbCtrlParam param = new ColorBulbCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            // The home comes from preferences rather than from the device, read with an empty
            // default.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.sub_id = ctrlDev.sub_id;
            param.md5 = ctrlDev.md5;
            param.type = "Color_Bulb";

            ColorBulbCtrlParam.DataCatetory data = new ColorBulbCtrlParam.DataCatetory();
            Log.e(TAG, "doInBackground: ctrlDev.property.Switch = " + ctrlDev.property.Switch.toString());
            // Switch is parsed through its string form, so both integral and decimal
            // representations work: 1.0 becomes 1 and sends sw 1, 0.0 sends 0, and any other
            // nonzero value such as 2 is normalised to 1.
            switch (Double.valueOf(String.valueOf(ctrlDev.property.Switch)).intValue()) {
                case 0:
                    data.sw = 0;
                    break;
                default:
                    data.sw = 1;
                    break;
            }
            Log.e(TAG, "doInBackground: ctrlDev.property.model = " + ctrlDev.property.model.toString());
            // Model goes through the same string-to-double conversion and is truncated, so 3.0
            // becomes 3.
            data.model = Double.valueOf(String.valueOf(ctrlDev.property.model)).intValue();
            // Colours and brightness are copied unchanged so that a plain toggle keeps the current
            // look.
            data.white = ctrlDev.property.white;
            data.red = ctrlDev.property.red;
            data.green = ctrlDev.property.green;
            data.blue = ctrlDev.property.blue;
            data.bightness = ctrlDev.property.bightness;
            // Branches compare against each mode's getMode() value. SWITCH only flips sw: for
            // example, a current sw of 1 sends sw 0, with every other field as read.
            if (keyType == BulbModeType.SWITCH.getMode()) {
                data.sw = data.sw == 1 ? 0 : 1;
            } else if (keyType == BulbModeType.SUNLIGHT.getMode()) {
                // Every preset branch forces the bulb on, stores the key as the model and loads
                // the preset array in the order white, red, green, blue. Brightness is 100 except
                // for SLEEP and the fallback, which use 50.
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.SUNLIGHT[0];
                data.red = BulbColor.SUNLIGHT[1];
                data.green = BulbColor.SUNLIGHT[2];
                data.blue = BulbColor.SUNLIGHT[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.DINNER.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.DINNER[0];
                data.red = BulbColor.DINNER[1];
                data.green = BulbColor.DINNER[2];
                data.blue = BulbColor.DINNER[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.READING.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.READING[0];
                data.red = BulbColor.READING[1];
                data.green = BulbColor.READING[2];
                data.blue = BulbColor.READING[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.MOVIE.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.MOVIE[0];
                data.red = BulbColor.MOVIE[1];
                data.green = BulbColor.MOVIE[2];
                data.blue = BulbColor.MOVIE[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.SLEEP.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.SLEEP[0];
                data.red = BulbColor.SLEEP[1];
                data.green = BulbColor.SLEEP[2];
                data.blue = BulbColor.SLEEP[3];
                data.bightness = 50;
            } else if (keyType == BulbModeType.THREE_CHANGE.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.THREE_CHANGE[0];
                data.red = BulbColor.THREE_CHANGE[1];
                data.green = BulbColor.THREE_CHANGE[2];
                data.blue = BulbColor.THREE_CHANGE[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.THREE_FLASH.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.THREE_FLASH[0];
                data.red = BulbColor.THREE_FLASH[1];
                data.green = BulbColor.THREE_FLASH[2];
                data.blue = BulbColor.THREE_FLASH[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_CHANGE.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.SEVEN_CHANGE[0];
                data.red = BulbColor.SEVEN_CHANGE[1];
                data.green = BulbColor.SEVEN_CHANGE[2];
                data.blue = BulbColor.SEVEN_CHANGE[3];
                data.bightness = 100;
            } else if (keyType == BulbModeType.SEVEN_FLASH.getMode()) {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.SEVEN_FLASH[0];
                data.red = BulbColor.SEVEN_FLASH[1];
                data.green = BulbColor.SEVEN_FLASH[2];
                data.blue = BulbColor.SEVEN_FLASH[3];
                data.bightness = 100;
            } else {
                data.sw = 1;
                data.model = keyType;
                data.white = BulbColor.SEVEN_GRADIENT[0];
                data.red = BulbColor.SEVEN_GRADIENT[1];
                data.green = BulbColor.SEVEN_GRADIENT[2];
                data.blue = BulbColor.SEVEN_GRADIENT[3];
                data.bightness = 50;
            }
            param.data = data;
            Log.e(TAG, "doInBackground: param = " + new Gson().toJson(param));
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param));
            // The call is synchronous, which is allowed here because doInBackground runs off the
            // main thread. The status code is not inspected, so whatever body the server returns
            // becomes the result.
            Response response = client.newCall(request).execute();
            // string() reads the whole body and closes it.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // A network or I/O failure reaches the callback as the literal "Fail".
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, so the callback may update views directly.
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

}
