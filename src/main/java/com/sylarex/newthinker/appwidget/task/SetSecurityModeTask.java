/*
 * Asks the server to switch the current home's security mode on a background thread and returns
 * the raw reply through SetSecurityModeCallback. The mode string given to the constructor is sent
 * unchanged in a CtrlSecurityParams body, together with the home id read from shared preferences
 * under CHOOSE_HOME_ID. onPostExecute then hands doInBackground's result to the callback on the UI
 * thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.params.CtrlSecurityParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SetSecurityModeTask extends AsyncTask<String, Integer, String>{

    private static final String TAG = "GetSecurityModeTask";
    private Context context ;
    private String mode ;
    private SetSecurityModeCallback callback ;

    public interface SetSecurityModeCallback{
        void setSecurityModeResult(String result);
    }
    public SetSecurityModeTask(Context context, String mode, SetSecurityModeCallback callback) {
        this.context = context ;
        this.mode = mode ;
        this.callback = callback ;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e(TAG, "onPreExecute: " );
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.e(TAG, "doInBackground: " );
        try {
            OkHttpClient mOkHttpClient = OkHttpUtil.getOkHttpClient();
            CtrlSecurityParams param = new CtrlSecurityParams() ;
            param.method = "ctrlSecurityModeRequest" ;
            param.seq = "152846452938145930" ;
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID","") ;
            param.mode = mode ;
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param)) ;
            Call call = mOkHttpClient.newCall(request) ;
            // This is a synchronous call; it runs on the AsyncTask worker thread, so the UI is not
            // blocked while waiting.
            Response response = call.execute() ;
            String result = response.body().string() ;
            return result ;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, not only an I/O error, ends here, so the callback receives null on
            // failure and has to check for it.
            return null ;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "onPostExecute: " );
        callback.setSecurityModeResult(result);
        super.onPostExecute(result);
    }
}
