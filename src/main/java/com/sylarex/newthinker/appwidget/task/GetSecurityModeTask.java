/*
 * Queries the security mode of the home stored in preferences on a background thread and returns
 * the raw reply to a callback on the UI thread. Any exception produces null instead of a body, so
 * the callback must handle null.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.params.SecurityParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetSecurityModeTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "GetSecurityModeTask";
    private Context context;

    public interface GetSecurityModeCallback {
        void getSecurityModeResult(String result);
    }

    private GetSecurityModeCallback callback;

    public GetSecurityModeTask(Context context, GetSecurityModeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            OkHttpClient client = OkHttpUtil.getOkHttpClient();
            SecurityParams params = new SecurityParams();
            params.method = "getSecurityModeRequest";
            params.seq = "152846452938145930";
            // The home id is read when the task runs, with an empty default, so a change to the
            // saved home made before execution is picked up.
            params.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(params));
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Called on the UI thread with either the body or null.
        callback.getSecurityModeResult(result);
        super.onPostExecute(result);
    }

}
