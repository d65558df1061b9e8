/*
 * Reads the WiFi scan results the system last stored, on a background thread. It delivers the
 * non-empty SSIDs outside the 4900–5900 MHz range to a listener on the UI thread, or an empty list
 * when there are no results.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetWiFiTask extends AsyncTask<String, Integer, List<String>>
{
    private GetWIFITaskListener listener;
    /**
     * Holding the application context keeps the task from holding the caller's context; it is used
     * only to look up the WiFi service.
     */
    private Context appContext;

    public interface GetWIFITaskListener
    {
        public void onGetResult(List<String> list);
    }

    public GetWiFiTask(Context context, GetWIFITaskListener listener)
    {
        this.listener = listener;
        appContext = context.getApplicationContext();
    }

    @Override
    protected List<String> doInBackground(String... params)
    {
        List<String> ssiList = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // Returns the results of the last scan; this task starts no new scan.
        List<ScanResult> resultList = wifiManager.getScanResults();
        if (resultList == null || resultList.size() <= 0) {
            return ssiList;
        }
        for (int i = 0; i < resultList.size(); i++) {
            ScanResult s = resultList.get(i);
            if (!s.SSID.isEmpty()) {
                // Example: a network at 2437 MHz is kept and one at 5180 MHz is dropped, and the
                // exact bounds 4900 and 5900 are kept. Duplicate SSIDs from several access points
                // all stay in the list.
                if (!(s.frequency > 4900 && s.frequency < 5900)) {  //跳过 5GHz 频段的网络
                    ssiList.add(s.SSID);
                }
            }
        }
        return ssiList;
    }

    @Override
    protected void onPostExecute(List<String> list)
    {
        super.onPostExecute(list);
        if (listener != null) {
            listener.onGetResult(list);
        }
    }
}
