/*
 * Fetches a channel catalog or a channel list over HTTP on a background thread and hands the
 * parsed entries to a callback. The constructor picks the request by type: type 1 uses the catalog
 * URL, any other type uses the list URL, and type 2 also appends the kind id to it. doInBackground
 * returns the response body or the marker "Fail". onPostExecute, on the main thread, turns that
 * into a ChannelInfo list and calls getChannelCallback with the type and a result code of 0 for
 * success or 1 for failure.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.R;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVATBChannelUtil extends AsyncTask<String, Integer, String> {
    /**
     * Receives the outcome; channelList is null when result is 1 and also for type 5.
     */
    public interface ChannelHttpResult {
        void getChannelCallback(List<ChannelInfo> channelList, int type, int result);
    }

    private String url1 = "http://www.vendor.example/thinker/channel/ch_fetch_catalog.php";
    private String url2 = "http://www.vendor.example/thinker/channel/ch_fetch_list.php?n=";

    private ChannelHttpResult httpresult;
    private int gettype = 0;
    private Context context = null;

    public TVATBChannelUtil(Context context, int type, int tvkindid, ChannelHttpResult result) {
        this.httpresult = result;
        this.gettype = type;
        this.context = context;
        if (type == 2) {
            // Other types besides 1 and 2 request the list URL ending in "n=" with nothing after
            // it.
            url2 = url2 + tvkindid;
        }
    }

    @Override
    protected String doInBackground(String... pamas) {
        String url = gettype == 1 ? url1 : url2;
        try {
            return OkHttpUtil.getOkHttpClient().newCall(OkHttpUtil.getPostNullParameter(url)).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including one from a missing body, ends here; a body that is literally
        // "Fail" is read the same way.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        if (httpresult != null) {
            if (result.equals("Fail")) {
                ToastUtils.show(context, R.string.text_request_fial);
                httpresult.getChannelCallback(null, gettype, 1);
            } else {
                // Type 5 reports success without parsing the body.
                if (gettype == 5) {
                    httpresult.getChannelCallback(null, gettype, 0);
                } else {

                    JSONArray jsonArray = null;
                    JSONObject jsonObj = null;
                    try {
                        if (gettype == 1) {
                            jsonObj = new JSONObject(result);
                            // The catalog reply is an object whose "catalog" field holds the
                            // array, read as a string and parsed again.
                            String jsonStr = jsonObj.getString("catalog");
                            jsonArray = new JSONArray(jsonStr);

                        } else {
                            jsonArray = new JSONArray(result);
                        }
                        List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ChannelInfo info = new ChannelInfo("", "", false);
                                jsonObj = jsonArray.getJSONObject(i);
                                info.mName = jsonObj.getString("name");
                                // Catalog entries carry only a name; list entries also need "ch",
                                // and a missing key throws into the catch below.
                                if (gettype != 1) {
                                    info.mChannel = jsonObj.getString("ch");
                                }
                                channelList.add(info);
                            }
                        }
                        httpresult.getChannelCallback(channelList, gettype, 0);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.text_request_fial);
                        // A parse error reports result 1, like a failed request. The list is null.
                        httpresult.getChannelCallback(null, gettype, 1);
                    }
                }
            }
        }
        super.onPostExecute(result);
    }

}
