package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Connectivity state of the phone.
 */
public class NetWortUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetworkIsOK(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the phone is connected to a 5 GHz Wi-Fi network.
     */
    public static boolean isWifi5G(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    /**
     * Escapes a value for the JSON text of a router command and again for the quoted command
     * that wraps it.
     */
    public static String quoteRouterValue(String value) {
        String json = value.replace("\\", "\\\\").replace("\"", "\\\"");
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
