/*
 * Asks the overseas server-IP endpoint for a server address on a background thread. The request
 * sends fixed corp, type and sys values together with this device's UUID and the app version. The
 * raw reply, or "fial" after an I/O error, goes to the listener with source code 1.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.listener.GetIpHttpResultListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetOverSeasServiceIpUtils extends AsyncTask<String, Integer, String>
{
    private GetIpHttpResultListener resultCallBack;
    /**
     * Read on the background thread to build the UUID and the app version, so it must stay usable
     * until doInBackground runs.
     */
    private Context context;

    public GetOverSeasServiceIpUtils(Context context, GetIpHttpResultListener resultCallBack)
    {
        this.resultCallBack = resultCallBack;
        this.context = context;
    }

    public void setListener(GetIpHttpResultListener resultCallBack)
    {
        this.resultCallBack = resultCallBack;
    }
    @Override
    protected String doInBackground(String... params)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("corp", "examplecorp");
        map.put("type", "1");
        map.put("code", new DeviceUuidFactory(context).getUuid());
        map.put("version", LoginAndRegistUtils.getAppversion(context));
        map.put("sys", "1");
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
        Request request = OkHttpUtil.getKeyMapRequest2("http://www.vendor-overseas.example/thinker/router/getNPServerIP.php", map);
        try {
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "fial";
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (resultCallBack != null) {
            // The second argument, 1, marks the overseas lookup; GetServiceIpUtils reports the
            // same kind of reply with 0.
            resultCallBack.getIpCallback(result, 1);
        }
        super.onPostExecute(result);
    }
}
