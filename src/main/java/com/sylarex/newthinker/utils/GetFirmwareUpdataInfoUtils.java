/*
 * Fetches firmware upgrade notes from a web service on a background thread and passes them to a
 * callback on the UI thread. The constructor fixes the query values: device type, version, a data
 * selector and a language code taken from the global language setting. doInBackground builds the
 * GET URL and returns either the raw body or the marker "fial". onPostExecute turns the body into
 * a version-to-text map and a version list, and reports result 0 on success or 1 on any failure.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.LanguageType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFirmwareUpdataInfoUtils extends AsyncTask<String, Integer, String>
{
    private GetFirmwareUpdataInfoCallBack resultCallBack;
    private String data, ver;
    private int lang, type;

    public interface GetFirmwareUpdataInfoCallBack
    {
        /**
         * resut is 0 with a filled map and list, or 1 with a null map and an empty list.
         */
        public void onGetResutl(Map<String, String> map, List<String> versionList, int resut);
    }

    public GetFirmwareUpdataInfoUtils(int type,String ver, String data, GetFirmwareUpdataInfoCallBack resultCallBack)
    {
        this.resultCallBack = resultCallBack;
        this.type = type;
        this.ver = ver;
        this.data = data;
        // lang is 0 for simplified Chinese and 2 for every other language setting.
        if (GlobalData.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            lang = 0;
        } else {
            lang = 2;
        }
    }

    public void setListenner(GetFirmwareUpdataInfoCallBack resultCallBack)
    {
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected String doInBackground(String... params)
    {
        StringBuilder builder = new StringBuilder("http://www.vendor.example/thinker/np/device_upgrade_info.php?");
        builder.append("type=").append(type).append("&lang=").append(lang);
        // With data "all" the version is left out of the query, and onPostExecute then expects a
        // JSON object keyed by version.
        if (data.equals("all")) {
            builder.append("&data=").append(data);
        } else {
            builder.append("&ver=").append(ver).append("&data=").append(data);
        }
        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
        Request request = OkHttpUtil.requestByGet(builder.toString());
        try {
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // onPostExecute checks for this marker, and treats a body of exactly "null" the same
            // way.
            return "fial";
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (resultCallBack == null) {
            return;
        }
        if (!result.equals("null") && !result.equals("fial")) {
            Log.e("GetFirmwareUpdataInfo", " result_out:" + result);
            try {
                Map<String, String> map = new HashMap<String, String>();
                List<String> list = new ArrayList<String>();
                // Example: the body {"1.2":["a","b"]} gives the list ["1.2"] and the map {"1.2" ->
                // "a\nb"}. In the other branch the whole body is one array, stored under ver.
                if (data.equals("all")) {
                    JSONObject json = new JSONObject(result);
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        list.add(key);
                        map.put(key, parseUpdataInfo(json.getString(key)));
                    }
                } else {
                    list.add(ver);
                    map.put(ver, parseUpdataInfo(result));
                }
                // parseUpdataInfo returns null for any value that is not a JSON array, so one bad
                // entry fails the whole result.
                if (map.containsValue(null)) {
                    throw new JSONException("invalid update info");
                }
                resultCallBack.onGetResutl(map, list, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                resultCallBack.onGetResutl(null, new ArrayList<String>(), 1);
            }
        } else {
            resultCallBack.onGetResutl(null, new ArrayList<String>(), 1);
        }
    }

    /**
     * Joins the array's strings with newlines and adds no trailing newline, so ["x","y"] becomes
     * "x\ny". An empty array gives an empty string.
     */
    private String parseUpdataInfo(String json)
    {
        StringBuilder builder = new StringBuilder();
        try {
            JSONArray json2 = new JSONArray(json);
            for (int i = 0; i < json2.length(); i++) {
                String data1 = (String) json2.get(i);
                builder.append(data1);
                if (i != json2.length() - 1) {
                    builder.append("\n");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return builder.toString();
    }

}
