/*
 * Loads current weather from a weather web service and caches it in shared preferences as a
 * URL-encoded, Java-serialized WeatherInfo. getWeatherInfo builds the query from a saved latitude
 * and longitude, or falls back to IP-based location. It sends the query asynchronously and reports
 * to the listener from OkHttp's callback thread. getLocalWeatherInfo reads the cache back. A
 * cached entry records which kind of location produced it, and a cache hit needs the same kind as
 * now and an age under one hour.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.been.WeatherInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeatherUtil
{
    private String weatherUrl;
    private String TAG = "GetWeatherUtil";
    private String method = "ip";
    /**
     * Only ever set to true here, so once nonzero coordinates are seen, this instance keeps
     * treating the location as available.
     */
    private boolean locationAvailable = false;

    private Context context;
    private GetWeatherOkListener listener;

    public GetWeatherUtil(Context context, GetWeatherOkListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With isCache false, any readable cached entry is returned whatever its age or method. With
     * isCache true, the entry must match the current location kind and be under 3600 seconds old.
     * The result is null when there is no entry, when decoding fails, or when the entry is stale
     * or mismatched.
     */
    public WeatherInfo getLocalWeatherInfo(boolean isCache)
    {
        String info = SharePrefUtil.getString(context, "weather", null);
        float latitude = SharePrefUtil.getFloat(context, "LATITUDE", 0);
        float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", 0);
        // Coordinates of exactly 0 on both axes count as no saved location.
        if (latitude != 0 || longitude != 0) {
            locationAvailable = true;
        }
        if (!TextUtils.isEmpty(info)) {
            try {
                WeatherInfo data = deSerialization(info);
                if (isCache == false) {
                    return data;
                }
                if ((locationAvailable && TextUtils.equals(data.method, "location")) || (!locationAvailable && TextUtils.equals(data.method, "ip"))) {
                    // Example: an entry saved 1800000 ms ago gives 1800 seconds, which is under
                    // 3600, so it is returned. One saved 7200000 ms ago gives 7200 and falls
                    // through to null.
                    long getTime = (System.currentTimeMillis() - data.getTime) / 1000L;
                    Log.e(TAG, " data:" + data.toString() + "  long:" + getTime);
                    if (getTime < 3600) {
                        Log.e(TAG, "获取缓存::::::::::::::::");
                        return data;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always returns null; the result reaches the caller only through the listener, after the
     * request finishes.
     */
    public WeatherInfo getWeatherInfo()
    {
        float latitude = SharePrefUtil.getFloat(context, "LATITUDE", 0);
        float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", 0);

        if (latitude != 0 || longitude != 0) {
            locationAvailable = true;
        }

        if (locationAvailable) {
            //v3 API Start
            weatherUrl = "https://api.seniverse.com/v3/weather/now.json?"
                    + "key=YOUR_SENIVERSE_KEY&location="
                    + latitude + ":" + longitude + "&language=zh-Hans&unit=c";
            //v3 API End
        } else {
            weatherUrl = "https://api.seniverse.com/v3/weather/now.json?"
                    + "key=YOUR_SENIVERSE_KEY&location=ip&language=zh-Hans&unit=c";
        }

        Log.e(TAG, "getWeatherInfo: 请求URL = " + weatherUrl);

        OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
        Request request = OkHttpUtil.requestByGet(weatherUrl);
        Call call = okHttpClient.newCall(request);
        // enqueue runs both callbacks off the UI thread, so a listener that updates views must
        // switch threads itself.
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e(TAG, "Fail++++++++++++++++++++++");
                if (listener != null) {
                    listener.getWeatherFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String result = response.body().string();
                Log.e(TAG, " result:" + result);
                // A body without a "results" key is reported as a failure without any parsing.
                if (result.contains("\"results\"")) {
                    try {
                        WeatherInfo data = new WeatherInfo();
                        data.getTime = System.currentTimeMillis();
                        JSONObject json = new JSONObject(result);
                        String info = json.getString("results");
                        JSONArray array = new JSONArray(info);
                        // Only the first element of results is read, and its location name and now
                        // text, code and temperature fill the WeatherInfo.
                        JSONObject location = new JSONObject(array.getJSONObject(0).getString("location"));
                        data.address = location.getString("name");
                        JSONObject now_data = new JSONObject(array.getJSONObject(0).getString("now"));
                        data.weatherState = now_data.getString("text");
                        data.code = now_data.getString("code");
                        data.temperature = now_data.getString("temperature");
                        // Recording the method lets getLocalWeatherInfo reject an IP-based entry
                        // once coordinates exist, and the other way round.
                        data.method = locationAvailable ? "location" : "ip";
                        Log.e(TAG, " data:+++::::" + data.toString());
                        // The entry is saved before the listener is notified, so a listener that
                        // calls getLocalWeatherInfo already sees it.
                        SharePrefUtil.saveString(context, "weather", serialize(data));
                        if (listener != null) {
                            listener.getWeatherSuccessed(data);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.getWeatherFailed();
                        }
                    }
                } else if (listener != null) {
                    listener.getWeatherFailed();
                }
            }
        });
        return null;
    }

    public interface GetWeatherOkListener
    {
        void getWeatherSuccessed(WeatherInfo data);

        void getWeatherFailed();
    }

    //将序列化后的字符串反序列化为原对象
    private WeatherInfo deSerialization(String str) throws IOException, ClassNotFoundException
    {
        String redStr = URLDecoder.decode(str, "UTF-8");
        // ISO-8859-1 maps each char from 0 to 255 back to one byte, which undoes the byte-to-char
        // step in serialize after the URL decoding.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        WeatherInfo person = (WeatherInfo) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return person;
    }

    private String serialize(WeatherInfo obj) throws IOException
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        // In ISO-8859-1 each byte becomes exactly one char, so any serialized bytes survive as
        // text. URL encoding then turns that text into a plain ASCII preference value.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }

}
