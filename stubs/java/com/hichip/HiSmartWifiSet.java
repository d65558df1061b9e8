// Stand-in for the hichip smart-connection library: no radio here, so a started smart connection
// only holds the SSID, key and auth mode being offered to cameras until it is stopped.
package com.hichip;

public class HiSmartWifiSet {
    private static String ssid, key;
    private static byte authMode;
    private static boolean running;

    public static synchronized int HiStartSmartConnection(String ssid, String key, byte authMode) {
        HiSmartWifiSet.ssid = ssid;
        HiSmartWifiSet.key = key;
        HiSmartWifiSet.authMode = authMode;
        running = true;
        return 0;
    }

    public static synchronized int HiStopSmartConnection() {
        running = false;
        ssid = key = null;
        return 0;
    }
}
