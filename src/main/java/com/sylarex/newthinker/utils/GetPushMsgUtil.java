/*
 * Sends one message request, chosen by gettype, to a server on port 5656 whose address comes from
 * shared preferences, and passes the raw reply to a callback on the UI thread. Every request
 * carries the current user name, the remote session from the global native library state and a
 * fixed corp value. Some request kinds add paging or read-flag fields. The callback is cleared
 * after its single call, and an I/O error yields "Fail".
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetPushMsgUtil extends AsyncTask<String, Integer, String>
{
    /**
     * Fixed at "1", since no constructor argument sets it; only gettype 1 sends it.
     */
    private String type = "1";
    /**
     * count is the page size and always 20; page is sent only for gettype 2 and 5.
     */
    private int page, count = 20;
    private HistoryHttpResult httpresult;
    private int gettype;

    private String url1 = null;
    private String url2 = null;
    private String url3 = null;
    private String url4 = null;
    private String url5 = null;
    private String url6 = null;
    private String url7 = null;


    public interface HistoryHttpResult
    {
        public void getPushCallback(String result);
    }

    public GetPushMsgUtil(Context context, int page, int gettype, HistoryHttpResult httpresult)
    {
        this.page = page;
        this.gettype = gettype;
        this.httpresult = httpresult;
        // Falls back to a built-in address when no "IP" preference is saved. The URLs are fixed at
        // construction, so a later preference change affects only new tasks.
        String ip = SharePrefUtil.getString(context, "IP", "203.0.113.10");
        String url_base = "http://" + ip + ":5656";
        url1 = url_base + "/thinker/router/msg/corp/fetch_alert_total.php";
        url2 = url_base + "/thinker/router/msg/corp/fetch_alert.php";
        url3 = url_base + "/thinker/router/msg/corp/set_alert.php";
        url4 = url_base + "/thinker/router/msg/corp/fetch_newest_sys.php";
        url5 = url_base + "/thinker/router/msg/corp/fetch_sys.php";
        url6 = url_base + "/thinker/router/msg/corp/set_sys.php";
        url7 = url_base + "/thinker/router/msg/corp/fetch_total_unread.php";
    }

    @Override
    protected String doInBackground(String... params)
    {
        try {
            String url = null;
            StringBuffer buffer = new StringBuffer();
            String session = MD5Generator.bytes2String(GlobalData.soLib.userHandle.userGetRemoteSession());
            buffer.append("username")
                    .append("=")
                    .append(URLEncoder.encode(GlobalData.soLib.mApi.getCurUsername(), "UTF-8"))
                    .append("&")
                    .append("session")
                    .append("=")
                    .append(session)
                    .append("&corp=52");
            // Case 1 adds type, cases 2 and 5 add page and amount, cases 3 and 6 add id, all and
            // isread, and case 4 and any unknown value add nothing. Each case picks one of the
            // seven URLs, and unknown values fall to url7.
            switch (gettype) {
                case 1:
                    buffer.append("&")
                            .append("type")
                            .append("=")
                            .append(type);
                    url = url1;
                    break;
                case 2:
                    // Example: page 3 appends "&page=3&amount=20" to the body.
                    buffer.append("&")
                            .append("page")
                            .append("=")
                            .append(String.valueOf(page))
                            .append("&")
                            .append("amount")
                            .append("=")
                            .append(String.valueOf(count));
                    url = url2;
                    break;
                case 3:
                    // Sends the same fields as case 6, id 0 with all and isread set to 1, but to a
                    // different URL.
                    buffer.append("&")
                            .append("id")
                            .append("=")
                            .append(0)
                            .append("&")
                            .append("all")
                            .append("=")
                            .append("1")
                            .append("&")
                            .append("isread")
                            .append("=")
                            .append("1");
                    url = url3;
                    break;
                case 4:
                    url = url4;
                    break;
                case 5:
                    buffer.append("&")
                            .append("page")
                            .append("=")
                            .append(String.valueOf(page))
                            .append("&")
                            .append("amount")
                            .append("=")
                            .append(String.valueOf(count));
                    url = url5;
                    break;
                case 6:
                    buffer.append("&")
                            .append("id")
                            .append("=")
                            .append(0)
                            .append("&")
                            .append("all")
                            .append("=")
                            .append("1")
                            .append("&")
                            .append("isread")
                            .append("=")
                            .append("1");
                    url = url6;
                    break;
                default:
                    url = url7;
                    break;
            }
            OkHttpClient okHttpClient = OkHttpUtil.getOkHttpClient();
            // The whole form-style body built above is sent through OkHttpUtil.getTextRequest.
            Request request = OkHttpUtil.getTextRequest(url, buffer.toString());
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result)
    {
        Log.e("GetPushMsgUtil", " result:" + result);
        if (this.httpresult != null) {
            this.httpresult.getPushCallback(result);
        }
        // Dropping the reference lets the caller be collected once the single reply has been
        // delivered.
        this.httpresult = null;
    }
}
