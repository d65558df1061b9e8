/*
 * Requests the macro list for a home supplied by the caller on a background thread and passes the
 * reply body to a callback on the UI thread. Only IOException is caught and it becomes "Fail",
 * while a successful call returns the body regardless of the HTTP status.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.params.GetSceneParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetSceneListTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "GetSceneListTask";
    private Context context;
    /**
     * Sent as home_id unchanged; preferences are not consulted here.
     */
    private String homeId;

    public interface GetSceneListCallback {
        void onCtrlCallback(String result);
    }

    private GetSceneListCallback callback;

    public GetSceneListTask(Context context, String homeId, GetSceneListCallback callback) {
        this.context = context;
        this.homeId = homeId;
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
            GetSceneParam params = new GetSceneParam();
            params.method = "getMacroRequest";
            params.seq = "152846452938145930";
            params.home_id = homeId;
            Log.e(TAG, "doInBackground: " + new Gson().toJson(params));
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(params));
            Response response = client.newCall(request).execute();
            // string() reads the body and closes it.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground finishes.
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }

}
