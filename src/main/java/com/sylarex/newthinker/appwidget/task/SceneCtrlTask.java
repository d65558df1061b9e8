/*
 * Sends a macro control request for one scene to the server on a background thread and returns the
 * raw reply through SceneCtrlCallback. The constructor keeps the context, scene and callback.
 * doInBackground builds a SceneCtrlParam, serializes it with Gson and runs the call synchronously.
 * onPostExecute then passes that result to the callback on the UI thread.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.params.SceneCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SceneCtrlTask extends AsyncTask<String, Integer, String> {


    private Context context;
    private CloundSceneInfo sceneInfo ;
    private SceneCtrlCallback callback ;

    public interface SceneCtrlCallback {
        void onCtrlCallback(String result);
    }

    public SceneCtrlTask(Context context, CloundSceneInfo sceneInfo, SceneCtrlCallback callback) {
        this.context = context ;
        this.sceneInfo = sceneInfo ;
        this.callback = callback ;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            OkHttpClient mOkHttpClient = OkHttpUtil.getOkHttpClient();
            SceneCtrlParam param = new SceneCtrlParam() ;
            param.method = "ctrlMacroRequest" ;
            param.seq = "152846452938145930" ;
            // The home id is read from shared preferences under CHOOSE_HOME_ID, with an empty
            // string passed as the default.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID","") ;
            param.macro_id = sceneInfo.macro_id ;
            Request request = OkHttpUtil.getPostJsonRequest3(new Gson().toJson(param)) ;
            Call call = mOkHttpClient.newCall(request) ;
            // execute() blocks until the reply arrives, which works only because doInBackground
            // runs off the UI thread.
            Response response = call.execute() ;
            String result = response.body().string() ;
            return result ;
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Reached only after an IOException, so the callback gets the literal "Fail" rather than a
        // server reply.
        return "Fail" ;
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onCtrlCallback(result);
        super.onPostExecute(result);
    }
}
