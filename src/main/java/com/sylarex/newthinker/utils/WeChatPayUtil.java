/*
 * Fetches pay parameters for a recharge in an AsyncTask. doInBackground sends the session, user
 * name and amount with a blocking OkHttp call off the UI thread, and onPostExecute passes the raw
 * reply bytes to the callback on the UI thread. The bytes are null when the request failed or
 * threw. Call execute with no arguments: the String parameters are not read, and the amount is the
 * totalFee string given to the constructor.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.util.HashMap;

import okhttp3.Response;

/**
 * Asks the payment server for the WeChat pay parameters of a recharge; hands the reply body
 * (null on failure) to the callback on the UI thread.
 */
public class WeChatPayUtil extends AsyncTask<String, Void, byte[]> {

    private static final String URL = "https://www.vendor.example/thinker/payment/npv2/mobile/wxcharge.php";
    private String totalFee;
    private WeChatParamsHttpResult callBack;

    public WeChatPayUtil(Context context, String totalFee, WeChatParamsHttpResult callBack) {
        this.totalFee = totalFee;
        this.callBack = callBack;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("session", MD5Generator.bytes2String(GlobalData.soLib.userHandle.userGetRemoteSession()));
            map.put("username", GlobalData.soLib.mApi.getCurUsername());
            map.put("total_fee", totalFee);
            // execute blocks, which is allowed here because doInBackground runs on a worker
            // thread.
            Response response = OkHttpUtil.getOkHttpClient().newCall(OkHttpUtil.getKeyMapRequest2(URL, map)).execute();
            // A non-2xx status falls through to return null, the same as an exception.
            if (response.isSuccessful()) {
                return response.body().bytes();
            }
        } catch (Exception e) {
            Log.e("WeChatPayUtil", "pay params: " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] result) {
        if (callBack != null) {
            callBack.getParamsCallback(result);
        }
    }

    public interface WeChatParamsHttpResult {
        void getParamsCallback(byte[] result);
    }
}
