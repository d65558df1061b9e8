/*
 * Sends the WeChat code to the OAuth token endpoint on a background thread and logs the openid
 * from the JSON reply; nothing is returned to the caller.
 */
package com.sylarex.newthinker.utils;

import android.util.Log;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Exchanges a WeChat login code for the user's openid.
 */
public class GetWxLoginOpenIdUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static void getOpenId(final String code) {
        // execute() blocks, and Android forbids network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                        + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
                try {
                    Response response = OkHttpUtil.getOkHttpClient().newCall(OkHttpUtil.requestByGet(url)).execute();
                    JSONObject json = new JSONObject(response.body().string());
                    Log.e("GetWxLoginOpenIdUtils", "openid: " + json.optString("openid"));
                } catch (Exception e) {
                    // Network and JSON failures are both only logged.
                    Log.e("GetWxLoginOpenIdUtils", "getOpenId: " + e);
                }
            }
        }).start();
    }
}
