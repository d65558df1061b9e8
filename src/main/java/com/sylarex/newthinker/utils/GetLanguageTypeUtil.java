/*
 * Posts an empty request to the push-language endpoint on a background thread. It then passes the
 * raw response text to the callback on the UI thread, or "Fail" after an error.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetLanguageTypeUtil extends AsyncTask<String, Integer, String>
{
    private String url1 = "http://www.vendor.example/thinker/getPushLanguage.php";
    /**
     * Must not be null, because onPostExecute calls it without a check.
     */
    private LanguageTypeHttpResult httpresult;

    public interface LanguageTypeHttpResult
    {
        public void getLanguageTypeCallback(String result);
    }

    public GetLanguageTypeUtil(LanguageTypeHttpResult httpresult)
    {
        this.httpresult = httpresult;
    }

    @Override
    protected String doInBackground(String... params)
    {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();

            Request request = OkHttpUtil.getPostNullParameter(url1);
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            String result = response.body().string();
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches has run, so callers get "Fail" for both a
        // malformed URL and a network error.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result)
    {
        httpresult.getLanguageTypeCallback(result);
        super.onPostExecute(result);
    }
}
