/*
 * Connects the phone to a named Wi-Fi network. getCipherType guesses the network's security from
 * the latest scan results. connect builds a WifiConfiguration for that security, replaces any
 * saved network with the same name and asks the system to join it. The scan only reflects what
 * WifiManager already holds; nothing here starts a new scan.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Moves the phone onto a given Wi-Fi network.
 */
public class WifiAutoConnectManager {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Security of the network named ssid, from the last Wi-Fi scan.
     */
    public static WifiCipherType getCipherType(Context context, String ssid) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // ScanResult.SSID has no quotes, so ssid is compared unquoted; the first matching
                // entry decides.
                if (TextUtils.equals(result.SSID, ssid)) {
                    String cap = result.capabilities;
                    // WPA is tested first, so a network offering both, e.g. capabilities
                    // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]", gives WIFICIPHER_WPA; "[WEP]" gives WEP and
                    // "[ESS]" alone gives NOPASS.
                    if (cap.contains("WPA")) {
                        return WifiCipherType.WIFICIPHER_WPA;
                    } else if (cap.contains("WEP")) {
                        return WifiCipherType.WIFICIPHER_WEP;
                    }
                    return WifiCipherType.WIFICIPHER_NOPASS;
                }
            }
        }
        // Also returned when the scan list is null or the name was not found.
        return WifiCipherType.WIFICIPHER_INVALID;
    }

    public void connect(String ssid, String password, WifiCipherType type) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_WEP:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFICIPHER_NOPASS:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                // WPA, or unknown from the scan: a password is given, so try WPA.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
        }
        // Saved entries for the same quoted SSID are removed first so addNetwork does not leave
        // duplicates that keep old keys.
        List<WifiConfiguration> existing = wifiManager.getConfiguredNetworks();
        if (existing != null) {
            for (WifiConfiguration c : existing) {
                if (config.SSID.equals(c.SSID)) {
                    wifiManager.removeNetwork(c.networkId);
                }
            }
        }
        int netId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is rejected, and then nothing is enabled.
        // enableNetwork with true disables the other saved networks so that this one is chosen.
        if (netId != -1) {
            wifiManager.enableNetwork(netId, true);
            wifiManager.reconnect();
        }
    }
}
